/*
 * Lists the cart items with their selected extras and shows a bill. The bill is read from the
 * temporary business item's pre-order when one exists, and from the selected pre-order otherwise.
 * The three cost rows stay visible and get their color backgrounds only when the matching payment
 * is completed; for any other state they are removed from the layout. OrderAnalysisTempActivity
 * opens this screen from its bottom button. All work happens once in onCreate, so the rows are
 * added without clearing the list first.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Models.MainItem;
import seldalor.com.bigchef.R;

import java.util.ArrayList;

public class OrderDetailsPopupActivity extends BaseActivity {
    LinearLayout itemsLay;
    private TextView deliveryFee;
    private TextView orderAmount;
    private TextView totalCost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details_popup);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);

    }


    private void setupViews() {
        itemsLay=findViewById(R.id.order_details_layout);
        ArrayList<MainItem> items=OrderManager.getInstance().getCartItems();
        // Each row is built as in OrderDetailsPayActivity: the divider shows only when an extra is
        // selected, and selected extra names are joined with trailing spaces.
        for(int i=0;i<items.size();i++){
            View view = getLayoutInflater().inflate(R.layout.order_item_price_layout,null);
            ((TextView) view.findViewById(R.id.name)).setText(items.get(i).getName());
            ((TextView) view.findViewById(R.id.price)).setText(items.get(i).getPriceCurrency()+" "+items.get(i).getPrice());
            ((TextView) view.findViewById(R.id.quant)).setText(""+items.get(i).getQuantity());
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

        deliveryFee=findViewById(R.id.deliveryfee);
        orderAmount=findViewById(R.id.order_amount);
        totalCost=findViewById(R.id.totalcost);
        // The bill source depends on whether OrderManager holds a temporary business item; a null
        // one falls back to the selected pre-order and the regular business item's payment.
        if(OrderManager.getInstance().getBusinessItemTemp()==null){
            deliveryFee.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency()+" "+OrderManager.getInstance().getSelectedPreOrder().getBillInfo().getDeliveryFee());
            orderAmount.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency()+" "+OrderManager.getInstance().getSelectedPreOrder().getBill());
            totalCost.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency()+" "+OrderManager.getInstance().getSelectedPreOrder().getBillInfo().getCharge());
            // Without a business item, payment info or a payment, the order counts as unpaid.
            if(OrderManager.getInstance().getBusinessItem()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")){
                makeRed();
            }else{
                hideCosts();
            }
        }else{
            deliveryFee.setText(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getCurrency()+" "+OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getBillInfo().getDeliveryFee());
            orderAmount.setText(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getCurrency()+" "+OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getBill());
            totalCost.setText(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getCurrency()+" "+OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getBillInfo().getCharge());
            // In this branch a null payment counts as unpaid and hides the costs.
            if(OrderManager.getInstance().getBusinessItemTemp().getPaymentInfo().getPayment()!=null && OrderManager.getInstance().getBusinessItemTemp().getPaymentInfo().getPayment().getState().equals("completed")){
                makeRed();
            }else{
                hideCosts();
            }
        }


    }
    /**
     * GONE removes the delivery, amount and total rows from the layout so they take no space.
     */
    private void hideCosts(){
        findViewById(R.id.deliverylay).setVisibility(View.GONE);
        findViewById(R.id.amountlay).setVisibility(View.GONE);
        findViewById(R.id.totallay).setVisibility(View.GONE);
    }
    /**
     * Each cost row gets its own color resource, and the rows stay visible.
     */
    private void makeRed(){
        findViewById(R.id.deliverylay).setBackgroundColor(ContextCompat.getColor(this,R.color.redlighter));
        findViewById(R.id.amountlay).setBackgroundColor(ContextCompat.getColor(this,R.color.redlight));
        findViewById(R.id.totallay).setBackgroundColor(ContextCompat.getColor(this,R.color.red));
    }
    private void setupListeners() {

    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
