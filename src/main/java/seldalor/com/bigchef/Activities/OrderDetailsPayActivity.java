/*
 * Shows the bill of the selected pre-order and the cart items, and routes the pay button to a card
 * screen. setupViews runs in onCreate and again in every onResume, clearing and rebuilding the
 * item rows from OrderManager's cart. onResume also closes the screen once the business item's
 * payment is completed. A tap on the bottom button goes to saved cards if the user has any,
 * otherwise to AddCardActivity flagged for paying. payJob sends the payment for the business
 * item's payment id with the default card; when payment info is missing, it first refreshes the
 * business item and then re-enters itself.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.Models.Payment;
import seldalor.com.bigchef.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailsPayActivity extends BaseActivity {
    TextView payBottomBtn;
    TextView deliveryFee;
    TextView orderAmount;
    TextView totalCost;
    LinearLayout itemsLay;
    private ImageView payBtn;
    private ImageView orderBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before setupViews so the views exist, and setupListeners depends on
        // payBottomBtn having been found by setupViews.
        setContentView(R.layout.activity_order_details_pay);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the payment is already completed, the screen closes. finish() does not return, so the
        // views below are still rebuilt. Without payment info or a payment yet, the screen stays.
        if(OrderManager.getInstance().getBusinessItem()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment()!=null) {
            if (OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")) {
                finish();
            }
        }
        setupViews();
    }

    private void setupViews() {
        deliveryFee= findViewById(R.id.deliveryfee);
        orderAmount= findViewById(R.id.order_amount);
        totalCost= findViewById(R.id.totalcost);
        payBottomBtn= findViewById(R.id.button_text);
        // All three amounts use the selected pre-order's currency, a space, then the value:
        // delivery fee, then the bill as order amount, then the charge as total.
        deliveryFee.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency()+" "+OrderManager.getInstance().getSelectedPreOrder().getBillInfo().getDeliveryFee());
        orderAmount.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency()+" "+OrderManager.getInstance().getSelectedPreOrder().getBill());
        totalCost.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency()+" "+OrderManager.getInstance().getSelectedPreOrder().getBillInfo().getCharge());
        payBtn=findViewById(R.id.pay_button);
        orderBtn=findViewById(R.id.order_button);
        payBtn.setImageResource(R.drawable.pay_active);
        orderBtn.setImageResource(R.drawable.order_accepted);
        itemsLay=findViewById(R.id.order_details_layout);
		// Rows follow the cart order, and an empty cart leaves the list empty.
		ArrayList<MainItem> items=OrderManager.getInstance().getCartItems();
        // Without this clear, the onResume that follows onCreate would append a second copy of
        // every row, and so would each later resume.
        itemsLay.removeAllViews();
		for(int i=0;i<items.size();i++){
			// Quantity is prefixed with "" so setText receives text, not an int that TextView
			// would treat as a string resource id.
			View view = getLayoutInflater().inflate(R.layout.order_item_price_layout,null);
			((TextView) view.findViewById(R.id.name)).setText(items.get(i).getName());
			((TextView) view.findViewById(R.id.price)).setText(items.get(i).getPriceCurrency()+" "+items.get(i).getPrice());
			((TextView) view.findViewById(R.id.quant)).setText(""+items.get(i).getQuantity());
			// The divider starts hidden and becomes visible if any extra is selected. Selected
			// extra names are joined, each followed by a space, so selected "Cheese" and "Bacon"
			// give "Cheese Bacon "; with no selected extras the text stays empty.
			view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
			String extras="";
			for(int j=0;j<items.get(i).getExtraItems().size();j++){
			    if(items.get(i).getExtraItems().get(j).isSelected()){
					view.findViewById(R.id.line).setVisibility(View.VISIBLE);
					extras=extras+items.get(i).getExtraItems().get(j).getName()+" ";
				}
			}
			((TextView) view.findViewById(R.id.extras)).setText(extras);
			((TextView) view.findViewById(R.id.extras)).setSelected(true);
			itemsLay.addView(view);
		}

    }

    private void setupListeners() {
        payBottomBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view==payBottomBtn){
            // A card count above zero opens PayWithSavedCardsActivity; otherwise AddCardActivity
            // opens with the boolean extra "isforpay" set to true.
            if(UserManager.getInstance().getCardsNumSync()>0){
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, PayWithSavedCardsActivity.class);
            }else {
                ActivitiesNavigationManager.getInstannce().startSimpleActivityWithBooleanExtra(this, AddCardActivity.class,"isforpay",true);
            }
        }
    }
    /**
     * payJob needs a non-null business item and a default card from UserManager; the payment id is
     * turned into a string with +"" for the request.
     */
    private void payJob(){
        if(OrderManager.getInstance().getBusinessItem().getPaymentInfo()!=null){
            showLoadingDialog();
            final Call<Payment> payCall= RequestManager.getInstance().getBethereApi().payPayment(UserManager.getInstance().getTokenForAuth(),OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getId()+"",UserManager.getInstance().getDefaultCard().getId());
            payCall.enqueue(new retrofit2.Callback<Payment>() {
                @Override
                public void onResponse(Call<Payment> call, Response<Payment> response) {
                    hideLoader();
                    // Success only shows a toast. An error body is parsed as JSON and its
                    // "message" field is shown; a body that is not JSON, lacks that field or
                    // cannot be read falls back to the generic error text.
                    if(response.isSuccessful()){
                        Toast.makeText(OrderDetailsPayActivity.this, "Order Paid", Toast.LENGTH_LONG).show();
                    }else{
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            showWarningMsg(jObjError.getString("message"));
                        } catch (JSONException e) {
                            showWarningMsg(getString(R.string.generi_error));
                            e.printStackTrace();
                        } catch (IOException e) {
                            showWarningMsg(getString(R.string.generi_error));
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<Payment> call, Throwable t) {
                    hideLoader();
                    // A network failure of the pay call shows the offline text after hiding the
                    // loader.
                    showWarningMsg(getString(R.string.offline_erro));
                }
            });
        }else{
            // With no payment info, the business item is refreshed and payJob runs again,
            // re-checking payment info. Each pass shows the loading dialog again, and it is hidden
            // by a refresh error or by the pay call's response or failure.
            Log.d("eeee","no payment, i will bring it ");
            showLoadingDialog();
            OrderManager.getInstance().reFreshBusinessItem(new OrderManager.RefreshBusinessItemInterface() {
                @Override
                public void refreshed() {
                    payJob();
                }

                @Override
                public void onError() {
                    hideLoader();
                    showWarningMsg(getString(R.string.offline_erro));
                }
            });
        }
    }
}
