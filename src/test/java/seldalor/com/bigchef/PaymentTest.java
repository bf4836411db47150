/*
 * Drives the app's activities through payment flows against a backend, using helpers inherited
 * from AppTestBase. The first test has the restaurant accept an order, then pays from the main
 * menu. A card deleted behind the app's back gets a refusal, and the test then pays with a newly
 * saved card and checks the payment state on the server. The second test saves two cards and makes
 * the second one the default from the pay screen.
 */
package seldalor.com.bigchef;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import seldalor.com.bigchef.Activities.AddCardActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.OrderAnalysisActivity;
import seldalor.com.bigchef.Activities.OrderDetailsPayActivity;
import seldalor.com.bigchef.Activities.PayWithSavedCardsActivity;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.PreOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying from the main menu with a saved card, the server's refusal, and making a card default.
 */
public class PaymentTest extends AppTestBase {

    @Test
    public void mainMenuPayUsesSavedCardShowsRefusalThenCompletes() throws Exception {
        signUp();
        loadedMainMenu();
        PreOrder order = placeOrder();
        Card gone = saveCard("4242424242424242");
        // Accepts the pre-order on the restaurant's side with a 3.00 delivery fee, which is what
        // puts the payment into the "sent" state asserted further down.
        restaurant("pre_orders/" + order.getId() + "/accept?delivery_fee=3.00");

        // the main menu after the restaurant accepted: payment "sent"
        emptySingletons();
        MainMenuActivity menu = loadedMainMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.pay_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.order_button).getVisibility());
        // Waits until the one saved card is known before clicking pay, so the flow that follows
        // starts from a loaded card list.
        waitFor(() -> UserManager.getInstance().getCardsNumSync() == 1);
        menu.findViewById(R.id.pay_button).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        OrderDetailsPayActivity details = next(menu, OrderDetailsPayActivity.class);
        details.findViewById(R.id.button_text).performClick();
        ActivityController<PayWithSavedCardsActivity> controller = launch(details, PayWithSavedCardsActivity.class);
        PayWithSavedCardsActivity pay = controller.get();
        // The card list shows only the last four digits, here those of the card saved at the start
        // of the test.
        waitFor(() -> text(pay, R.id.card1_number).equals("**** **** **** 4242"));

        pay.findViewById(R.id.add_button).performClick();
        assertTrue(assertStarted(pay, AddCardActivity.class).getBooleanExtra("isforpay", false));

        // Deletes the first card on the server without going through the app, so the screen still
        // offers it and the next payment attempt is refused with "Unknown card".
        RequestManager.getInstance().getBethereApi().deleteUserCard(UserManager.getInstance().getTokenForAuth(), gone.getId()).execute();
        pay.findViewById(R.id.pay_button).performClick();
        waitFor(() -> "Unknown card".equals(lastWarning()));
        // The refused payment leaves the state at "sent", so the same payment can still be made
        // with another card.
        assertEquals("sent", OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState());

        saveCard("5555555555554444");
        // Dropping the cached cards and cycling the activity through pause and resume brings the
        // card ending in 4444 into the first slot, as the wait on the next line checks.
        UserManager.getInstance().nullCards();
        controller.pause().resume();
        waitFor(() -> text(pay, R.id.card1_number).equals("**** **** **** 4444"));
        pay.findViewById(R.id.pay_button).performClick();
        waitFor(pay::isFinishing);
        // Reads the payment state from the backend's business screen for the selected bethere
        // rather than from the app's cached copy.
        assertEquals("completed", backendJson("v2/seldalor/" + OrderManager.getInstance().getSelectedBethere().getId() + "/business_screen")
                .getAsJsonObject("payment_info").getAsJsonObject("payment").get("state").getAsString());

        // once paid, the main menu's pay button opens the order status, and reset replaces cancel
        emptySingletons();
        MainMenuActivity paid = loadedMainMenu();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.reset_button).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.cancel_button).getVisibility());
        paid.findViewById(R.id.pay_button).performClick();
        assertStarted(paid, OrderAnalysisActivity.class);
    }

    @Test
    public void withTwoCardsTheSelectedOneBecomesDefault() throws Exception {
        signUp();
        loadedMainMenu();
        placeOrder();
        saveCard("4242424242424242");
        Card second = saveCard("5555555555554444");
        // Clearing the cache and fetching again lets the manager hold both cards before the pay
        // screen starts; the wait until two cards are counted covers the load finishing later.
        UserManager.getInstance().nullCards();
        UserManager.getInstance().getCards(null);
        waitFor(() -> UserManager.getInstance().getCardsNumSync() == 2);
        PayWithSavedCardsActivity pay = start(PayWithSavedCardsActivity.class);
        waitFor(() -> pay.findViewById(R.id.card2_radiobtn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.add_button).getVisibility());
        // With two cards, the add button carries the make-preselected label, and clicking it below
        // sets the checked card as default instead of adding a card.
        assertEquals(pay.getString(R.string.meke_preselected), text(pay, R.id.add_button));

        ((CheckBox) pay.findViewById(R.id.card2_radiobtn)).setChecked(true);
        pay.findViewById(R.id.add_button).performClick();
        int red = ContextCompat.getColor(pay, R.color.red);
        // The test takes the second card's number turning red as the sign that it became the
        // default, then checks that the manager's default card has the second card's id.
        waitFor(() -> ((TextView) pay.findViewById(R.id.card2_number)).getCurrentTextColor() == red);
        assertTrue(UserManager.getInstance().getDefaultCard().getId().equals(second.getId()));
    }
}
