/*
 * Shows the place currently held by PlaceManager: its description, a two-line address and a pager
 * of its photos. onCreateView inflates the layout and then calls setupViews before setupAdapter,
 * because setupAdapter uses the viewPager that setupViews looks up. Tapping the mail text passes
 * that text to OutgoingIntentsHelper.sendMail, and tapping the address calls
 * OutgoingIntentsHelper.openMap. The pager's height is set to three quarters of the screen width.
 */
package seldalor.com.bigchef.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.LoadImagesHelper;
import seldalor.com.bigchef.Helpers.OutgoingIntentsHelper;
import seldalor.com.bigchef.Managers.PlaceManager;
import seldalor.com.bigchef.Models.Photo;
import seldalor.com.bigchef.R;

import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Root of the inflated layout. Both setup methods look up their views in it, so it must be
     * assigned before either one runs.
     */
    View view;
    TextView descriptionT;
    TextView addressT;
    TextView mailT;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        setupViews();
        setupAdapter();

        return view;
    }

    private void setupViews() {

        descriptionT = (TextView) view.findViewById(R.id.descriptionText);
        addressT = (TextView) view.findViewById(R.id.addressText);
        mailT = (TextView) view.findViewById(R.id.mailText);
        viewPager = (ViewPager) view.findViewById(R.id.place_photos_pager);

        // PlaceManager must already hold a current place when this fragment is created. If
        // getCurPlace returned null, each of these chained calls would throw NullPointerException.
        descriptionT.setText(PlaceManager.getInstance().getCurPlace().getDescription());
        // Produces street, a space, a line break, then "city, state zip". For example, "1 Main St
        // \nSpringfield, IL 62701".
        addressT.setText(PlaceManager.getInstance().getCurPlace().getStreet() + " \n" +
                PlaceManager.getInstance().getCurPlace().getCity() +
                ", " + PlaceManager.getInstance().getCurPlace().getState() + " "
                + PlaceManager.getInstance().getCurPlace().getZipCode());

        mailT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever mailT shows at the time of the tap. This fragment never sets that
                // text itself, so it comes from the layout.
                OutgoingIntentsHelper.sendMail(mailT.getText().toString());
            }
        });

        addressT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No argument is passed, so the address shown here does not travel with the call.
                OutgoingIntentsHelper.openMap();
            }
        });
    }

    private void setupAdapter() {

        // The list is read once. The adapter then uses this same reference for both the page count
        // and each page's photo.
        final List<Photo> photos = PlaceManager.getInstance().getPhotos();

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {


                // A fresh ImageView is built for each page. CENTER_CROP fills the page and crops
                // whatever does not fit, and adjustViewBounds lets the view keep the image's
                // aspect ratio.
                ImageView view = new ImageView(getActivity());
                view.setAdjustViewBounds(true);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LoadImagesHelper.getInstance().displayImage(view, photos.get(position).getImage().getMedium());
                // By the PagerAdapter contract, the page view must be added to the container, and
                // the object returned is the page's key. Here the key is the view itself, which is
                // why isViewFromObject compares by identity and destroyItem removes the same
                // object.
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((ImageView) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // These new LinearLayout params replace the pager's layout params from XML, so the width
        // becomes match-parent regardless of the XML.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height is 0.75 times the screen width, which gives a 4:3 landscape frame. For example, a
        // width of 1080 px gives 810 px.
        int imageHeight = Math.round(CustomApp.getInstance().getScreenWidth() * 0.75f);
        layoutParams.height = imageHeight;
        viewPager.setLayoutParams(layoutParams);

    }

}
