/*
 * Robolectric tests of the profile tab and the card screens, run against the stub backend. The
 * tests drive the screens by clicks and pump the looper with waitFor for server replies. They
 * check both what the screens show and what the backend then holds, read through backendJson.
 * Calling controller.pause().resume() makes a resumed screen show data that another screen or a
 * direct API call has changed.
 */
package seldalor.com.bigchef;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import seldalor.com.bigchef.Activities.AddCardActivity;
import seldalor.com.bigchef.Activities.EditCardsActivity;
import seldalor.com.bigchef.Activities.EditProfileActivity;
import seldalor.com.bigchef.Activities.IntroActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The profile tab, edit profile, edit cards and adding a card.
 */
public class CardsAndProfileTest extends AppTestBase {

    /**
     * Tab 3 is the profile tab, following selectTab's numbering.
     */
    private static MainMenuActivity profileTab() {
        MainMenuActivity menu = loadedMainMenu();
        selectTab(menu, 3);
        return menu;
    }

    /**
     * Fills all four card fields with a fixed expiry and CVC; only the number varies.
     */
    private static void typeCard(AddCardActivity addCard, String number) {
        ((EditText) addCard.findViewById(R.id.card_number_text)).setText(number);
        ((EditText) addCard.findViewById(R.id.exp_month_text)).setText("12");
        ((EditText) addCard.findViewById(R.id.exp_year_text)).setText("2040");
        ((EditText) addCard.findViewById(R.id.cvc_text)).setText("123");
    }

