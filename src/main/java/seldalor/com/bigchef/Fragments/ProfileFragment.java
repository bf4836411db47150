/*
 * Profile screen that fills its text fields from the current user held by UserManager, asks
 * UserManager for saved payment cards and shows at most two of them, and wires the switches and
 * buttons. onCreateView inflates the layout, then setupViews looks up the widgets and fills them,
 * then setupListeners attaches handlers to the fields setupViews assigned. Toggling the mail
 * switch sends the new setting to the server and stores the returned user as current. The edit
 * buttons register this fragment with MainMenuActivity before opening the edit screens, and redraw
 * reruns setupViews to refresh what is shown.
 */
package seldalor.com.bigchef.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import seldalor.com.bigchef.Activities.EditCardsActivity;
import seldalor.com.bigchef.Activities.EditProfileActivity;
import seldalor.com.bigchef.Activities.IntroActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.User;
import seldalor.com.bigchef.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile Screen
 */
public class ProfileFragment extends Fragment {
    /**
     * Root view from onCreateView; every findViewById in setupViews searches within it, so it must
     * be set before setupViews runs.
     */
    View view;
    ImageView logoutBtn;
    TextView editPayments, editProfile;
    TextView card1Number, card2Number, card1T, card2T;
    /**
     * Stays null until the getCards callback delivers a list; fixCards reads it and treats null
     * like an empty list.
     */
    List<Card> userCards;
    TextView userNameText, nameText, sureNameText, companyNameText, officeNumberText, cellPhoneText, recommendedByText, mailText, pushText, mailTextNotifications;
    SwitchCompat pushSwitch, mailSwitch;

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself. setupViews runs before setupListeners, so the mailSwitch.setChecked call
     * made there happens with no listener attached and sends no notifications update.
     */
    @Override
    /**
     * initiate layout and elements inside profile screen
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        setupViews();
        setupListeners();
        return view;
    }

    /**
     * initiate layout elements inside profile screen
     */
    private void setupViews() {
        pushSwitch = (SwitchCompat) view.findViewById(R.id.pushNotificationsSwitch);
        mailSwitch = (SwitchCompat) view.findViewById(R.id.mailNotificationsSwitch);
        pushText = (TextView) view.findViewById(R.id.pushNotificationsText);
        mailTextNotifications = (TextView) view.findViewById(R.id.mailNotificationsText);
        nameText = (TextView) view.findViewById(R.id.nametext);
        sureNameText = (TextView) view.findViewById(R.id.lastnametext);
        companyNameText = (TextView) view.findViewById(R.id.companytext);
        officeNumberText = (TextView) view.findViewById(R.id.officephonetext);
        cellPhoneText = (TextView) view.findViewById(R.id.cellphonetext);
        userNameText = (TextView) view.findViewById(R.id.usernametext);
        recommendedByText = (TextView) view.findViewById(R.id.recomendedtext);
        mailText = (TextView) view.findViewById(R.id.mailtext);
        logoutBtn = (ImageView) view.findViewById(R.id.logout_btn);
        card1Number = (TextView) view.findViewById(R.id.card1_number);
        card1T = (TextView) view.findViewById(R.id.card1_title);
        card2Number = (TextView) view.findViewById(R.id.card2_number);
        card2T = (TextView) view.findViewById(R.id.card2_title);
        editPayments = (TextView) view.findViewById(R.id.edit_payment_btn);
        editProfile = (TextView) view.findViewById(R.id.edit_profile_btn);

        // Each field reads the current user again from UserManager, so calling this after the
        // stored user is replaced shows the new values.
        nameText.setText(UserManager.getInstance().getCurrentUser().getFirstName());
        sureNameText.setText(UserManager.getInstance().getCurrentUser().getLastName());
        companyNameText.setText(UserManager.getInstance().getCurrentUser().getCompanyName());
        officeNumberText.setText(UserManager.getInstance().getCurrentUser().getOfficeNumber());
        cellPhoneText.setText(UserManager.getInstance().getCurrentUser().getPhoneNumber());
        userNameText.setText(UserManager.getInstance().getCurrentUser().getUsername());
        recommendedByText.setText(UserManager.getInstance().getCurrentUser().getRecommendedBy());
        mailText.setText(UserManager.getInstance().getCurrentUser().getEmail());
        // When this runs again from redraw, the mail listener is already attached, so a changed
        // value here fires it and sends an update request.
        mailSwitch.setChecked(UserManager.getInstance().getCurrentUser().getAllowEmailNotifications());

        // Cards arrive through a callback rather than as a return value, so the card rows are
        // drawn only when onCardsReady runs and calls fixCards.
        UserManager.getInstance().getCards(new UserManager.GetCardsInter() {
            @Override
            public void onCardsReady(List<Card> cards) {
                userCards = cards;
                fixCards();
            }

            @Override
            public void onError(String error) {
            }
        });


    }


