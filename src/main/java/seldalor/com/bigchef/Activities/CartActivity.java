/*
 * Builds the cart screen from the state held in OrderManager. setupViews fills one row per cart
 * item, the total and the delivery time once per creation. fixAddress runs on every onResume to
 * show the current address and to switch the send button on or off. Tapping the address opens
 * DeliveryAddressesOptionsActivity, first loading the place's preset addresses if OrderManager has
 * none. Sending chains OrderManager.sendOrder and then reFreshBusinessItem, and only after both
 * succeed does it go to MainMenuActivity through startActivityClearTop.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.Models.PresetDeliveryAddresses;
import seldalor.com.bigchef.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart: items, total, delivery time and address. The order can be sent once the address is
 * ready; it then shows as requested in the main menu.
 */
public class CartActivity extends BaseActivity {

    /**
     * Holds one inflated row per cart item.
     */
    LinearLayout itemsLay;
    /**
     * sendBtn gets its click listener only from fixAddress, never from setupViews.
     */
    TextView totalTxt, timeTxt, addressTxt, sendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cart);
        // setupViews runs only here, so cart changes made while this screen stays alive are not
        // redrawn; onResume refreshes only the address.
        setupViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The address may have been chosen meanwhile.
        fixAddress();
    }

    private void setupViews() {
        itemsLay = findViewById(R.id.cart_items_layout);
        totalTxt = findViewById(R.id.total_text);
        timeTxt = findViewById(R.id.delivery_time_text);
        addressTxt = findViewById(R.id.delivery_address_text);
        sendBtn = findViewById(R.id.button_text);
        addressTxt.setOnClickListener(this);

        ArrayList<MainItem> items = OrderManager.getInstance().getCartItems();
        // Clears any rows already in the layout before the loop adds the cart rows.
        itemsLay.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Inflated with a null parent, so the row root's layout attributes from XML are not
            // applied relative to itemsLay.
            View view = getLayoutInflater().inflate(R.layout.order_item_price_layout, null);
            ((TextView) view.findViewById(R.id.name)).setText(items.get(i).getName());
            ((TextView) view.findViewById(R.id.price)).setText(items.get(i).getPriceCurrency() + " " + items.get(i).getPrice());
            ((TextView) view.findViewById(R.id.quant)).setText("" + items.get(i).getQuantity());
            // The divider starts hidden and is shown only when at least one extra is selected. For
            // example, with Cheese selected and Bacon not, the line is visible and the text is
            // "Cheese ".
            view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            String extras = "";
            for (int j = 0; j < items.get(i).getExtraItems().size(); j++) {
                if (items.get(i).getExtraItems().get(j).isSelected()) {
                    view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    // Each selected name is followed by a space, so two selected extras give
                    // "Cheese Bacon ".
                    extras = extras + items.get(i).getExtraItems().get(j).getName() + " ";
                }
            }
            ((TextView) view.findViewById(R.id.extras)).setText(extras);
            itemsLay.addView(view);
        }
        // Locale.US keeps a dot as the decimal separator, and the currency is prefixed with no
        // space; for example, USD and 12.5 give "USD12.50".
        totalTxt.setText(OrderManager.getInstance().getPriceCurrency() + String.format(Locale.US, "%.2f", OrderManager.getInstance().getCartTotalCost()));
        timeTxt.setText(OrderManager.getInstance().getDeliveryDateTime());
    }

    /**
     * Shows the address chosen so far. Send is active (red) only when the address is ready.
     */
    private void fixAddress() {
        OrderManager order = OrderManager.getInstance();
        // A custom address wins over a selected preset. With neither, the text keeps whatever the
        // layout set.
        if (order.isAddressIsCustom()) {
            addressTxt.setText(order.getCustomAddress() + " " + order.getCustomApt() + ", " + order.getCustomCity() + ", " + order.getCustomState() + " " + order.getCustomZip());
        } else if (order.getSelectedDeliveryAddress() != null) {
            addressTxt.setText(order.getSelectedDeliveryAddress().getDescription() + " " + order.getExtraInfo());
        }
        // The listener is set or removed together with the colour, so a gray button cannot send.
        // Removing it matters because this runs again on every resume.
        if (order.isAddressReady()) {
            sendBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            sendBtn.setOnClickListener(this);
        } else {
            sendBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
            sendBtn.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The two checks run one after the other rather than as else-if; a click can match only
        // one of them.
        if (view == addressTxt) {
            // The place's preset addresses are loaded once; setAddresses adds the custom option.
            if (OrderManager.getInstance().getAddresses() != null) {
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, DeliveryAddressesOptionsActivity.class);
                return;
            }
            showLoadingDialog();
            // Addresses are fetched for the single placeID, with the user's auth token.
            Call<PresetDeliveryAddresses> addressesCall = RequestManager.getInstance().getBethereApi().getDeliveryAddresses(UserManager.getInstance().getTokenForAuth(), CustomApp.placeID);
            addressesCall.enqueue(new Callback<PresetDeliveryAddresses>() {
                @Override
                public void onResponse(Call<PresetDeliveryAddresses> call, Response<PresetDeliveryAddresses> response) {
                    hideLoader();
                    if (response.isSuccessful()) {
                        OrderManager.getInstance().setAddresses(response.body());
                        // CartActivity.this is needed because inside the callback "this" is the
                        // anonymous Callback.
                        ActivitiesNavigationManager.getInstannce().startSimpleActivity(CartActivity.this, DeliveryAddressesOptionsActivity.class);
                    } else {
                        // Any unsuccessful response also shows the offline message, not a server
                        // message.
                        showWarningMsg(getString(R.string.offline_erro));
                    }
                }

                @Override
                public void onFailure(Call<PresetDeliveryAddresses> call, Throwable t) {
                    hideLoader();
                    showWarningMsg(getString(R.string.offline_erro));
                }
            });
        }
        if (view == sendBtn) {
            sendJob();
        }
    }

    /**
     * Sends the order, then fetches the new bethere's business item, which the order screens read.
     */
    private void sendJob() {
        // The loader stays up across both requests and is hidden by whichever callback ends the
        // chain.
        showLoadingDialog();
        OrderManager.getInstance().sendOrder(new OrderManager.SendTheOrdeInter() {
            @Override
            public void onOrderSend() {
                // The refresh starts only after the send has succeeded, so a failed send never
                // refreshes.
                OrderManager.getInstance().reFreshBusinessItem(new OrderManager.RefreshBusinessItemInterface() {
                    @Override
                    public void refreshed() {
                        hideLoader();
                        ActivitiesNavigationManager.getInstannce().startActivityClearTop(CartActivity.this, MainMenuActivity.class);
                    }

                    @Override
                    public void onError() {
                        hideLoader();
                        // At this point the order has been sent and only the refresh failed, yet
                        // the screen stays on the cart with the offline warning.
                        showWarningMsg(getString(R.string.offline_erro));
                    }
                });
            }

            @Override
            public void onError(String msg) {
                hideLoader();
                // The msg passed in is not shown; every send failure shows the generic error.
                showWarningMsg(getString(R.string.generi_error));
            }
        });
    }
}
