/*
 * Shows one menu item taken from MenuManager and lets the user set its quantity, pick extras and
 * one packaging option, and write notes. onCreate snapshots the item's quantity and selected
 * extras before anything can change them. setupViews then builds the screen, and it runs again on
 * every resume. onClick edits either the shared item or a local counter, and fixAddToCartBtn
 * relabels the bottom button after each change. finish restores the snapshot unless the bottom
 * button committed. Intent extras pick the mode: "add" enables editing, and "mainMenu" keeps the
 * quantity in tmpQuant until the user confirms.
 */
package seldalor.com.bigchef.Activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.LoadImagesHelper;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.ExtraItem;
import seldalor.com.bigchef.Models.MenuItemForList;
import seldalor.com.bigchef.R;

import java.util.ArrayList;

public class MenuItemDetailsActivity extends BaseActivity {

    TextView title;
    TextView description;
    TextView price;
    ImageView menuItemImage;
    LinearLayout extraItemsLay;
    LinearLayout packagingItemsLay;

    View incrBtn;
    View decrBtn;
    TextView quantText;

    MenuItemForList selectedMenuItem;
    TextView btnTxt;
    EditText notes;
    /**
     * True only when the intent carries "add". It decides whether extra rows get tags and click
     * handling and whether the notes field is shown.
     */
    boolean isAdd = false;
    /**
     * Read from the "mainMenu" extra. In this mode quantity changes go to tmpQuant and reach the
     * shared item only when the bottom button commits.
     */
    boolean isFromMainMenu = false;

    /**
     * Kept in step with packagingItemsViews, so the same index refers to a packaging item and its
     * row. onClick relies on this to recolour every packaging row when clearing them.
     */
    ArrayList<ExtraItem> packagingItems = new ArrayList<>();
    ArrayList<View> packagingItemsViews = new ArrayList<>();

