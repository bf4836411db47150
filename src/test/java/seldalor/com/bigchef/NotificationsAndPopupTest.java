/*
 * Each test signs up, loads the main menu and places orders, then checks what the app shows and
 * what the backend holds. One test lists two orders in the notifications tab and opens each one's
 * status screen. A second cancels an order from the main menu's popup after a confirmation dialog.
 * The last reaches the reset-order popup by adding an item while an order already exists.
 */
package seldalor.com.bigchef;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.MenuItemDetailsActivity;
import seldalor.com.bigchef.Activities.OrderAnalysisActivity;
import seldalor.com.bigchef.Activities.OrderAnalysisTempActivity;
import seldalor.com.bigchef.Activities.ResetOrderPopupActivity;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.PreOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications tab, and dismissing or resetting an order from the main menu.
 */
public class NotificationsAndPopupTest extends AppTestBase {

    @Test
    public void notificationOpensCurrentOrAnotherOrdersStatus() throws Exception {
        signUp();
        loadedMainMenu();
        // The earlier order is accepted with a delivery fee and the later one declined with a
        // note, so the tab holds one order of each outcome.
        PreOrder earlier = placeOrder();
        restaurant("pre_orders/" + earlier.getId() + "/accept?delivery_fee=3.00");
        PreOrder current = placeOrder();
        restaurant("pre_orders/" + current.getId() + "/decline?note=Closed");

        // Emptying the singletons and loading the main menu again makes the notifications below
        // come from a new load of the main menu.
        emptySingletons();
        ActivityController<MainMenuActivity> controller = loadedMainMenuController();
        MainMenuActivity menu = controller.get();
        // Tab index 2 is the notifications tab, and its list adapter is set later, hence the wait.
        selectTab(menu, 2);
        ListView list = menu.findViewById(R.id.notifications_listview);
        waitFor(() -> list.getAdapter() != null);
        // Row 0 is the declined order even though it was placed second, so the list is expected
        // newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Your order was declined", ((TextView) row(list, 0).findViewById(R.id.message_text)).getText().toString());

        // Tapping the current order's notification opens the regular status screen.
        row(list, 0).performClick();
        assertStarted(menu, OrderAnalysisActivity.class);
        assertTrue("the loader stays up", !ShadowDialog.getLatestDialog().isShowing());

        // The earlier order's row is expected to fetch that order into the business item temp
        // first, and only then start the separate temporary status screen.
        row(list, 1).performClick();
        waitFor(() -> OrderManager.getInstance().getBusinessItemTemp() != null);
        OrderAnalysisTempActivity other = next(menu, OrderAnalysisTempActivity.class);
        assertEquals("Accepted", ((TextView) other.findViewById(R.id.order_status_text)).getText().toString());
        assertTrue(((TextView) other.findViewById(R.id.order_delivery_time_text)).getText().toString().startsWith("Jan 02 2030"));

        // the main menu closes before the other order's answer comes: nothing opens
        OrderManager.getInstance().setBusinessItemTemp(null);
        // The click starts a fetch, and the main menu is destroyed right after, before any answer
        // can be handled.
        row(list, 1).performClick();
        controller.pause().stop().destroy();
        // Five rounds of a 100 ms real sleep followed by draining the main looper give the answer
        // time to arrive and any posted callback time to run; a still-null temp item shows that
        // nothing was opened.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(OrderManager.getInstance().getBusinessItemTemp());
    }

    @Test
    public void popupCancelDismissesTheOrderAfterConfirmation() throws Exception {
        signUp();
        loadedMainMenu();
        PreOrder order = placeOrder();
        emptySingletons();
        MainMenuActivity menu = loadedMainMenu();
        // With an order placed, the new-order button is expected to show the popup view rather
        // than start anything.
        menu.findViewById(R.id.new_orderBtn).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.popUpNewOrder).getVisibility());
        // The cancel button asks first through an AlertDialog, and only its positive button goes
        // ahead.
        menu.findViewById(R.id.cancel_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The selected pre-order turning null marks the cancel as done locally, and the backend
        // read then confirms the state became cancelled.
        waitFor(() -> OrderManager.getInstance().getSelectedPreOrder() == null);
        assertEquals("cancelled", backendJson("v2/pre_orders/" + order.getId()).get("state").getAsString());
        assertStarted(menu, MainMenuActivity.class);
    }

    @Test
    public void addingFromMainMenuWithAnOrderOffersResetPopup() throws Exception {
        signUp();
        MainMenuActivity menu = loadedMainMenu();
        placeOrder();
        selectTab(menu, 1);
        // Category row 1 and item row 2 of the menu tab, opened with an order already placed;
        // raising the quantity and tapping add leads to the reset popup.
        row(menu.findViewById(R.id.menu_listview), 1).performClick();
        row(menu.findViewById(R.id.menu_items_listview), 2).performClick();
        MenuItemDetailsActivity details = next(menu, MenuItemDetailsActivity.class);
        details.findViewById(R.id.increaseBtn).performClick();
        details.findViewById(R.id.button_text).performClick();

        ResetOrderPopupActivity popup = next(details, ResetOrderPopupActivity.class);
        // Cancel closes the popup and keeps the placed order selected.
        popup.findViewById(R.id.cancel_button).performClick();
        assertTrue(popup.isFinishing());
        assertNotNull(OrderManager.getInstance().getSelectedPreOrder());

        // The popup is started directly the second time, since the first one has finished; reset
        // clears both the selected pre-order and the selected Bethere.
        ResetOrderPopupActivity again = start(ResetOrderPopupActivity.class);
        again.findViewById(R.id.reset_button).performClick();
        assertTrue(again.isFinishing());
        waitFor(() -> OrderManager.getInstance().getSelectedPreOrder() == null);
        assertNull(OrderManager.getInstance().getSelectedBethere());
    }
}
