package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.PresetDeliveryAddressesByCategory;
import seldalor.com.bigchef.R;

import java.util.List;

/**
 * Lists the preset delivery address categories. Tapping one stores it as the selected option and
 * opens the matching address form.
 */
public class DeliveryAddressesOptionsActivity extends BaseActivity{

    LinearLayout optionsListLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delivery_address_options);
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

        optionsListLay = (LinearLayout) findViewById(R.id.addressed_options_list_layout);

        // Addresses must already be loaded into OrderManager before this screen opens.
        List<PresetDeliveryAddressesByCategory> addressesOptions = OrderManager.getInstance().getAddresses().getPresetDeliveryAddressesByCategory();


        // The rows are built only once, in onCreate, so coming back to this screen does not
        // refresh the red highlight.
        for (int i = 0; i < addressesOptions.size(); i++) {

            View row  = getLayoutInflater().inflate(R.layout.address_item_layout,null);
            ((TextView)row.findViewById(R.id.name)).setText(addressesOptions.get(i).getCategory());
            // Matches on the category name, not the object. With no option chosen yet, every row
            // stays gray.
            if(OrderManager.getInstance().getSelectedAddressOption()!=null && OrderManager.getInstance().getSelectedAddressOption().getCategory().equals(addressesOptions.get(i).getCategory())){
                ((TextView)row.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(this,R.color.red));
                row.findViewById(R.id.line).setBackgroundColor(ContextCompat.getColor(this,R.color.red));
            }else {
                ((TextView)row.findViewById(R.id.name)).setTextColor(ContextCompat.getColor(this,R.color.grayLight));
                row.findViewById(R.id.line).setBackgroundColor(ContextCompat.getColor(this,R.color.grayLight));
            }
            // The tag carries the category. onClick treats any tagged view as a category row.
            row.setTag(addressesOptions.get(i));
            row.setOnClickListener(this);

            optionsListLay.addView(row);
        }
    }

    private void setupListeners() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getTag()!=null){
            OrderManager.getInstance().setSelectedAddressOption((PresetDeliveryAddressesByCategory) view.getTag());
            // The category text must equal the localized residence_office string to take the
            // custom-address path. Any other category opens the preset form.
            if(((PresetDeliveryAddressesByCategory)(view.getTag())).getCategory().equals(getString(R.string.residence_office))){
                OrderManager.getInstance().setAddressIsCustom(true);
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this,CustomDeliveryAddressesSaveActivity.class);
            }else{
                OrderManager.getInstance().setAddressIsCustom(false);
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this,DeliveryAddressesSaveActivity.class);
            }
        }
    }
}