    /**
     * Set layout corresponding to cards count.
     * If no cards, hide cards elemnts.
     * If 1 or 2 cards - show them.
     */
    private void fixCards() {
        // Hiding all four views first keeps no row from an earlier call visible, e.g. going from
        // two cards to one hides the second row.
        card1Number.setVisibility(View.GONE);
        card1T.setVisibility(View.GONE);
        card2Number.setVisibility(View.GONE);
        card2T.setVisibility(View.GONE);
        if (userCards == null) return;
        // Only indexes 0 and 1 draw anything; with three cards the loop runs three times but the
        // third card is not shown. The default card is drawn in red and any other in dark gray,
        // and the number shows only the last four digits after a masked prefix.
        for (int i = 0; i < userCards.size(); i++) {
            if (i == 0) {
                card1Number.setText("**** **** **** " + userCards.get(i).getLast4());
                card1Number.setVisibility(View.VISIBLE);
                card1T.setVisibility(View.VISIBLE);
                card1T.setText(userCards.get(i).getBrand());
                if (userCards.get(i).isDefaultCard()) {
                    card1T.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    card1Number.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                } else {
                    card1T.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayDark));
                    card1Number.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayDark));
                }
            }

            if (i == 1) {
                card2Number.setText("**** **** **** " + userCards.get(i).getLast4());
                card2Number.setVisibility(View.VISIBLE);
                card2T.setVisibility(View.VISIBLE);
                card2T.setText(userCards.get(i).getBrand());
                if (userCards.get(i).isDefaultCard()) {
                    card2T.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    card2Number.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                } else {
                    card2T.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayDark));
                    card2Number.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayDark));
                }
            }

        }
    }

    /**
     * listeners for click events
     */
    private void setupListeners() {
        // The push switch only recolors its label; unlike the mail switch it sends nothing to the
        // server.
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) pushText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                else pushText.setTextColor(ContextCompat.getColor(getContext(), R.color.grayMed2));
            }
        });
        mailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    mailTextNotifications.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                else
                    mailTextNotifications.setTextColor(ContextCompat.getColor(getContext(), R.color.grayMed2));

                // Sends the new checked state with the auth token, current user id and app label;
                // the request runs asynchronously, so the label color has already changed before
                // any reply.
                Call<User> updateCall = RequestManager.getInstance().getBethereApi().updateUserNotifications(UserManager.getInstance().getTokenForAuth(), UserManager.getInstance().getCurrentUser().getId(), b, CustomApp.appLabel);
                updateCall.enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // Only a successful response replaces the stored user, so later reads of
                        // getCurrentUser, such as in redraw, reflect the server's copy.
                        if (response.isSuccessful()) {
                            User user = response.body();
                            UserManager.getInstance().setCurrentUser(user);
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {


                    }
                });
            }
        });
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // Both edit buttons hand this fragment to the host activity, cast to MainMenuActivity,
        // before opening their screen, so the host must be a MainMenuActivity.
        editPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) getActivity()).setProfileFragment(ProfileFragment.this);
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(getActivity(), EditCardsActivity.class);
            }
        });

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) getActivity()).setProfileFragment(ProfileFragment.this);
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(getActivity(), EditProfileActivity.class);
            }
        });
    }

    /**
     * Show dialog, confirmation of logout
     */
    private void showDialog() {
        // Logout happens only through the positive button; the negative button just closes the
        // dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Logout");
        alertDialog.setMessage("Are you sure you want to logout?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logoutJob();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * proccess logout
     */
    private void logoutJob() {
        // Clears the user state first, then starts IntroActivity with NEW_TASK and CLEAR_TASK, so
        // every activity in the task, including this fragment's host, is removed and back cannot
        // return to the profile.
        UserManager.getInstance().logout();
        ActivitiesNavigationManager.getInstannce().startActivityClearBackStack(getActivity(), IntroActivity.class);
    }

    /**
     * redraw elements
     */
    public void redraw() {
        // Refills every field from the current user and fetches the cards again; findViewById
        // returns the same widgets, so listeners attached earlier stay in place.
        setupViews();
    }
}
