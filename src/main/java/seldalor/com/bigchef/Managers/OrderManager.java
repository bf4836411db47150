/*
 * Holds one app-wide order in progress: the selected pre-order, its Bethere, the business item and
 * the delivery address choice. Cart contents are not kept here; they are read from the menu that
 * MenuManager holds, using each main item's cart flag, quantity and selected extras. Sending is
 * two chained calls: sendOrder creates a Bethere and stores it, then sendTheRealOrderRequest posts
 * a JSON pre-order built from the flagged menu items and the address fields. A pre-order from the
 * server can be written back onto the menu, refetched every 5000 ms while "requested", or
 * dismissed, which cancels it on the server, stores its id in SharedPreferences and resets the
 * fields here. All callbacks run later and read the shared fields as they are at that moment.
 */
package seldalor.com.bigchef.Managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import seldalor.com.bigchef.Activities.BaseActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Models.Bethere;
import seldalor.com.bigchef.Models.BusinessItem;
import seldalor.com.bigchef.Models.ExtraItem;
import seldalor.com.bigchef.Models.ItemsByCategory;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.Models.Menu;
import seldalor.com.bigchef.Models.PreOrder;
import seldalor.com.bigchef.Models.PreOrderInfo;
import seldalor.com.bigchef.Models.PreOrderItem;
import seldalor.com.bigchef.Models.PreOrderItemExtra;
import seldalor.com.bigchef.Models.PresetDeliveryAddress;
import seldalor.com.bigchef.Models.PresetDeliveryAddresses;
import seldalor.com.bigchef.Models.PresetDeliveryAddressesByCategory;
import seldalor.com.bigchef.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderManager {
    /**
     * Created on the first getInstance call; every caller then shares this object and all its
     * fields.
     */
    private static OrderManager instance = null;
    /**
     * Stored by setPeOrderInfo; the pre-order inside it, when present, becomes selectedPreOrder.
     */
    private PreOrderInfo peOrderInfo;
    /**
     * The pre-order being tracked; null means none. The send response and each poll response
     * replace it, and clearOrder nulls it.
     */
    private PreOrder selectedPreOrder;
    private BusinessItem businessItem;
    /**
     * Only set and read through its accessors; clearOrder resets businessItem but not this one.
     */
    private BusinessItem businessItemTemp;
    /**
     * Sent as the last argument of createBethere in sendOrder, so it should be set before sending.
     */
    private String UTCTime;
    /**
     * Set from the createBethere response; sendTheRealOrderRequest and reFreshBusinessItem read
     * its id, so one of sendOrder or setSelectedBethere must run before them.
     */
    Bethere selectedBethere;
    String deliveryDateTime = "";
    /**
     * SharedPreferences key for the id of the most recently dismissed pre-order.
     */
    private static String latestDismissedPreOrder = "latestDismissedPreOrder";

    /**
     * While non-null, the polling chain keeps rescheduling itself; setting it to null ends the
     * chain at its next tick.
     */
    private OrderStateChanged orderStateChanged;

    private PresetDeliveryAddresses addresses;
    /**
     * Reset by initAdress; not read by the send or readiness checks here.
     */
    private PresetDeliveryAddressesByCategory selectedAddressOption;
    /**
     * Its id is sent as preset_delivery_address_id when the address is not custom, so it must be
     * non-null in that mode before sending.
     */
    private PresetDeliveryAddress selectedDeliveryAddress;
    /**
     * Sent as preset_additional_info in preset mode and must be non-empty there for isAddressReady
     * to pass.
     */
    private String extraInfo = "";
    /**
     * Sent as additional_instructions in both address modes; isAddressReady never checks it.
     */
    private String additionalText = "";

    /**
     * Chooses which fields sendTheRealOrderRequest sends and isAddressReady checks: the five
     * custom fields when true, the preset address and extraInfo when false.
     */
    private boolean addressIsCustom = false;
    private String customAddress = "";
    private String customApt = "";
    private String customCity = "";
    private String customState = "";
    private String customZip = "";

    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public Bethere getSelectedBethere() {
        return selectedBethere;
    }

    public void setSelectedBethere(Bethere selectedBethere) {
        this.selectedBethere = selectedBethere;
    }

    /**
     * The argument must be non-null, since its pre-order is read at once. A null pre-order only
     * stores the info and leaves selectedPreOrder as it was. On a match with the stored dismissed
     * id, orderDismiss gets a null activity, so it cancels and clears without navigation or
     * warnings.
     */
    public void setPeOrderInfo(PreOrderInfo peOrderInfo) {
        this.peOrderInfo = peOrderInfo;
        if(peOrderInfo.getPreOrder() != null){
            setSelectedPreOrder(peOrderInfo.getPreOrder());
            // a pre-order the user already dismissed is dismissed again
            if(getLatestDismissedID() == peOrderInfo.getPreOrder().getId()){
                orderDismiss(null);
            }
        }
    }

    public void setUTCTime(String UTCTime) {
        this.UTCTime = UTCTime;
    }

    public String getUTCTime() {
        return UTCTime;
    }

    public PreOrder getSelectedPreOrder() {
        return selectedPreOrder;
    }

    public void setSelectedPreOrder(PreOrder selectedPreOrder) {
        this.selectedPreOrder = selectedPreOrder;
    }

    /**
     * Sums quantities of flagged items rather than counting items: two flagged items with
     * quantities 2 and 3 give 5. Unflagged items add nothing even if their quantity is set.
     */
    public int getCartItemsCount(){
        int c = 0;
        Menu menu = MenuManager.getInstance().getMenuSync();
        for (int i = 0; i < menu.getItemsByCategory().size(); i++) {
            for (int j = 0; j < menu.getItemsByCategory().get(i).getMainItems().size(); j++) {
                if(menu.getItemsByCategory().get(i).getMainItems().get(j).isAddedToCard()){
                    c += menu.getItemsByCategory().get(i).getMainItems().get(j).getQuantity();
                }
            }
        }
        return c;
    }

    /**
     * The inner loop returns on its first pass, so this is the currency of the first main item in
     * the first category that has any, whether or not it is in the cart; empty categories are
     * skipped, and "" comes back only when no category has items.
     */
    public String getPriceCurrency(){
        Menu menu = MenuManager.getInstance().getMenuSync();
        for (int i = 0; i < menu.getItemsByCategory().size(); i++) {
            for (int j = 0; j < menu.getItemsByCategory().get(i).getMainItems().size(); j++) {
                return menu.getItemsByCategory().get(i).getMainItems().get(j).getPriceCurrency();
            }
        }
        return "";
    }
    /**
     * For each flagged item the total adds price × quantity plus each selected extra's price × the
     * same quantity. Example: price 10, quantity 2, selected extras 1.5 and 0.5 give 20 + 3 + 1 =
     * 24. Extras of unflagged items are not counted, and the sum is kept as a float.
     */
    public float getCartTotalCost(){
        float c = 0;
        Menu menu = MenuManager.getInstance().getMenuSync();
        for (int i = 0; i < menu.getItemsByCategory().size(); i++) {
            for (int j = 0; j < menu.getItemsByCategory().get(i).getMainItems().size(); j++) {
                if(menu.getItemsByCategory().get(i).getMainItems().get(j).isAddedToCard()){
                    float quant = menu.getItemsByCategory().get(i).getMainItems().get(j).getQuantity();
                    c += menu.getItemsByCategory().get(i).getMainItems().get(j).getPriceValue() * quant;
                    float extraPrice = 0;
                    for (int k = 0; k < menu.getItemsByCategory().get(i).getMainItems().get(j).getExtraItems().size(); k++) {
                        if(menu.getItemsByCategory().get(i).getMainItems().get(j).getExtraItems().get(k).isSelected()){
                            quant = menu.getItemsByCategory().get(i).getMainItems().get(j).getQuantity();
                            extraPrice += menu.getItemsByCategory().get(i).getMainItems().get(j).getExtraItems().get(k).getPriceValue() * quant;
                        }
                    }
                    c += extraPrice;
                }
            }
        }
        return c;
    }


    /**
     * Adds the menu's own MainItem objects in category then item order, so changes made through
     * this list change the menu itself.
     */
    public ArrayList<MainItem> getCartItems(){
        ArrayList<MainItem> selectedMainItems = new ArrayList<>();
        Menu menu = MenuManager.getInstance().getMenuSync();
        for (int i = 0; i < menu.getItemsByCategory().size(); i++) {
            for (int j = 0; j < menu.getItemsByCategory().get(i).getMainItems().size(); j++) {
                if(menu.getItemsByCategory().get(i).getMainItems().get(j).isAddedToCard()){
                    selectedMainItems.add(menu.getItemsByCategory().get(i).getMainItems().get(j));
                }
            }
        }
        return selectedMainItems;
    }

    /**
     * Needs a current user and UTCTime. Only a successful createBethere response leads to the
     * order request; a non-success response or a network failure calls onError with "" and nothing
     * else is sent, so the listener hears of exactly one outcome.
     */
    public void sendOrder(final SendTheOrdeInter sendTheOrdeInter){
        Call<Bethere> createBethere = RequestManager.getInstance().getBethereApi().createBethere(UserManager.getInstance().getTokenForAuth(), UserManager.getInstance().getCurrentUser().getId(), CustomApp.placeID, OrderManager.getInstance().getUTCTime());
        createBethere.enqueue(new Callback<Bethere>() {
            @Override
            public void onResponse(Call<Bethere> call, Response<Bethere> response) {
                Log.d("eeee", "response create bethere id " + (response.body() != null ? response.body().getId() : null));
                if(response.isSuccessful()){
                    setSelectedBethere(response.body());
                    // Storing the Bethere first is what lets sendTheRealOrderRequest read its id.
                    sendTheRealOrderRequest(sendTheOrdeInter);
                }else {
                    sendTheOrdeInter.onError("");
                    Log.d("eeee", "pre error " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<Bethere> call, Throwable t) {
                sendTheOrdeInter.onError("");
                Log.d("eeee", "error " + t.getMessage());
            }
        });
    }

    /**
     * Builds {"pre_order": {"bethere_id", "pre_order_items_attributes": [...],
     * "delivery_address_attributes": {...}}} from the cart and address fields at call time.
     * Success stores the returned pre-order and calls onOrderSend; any other outcome calls onError
     * with "".
     */
    public void sendTheRealOrderRequest(final SendTheOrdeInter sendTheOrdeInter){
        JsonObject jsonObject = new JsonObject();
            JsonObject preOrder = new JsonObject();
            preOrder.addProperty("bethere_id", selectedBethere.getId());
                ArrayList<MainItem> cartItems = getCartItems();
                JsonArray items  = new JsonArray();
                for (int i = 0; i < cartItems.size(); i++) {
                    JsonObject item = new JsonObject();
                    // Example of one element: item 7, quantity 2, with only extra 12 selected
                    // gives
                    // {"menu_item_id":7,"quantity":2,"note":...,"pre_order_item_extras_attributes":[{"menu_item_id":12}]};
                    // extras carry no quantity of their own.
                    item.addProperty("menu_item_id", cartItems.get(i).getId());
                    item.addProperty("quantity", cartItems.get(i).getQuantity());
                    item.addProperty("note", cartItems.get(i).getNotes());
                        JsonArray extraItems = new JsonArray();
                        for (int j = 0; j < cartItems.get(i).getExtraItems().size(); j++) {
                            if(cartItems.get(i).getExtraItems().get(j).isSelected()){
                                JsonObject extraitem = new JsonObject();
                                extraitem.addProperty("menu_item_id", cartItems.get(i).getExtraItems().get(j).getId());
                                extraItems.add(extraitem);
                            }
                        }
                    // An item with no selected extras still gets the key, with an empty array.
                    item.add("pre_order_item_extras_attributes", extraItems);
                    items.add(item);
                }
            preOrder.add("pre_order_items_attributes", items);

            JsonObject deliveryAddress = new JsonObject();
            // Custom mode sends the five typed fields; preset mode sends only the preset id and
            // its extra info. additional_instructions goes out either way.
            if(addressIsCustom){
                deliveryAddress.addProperty("street", customAddress);
                deliveryAddress.addProperty("apartment_or_suite_number", customApt);
                deliveryAddress.addProperty("city", customCity);
                deliveryAddress.addProperty("state", customState);
                deliveryAddress.addProperty("zip_code", customZip);
                deliveryAddress.addProperty("additional_instructions", additionalText);
            }else {
                deliveryAddress.addProperty("preset_delivery_address_id", selectedDeliveryAddress.getId());
                deliveryAddress.addProperty("preset_additional_info", extraInfo);
                deliveryAddress.addProperty("additional_instructions", additionalText);
            }

            preOrder.add("delivery_address_attributes", deliveryAddress);
        jsonObject.add("pre_order", preOrder);

        Log.d("eeee", "json order " + jsonObject);
        Call<PreOrder> sendPreorder = RequestManager.getInstance().getBethereApi().sendPreOrder(UserManager.getInstance().getTokenForAuth(), jsonObject);
        sendPreorder.enqueue(new Callback<PreOrder>() {
            @Override
            public void onResponse(Call<PreOrder> call, Response<PreOrder> response) {
                // selectedPreOrder is replaced before onOrderSend runs, so the listener reads the
                // new pre-order.
                if(response.isSuccessful()){
                    selectedPreOrder = response.body();
                    sendTheOrdeInter.onOrderSend();
                }else {
                    Log.d("eeee", "pre error " + response.errorBody());
                    sendTheOrdeInter.onError("");
                }
            }

            @Override
            public void onFailure(Call<PreOrder> call, Throwable t) {
                Log.d("eeee", "error " + t.getMessage());
                sendTheOrdeInter.onError("");
            }
        });
    }

    /**
     * Applies the selected pre-order to the menu only when one exists; with none, the menu keeps
     * whatever cart state it has.
     */
    public void menuIsReady(){
        if(selectedPreOrder != null){
            fixMenuItemsWithPreorder();
        }
    }

    /**
     * For each pre-order item, every main item with the same menu id, in any category, gets the
     * pre-order quantity, the cart flag and its matching extras selected. Flags are only set to
     * true, so items or extras already flagged but absent from the pre-order stay flagged.
     * Pre-order items with no matching menu id are skipped.
     */
    public void fixMenuItemsWithPreorder(){
        Menu menu = MenuManager.getInstance().getMenuSync();
        if(selectedPreOrder != null){
            for (int k = 0; k < selectedPreOrder.getPreOrderItems().size(); k++) {
                PreOrderItem preOrderItem = selectedPreOrder.getPreOrderItems().get(k);
                int itemId = selectedPreOrder.getPreOrderItems().get(k).getMenuItemId();
                int quant = selectedPreOrder.getPreOrderItems().get(k).getQuantity();
                for (int i = 0; i < menu.getItemsByCategory().size(); i++) {
                    List<MainItem> mainItemsforCategory = menu.getItemsByCategory().get(i).getMainItems();
                    for (int j = 0; j < mainItemsforCategory.size(); j++) {
                        if(itemId == mainItemsforCategory.get(j).getId()){
                            mainItemsforCategory.get(j).setQuantity(quant);
                            mainItemsforCategory.get(j).setAddedToCard(true);
                            for (int t = 0; t < preOrderItem.getPreOrderItemExtras().size(); t++) {
                                int extraid = preOrderItem.getPreOrderItemExtras().get(t).getMenuItemId();
                                for (int ls = 0; ls < mainItemsforCategory.get(j).getExtraItems().size(); ls++) {
                                    if(mainItemsforCategory.get(j).getExtraItems().get(ls).getId() == extraid){
                                        mainItemsforCategory.get(j).getExtraItems().get(ls).setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void fixMenuItemsWithOldPreorder(PreOrder preOrder){
        Menu menu = MenuManager.getInstance().getMenuSync();
            for (int k = 0; k < preOrder.getPreOrderItems().size(); k++) {
                PreOrderItem preOrderItem = preOrder.getPreOrderItems().get(k);
                int itemId = preOrder.getPreOrderItems().get(k).getMenuItemId();
                int quant = preOrder.getPreOrderItems().get(k).getQuantity();
                for (int i = 0; i < menu.getItemsByCategory().size(); i++) {
                    List<MainItem> mainItemsforCategory = menu.getItemsByCategory().get(i).getMainItems();
                    for (int j = 0; j < mainItemsforCategory.size(); j++) {
                        if(itemId == mainItemsforCategory.get(j).getId()){
                            mainItemsforCategory.get(j).setQuantity(quant);
                            mainItemsforCategory.get(j).setAddedToCard(true);
                            for (int t = 0; t < preOrderItem.getPreOrderItemExtras().size(); t++) {
                                int extraid = preOrderItem.getPreOrderItemExtras().get(t).getMenuItemId();
                                for (int ls = 0; ls < mainItemsforCategory.get(j).getExtraItems().size(); ls++) {
                                    if(mainItemsforCategory.get(j).getExtraItems().get(ls).getId() == extraid){
                                        mainItemsforCategory.get(j).getExtraItems().get(ls).setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * While the state is "requested" and a listener is set, the pre-order is fetched again every
     * 5000 ms. The listener hears only about the first state that is not "requested". A non-success
     * response, a failure or a released listener stops the chain with no retry. Each call starts
     * its own chain.
     */
    public void startPollingFororderState(){
        // getInstance() returns this same object, so these reads go to this instance's fields.
        if(getInstance().getSelectedPreOrder() != null){
            final String state = getInstance().getSelectedPreOrder().getState();
            Log.d("eeee", "poll " + state);
            // Any other state is reported once and schedules nothing, so the chain ends on the
            // first non-"requested" state it sees.
            if(state.equals("requested")){
                Call<PreOrder> preOrderCall = RequestManager.getInstance().getBethereApi().getPreOrderByid(UserManager.getInstance().getTokenForAuth(), getInstance().getSelectedPreOrder().getId());
                preOrderCall.enqueue(new Callback<PreOrder>() {
                    @Override
                    public void onResponse(Call<PreOrder> call, Response<PreOrder> response) {
                        if(response.isSuccessful()){
                            // The fresh state is only stored here; it is checked on the next run.
                            // Example: a response with state "accepted" is stored, and 5000 ms
                            // later the rerun passes "accepted" to the listener.
                            getInstance().setSelectedPreOrder(response.body());
                            callAgainAfterDelay();
                        }else {
                            Log.d("eeee", "pre error " + response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<PreOrder> call, Throwable t) {
                        Log.d("eeee", "error " + t.getMessage());
                    }
                });
            }else if(orderStateChanged != null){
                orderStateChanged.onStateChanged(state);
            }

        }
    }

    private void callAgainAfterDelay(){
        // A Handler created with no arguments posts to the looper of the thread that creates it;
        // here that is the thread the Retrofit callback runs on.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the delay ends, not when it is scheduled.
                if(orderStateChanged != null){
                    startPollingFororderState();
                }
            }
        }, 5000);
    }

    /**
     * selectedPreOrder must be non-null. Both branches send a cancel, store the id, clear the
     * order and, with a non-null activity, navigate. In the "requested" state the local steps wait
     * for any server response, and a network failure leaves the order in place and shows a
     * warning. In every other state the cancel outcome is ignored and the local steps run at once.
     */
    public void orderDismiss(final BaseActivity activity){
        if(selectedPreOrder.getState().equals("requested")){
            Call<String> cancelRequest = RequestManager.getInstance().getBethereApi().cancelPreOrderByid(UserManager.getInstance().getTokenForAuth(), selectedPreOrder.getId());
            cancelRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // Reading the id before clearOrder matters: clearOrder nulls selectedPreOrder,
                    // so running it first would make getId throw.
                    SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(CustomApp.prefsAppKey, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt(latestDismissedPreOrder, selectedPreOrder.getId());
                    // commit writes synchronously, so the id is on disk before the next
                    // setPeOrderInfo compares against it.
                    editor.commit();
                    clearOrder();
                    if(activity != null){
                        ActivitiesNavigationManager.getInstannce().startActivityClearTop(activity, MainMenuActivity.class);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(activity != null){
                        activity.showWarningMsg(activity.getString(R.string.offline_erro));
                    }
                }
            });
        }else {
            Call<String> cancelRequest = RequestManager.getInstance().getBethereApi().cancelPreOrderByid(UserManager.getInstance().getTokenForAuth(), selectedPreOrder.getId());
            cancelRequest.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {}

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d("eeee", "cancel error ");
                }
            });

            // Runs without waiting for the cancel call, so the local state is gone whatever the
            // server answers.
            SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(CustomApp.prefsAppKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(latestDismissedPreOrder, selectedPreOrder.getId());
            editor.commit();
            clearOrder();
            if(activity != null){
                ActivitiesNavigationManager.getInstannce().startActivityClearTop(activity, MainMenuActivity.class);
            }
        }
    }

    /**
     * Drops the order that the app holds, without telling the server.
     */
    public void clearOrder() {
        // peOrderInfo, UTCTime, businessItemTemp, addresses and the state listener are not reset
        // here.
        selectedPreOrder = null;
        selectedBethere =null;
        deliveryDateTime = "";
        // Cart state lives on the menu items, so clearing it is delegated to MenuManager.
        clearMenuItems();
        setBusinessItem(null);
        initAdress();
    }

    /**
     * Puts both address modes back to empty values, which makes isAddressReady false until new
     * input arrives.
     */
    private void initAdress() {
        selectedAddressOption = null;
        selectedDeliveryAddress = null;
        extraInfo = "";
        additionalText = "";

        addressIsCustom = false;
        customAddress = "";
        customApt = "";
        customCity = "";
        customState = "";
        customZip = "";
    }

    private void clearMenuItems() {
        MenuManager.getInstance().cleaMenuItems();
    }

    /**
     * Returns 0 when nothing has been stored under the key.
     */
    private int getLatestDismissedID(){
        SharedPreferences sharedPref = CustomApp.sContext.getSharedPreferences(CustomApp.prefsAppKey, Context.MODE_PRIVATE);
        return sharedPref.getInt(latestDismissedPreOrder, 0);
    }

    /**
     * Appends an extra category, titled from a string resource, to the list inside the given
     * object; passing the same object twice appends it twice.
     */
    public void setAddresses(PresetDeliveryAddresses addresses) {
        this.addresses = addresses;

        addresses.getPresetDeliveryAddressesByCategory().add(new PresetDeliveryAddressesByCategory(CustomApp.getInstance().getApplicationContext().getString(R.string.residence_office)));
    }

    public PresetDeliveryAddresses getAddresses() {
        return addresses;
    }

    public void setSelectedAddressOption(PresetDeliveryAddressesByCategory selectedAddressOption) {
        this.selectedAddressOption = selectedAddressOption;
    }

    public PresetDeliveryAddressesByCategory getSelectedAddressOption() {
        return selectedAddressOption;
    }

    public void setSelectedDeliveryAddress(PresetDeliveryAddress selectedDeliveryAddress) {
        this.selectedDeliveryAddress = selectedDeliveryAddress;
    }

    public PresetDeliveryAddress getSelectedDeliveryAddress() {
        return selectedDeliveryAddress;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }

    public void setAddressIsCustom(boolean addressIsCustom) {
        this.addressIsCustom = addressIsCustom;
    }

    public boolean isAddressIsCustom() {
        return addressIsCustom;
    }

    public void setCustomAddress(String customAddress) {
        this.customAddress = customAddress;
    }

    public void setCustomApt(String customApt) {
        this.customApt = customApt;
    }

    public void setCustomCity(String customCity) {
        this.customCity = customCity;
    }

    public void setCustomState(String customState) {
        this.customState = customState;
    }

    public void setCustomZip(String customZip) {
        this.customZip = customZip;
    }

    public void setBusinessItem(BusinessItem businessItem) {
        this.businessItem = businessItem;
    }

    public BusinessItem getBusinessItem() {
        return businessItem;
    }

    public BusinessItem getBusinessItemTemp() {
        return businessItemTemp;
    }

    public void setBusinessItemTemp(BusinessItem businessItemTemp) {
        this.businessItemTemp = businessItemTemp;
    }

    /**
     * Needs selectedBethere. On success stores the business item and passes its pre-order info to
     * setPeOrderInfo, which may replace selectedPreOrder or dismiss it. The listener is optional;
     * a non-success response or a failure calls its onError.
     */
    public void reFreshBusinessItem(final RefreshBusinessItemInterface refreshBusinessItemInterface){
        Call<BusinessItem> getBusinessItemCall = RequestManager.getInstance().getBethereApi().getBusinessItem(UserManager.getInstance().getTokenForAuth(), OrderManager.getInstance().getSelectedBethere().getId());
        getBusinessItemCall.enqueue(new Callback<BusinessItem>() {
            @Override
            public void onResponse(Call<BusinessItem> call, Response<BusinessItem> response) {
                if(response.isSuccessful()){
                    BusinessItem businessItem = response.body();
                    OrderManager.getInstance().setBusinessItem(businessItem);
                    OrderManager.getInstance().setPeOrderInfo(businessItem.getPreOrderInfo());
                    if(refreshBusinessItemInterface != null){
                        refreshBusinessItemInterface.refreshed();
                    }
                }else {
                    if(refreshBusinessItemInterface != null){
                        refreshBusinessItemInterface.onError();
                    }
                    Log.d("eeee", "pre error " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BusinessItem> call, Throwable t) {
                Log.d("eeee", "error " + t.getMessage());
                if(refreshBusinessItemInterface != null){
                    refreshBusinessItemInterface.onError();
                }
            }
        });
    }

    /**
     * Passing null stops the polling chain at its next scheduled run.
     */
    public void setOrderStateChangedListener(OrderStateChanged orderStateChanged){
        this.orderStateChanged = orderStateChanged;
    }

    /**
     * Receives the first pre-order state other than "requested" seen while polling.
     */
    public interface OrderStateChanged{
        void onStateChanged(String newState);
    }

    /**
     * onError receives "" in every call made here, so the text carries no detail.
     */
    public interface SendTheOrdeInter {
        void onOrderSend();
        void onError(String msg);
    }

    /**
     * Callback for reFreshBusinessItem, called only after the business item and pre-order info are
     * stored.
     */
    public interface RefreshBusinessItemInterface{
        void refreshed();
        void onError();
    }


    /**
     * Preset mode needs a selected address and non-empty extraInfo; custom mode needs all five
     * custom fields non-empty, apartment included. Example: custom mode with an empty apartment
     * returns false.
     */
    public boolean isAddressReady(){
        if(!addressIsCustom){
            if(selectedDeliveryAddress != null && !extraInfo.equals("")){
                return true;
            }
        }else {
            if(!customAddress.equals("") && !customApt.equals("") && !customCity.equals("") && !customState.equals("") && !customZip.equals("")){
                return true;
            }
        }

        return false;
    }

    public String getExtraInfo(){
        return extraInfo;
    }

    public String getAdditionalText(){
        return additionalText;
    }

    /**
     * These getters return "" after clearOrder and return null only if a setter was given null.
     */
    public String getCustomAddress(){
        return customAddress;
    }
    public String getCustomApt(){
        return customApt;
    }

    public String getCustomCity(){
        return customCity;
    }
    public String getCustomState(){
        return customState;
    }
    public String getCustomZip(){
        return customZip;
    }
}
