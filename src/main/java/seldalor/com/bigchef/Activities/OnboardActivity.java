/*
 * Runs a three-page onboarding pager with a page indicator. Each page's main image and optional
 * icon move with the swipe offset. The Next button reads "got it" on the last page, and Skip or
 * that last "got it" opens IntroActivity and closes this screen.
 */
package seldalor.com.bigchef.Activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.R;

import me.relex.circleindicator.CircleIndicator;

public class OnboardActivity extends BaseActivity {

    ViewPager viewPager;
    CircleIndicator indicator;
    View skipBtn;
    View nextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Views are looked up first because setupPager and setupListeners use them.
        setContentView(R.layout.activity_onboard);

        setupViews();
        setupPager();
        setupListeners();

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


    }

    private void setupPager() {

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is fixed at three, one for each of the onboard1 to onboard3
                // layouts chosen in instantiateItem.
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup collection, int position) {
                LayoutInflater inflater = LayoutInflater.from(OnboardActivity.this);
                int lay = 0;

                if (position == 0)
                    lay = R.layout.onboard1;
                if (position == 1)
                    lay = R.layout.onboard2;
                if (position == 2)
                    lay = R.layout.onboard3;

                View layout = inflater.inflate(lay, null);
                // The position is stored as the tag so the scroll listener can find a page's view
                // with findViewWithTag.
                layout.setTag(position);
                // The view is both added to the container and returned as the page key, which is
                // what lets isViewFromObject compare by identity.
                collection.addView(layout);
                return layout;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup collection, int position, Object view) {
                collection.removeView((View) view);
            }
        });
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (viewPager.findViewWithTag(position) != null) {
                    // The outgoing page's image trails the swipe at 1/1.7 of its speed. For
                    // example, 340 px of drag moves it about 200 px, and its icon shrinks from
                    // full size toward 0 as positionOffset goes from 0 to 1.
                    viewPager.findViewWithTag(position).findViewById(R.id.tut_main_image).setTranslationX((float) (positionOffsetPixels / 1.7));
                    if (viewPager.findViewWithTag(position).findViewById(R.id.icon) != null) {
                        viewPager.findViewWithTag(position).findViewById(R.id.icon).setScaleX(1 - positionOffset);
                        viewPager.findViewWithTag(position).findViewById(R.id.icon).setScaleY(1 - positionOffset);
                    }
                }
                if (viewPager.findViewWithTag(position + 1) != null) {
                    // The incoming page's image starts shifted left by the screen width divided by
                    // 1.7 and reaches 0 as the drag completes. With a width of 1080, it moves from
                    // about -635 px at 0 px of drag to 0 at 1080 px, while its icon grows with the
                    // offset.
                    viewPager.findViewWithTag(position + 1).findViewById(R.id.tut_main_image).setTranslationX((float) (-(CustomApp.getInstance().getScreenWidth() - positionOffsetPixels) / 1.7));
                    if (viewPager.findViewWithTag(position + 1).findViewById(R.id.icon) != null) {
                        viewPager.findViewWithTag(position + 1).findViewById(R.id.icon).setScaleX(positionOffset);
                        viewPager.findViewWithTag(position + 1).findViewById(R.id.icon).setScaleY(positionOffset);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages.
                if (position == 2)
                    ((TextView) nextBtn).setText(R.string.got_it);
                else
                    ((TextView) nextBtn).setText(R.string.next);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        skipBtn = findViewById(R.id.skipbtn);
        nextBtn = findViewById(R.id.nextbtn);
    }

    private void setupListeners() {
        skipBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == skipBtn) {
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, IntroActivity.class);
            finish();
        }

        if (view == nextBtn) {

            // The button's current label shows whether the last page is showing, so it must match
            // the text onPageSelected sets.
            if (((TextView) nextBtn).getText().equals(getString(R.string.got_it))) {
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, IntroActivity.class);
                OnboardActivity.this.finish();
            }

            // On other pages, Next advances the pager by one page.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }


    }
}
