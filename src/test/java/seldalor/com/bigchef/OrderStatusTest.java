/*
 * Drives the order status screen while the tests move the order on the backend, then relies on the
 * screen's own polling to show each new state. Polling is stepped by advancing the main looper's
 * clock five seconds at a time and pausing briefly for each fetch's answer. The tests cover
 * acceptance and payment with a newly saved card, a decline and its reason, and a cancel confirmed
 * through a dialog. One test destroys the screen and checks that later polls no longer update the
 * order.
 */
package seldalor.com.bigchef;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import seldalor.com.bigchef.Activities.AddCardActivity;
import seldalor.com.bigchef.Activities.DeclinedReasonActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.OrderAnalysisActivity;
import seldalor.com.bigchef.Activities.OrderDetailsPayActivity;
import seldalor.com.bigchef.Activities.OrderDetailsPopupActivity;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.PreOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order status screen through requested, accepted, paid and declined, its details popup, the
 * decline reason, cancelling, and paying with a new card.
 */
public class OrderStatusTest extends AppTestBase {

    /** The order status screen as the main menu's order button opens it. */
    private static ActivityController<OrderAnalysisActivity> openStatus() {
        // Loads the main menu and clicks its order button; launch returns the status screen as a
        // controller, so tests can pause and resume it.
        MainMenuActivity menu = loadedMainMenu();
        menu.findViewById(R.id.order_button).performClick();
        return launch(menu, OrderAnalysisActivity.class);
    }

    /**
     * Lets the screen's polling run, a fetch every five seconds, until the screen shows the text.
     */
    static void pollUntil(android.app.Activity activity, String statusText) throws InterruptedException {
        // Runs at most 20 rounds, which is up to 100 seconds of looper time, and stops as soon as
        // the text matches; the final assert reports the last text shown if it never did.
        for (int i = 0; i < 20 && !statusText.equals(text(activity, R.id.order_status_text)); i++)
            pollRound();
        assertEquals(statusText, text(activity, R.id.order_status_text));
    }

