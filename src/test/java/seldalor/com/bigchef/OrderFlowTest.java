/*
 * Walks the ordering path screen by screen and then reads the order back from the backend to check
 * what was sent. The first test goes from item details in the main menu through date and time, the
 * pre-order menu, the cart and a preset address, then reloads to compare the delivery time. The
 * second puts an item in the cart through the menu model and fills in a custom address. The third
 * checks how item details show stored choices, keep typed notes and drop edits that were never
 * confirmed. State passes between screens through the MenuManager and OrderManager singletons,
 * which the tests also read and set directly.
 */
package seldalor.com.bigchef;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.TimeZone;

import seldalor.com.bigchef.Activities.CartActivity;
import seldalor.com.bigchef.Activities.CustomDeliveryAddressesSaveActivity;
import seldalor.com.bigchef.Activities.DeliveryAddressesOptionsActivity;
import seldalor.com.bigchef.Activities.DeliveryAddressesSaveActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.MenuItemDetailsActivity;
import seldalor.com.bigchef.Activities.PreOrderMenuActivity;
import seldalor.com.bigchef.Activities.SetOrderDateActivity;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.MainItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Ordering from the main menu: item details, delivery date, pre-order menu, cart, delivery address
 * and sending the order.
 */
public class OrderFlowTest extends AppTestBase {

    /** Opens an item of a category from the menu tab of the main menu or the pre-order menu. */
    private static MenuItemDetailsActivity openItem(android.app.Activity host, int category, int item) {
        // Returns the started screen itself; callers that need to pause or resume it use
        // launchItem instead.
        return launchItem(host, category, item).get();
    }

    private static ActivityController<MenuItemDetailsActivity> launchItem(android.app.Activity host, int category, int item) {
        // Clicks the category row, then the item row of the list that category fills, and passes
        // the host and the details class to launch, which returns a controller for the details
        // screen.
        row(host.findViewById(R.id.menu_listview), category).performClick();
        row(host.findViewById(R.id.menu_items_listview), item).performClick();
        return launch(host, MenuItemDetailsActivity.class);
    }