    /**
     * What the item held when the screen opened. Leaving without the bottom button puts it back.
     */
    private int startQuant;
    /**
     * finish restores each extra's selection by checking contains against this list.
     */
    private ArrayList<ExtraItem> startSelected = new ArrayList<>();
    /**
     * Set only by bottom-button paths. While it is false, finish rolls the item back to the
     * snapshot.
     */
    private boolean confirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_menuitem_details);
        selectedMenuItem = MenuManager.getInstance().getSelectedMenuItem();
        // The snapshot is taken before any view is wired, because clicks change the shared item in
        // place rather than a copy.
        startQuant = selectedMenuItem.getMainItem().getQuantity();
        for (ExtraItem extraItem : selectedMenuItem.getMainItem().getExtraItems())
            if (extraItem.isSelected()) startSelected.add(extraItem);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Views must be found before setupListeners attaches handlers to them.
        setupViews();
        setupListeners();

        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
        title = (TextView) findViewById(R.id.menu_item_title);
        description = (TextView) findViewById(R.id.menu_item_description);
        price = (TextView) findViewById(R.id.menu_item_price);
        menuItemImage = (ImageView) findViewById(R.id.menu_item_image);
        extraItemsLay = (LinearLayout) findViewById(R.id.extra_items_layout);
        packagingItemsLay = (LinearLayout) findViewById(R.id.packaging_items_layout);
        notes = (EditText) findViewById(R.id.notesEditText);

        incrBtn = findViewById(R.id.increaseBtn);
        decrBtn = findViewById(R.id.decreaseBtn);
        quantText = (TextView) findViewById(R.id.qouantityText);
        quantText.setText("" + selectedMenuItem.getMainItem().getQuantity());

        if (isFromMainMenu)
            quantText.setText("" + tmpQuant);

        title.setText(selectedMenuItem.getTitle());
        description.setText(selectedMenuItem.getDescription());
        price.setText(selectedMenuItem.getPriceCurremcy() + " " + selectedMenuItem.getPrice());
        LoadImagesHelper.getInstance().displayImage(menuItemImage, selectedMenuItem.getPhotoUrl());

        // Without extras the screen is read-only, and the bottom button only closes it.
        if (getIntent().getExtras() == null) {
            btnTxt = (TextView) findViewById(R.id.button_text);
            btnTxt.setText(R.string.close);
            btnTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
            btnTxt.setOnClickListener(this);
        }

        if (getIntent().getExtras() != null) {

            isFromMainMenu = getIntent().getBooleanExtra("mainMenu", false);

            if (getIntent().getBooleanExtra("add", false)) {
                isAdd = true;

                findViewById(R.id.bottom_buttons).setVisibility(View.VISIBLE);

                findViewById(R.id.notesTitle).setVisibility(View.VISIBLE);
                findViewById(R.id.notesEditText).setVisibility(View.VISIBLE);

                // In add mode the bottom button's label depends on quantity and change state, so
                // fixAddToCartBtn sets it rather than a fixed string.
                btnTxt = (TextView) findViewById(R.id.button_text);
                fixAddToCartBtn();
                btnTxt.setOnClickListener(this);
            }
        }

        boolean hasExtras = false;
        boolean hasPackages = false;

        // setupViews runs again on each resume, so both containers are emptied first; otherwise
        // every resume would add a second set of rows.
        extraItemsLay.removeAllViews();
        packagingItemsLay.removeAllViews();
        for (int i = 0; i < selectedMenuItem.getMainItem().getExtraItems().size(); i++) {

            // The row layout's root is cast to TextView, so extra_item_layout must be a bare
            // TextView.
            View v = getLayoutInflater().inflate(R.layout.extra_item_layout, null);
            String name = selectedMenuItem.getMainItem().getExtraItems().get(i).getName();
            ((TextView) v).setText(name);

            if (isAdd) {
                // onClick treats any view with a tag as an extra row, so only editable rows get
                // one.
                v.setTag(selectedMenuItem.getMainItem().getExtraItems().get(i));
                v.setOnClickListener(this);
                fixExtraItemColor(v);
            }

            // Packaging is recognised by exact name. For example, "Platter" goes to the packaging
            // section, while any other name goes to the extras section.
            if (name.equals("Bulk") || name.equals("Individual") || name.equals("Platter")) {
                packagingItemsLay.addView(v);
                packagingItems.add(selectedMenuItem.getMainItem().getExtraItems().get(i));
                packagingItemsViews.add(v);
                hasPackages = true;
            } else {
                extraItemsLay.addView(v);
                hasExtras = true;
            }

        }
        // A section's parent is hidden when no row was added to it, so no empty heading shows.
        if (!hasExtras)
            findViewById(R.id.extra_items_layout_parent).setVisibility(View.GONE);
        if (!hasPackages)
            findViewById(R.id.packaging_items_layout_parent).setVisibility(View.GONE);

        // From the main menu the notes start empty instead of showing the stored ones. Once the
        // user has changed anything, a resume keeps what is typed.
        if (isAdd && !isFromMainMenu && !changed) {
            notes.setText(selectedMenuItem.getMainItem().getNotes());
        }

    }

    /**
     * Edit mode: quantity 0 shows Close. A positive quantity with nothing changed shows Cancel.
     * After a change it shows Update if the item is already in the cart, otherwise Add to cart in
     * red. Main-menu mode looks only at tmpQuant: 0 gives Close, anything higher gives Add to
     * cart.
     */
    void fixAddToCartBtn() {

        if (!isFromMainMenu) {
            if (selectedMenuItem.getMainItem().getQuantity() == 0) {
                btnTxt.setText(R.string.close);
                btnTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
            } else {
                if (!changed) {
                    btnTxt.setText(R.string.cancel);
                    btnTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
                } else {
                    if (selectedMenuItem.getMainItem().isAddedToCard()) {
                        btnTxt.setText(R.string.update);
                    } else {
                        btnTxt.setText(R.string.add_to_cart);
                    }
                    btnTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                }
            }
        } else {
            if (tmpQuant == 0) {
                btnTxt.setText(R.string.close);
                btnTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
            } else {
                btnTxt.setText(R.string.add_to_cart);
                btnTxt.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            }
        }
    }

    /**
     * The colour follows the item's current selection, on the first render and after a click.
     */
    private void fixExtraItemColor(View v) {
        // Only called on rows that were given their ExtraItem as a tag.
        ExtraItem extraItem = (ExtraItem) v.getTag();

        if (extraItem.isSelected()) {
            ((TextView) v).setTextColor(ContextCompat.getColor(this, R.color.red));
        } else {
            ((TextView) v).setTextColor(ContextCompat.getColor(this, R.color.grayMed3));
        }
    }

    private void setupListeners() {
        incrBtn.setOnClickListener(this);
        decrBtn.setOnClickListener(this);

        notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole text is compared with the stored notes, so setting the stored notes in
                // setupViews does not count as a change. Once set, changed is never cleared here,
                // even if the text is typed back to the original.
                if (!charSequence.toString().equals(selectedMenuItem.getMainItem().getNotes())) {
                    changed = true;
                    fixAddToCartBtn();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Set by any quantity, extra or notes edit, and read by fixAddToCartBtn to switch from Cancel
     * to a commit label.
     */
    private boolean changed = false;
    /**
     * Starts at 0, so in main-menu mode the quantity shown begins at zero whatever the item holds.
     */
    private int tmpQuant = 0;

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == incrBtn) {
            if (isFromMainMenu)
                tmpQuant++;
            else
                selectedMenuItem.getMainItem().increaseQuantity();
        }

        if (view == decrBtn) {
            if (isFromMainMenu) {
                // Clamped at zero: pressing decrease at 0 gives -1, which is reset to 0.
                tmpQuant--;
                if (tmpQuant < 0)
                    tmpQuant = 0;
            } else
                selectedMenuItem.getMainItem().decreaseQuantity();
        }

        // In add mode every click other than the bottom button counts as a change, extras
        // included, and the quantity text is refreshed from whichever counter the mode uses.
        if (isAdd && view != btnTxt) {
            changed = true;
            if (!isFromMainMenu)
                quantText.setText("" + selectedMenuItem.getMainItem().getQuantity());
            else
                quantText.setText("" + tmpQuant);
            fixAddToCartBtn();
        }

        if (view.getTag() != null) {
            changed = true;
            ExtraItem extraItem = (ExtraItem) view.getTag();
            // A plain extra is toggled on or off.
            extraItem.setSelected(!extraItem.isSelected());

            // Packaging works like a radio group: every packaging item is cleared and recoloured,
            // then the clicked one is forced on. Clicking the one already selected therefore
            // leaves it selected instead of turning it off.
            if (extraItem.getName().equals("Bulk") || extraItem.getName().equals("Individual") || extraItem.getName().equals("Platter")) {
                for (int i = 0; i < packagingItems.size(); i++) {
                    packagingItems.get(i).setSelected(false);
                    fixExtraItemColor(packagingItemsViews.get(i));
                }
                extraItem.setSelected(true);
            }

            fixExtraItemColor(view);
            fixAddToCartBtn();
        }


        if (view == btnTxt) {
            if (isFromMainMenu) {

                if (tmpQuant == 0) {
                    finish();
                } else {

                    // With no pending pre-order, tmpQuant and the notes are written to the item
                    // and it is marked as in the cart before moving to SetOrderDateActivity.
                    // Otherwise the reset popup opens and nothing is committed.
                    if (OrderManager.getInstance().getSelectedPreOrder() == null) {
                        selectedMenuItem.getMainItem().setQuantity(tmpQuant);
                        selectedMenuItem.getMainItem().setNotes(notes.getText().toString());
                        selectedMenuItem.getMainItem().setAddedToCard(true);
                        confirmed = true;
                        ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, SetOrderDateActivity.class);
                        finish();
                    } else
                        ActivitiesNavigationManager.getInstannce().startPopUpActivity(this, ResetOrderPopupActivity.class);
                }

            } else {
                // Notes and the cart flag are saved only when the quantity is positive. confirmed
                // is still set, so a Close at zero is kept: an item in the cart lowered from 2 to
                // 0 leaves the cart in finish.
                if (selectedMenuItem.getMainItem().getQuantity() > 0 && isAdd) {
                    selectedMenuItem.getMainItem().setNotes(notes.getText().toString());
                    selectedMenuItem.getMainItem().setAddedToCard(true);
                }
                confirmed = true;
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the screen after returning from a popup, such as the reset-order popup, so it
        // reflects the shared item's current state.
        setupViews();
    }

    /**
     * Runs on every exit. Without the bottom button, the quantity and extras the screen opened with
     * come back. An item not in the cart loses its quantity, so one raised to 3 and left without
     * confirming returns to 0. A zero-quantity item also leaves the cart.
     */
    @Override
    public void finish() {
        super.finish();
        if (!confirmed) {
            selectedMenuItem.getMainItem().setQuantity(startQuant);
            for (ExtraItem extraItem : selectedMenuItem.getMainItem().getExtraItems())
                extraItem.setSelected(startSelected.contains(extraItem));
        }
        // These checks run after any rollback, so they work on the restored values.
        if (!selectedMenuItem.getMainItem().isAddedToCard())
            selectedMenuItem.getMainItem().setQuantity(0);
        if (selectedMenuItem.getMainItem().getQuantity() == 0)
            selectedMenuItem.getMainItem().setAddedToCard(false);

    }
}
