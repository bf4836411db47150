/*
 * Hosts the pre-order menu in a MenuFragment, with a search bar and a cart button. onCreate binds
 * the header views, onStart adds the fragment and the listeners once, and onResume refreshes the
 * cart label from OrderManager. Search actions send the text to menuFragment.search, and focus
 * changes toggle the fragment's gray overlay. The header back button, the clear icon and the
 * system back key (when the fragment reports isOnRight) all animate the list out and cancel the
 * search.
 */
package seldalor.com.bigchef.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import seldalor.com.bigchef.Fragments.MenuFragment;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

import java.util.Locale;

public class PreOrderMenuActivity extends BaseActivity {


    FragmentManager fragMan;
    MenuFragment menuFragment;
    TextView cartBtn;
    View backButtonList;

    View searchBar;
    ImageView searchIcon;
    ImageView clearSearch;
    EditText searchText;

    TextView titleText;
    TextView menuTitleTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pre_order_menu);
        setupViewsPre();
        super.onCreate(savedInstanceState);

    }

    private void setupViewsPre() {

        titleText = (TextView) findViewById(R.id.titleText);
        menuTitleTextView = (TextView) findViewById(R.id.titleTextMenu);
        backButtonList = findViewById(R.id.back_list_button);
        backButtonList.setOnClickListener(this);
        // The header title shows the delivery date and time held by OrderManager.
        titleText.setText(OrderManager.getInstance().getDeliveryDateTime());
        cartBtn = (TextView) findViewById(R.id.cartBtn);

        searchBar = findViewById(R.id.search_bar);
        searchIcon = (ImageView) findViewById(R.id.search_bar_icon);
        clearSearch = (ImageView) findViewById(R.id.search_bar_close);
        searchText = (EditText) findViewById(R.id.search_bar_text);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // fragMan is null only on the first onStart of this instance, so the fragment is added and
        // the listeners attached only once, not on every return from another screen.
        if (fragMan == null) {
            setupViews();
            setupListeners();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Locale.US keeps a dot as the decimal separator whatever the device locale, so a total of
        // 12.5 prints as "12.50".
        String price = String.format(Locale.US, "%.2f", OrderManager.getInstance().getCartTotalCost());

        cartBtn.setText("open cart (" + OrderManager.getInstance().getCartItemsCount() + ")     sum(" + OrderManager.getInstance().getPriceCurrency() + price + ")");
        // Gray marks an empty cart, and onClick ignores a tap on cartBtn while the count is 0.
        if (OrderManager.getInstance().getCartItemsCount() == 0) {
            cartBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
        } else {
            cartBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
        }
    }

    private void setupViews() {

        fragMan = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        menuFragment = new MenuFragment();
        // replace clears anything already in the container before the new fragment is added under
        // the tag "menu".
        fragTransaction.replace(R.id.menu_fragment, menuFragment, "menu");
        fragTransaction.commit();

    }

    private void setupListeners() {

        cartBtn.setOnClickListener(this);

        searchIcon.setOnClickListener(this);
        clearSearch.setOnClickListener(this);

        // Only afterTextChanged does any work: the search icon turns red while there is text and
        // gray when the field is empty.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() > 0) {
                    searchIcon.setImageResource(R.drawable.red_search);
                } else {
                    searchIcon.setImageResource(R.drawable.grey_search);
                }


            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent key) {
                // The search action is always consumed, even with empty text, so the keyboard does
                // not act on it; other actions are left to the default handling.
                boolean handled = false;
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
            public void onFocusChange(View view, boolean b) {

                // Focus shows the clear icon and the gray overlay. Losing focus hides the overlay
                // but keeps the clear icon while text remains, so the user can still reset a
                // finished search.
                if (b) {

                    clearSearch.setVisibility(View.VISIBLE);
                    menuFragment.showGray();

                } else {

                    menuFragment.hideGray();

                    if (searchText.getText().length() == 0) {
                        clearSearch.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    private void performSearch() {


        // Clearing focus first fires the focus listener, which removes the gray overlay before the
        // results are shown.
        searchText.clearFocus();
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

        menuFragment.search(searchText.getText().toString());

    }

    @Override
    public void onClick(View view) {

        super.onClick(view);

        if (view == cartBtn && OrderManager.getInstance().getCartItemsCount() > 0) {

            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, CartActivity.class);
            // The cart screen slides up from the bottom while this screen stays in place.
            overridePendingTransition(R.anim.botom_to_center, R.anim.stay);
        }

        if (view == backButtonList) {
            menuFragment.animateOutRightList();
            searchText.setText("");
            cancelSearch();

        }


        if (view == searchIcon) {

            if (searchText.getText().length() > 0) {
                performSearch();
            } else {

                // With an empty field the icon opens the keyboard on the search field instead of
                // searching.
                searchText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(searchText, 0);

            }
        }

        // The null check covers a tap that arrives before onStart has created the fragment.
        if (view == clearSearch && menuFragment != null) {
            menuFragment.animateOutRightList();
            searchText.setText("");
            cancelSearch();
        }


    }

    /**
     * title must not be null. An empty title means the top level: the default menu title is shown
     * and the back button hidden. Any other title shows the back button.
     */
    public void setMenuTitle(String title) {

        // Uses equals on title, so a null title throws here.
        if (!title.equals("")) {
            menuTitleTextView.setText(title);
            backButtonList.setVisibility(View.VISIBLE);
        } else {
            menuTitleTextView.setText(getString(R.string.menu));
            backButtonList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first leaves the inner list view and clears the search; only a second press goes to
        // the default back handling.
        if (menuFragment.isOnRight()) {
            menuFragment.animateOutRightList();
            searchText.setText("");
            cancelSearch();
        } else {

            super.onBackPressed();
        }
    }

    /**
     * Does not clear the text itself. Each caller in this class sets the text to "" first, so the
     * clear icon and the search state stay consistent.
     */
    public void cancelSearch() {

        searchText.clearFocus();
        InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        menuFragment.hideGray();
        clearSearch.setVisibility(View.INVISIBLE);


    }
}
