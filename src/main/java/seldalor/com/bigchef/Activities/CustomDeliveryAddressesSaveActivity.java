/*
 * Edits the custom delivery address held in OrderManager. setupViews fills the fields when the
 * stored address is already custom, then checkTexts sets the save button's state. setupListeners
 * then makes every edit of the five required fields run that check again. Saving copies all six
 * fields into OrderManager, finishes this screen and starts CartActivity through
 * startActivityClearTop.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

/**
 * Form for a residence or office address typed by the user. Save writes it into OrderManager and
 * returns to the cart.
 */
public class CustomDeliveryAddressesSaveActivity extends BaseActivity {

    /**
     * additional holds optional instructions; the other five are the required parts of the
     * address.
     */
    EditText street, apt, city, state, zip, additional;
    TextView saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_custom_delivery_address_save);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
        street = findViewById(R.id.street_text);
        apt = findViewById(R.id.apt_text);
        city = findViewById(R.id.city_text);
        state = findViewById(R.id.state_text);
        zip = findViewById(R.id.zip_text);
        additional = findViewById(R.id.additional_inst);
        saveBtn = findViewById(R.id.button_text);

        // The fields are filled only when the stored address is custom, so a preset choice never
        // shows up in this form.
        if (OrderManager.getInstance().isAddressIsCustom()) {
            street.setText(OrderManager.getInstance().getCustomAddress());
            apt.setText(OrderManager.getInstance().getCustomApt());
            city.setText(OrderManager.getInstance().getCustomCity());
            state.setText(OrderManager.getInstance().getCustomState());
            zip.setText(OrderManager.getInstance().getCustomZip());
            additional.setText(OrderManager.getInstance().getAdditionalText());
        }
        // Runs once after the fields are filled; the watcher is attached only later, so these
        // setText calls trigger no check.
        checkTexts();
    }

    private void setupListeners() {
        // additional is left out, so typing there never changes the button.
        EditText[] required = {street, apt, city, state, zip};
        for (EditText editText : required) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * A field initializer runs when the activity object is built, before onCreate, so the watcher
     * exists when setupListeners attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit, so the button follows each keystroke.
            checkTexts();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Save is active only when the five address fields are filled, as isAddressReady requires.
     */
    private void checkTexts() {
        // length() counts spaces, so a field holding a single space counts as filled.
        if (street.length() > 0 && apt.length() > 0 && city.length() > 0 && state.length() > 0 && zip.length() > 0) {
            saveBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            saveBtn.setOnClickListener(this);
        } else {
            saveBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.grayMed));
            // Removing the listener, not only graying the button, is what stops a save.
            saveBtn.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == saveBtn) {
            // Values are stored exactly as typed, without trimming.
            OrderManager.getInstance().setCustomAddress(street.getText().toString());
            OrderManager.getInstance().setCustomApt(apt.getText().toString());
            OrderManager.getInstance().setCustomCity(city.getText().toString());
            OrderManager.getInstance().setCustomState(state.getText().toString());
            OrderManager.getInstance().setCustomZip(zip.getText().toString());
            OrderManager.getInstance().setAdditionalText(additional.getText().toString());
            // This screen leaves the stack, and the cart that comes up redraws the address in its
            // onResume through fixAddress.
            finish();
            ActivitiesNavigationManager.getInstannce().startActivityClearTop(this, CartActivity.class);
        }
    }
}