    private static void tapRow(LinearLayout layout, String name) {
        // Clicks the first child whose text equals the name and stops there; every child must be a
        // TextView, or the cast throws. If no child matches, the AssertionError names the row that
        // was not found.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((TextView) layout.getChildAt(i)).getText().toString().equals(name)) {
                layout.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void orderWithPresetAddressReachesServerAndShowsRequested() throws Exception {
        // The default zone is swapped for one that differs from UTC, and the finally block puts
        // the old zone back so later tests keep their default.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            signUp();
            MainMenuActivity menu = loadedMainMenu();
            selectTab(menu, 1);

            // item details in add mode from the main menu: quantity, extras, single-choice packaging, notes
            MenuItemDetailsActivity details = openItem(menu, 2, 1);
            assertEquals(View.VISIBLE, details.findViewById(R.id.bottom_buttons).getVisibility());
            // A fresh item starts at 0, so three increases and one decrease give 2.
            details.findViewById(R.id.increaseBtn).performClick();
            details.findViewById(R.id.increaseBtn).performClick();
            details.findViewById(R.id.increaseBtn).performClick();
            details.findViewById(R.id.decreaseBtn).performClick();
            assertEquals("2", text(details, R.id.qouantityText));
            assertEquals("Add to cart", text(details, R.id.button_text));
            LinearLayout packaging = details.findViewById(R.id.packaging_items_layout);
            // Three packaging rows; tapping Bulk then Platter checks single choice, since the
            // expected flags show only Cheese and one later entry set.
            assertEquals(3, packaging.getChildCount());
            tapRow(details.findViewById(R.id.extra_items_layout), "Cheese");
            tapRow(packaging, "Bulk");
            tapRow(packaging, "Platter");
            ((EditText) details.findViewById(R.id.notesEditText)).setText("mild");
            // Add to cart stores the choices on the model: the added mark, the note, and the four
            // extra flags in order.
            details.findViewById(R.id.button_text).performClick();
            MainItem curry = MenuManager.getInstance().getSelectedMenuItem().getMainItem();
            assertTrue(curry.isAddedToCard());
            assertEquals("mild", curry.getNotes());
            assertEquals("[true, false, false, true]", selection(curry));

            // delivery date and time
            SetOrderDateActivity date = next(details, SetOrderDateActivity.class);
            // Tomorrow keeps the picked date in the future; the date picker opens from the day
            // text and is confirmed by its add button, and the time picker works the same way from
            // the hour text.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            date.findViewById(R.id.day_text).performClick();
            ((DatePicker) date.findViewById(R.id.dpDate)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            date.findViewById(R.id.button_add_date).performClick();
            date.findViewById(R.id.hour_text).performClick();
            TimePicker time = date.findViewById(R.id.dpTime);
            // 14:30 is shown as 2:30 PM across the hour, minute and am/pm views, which the check
            // joins back into one string.
            time.setHour(14);
            time.setMinute(30);
            date.findViewById(R.id.button_add_time).performClick();
            assertEquals("2:30 PM", text(date, R.id.hour_text) + ":" + text(date, R.id.minutes_text) + " " + text(date, R.id.ampm_text));
            date.findViewById(R.id.button_text).performClick();
            // The chosen delivery text is kept to compare with the pre-order menu title, the cart
            // and, after the reload, the time that comes back from the server.
            String chosen = OrderManager.getInstance().getDeliveryDateTime();

            // pre-order menu: one more item, then the cart button's count and total
            ActivityController<PreOrderMenuActivity> preOrderMenu = launch(date, PreOrderMenuActivity.class);
            assertEquals(chosen, text(preOrderMenu.get(), R.id.titleText));
            // Opened from the pre-order menu, the details button reads Close instead of Add to
            // cart, and clicking it ends the screen.
            MenuItemDetailsActivity soup = openItem(preOrderMenu.get(), 1, 1);
            assertEquals(View.VISIBLE, preOrderMenu.get().findViewById(R.id.back_list_button).getVisibility());
            assertEquals("Close", text(soup, R.id.button_text));
            soup.findViewById(R.id.increaseBtn).performClick();
            soup.findViewById(R.id.button_text).performClick();
            assertTrue(soup.isFinishing());
            // The cart button is checked after a pause and resume; its count of 3 is the curry's 2
            // plus the soup's 1, which comes from 0 with one increase.
            preOrderMenu.pause().resume();
            assertEquals("open cart (3)     sum($37.50)", text(preOrderMenu.get(), R.id.cartBtn));

            // cart: send stays inactive until an address is ready
            preOrderMenu.get().findViewById(R.id.cartBtn).performClick();
            CartActivity cart = next(preOrderMenu.get(), CartActivity.class);
            // Two rows, one per item rather than one per unit.
            assertEquals(2, ((ViewGroup) cart.findViewById(R.id.cart_items_layout)).getChildCount());
            assertEquals("$37.50", text(cart, R.id.total_text));
            assertEquals(chosen, text(cart, R.id.delivery_time_text));
            // The send button has no click listener yet, so it does nothing until an address is
            // set.
            assertFalse(cart.findViewById(R.id.button_text).hasOnClickListeners());

            // preset address
            cart.findViewById(R.id.delivery_address_text).performClick();
            // The options screen follows the fetch of saved addresses; row 0 leads to the preset
            // address screen and row 1, used by the next test, to the custom address form.
            waitFor(() -> OrderManager.getInstance().getAddresses() != null);
            DeliveryAddressesOptionsActivity options = next(cart, DeliveryAddressesOptionsActivity.class);
            ViewGroup optionRows = options.findViewById(R.id.addressed_options_list_layout);
            assertEquals(2, optionRows.getChildCount());
            optionRows.getChildAt(0).performClick();
            DeliveryAddressesSaveActivity left = next(options, DeliveryAddressesSaveActivity.class);
            // This first pass picks an address and goes back without saving, which must leave no
            // delivery address selected.
            left.findViewById(R.id.main_loc).performClick();
            ((ViewGroup) left.findViewById(R.id.addresses_lay)).getChildAt(0).performClick();
            left.onBackPressed();
            assertNull(OrderManager.getInstance().getSelectedDeliveryAddress());
            optionRows.getChildAt(0).performClick();
            DeliveryAddressesSaveActivity save = next(options, DeliveryAddressesSaveActivity.class);
            save.findViewById(R.id.main_loc).performClick();
            ((ViewGroup) save.findViewById(R.id.addresses_lay)).getChildAt(0).performClick();
            ((EditText) save.findViewById(R.id.extra_info)).setText("3rd floor");
            save.findViewById(R.id.button_text).performClick();

            CartActivity readyCart = next(save, CartActivity.class);
            assertEquals("Building A, 10 Park Road 3rd floor", text(readyCart, R.id.delivery_address_text));
            // Sending is waited on through the business item, then the backend's copy of the order
            // is read by its id.
            readyCart.findViewById(R.id.button_text).performClick();
            waitFor(() -> OrderManager.getInstance().getBusinessItem() != null);

            JsonObject sent = backendJson("v2/pre_orders/" + OrderManager.getInstance().getSelectedPreOrder().getId());
            // The bill matches the cart total, the preset id and extra info sit under
            // delivery_address, and item 1 is the curry with its note and two extras, matching its
            // two set flags.
            assertEquals("37.50", sent.get("bill").getAsString());
            assertEquals(1, sent.getAsJsonObject("delivery_address").get("preset_delivery_address_id").getAsInt());
            assertEquals("3rd floor", sent.getAsJsonObject("delivery_address").get("preset_additional_info").getAsString());
            assertEquals("mild", sent.getAsJsonArray("pre_order_items").get(1).getAsJsonObject().get("note").getAsString());
            assertEquals(2, sent.getAsJsonArray("pre_order_items").get(1).getAsJsonObject().getAsJsonArray("pre_order_item_extras").size());

            // Back on the main menu the pager adapter is set later, hence the wait; with the order
            // requested, cancel shows and pay stays hidden.
            MainMenuActivity after = next(readyCart, MainMenuActivity.class);
            waitFor(() -> after.findViewById(R.id.vpPager) != null && ((android.support.v4.view.ViewPager) after.findViewById(R.id.vpPager)).getAdapter() != null);
            assertEquals(View.VISIBLE, after.findViewById(R.id.cancel_button).getVisibility());
            assertEquals(View.GONE, after.findViewById(R.id.pay_button).getVisibility());

            // after a restart the order's time comes back from the server as the same local time
            emptySingletons();
            loadedMainMenu();
            // Both sides drop a leading zero on the hour, so " 02:30" and " 2:30" both become "
            // 2:30" and compare equal; only that padding may differ.
            assertEquals(chosen.replaceAll(" 0?(\\d+):", " $1:"), OrderManager.getInstance().getDeliveryDateTime().replaceAll(" 0(\\d):", " $1:"));
        } finally {
            // Runs even when an assertion fails, so the zone is always put back.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void orderWithCustomAddressReachesServer() throws Exception {
        signUp();
        loadedMainMenu();
        // Category 1, item 1 of the menu model goes into the cart directly, skipping the details
        // screen, and the UTC time is set directly, skipping the date screen.
        MainItem lasagna = MenuManager.getInstance().getMenuSync().getItemsByCategory().get(1).getMainItems().get(1);
        lasagna.setQuantity(1);
        lasagna.setAddedToCard(true);
        OrderManager.getInstance().setUTCTime("2030-01-02T12:00:00.000Z");
        PreOrderMenuActivity preOrderMenu = start(PreOrderMenuActivity.class);
        preOrderMenu.findViewById(R.id.cartBtn).performClick();
        CartActivity cart = next(preOrderMenu, CartActivity.class);
        cart.findViewById(R.id.delivery_address_text).performClick();
        waitFor(() -> OrderManager.getInstance().getAddresses() != null);
        DeliveryAddressesOptionsActivity options = next(cart, DeliveryAddressesOptionsActivity.class);
        ((ViewGroup) options.findViewById(R.id.addressed_options_list_layout)).getChildAt(1).performClick();

        CustomDeliveryAddressesSaveActivity form = next(options, CustomDeliveryAddressesSaveActivity.class);
        ((EditText) form.findViewById(R.id.street_text)).setText("5 Elm Street");
        ((EditText) form.findViewById(R.id.apt_text)).setText("Apt 2");
        ((EditText) form.findViewById(R.id.city_text)).setText("Springfield");
        ((EditText) form.findViewById(R.id.state_text)).setText("IL");
        // With every field but the zip filled, the save button still has no click listener; once
        // the zip is filled, clicking it finishes the form.
        assertFalse(form.findViewById(R.id.button_text).hasOnClickListeners());
        ((EditText) form.findViewById(R.id.zip_text)).setText("62704");
        ((EditText) form.findViewById(R.id.additional_inst)).setText("Ring twice");
        form.findViewById(R.id.button_text).performClick();
        assertTrue(form.isFinishing());

        CartActivity readyCart = next(form, CartActivity.class);
        // The cart joins the fields as street and apt, then city, then state and zip.
        assertEquals("5 Elm Street Apt 2, Springfield, IL 62704", text(readyCart, R.id.delivery_address_text));
        readyCart.findViewById(R.id.button_text).performClick();
        // Sending starts the main menu; the backend copy keeps the custom fields, and the local
        // order reads requested.
        waitFor(() -> OrderManager.getInstance().getBusinessItem() != null);
        assertStarted(readyCart, MainMenuActivity.class);

        JsonObject address = backendJson("v2/pre_orders/" + OrderManager.getInstance().getSelectedPreOrder().getId()).getAsJsonObject("delivery_address");
        assertEquals("5 Elm Street", address.get("street").getAsString());
        assertEquals("62704", address.get("zip_code").getAsString());
        assertEquals("Ring twice", address.get("additional_instructions").getAsString());
        assertEquals("requested", OrderManager.getInstance().getSelectedPreOrder().getState());
    }

    @Test
    public void itemDetailsShowTheStoredSelectionKeepTypedNotesAndDropUnconfirmedEdits() throws Exception {
        signUp();
        MainMenuActivity menu = loadedMainMenu();
        // Model category 1, item 0 is the curry that list rows 2 and 1 open; it goes into the cart
        // with quantity 1 and its first extra, Cheese, selected.
        MainItem curry = MenuManager.getInstance().getMenuSync().getItemsByCategory().get(1).getMainItems().get(0);
        curry.setQuantity(1);
        curry.setAddedToCard(true);
        curry.getExtraItems().get(0).setSelected(true);

        // from the main menu the stored extra shows as selected
        selectTab(menu, 1);
        MenuItemDetailsActivity fromMenu = openItem(menu, 2, 1);
        TextView cheese = (TextView) ((LinearLayout) fromMenu.findViewById(R.id.extra_items_layout)).getChildAt(0);
        // A selected extra's text is drawn in red.
        assertEquals(ContextCompat.getColor(fromMenu, R.color.red), cheese.getCurrentTextColor());
        fromMenu.finish();

        // in the pre-order menu: typed notes outlive a pause, back drops the edits
        ActivityController<MenuItemDetailsActivity> controller = launchItem(start(PreOrderMenuActivity.class), 2, 1);
        MenuItemDetailsActivity details = controller.get();
        ((EditText) details.findViewById(R.id.notesEditText)).setText("no nuts");
        details.findViewById(R.id.increaseBtn).performClick();
        tapRow(details.findViewById(R.id.extra_items_layout), "Cheese");
        // The typed note must survive a pause and resume.
        controller.pause().resume();
        assertEquals("no nuts", text(details, R.id.notesEditText));
        // back, which ends the screen through finish() (Robolectric's onBackPressed skips it)
        details.finish();
        // Finishing without confirming keeps the stored quantity 1, leaves Cheese as the only set
        // flag even though its row was tapped, and keeps the item in the cart.
        assertEquals(1, curry.getQuantity());
        assertEquals("[true, false, false, false]", selection(curry));
        assertTrue(curry.isAddedToCard());
    }

    /**
     * Builds the same text a List of booleans prints, for example "[true, false]" for two extras;
     * an item with no extras gives "[]".
     */
    private static String selection(MainItem item) {
        StringBuilder result = new StringBuilder("[");
        for (int i = 0; i < item.getExtraItems().size(); i++)
            result.append(i == 0 ? "" : ", ").append(item.getExtraItems().get(i).isSelected());
        return result.append("]").toString();
    }
}
