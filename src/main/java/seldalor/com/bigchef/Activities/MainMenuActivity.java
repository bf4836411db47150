/*
 * Runs the app's main screen: a four-tab pager with a title bar, a new-order popup, order action
 * buttons and a menu search bar. On creation it runs a chain of Retrofit callbacks. The chain
 * loads the place, its photos, the current user (when none is cached), the latest bethere and its
 * business item into the PlaceManager, UserManager and OrderManager singletons. Only when that
 * chain ends does setupScreen bind the views, listeners, pager adapter and tabs. The order buttons
 * are shown or hidden from the pre-order state in OrderManager, after loading and again on each
 * later resume. Search, back and clear actions go to the adapter's last menu fragment, which owns
 * the results list and the gray overlay.
 */
package seldalor.com.bigchef.Activities;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import seldalor.com.bigchef.Adapters.MainMenuFragmentAdapter;
import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Fragments.ProfileFragment;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.DateUtil;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.PlaceManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Bethere;
import seldalor.com.bigchef.Models.BusinessItem;
import seldalor.com.bigchef.Models.Menu;
import seldalor.com.bigchef.Models.Photo;
import seldalor.com.bigchef.Models.Place;
import seldalor.com.bigchef.Models.User;
import seldalor.com.bigchef.R;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks from every bound view arrive in the single onClick below, which tells them apart by
 * comparing view identity.
 */
public class MainMenuActivity extends BaseActivity {

    ViewPager vpPager;
    MainMenuFragmentAdapter adapterViewPager;
    TabLayout tabLayout;
    TextView titleTextView;
    ImageView newOrderBtn;
    ImageView newOrderCancelBtn;
    View popUp;
    /**
     * Becomes true only when the open animation ends and false only when the close animation ends,
     * so during an animation it still holds the previous state; onClick, onResume and
     * onBackPressed all branch on it.
     */
    boolean popupVisible = false;

    View orderBtn;
    View resetBtn;
    View cancelBtn;
    View payBtn;
    View backListBtn;
    View searchBar;
    ImageView searchIcon;
    ImageView clearSearch;
    EditText searchText;

    View existingOrderLay;
    TextView existingOrderdateT;
    View existingOrderDismiss;

    /**
     * Stays true until setupViews first runs at the end of the loading chain; onResume checks it,
     * so button states are only recomputed once that chain has stored the pre-order data.
     */
    private boolean firstTime = true;