    @Test
    public void editCardsAddsMakesDefaultAndDeletesWithConfirmation() throws Exception {
        signUp();
        MainMenuActivity menu = profileTab();
        menu.findViewById(R.id.edit_payment_btn).performClick();
        ActivityController<EditCardsActivity> controller = launch(menu, EditCardsActivity.class);
        EditCardsActivity cards = controller.get();
        // A new user has no cards, so the editor shows its empty text once its load finishes.
        waitFor(() -> cards.findViewById(R.id.no_cards_text).getVisibility() == View.VISIBLE);

        cards.findViewById(R.id.add_button).performClick();
        AddCardActivity addCard = next(cards, AddCardActivity.class);
        // Opened from the card editor, the add screen hides its save checkbox.
        assertEquals(View.GONE, addCard.findViewById(R.id.save_card_check).getVisibility());
        ((EditText) addCard.findViewById(R.id.card_number_text)).setText("4242424242424242");
        addCard.findViewById(R.id.button_text).performClick();
        // Only the number is typed, so the form error shows, and the backend's empty card list
        // confirms that nothing was sent.
        assertEquals(addCard.getString(R.string.all_the_fields), lastWarning());
        assertEquals(0, backendJsonArray("v2/cards").size());

        // The number is accepted with spaces; the saved card then shows as Visa ending 4242.
        typeCard(addCard, "4242 4242 4242 4242");
        addCard.findViewById(R.id.button_text).performClick();
        waitFor(addCard::isFinishing);
        // Resuming the editor after the add screen finishes makes it show the new card.
        controller.pause().resume();
        waitFor(() -> text(cards, R.id.card1_number).equals("**** **** **** 4242"));
        assertEquals("Visa", text(cards, R.id.card1_title));

        // A second card is saved straight through the API, and nullCards clears the cards
        // UserManager holds, so the resume below fetches both cards.
        saveCard("5555555555554444");
        UserManager.getInstance().nullCards();
        controller.pause().resume();
        waitFor(() -> cards.findViewById(R.id.card2_radiobtn).getVisibility() == View.VISIBLE);
        // With two cards, the add button becomes the make-default action.
        assertEquals(cards.getString(R.string.meke_preselected), text(cards, R.id.add_button));
        ((CheckBox) cards.findViewById(R.id.card2_radiobtn)).setChecked(true);
        cards.findViewById(R.id.add_button).performClick();
        int red = ContextCompat.getColor(cards, R.color.red);
        // The new default is marked by red number text once the server has answered.
        waitFor(() -> ((TextView) cards.findViewById(R.id.card2_number)).getCurrentTextColor() == red);

        ((CheckBox) cards.findViewById(R.id.card1_radiobtn)).setChecked(true);
        cards.findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog names the masked card, ending "**** **** **** 4242 ?".
        assertTrue(lastWarning().endsWith("**** **** **** 4242 ?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once card 1 is deleted, the remaining card moves into the first slot and the second slot
        // is hidden.
        waitFor(() -> text(cards, R.id.card1_number).equals("**** **** **** 4444") && cards.findViewById(R.id.card2_number).getVisibility() == View.GONE);
        assertEquals(1, backendJsonArray("v2/cards").size());
    }

    @Test
    public void profileSendsMailSwitchColoursPushAndLogsOutAfterConfirmation() throws Exception {
        // The second user is the one signed in; the first later logs in, to show that none of the
        // second user's order or cards carries over.
        User otherUser = signUp();
        User user = signUp();
        saveCard("4242424242424242");
        saveCard("5555555555554444");
        MainMenuActivity menu = profileTab();
        // An order exists, so the later checks prove that logout clears the selected pre-order.
        placeOrder();
        assertEquals(user.getUsername(), text(menu, R.id.usernametext));
        assertEquals(user.getEmail(), text(menu, R.id.mailtext));
        SwitchCompat mail = menu.findViewById(R.id.mailNotificationsSwitch);
        // New users start with mail notifications on; the click sends the change, and the test
        // waits for the stored user to reflect it.
        assertTrue(mail.isChecked());
        mail.performClick();
        waitFor(() -> !UserManager.getInstance().getCurrentUser().getAllowEmailNotifications());
        // Reading the backend confirms the change was saved, not just shown.
        assertFalse(backendJson("v2/users/" + user.getId()).get("allow_email_notifications").getAsBoolean());

        SwitchCompat push = menu.findViewById(R.id.pushNotificationsSwitch);
        // Push has no server round trip here: the label colour is asserted without waiting, red
        // after the first click and grayMed2 after the second.
        push.performClick();
        assertEquals(ContextCompat.getColor(menu, R.color.red), ((TextView) menu.findViewById(R.id.pushNotificationsText)).getCurrentTextColor());
        push.performClick();
        assertEquals(ContextCompat.getColor(menu, R.color.grayMed2), ((TextView) menu.findViewById(R.id.pushNotificationsText)).getCurrentTextColor());

        menu.findViewById(R.id.logout_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !UserManager.getInstance().isUserLogedIn());
        assertStarted(menu, IntroActivity.class);

        MainMenuActivity nextMenu = waitUntilLoaded(next(logIn(otherUser), MainMenuActivity.class));
        // The other user sees no cancel button, no selected pre-order and no cards, so nothing of
        // the first session remains.
        assertEquals(View.GONE, nextMenu.findViewById(R.id.cancel_button).getVisibility());
        assertNull(OrderManager.getInstance().getSelectedPreOrder());
        selectTab(nextMenu, 3);
        assertEquals(View.GONE, nextMenu.findViewById(R.id.card1_number).getVisibility());
        assertEquals(0, UserManager.getInstance().getCardsNumSync());
    }

    @Test
    public void editProfileChecksPhoneAndUsernameThenSaves() throws Exception {
        User taken = signUp();
        User user = signUp();
        // The controller is kept so the menu can be resumed after the edit screen closes.
        ActivityController<MainMenuActivity> menuController = loadedMainMenuController();
        MainMenuActivity menu = menuController.get();
        selectTab(menu, 3);
        menu.findViewById(R.id.edit_profile_btn).performClick();
        EditProfileActivity edit = next(menu, EditProfileActivity.class);
        assertEquals("Ann", text(edit, R.id.nametext));

        ((EditText) edit.findViewById(R.id.cellphonetext)).setText("5550111");
        edit.findViewById(R.id.save_button).performClick();
        assertEquals(edit.getString(R.string.phone_format_warning), lastWarning());

        ((EditText) edit.findViewById(R.id.cellphonetext)).setText("+15550111");
        ((EditText) edit.findViewById(R.id.usernametext)).setText(taken.getUsername());
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> edit.getString(R.string.usernameormailinuse).equals(lastWarning()));

        ((EditText) edit.findViewById(R.id.usernametext)).setText(user.getUsername());
        ((EditText) edit.findViewById(R.id.nametext)).setText("Bea");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Bea", backendJson("v2/users/" + user.getId()).get("first_name").getAsString());
        // The stored current user carries the new phone too, not only the backend.
        assertEquals("+15550111", UserManager.getInstance().getCurrentUser().getPhoneNumber());
        // Resuming the main menu makes its profile tab show the new first name.
        menuController.pause().resume();
        assertEquals("Bea", text(menu, R.id.nametext));
    }
}
