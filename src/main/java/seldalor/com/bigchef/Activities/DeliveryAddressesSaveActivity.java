package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.PresetDeliveryAddress;
import seldalor.com.bigchef.R;

import java.util.List;

/**
 * Form for a preset address. The user picks a location from a dropdown list and enters extra info.
 * Save writes both into OrderManager and returns to the cart; leaving without Save changes nothing.
 */
public class DeliveryAddressesSaveActivity extends BaseActivity{

    EditText extra,additional;
    LinearLayout addressesListLay;
    TextView name,saveBtn,mainLoc;
    /**
     * The location picked from the list; it becomes the order's address only on Save.
     */
    PresetDeliveryAddress pickedAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delivery_address_save);
        setupViewsPre();
        super.onCreate(savedInstanceState);
    }

    private void setupViewsPre() {
        setupViews();
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setupViews() {

        name = (TextView) findViewById(R.id.name);
        // Requires a selected address option, which DeliveryAddressesOptionsActivity sets before
        // starting this screen.
        name.setText(OrderManager.getInstance().getSelectedAddressOption().getCategory());
        name.setOnClickListener(this);
        saveBtn = (TextView) findViewById(R.id.button_text);
        saveBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.grayMed));
        mainLoc = (TextView) findViewById(R.id.main_loc);
        mainLoc.setHint(OrderManager.getInstance().getSelectedAddressOption().getDescriptionLabel());
        mainLoc.setOnClickListener(this);
        extra = (EditText) findViewById(R.id.extra_info);
        extra.setHint(OrderManager.getInstance().getSelectedAddressOption().getPresetAdditionalInfoLabel());
        additional = (EditText) findViewById(R.id.additional_inst);

        addressesListLay = (LinearLayout) findViewById(R.id.addresses_lay);

        List<PresetDeliveryAddress> addresses = OrderManager.getInstance().getSelectedAddressOption().getPresetDeliveryAddresses();
        // Becomes true only when the previously chosen delivery address belongs to this category.
        // Only then are the earlier texts restored; otherwise the form starts empty.
        boolean addressInCategory =false;
        for (int i = 0; i < addresses.size(); i++) {
            View row  = getLayoutInflater().inflate(R.layout.address_item_select_layout,null);
            ((TextView)row.findViewById(R.id.name)).setText(addresses.get(i).getDescription());
            row.setTag(addresses.get(i));
            row.setOnClickListener(this);
            addressesListLay.addView(row);
            if(OrderManager.getInstance().getSelectedDeliveryAddress()!=null && addresses.get(i).getId()==OrderManager.getInstance().getSelectedDeliveryAddress().getId()){
                addressInCategory = true;
            }
        }
        if(addressInCategory){
            if(OrderManager.getInstance().getSelectedDeliveryAddress()!=null){
                mainLoc.setText(OrderManager.getInstance().getSelectedDeliveryAddress().getDescription());
            }
            // getExtraInfo and getAdditionalText must not be null, because equals is called on
            // them.
            if(!OrderManager.getInstance().getExtraInfo().equals("")){
                extra.setText(OrderManager.getInstance().getExtraInfo());
            }
            if(!OrderManager.getInstance().getAdditionalText().equals("")) {
                additional.setText(OrderManager.getInstance().getAdditionalText());
            }
        }
        // Called directly because the text watchers are attached only after setupViews. The
        // restored texts would otherwise leave Save gray.
        checkTexts();
        // The address list starts hidden. Tapping mainLoc toggles it.
        addressesListLay.setVisibility(View.GONE);
    }

    private void setupListeners() {
        extra.addTextChangedListener(textWatcher);
        // mainLoc is filled by picking from the list, and that setText also fires this watcher.
        mainLoc.addTextChangedListener(textWatcher);
        additional.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkTexts();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Save is active only when both the main location and the extra info are non-empty. Additional
     * instructions are optional. It is disabled by removing its listener, not with setEnabled.
     */
    private void checkTexts() {
        if(mainLoc.getText().length()>0 && extra.getText().length()>0){
            saveBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.red));
            saveBtn.setOnClickListener(this);
        }else {
            saveBtn.setBackgroundColor(ContextCompat.getColor(this,R.color.grayMed));
            saveBtn.setOnClickListener(null);
        }

        if(mainLoc.getText().length()>0){
            findViewById(R.id.line1).setBackgroundColor(ContextCompat.getColor(this,R.color.red));
        }else {
            findViewById(R.id.line1).setBackgroundColor(ContextCompat.getColor(this,R.color.grayMed3));
        }

            if(extra.getText().length()>0){
                findViewById(R.id.line2).setBackgroundColor(ContextCompat.getColor(this,R.color.red));
            }else {
                findViewById(R.id.line2).setBackgroundColor(ContextCompat.getColor(this,R.color.grayMed3));
            }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // In this class, only the address rows are given a tag.
        if(view.getTag()!=null){

            pickedAddress = (PresetDeliveryAddress)view.getTag();
            mainLoc.setText(pickedAddress.getDescription());
            addressesListLay.setVisibility(View.GONE);
        }
        if(view==mainLoc){
            if(addressesListLay.getVisibility()==View.VISIBLE){
                addressesListLay.setVisibility(View.GONE);
            }else {
                addressesListLay.setVisibility(View.VISIBLE);
            }
        }
        if(view==saveBtn){
            // Additional text is stored even when it is empty. Without a new pick the address that
            // was restored stays.
            if(pickedAddress!=null){
                OrderManager.getInstance().setSelectedDeliveryAddress(pickedAddress);
            }
            OrderManager.getInstance().setExtraInfo(extra.getText().toString());
            OrderManager.getInstance().setAdditionalText(additional.getText().toString());
            finish();
            // Clears the stack above CartActivity, so the options screen is removed too.
            ActivitiesNavigationManager.getInstannce().startActivityClearTop(this,CartActivity.class);
        }
    }
}