    /**
     * Kept so onResume can ask the profile page to redraw; stays null until setProfileFragment is
     * called.
     */
    ProfileFragment profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_menu);

        popUp = findViewById(R.id.popUpNewOrder);
        newOrderCancelBtn = (ImageView) findViewById(R.id.new_orderCancelBtn);
        // The popup starts hidden and the cancel icon fully transparent; the open animation later
        // fades that icon to alpha 1.
        popUp.setVisibility(View.GONE);
        newOrderCancelBtn.setAlpha(0.0f);

        existingOrderLay = findViewById(R.id.existing_order_layout);
        existingOrderdateT = (TextView) findViewById(R.id.existing_order_date);
        existingOrderDismiss = findViewById(R.id.existing_dismiss_btn);
        existingOrderLay.setVisibility(View.GONE);

        // Loading runs as a callback chain: place, photos, user (skipped if cached), latest
        // seldalor, pre-order. setupScreen runs only at the chain's end, so until then only the
        // popup and existing-order views set here are initialised.
        startCalls();

        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: setupListeners needs the views bound by setupViews, and setupTabLayout needs
     * vpPager to already have its adapter so setupWithViewPager can create the tabs.
     */
    void setupScreen(){
        setupViews();
        setupListeners();
        setupAdapter();
        setupTabLayout();
    }

    /**
     * Re-finds the views, puts the new-order control back in its closed look, then picks the
     * visible order buttons from the selected pre-order and business item; runs at setup, after a
     * dismiss and on each later resume.
     */
    private void setupViews() {
        firstTime = false;
        vpPager = (ViewPager)findViewById(R.id.vpPager);
        titleTextView = (TextView) findViewById(R.id.titleText);
        newOrderBtn = (ImageView) findViewById(R.id.new_orderBtn);
        newOrderCancelBtn = (ImageView) findViewById(R.id.new_orderCancelBtn);
        popUp = findViewById(R.id.popUpNewOrder);

        orderBtn = findViewById(R.id.order_button);
        resetBtn = findViewById(R.id.reset_button);
        cancelBtn = findViewById(R.id.cancel_button);
        payBtn = findViewById(R.id.pay_button);

        backListBtn = findViewById(R.id.back_list_button);
        searchBar = findViewById(R.id.search_bar);
        searchIcon = (ImageView) findViewById(R.id.search_bar_icon);
        clearSearch = (ImageView) findViewById(R.id.search_bar_close);
        searchText = (EditText) findViewById(R.id.search_bar_text);

        // Closed look: popup hidden, cancel icon invisible, plus icon upright and opaque.
        popUp.setVisibility(View.GONE);
        newOrderCancelBtn.setAlpha(0.0f);
        newOrderBtn.setRotation(0.0f);
        newOrderBtn.setAlpha(1.0f);


        // All four start visible; a pre-order whose state is neither requested nor accepted
        // matches no branch below and keeps all four.
        orderBtn.setVisibility(View.VISIBLE);
        resetBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        payBtn.setVisibility(View.VISIBLE);

        // No pre-order shows only the order button. Requested shows order and cancel. Accepted
        // shows cancel and pay, or reset and pay once the business item's payment state is
        // completed.
        if (OrderManager.getInstance().getSelectedPreOrder() == null) {
            orderBtn.setVisibility(View.VISIBLE);
            resetBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
        }
        else {
            if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("requested")) {
                orderBtn.setVisibility(View.VISIBLE);
                resetBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.GONE);
            }
            else if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("accepted")) {
                orderBtn.setVisibility(View.GONE);
                resetBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                payBtn.setVisibility(View.VISIBLE);

                // The null check is needed because an accepted pre-order can exist without a
                // loaded business item; the pay button in onClick handles that case too.
                if (OrderManager.getInstance().getBusinessItem() != null) {
                    if (OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")) {
                        resetBtn.setVisibility(View.VISIBLE);
                        cancelBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Also called at the end of each popup animation to reattach the two popup button listeners
     * that onClick removes; each call sets the click listeners again and registers the text,
     * editor and focus listeners on searchText.
     */
    private void setupListeners() {
        newOrderBtn.setOnClickListener(this);
        newOrderCancelBtn.setOnClickListener(this);
        orderBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        existingOrderDismiss.setOnClickListener(this);
        existingOrderdateT.setOnClickListener(this);
        backListBtn.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        clearSearch.setOnClickListener(this);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon is red while the field holds any text and grey once it is emptied,
                // matching onClick, where a tap searches with text and only focuses the field
                // without.
                if (editable.length() > 0){
                    searchIcon.setImageResource(R.drawable.red_search);
                }
                else {
                    searchIcon.setImageResource(R.drawable.grey_search);
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search action is reported as handled even with empty text, in
                // which case nothing is searched; any other action returns false and keeps the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchText.getText().length() > 0) {
                        performSearch();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus shows the clear icon and dims the menu page; losing focus removes
                // the dimming, but the clear icon stays while text remains so the query can still
                // be cleared.
                if (hasFocus){
                    clearSearch.setVisibility(View.VISIBLE);
                    adapterViewPager.getLastMenuFragment().showGray();
                }
                else{
                    adapterViewPager.getLastMenuFragment().hideGray();
                    if (searchText.getText().length() == 0){
                        clearSearch.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Clearing focus first also fires the focus listener, which hides the gray overlay, before the
     * keyboard is hidden and the query text goes to the last menu fragment.
     */
    private void performSearch() {
        searchText.clearFocus();
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        adapterViewPager.getLastMenuFragment().search(searchText.getText().toString());
    }

    private void setupAdapter() {
        adapterViewPager = new MainMenuFragmentAdapter(getSupportFragmentManager());
        // Keeps every page within four positions of the current one alive, so the four tabs
        // addressed below are not torn down while switching.
        vpPager.setOffscreenPageLimit(4);
        vpPager.setAdapter(adapterViewPager);
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(vpPager);

        // Icons and empty texts are applied right after setupWithViewPager, which fills the tabs
        // from the adapter.
        setupTabIconsAndTitle();
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.red));
        // Every selection reapplies icons, title and search bar state for all tabs, so unselect
        // and reselect need no handling.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setupTabIconsAndTitle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Resets all four tabs to inactive icons with empty text, then gives the selected one its
     * active icon and title; only the menu tab (index 1) shows the search bar, after a 300 ms
     * delay.
     */
    private void setupTabIconsAndTitle() {
        // Hidden on every call, including when setMenuTitle falls back to this method.
        backListBtn.setVisibility(View.GONE);

        if (tabLayout != null) {
            tabLayout.getTabAt(0).setIcon(R.drawable.home_inactive);
            tabLayout.getTabAt(0).setText("");

            tabLayout.getTabAt(1).setIcon(R.drawable.inactive_menu);
            tabLayout.getTabAt(1).setText("");

            tabLayout.getTabAt(2).setIcon(R.drawable.inactive_notifications);
            tabLayout.getTabAt(2).setText("");

            tabLayout.getTabAt(3).setIcon(R.drawable.inactive_profile);
            tabLayout.getTabAt(3).setText("");

            if (tabLayout.getTabAt(0).isSelected()) {
                titleTextView.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(0).setIcon(R.drawable.home_active);
                titleTextView.setText(R.string.home);
                delayHideSearchBar();
            }

            if (tabLayout.getTabAt(1).isSelected()) {
                titleTextView.setVisibility(View.GONE);
                tabLayout.getTabAt(1).setIcon(R.drawable.active_menu);
                // When the menu fragment shows its right-hand list, the title takes that list's
                // last title instead of the generic menu string; the text is set even though the
                // title view is hidden on this tab.
                if (adapterViewPager.getLastMenuFragment().isOnRight()) {
                    titleTextView.setText(adapterViewPager.getLastMenuFragment().getLastTitle());
                } else {
                    titleTextView.setText(R.string.menu);
                }
                delayShowSearchBar();
            }

            if (tabLayout.getTabAt(2).isSelected()) {
                titleTextView.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(2).setIcon(R.drawable.active_notifications);
                titleTextView.setText(R.string.notifications);
                delayHideSearchBar();
            }

            if (tabLayout.getTabAt(3).isSelected()) {
                titleTextView.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(3).setIcon(R.drawable.active_profile);
                titleTextView.setText(R.string.profile);
                delayHideSearchBar();
            }
        }
    }

    /**
     * Both delayed helpers post to a new main-thread Handler with the same 300 ms delay, so
     * pending calls run in posting order and the last tab switch wins: going from menu to home
     * within 300 ms posts show then hide, and the bar ends hidden.
     */
    void delayShowSearchBar(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    void delayHideSearchBar(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBar.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * An empty title, or any tab other than menu, falls back to the standard titles; otherwise the
     * given title replaces the current one. tabLayout is used without a null check, so
     * setupTabLayout must have run first.
     */
    public void setMenuTitle(String title){
        if (title.equals("") || !tabLayout.getTabAt(1).isSelected()){
            setupTabIconsAndTitle();
        }
        else{
            titleTextView.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; then each branch compares the clicked view by identity.
        super.onClick(view);
        // Both popup buttons lose their listeners for the length of the animation, so repeated
        // taps cannot start a second one; the animation's end listener calls setupListeners to
        // restore them.
        if (view == newOrderBtn || view == newOrderCancelBtn){
            newOrderBtn.setOnClickListener(null);
            newOrderCancelBtn.setOnClickListener(null);
            if (!popupVisible) newOrdeAnimation();
            else cancelNewOrdeAnimation();
        }
        if (view == orderBtn){
            // Without a pre-order the user goes on to pick an order date; with one, the order
            // analysis screen opens.
            if(OrderManager.getInstance().getSelectedPreOrder() == null) {
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, SetOrderDateActivity.class);
            }
            else{
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, OrderAnalysisActivity.class);
            }
        }
        if (view == existingOrderDismiss){
            showDismissAlert();
        }
        // Reset and cancel go through the same confirmation as the existing-order dismiss button.
        if (view == resetBtn || view == cancelBtn){
            showDismissAlert();
        }
        if (view == payBtn){
            // With a business item, a completed payment opens the order analysis, and a sent one
            // first loads the menu behind a loader, then opens the pay details; other payment
            // states do nothing. Without a business item, an accepted pre-order opens the order
            // analysis.
            if (OrderManager.getInstance().getBusinessItem() != null) {
                if (OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")){
                    ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, OrderAnalysisActivity.class);
                }
                else if (OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("sent")){
                    showLoadingDialog();
                    MenuManager.getInstance().getMenu(new MenuManager.GetMenuInter() {
                        @Override
                        public void onMenuReady(Menu menu) {
                            hideLoader();
                            ActivitiesNavigationManager.getInstannce().startSimpleActivity(MainMenuActivity.this, OrderDetailsPayActivity.class);
                        }

                        @Override
                        public void onError(String message) {
                            hideLoader();
                            showWarningMsg(getString(R.string.login_error));
                        }
                    });
                }
            }
            else{
                if (OrderManager.getInstance().getBusinessItem() == null && OrderManager.getInstance().getSelectedPreOrder() != null){
                    if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("accepted")){
                        ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, OrderAnalysisActivity.class);
                    }
                }
            }
        }
        if (view == existingOrderdateT){
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, OrderAnalysisActivity.class);
        }
        // Back and clear both slide the menu fragment's right list out, empty the query and run
        // cancelSearch; the null check covers an adapter with no menu fragment yet.
        if (view == backListBtn && adapterViewPager.getLastMenuFragment() != null){
            adapterViewPager.getLastMenuFragment().animateOutRightList();
            searchText.setText("");
            cancelSearch();
        }
        if (view == searchIcon){
            if (searchText.getText().length() > 0){
                performSearch();
            }
            else {
                // With an empty field the icon acts as a focus shortcut and opens the soft
                // keyboard instead of searching.
                searchText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(searchText, 0);
            }
        }
        if (view == clearSearch && adapterViewPager.getLastMenuFragment() != null){
            adapterViewPager.getLastMenuFragment().animateOutRightList();
            searchText.setText("");
            cancelSearch();
        }
    }

    /**
     * Yes closes the dialog before dismissJob runs; No only closes it.
     */
    private void showDismissAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Dismiss");
        alertDialog.setMessage("Are you sure you want to dismiss this order?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dismissJob();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * After OrderManager handles the dismissal, setupViews recomputes the buttons from whatever
     * pre-order state orderDismiss leaves behind.
     */
    private void dismissJob() {
        OrderManager.getInstance().orderDismiss(this);
        setupViews();
    }

    /**
     * Opens the popup: the cancel icon fades in, the popup shows at once, and the plus icon turns
     * 45 degrees while fading out; popupVisible becomes true only when that animation ends.
     */
    private void newOrdeAnimation() {
        newOrderCancelBtn.animate().rotation(0.0f);
        newOrderCancelBtn.animate().alpha(1.0f);
        popUp.setVisibility(View.VISIBLE);
        newOrderBtn.animate().rotation(45.0f).alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                popupVisible = true;
                setupListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Reverses the open animation: the plus icon snaps upright and fades in, the popup hides at
     * once, and the cancel icon turns to -45 degrees while fading out, after which popupVisible is
     * false and the listeners are restored.
     */
    private void cancelNewOrdeAnimation() {
        newOrderBtn.setRotation(0.0f);
        newOrderBtn.animate().alpha(1.0f);
        popUp.setVisibility(View.GONE);
        newOrderCancelBtn.animate().rotation(-45.0f).alpha(0.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                popupVisible = false;
                setupListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * First link of the loading chain. A failed network call only warns and hides the loader,
     * leaving the screen unset; an unsuccessful response instead logs the user out and opens the
     * intro screen with the back stack cleared.
     */
    private void startCalls() {
        showLoadingDialog();
        Call<Place> place = RequestManager.getInstance().getBethereApi().getPlaceInfo(UserManager.getInstance().getTokenForAuth(),CustomApp.placeID);
        place.enqueue(new Callback<Place>() {
            @Override
            public void onResponse(Call<Place> call, Response<Place> response) {
                if (response.isSuccessful()) {
                    PlaceManager.getInstance().setCurPlace(response.body());
                    getPlacePhotos();
                }
                else{
                    hideLoader();
                    UserManager.getInstance().logout();
                    ActivitiesNavigationManager.getInstannce().startActivityClearBackStack(MainMenuActivity.this, IntroActivity.class);
                }
            }
            @Override
            public void onFailure(Call<Place> call, Throwable t) {
                showWarningMsg(getString(R.string.offline_erro));
                hideLoader();
            }
        });
    }

    /**
     * Stores the photos and moves on to the user step; any unsuccessful response or failure stops
     * the chain with the offline warning.
     */
    private void getPlacePhotos() {
        Call<List<Photo>> photosCall = RequestManager.getInstance().getBethereApi().getPlacePhotos(UserManager.getInstance().getTokenForAuth(), CustomApp.placeID);
        photosCall.enqueue(new Callback<List<Photo>>() {
            @Override
            public void onResponse(Call<List<Photo>> call, Response<List<Photo>> response) {
                if (response.isSuccessful()) {
                    PlaceManager.getInstance().setPhotos(response.body());
                    getUserInfos();
                }
                else
                {
                    showWarningMsg(getString(R.string.offline_erro));
                    hideLoader();
                }
            }

            @Override
            public void onFailure(Call<List<Photo>> call, Throwable t) {
                showWarningMsg(getString(R.string.offline_erro));
                hideLoader();
            }
        });
    }

    /**
     * A cached current user skips only the user request; the latest bethere loads either way.
     */
    private void getUserInfos(){
        showLoadingDialog();
        if (UserManager.getInstance().getCurrentUser() == null) {
            // The request uses the saved user id, and the returned user's id is then stored as the
            // user id before the chain continues.
            int suid = UserManager.getInstance().getSavedUserID();
            Call<User> userCall = RequestManager.getInstance().getBethereApi().getUser(UserManager.getInstance().getTokenForAuth(), suid);
            userCall.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful()) {
                        User user = response.body();
                        UserManager.getInstance().setCurrentUser(user);
                        UserManager.getInstance().setUserID(user.getId());
                        getLatestSeldalor();
                    }
                    else
                    {
                        showWarningMsg(getString(R.string.offline_erro));
                        hideLoader();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    showWarningMsg(getString(R.string.offline_erro));
                    hideLoader();
                }
            });
        }
        else {
            getLatestSeldalor();
        }
    }

    /**
     * Uses only the first element of the returned list: its UTC timestamp is turned into local
     * time and stored as text with month abbreviation, two-digit day, year, 12-hour time and AM/PM
     * marker. A null or empty body skips the business item request and sets up the screen from
     * whatever OrderManager already holds; an unsuccessful response has a null body in Retrofit,
     * so it takes that path too.
     */
    private void getLatestSeldalor() {
        int suid = UserManager.getInstance().getSavedUserID();
        Call<List<Bethere>> latestSeldalorCall = RequestManager.getInstance().getBethereApi().getLatestSeldalor(UserManager.getInstance().getTokenForAuth(), suid, CustomApp.placeID);
        latestSeldalorCall.enqueue(new Callback<List<Bethere>>() {
            @Override
            public void onResponse(Call<List<Bethere>> call, Response<List<Bethere>> response) {
                Log.d("eeee", "response seldalor " + response.body());
                List<Bethere> seldalor = response.body();
                if (seldalor != null && seldalor.size() > 0){
                    Log.d("eeee", "curbethere id " + seldalor.get(0).getId());
                    Log.d("eeee", "curbethere date " + seldalor.get(0).getBethereAt());
                    Date deliveryDate = DateUtil.dateFromUtcToLocal(seldalor.get(0).getBethereAt());
                    OrderManager.getInstance().setSelectedBethere(seldalor.get(0));
                    OrderManager.getInstance().setDeliveryDateTime(DateUtil.getDateInFormatAndTimeZone(deliveryDate, "MMM dd yyyy hh:mm aa"));
                    Log.d("eeee","final date " +  OrderManager.getInstance().getDeliveryDateTime());
                    getPreOrder();
                }
                else{
                    hideLoader();
                    setupScreen();
                }
            }

            @Override
            public void onFailure(Call<List<Bethere>> call, Throwable t) {
                Log.d("eeee","error " + t.getMessage());
                showWarningMsg(getString(R.string.offline_erro));
                hideLoader();
            }
        });
    }

    private void getPreOrder() {
        // Depends on setSelectedBethere having been called in getLatestSeldalor just before.
        Call<BusinessItem> getBusinessItemCall = RequestManager.getInstance().getBethereApi().getBusinessItem(UserManager.getInstance().getTokenForAuth(), OrderManager.getInstance().getSelectedBethere().getId());
        getBusinessItemCall.enqueue(new Callback<BusinessItem>() {
            @Override
            public void onResponse(Call<BusinessItem> call, Response<BusinessItem> response) {
                // Both the business item and its pre-order info are stored before setupScreen runs
                // setupViews, which reads OrderManager's pre-order and business item to pick the
                // buttons.
                if (response.isSuccessful()) {
                    BusinessItem businessItem = response.body();
                    OrderManager.getInstance().setBusinessItem(businessItem);
                    OrderManager.getInstance().setPeOrderInfo(businessItem.getPreOrderInfo());
                    hideLoader();
                    setupScreen();
                }
                else{
                    // Like the earlier links, an unsuccessful response or failure here leaves the
                    // screen unset.
                    hideLoader();
                    showWarningMsg(getString(R.string.offline_erro));
                    Log.d("eeee","pre error " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<BusinessItem> call, Throwable t) {
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
                Log.d("eeee", "error " + t.getMessage());
            }
        });
    }

    public void setProfileFragment(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A popup left open when the activity went to the background is closed on return.
        if (popupVisible) cancelNewOrdeAnimation();

        if (profileFragment != null) profileFragment.redraw();

        if (!firstTime) setupViews();

        MenuManager.getInstance().cleaMenuItems();
        OrderManager.getInstance().fixMenuItemsWithPreorder();
        OrderManager.getInstance().setBusinessItemTemp(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the popup. Next, on the menu tab with the right list showing, it
        // returns to the list the same way the back button does. Only otherwise does it leave the
        // activity. The tabLayout null check covers back presses before loading finishes.
        if (popupVisible){
            cancelNewOrdeAnimation();
        }
        else if (tabLayout != null && tabLayout.getTabAt(1).isSelected() && adapterViewPager.getLastMenuFragment() != null && adapterViewPager.getLastMenuFragment().isOnRight()){
            adapterViewPager.getLastMenuFragment().animateOutRightList();
            searchText.setText("");
            cancelSearch();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Shared by the back button, the clear icon and back presses; unlike the focus listener it
     * hides the clear icon without checking the text, since every caller empties the text first.
     */
    public void cancelSearch() {
        searchText.clearFocus();
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        adapterViewPager.getLastMenuFragment().hideGray();
        clearSearch.setVisibility(View.INVISIBLE);
    }
}