    /** Five seconds pass, and the answer to a fetch that they started comes in. */
    private static void pollRound() throws InterruptedException {
        // Advancing the looper clock fires the scheduled poll, the real sleep gives its answer
        // wall-clock time to come in, and the last idle runs whatever that answer posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestedThenAcceptedWhilePollingThenPaidWithNewSavedCard() throws Exception {
        signUp();
        loadedMainMenu();
        PreOrder order = placeOrder();
        ActivityController<OrderAnalysisActivity> controller = openStatus();
        OrderAnalysisActivity status = controller.get();
        // A requested order reads Pending response and can still be cancelled.
        assertEquals("Pending response", text(status, R.id.order_status_text));
        assertEquals(View.VISIBLE, status.findViewById(R.id.cancel_order_btn).getVisibility());

        // details popup while requested: items, no costs
        status.findViewById(R.id.button_text).performClick();
        OrderDetailsPopupActivity popup = next(status, OrderDetailsPopupActivity.class);
        // While the order is requested, the popup lists the one item and hides the cost block.
        assertEquals(1, ((ViewGroup) popup.findViewById(R.id.order_details_layout)).getChildCount());
        assertEquals(View.GONE, popup.findViewById(R.id.totallay).getVisibility());

        // The acceptance with a delivery fee of 3.00 reaches the screen only through a later poll.
        restaurant("pre_orders/" + order.getId() + "/accept?delivery_fee=3.00");
        pollUntil(status, "Accepted");
        // The order cost leaves out the fee: 13.50 plus the 3.00 fee gives the 16.50 total on the
        // pay screen.
        assertEquals("$ 13.50", text(status, R.id.order_cost_text));
        assertEquals("Pay", text(status, R.id.button_text));

        // order details and pay: costs, then no saved card -> add a card for pay
        status.findViewById(R.id.button_text).performClick();
        ActivityController<OrderDetailsPayActivity> payController = launch(status, OrderDetailsPayActivity.class);
        OrderDetailsPayActivity pay = payController.get();
        assertEquals("$ 3.00", text(pay, R.id.deliveryfee));
        assertEquals("$ 16.50", text(pay, R.id.totalcost));
        // With no card saved, pay opens the add-card screen, which offers to save the card.
        pay.findViewById(R.id.button_text).performClick();
        AddCardActivity addCard = next(pay, AddCardActivity.class);
        assertEquals(View.VISIBLE, addCard.findViewById(R.id.save_card_check).getVisibility());
        ((EditText) addCard.findViewById(R.id.card_number_text)).setText("4242 4242 4242 4242");
        ((EditText) addCard.findViewById(R.id.exp_month_text)).setText("12");
        ((EditText) addCard.findViewById(R.id.exp_year_text)).setText("2040");
        ((EditText) addCard.findViewById(R.id.cvc_text)).setText("123");
        // Ticking save stores the card on the backend, where its last four digits are read back
        // once the payment completes.
        addCard.findViewById(R.id.save_card_check).performClick();
        addCard.findViewById(R.id.button_text).performClick();
        waitFor(addCard::isFinishing);
        assertEquals("completed", OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState());
        assertEquals("4242", backendJsonArray("v2/cards").get(0).getAsJsonObject().get("last4").getAsString());

        // On resume the pay screen finishes itself, and the status screen shows Paid with a tick;
        // its button then opens the popup as a receipt with the cost block shown.
        payController.pause().resume();
        assertTrue(pay.isFinishing());
        controller.pause().resume();
        assertEquals("Paid", text(status, R.id.order_status_text));
        assertEquals(View.VISIBLE, status.findViewById(R.id.tick_img).getVisibility());
        status.findViewById(R.id.button_text).performClick();
        OrderDetailsPopupActivity receipt = next(status, OrderDetailsPopupActivity.class);
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.totallay).getVisibility());
        assertEquals("$ 16.50", text(receipt, R.id.totalcost));
    }

    @Test
    public void leavingTheStatusScreenStopsItsPolling() throws Exception {
        signUp();
        loadedMainMenu();
        PreOrder order = placeOrder();
        ActivityController<OrderAnalysisActivity> controller = openStatus();
        // The selected pre-order becomes a new object once the screen's first fetch lands, so the
        // wait compares by reference.
        waitFor(() -> OrderManager.getInstance().getSelectedPreOrder() != order);
        // The screen is destroyed before the order is accepted; three rounds then cover 15 seconds
        // of polling time, and the local state must still read requested.
        controller.pause().stop().destroy();
        restaurant("pre_orders/" + order.getId() + "/accept?delivery_fee=3.00");
        for (int i = 0; i < 3; i++)
            pollRound();
        assertEquals("requested", OrderManager.getInstance().getSelectedPreOrder().getState());
    }

    @Test
    public void declinedShowsTheReason() throws Exception {
        signUp();
        loadedMainMenu();
        PreOrder order = placeOrder();
        OrderAnalysisActivity status = openStatus().get();
        // The note is URL-encoded in the request and must come back decoded as the reason text.
        restaurant("pre_orders/" + order.getId() + "/decline?note=Out%20of%20curry");
        pollUntil(status, "Declined");
        // A declined order's button reads See reason and opens the reason screen.
        assertEquals("See reason", text(status, R.id.button_text));
        status.findViewById(R.id.button_text).performClick();
        DeclinedReasonActivity reason = next(status, DeclinedReasonActivity.class);
        assertEquals("Out of curry", text(reason, R.id.reasonText));
    }

    @Test
    public void cancelAsksThenCancelsOnTheServer() throws Exception {
        signUp();
        loadedMainMenu();
        PreOrder order = placeOrder();
        OrderAnalysisActivity status = openStatus().get();
        status.findViewById(R.id.cancel_order_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves the order requested; the second try confirms with the
        // positive button, which clears the selected order, cancels it on the backend and returns
        // to the main menu.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("requested", OrderManager.getInstance().getSelectedPreOrder().getState());

        status.findViewById(R.id.cancel_order_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> OrderManager.getInstance().getSelectedPreOrder() == null);
        assertEquals("cancelled", backendJson("v2/pre_orders/" + order.getId()).get("state").getAsString());
        assertStarted(status, MainMenuActivity.class);
    }
}
