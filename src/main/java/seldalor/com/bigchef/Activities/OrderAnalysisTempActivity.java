/*
 * Shows the live status of a pre-order held as the temporary business item in the OrderManager
 * singleton. onCreate binds the views and fills in the local delivery time and the cost.
 * checkForStatus then renders the current state and registers a listener that re-renders on each
 * reported state change, before polling starts. setupViewsForStatus picks icons, texts and
 * visibility by the exact pre-order state string, with a paid variant when an accepted order's
 * payment is completed. The bottom button opens OrderDetailsPopupActivity for a requested order or
 * a paid accepted one, and onDestroy clears the listener.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.DateUtil;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

import java.util.Date;

public class OrderAnalysisTempActivity extends BaseActivity {
    ImageView payBtn;
    ImageView statusIcon;
    ImageView tickImg;
    TextView cancelBTN;
    TextView bottomBTN;
    TextView statusTxt;
    TextView orderMsgTxt;
    TextView orderInstTxt;
    TextView timeTxt;
    TextView costTxt;
    LinearLayout costoLay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before setupViewsPre so findViewById can resolve the layout's views;
        // super.onCreate is called last, after the status listener and polling are in place.
        setContentView(R.layout.activity_order_analysis);
        setupViewsPre();
        checkForStatus();
        super.onCreate(savedInstanceState);
    }

    /**
     * Every read goes through getBusinessItemTemp().getPreOrderInfo().getPreOrder(), so that chain
     * must be populated before this screen opens. The state render at the end is repeated right
     * after by checkForStatus, so the screen is drawn twice on creation.
     */
    private void setupViewsPre() {
        cancelBTN = findViewById(R.id.cancel_order_btn);
        bottomBTN = findViewById(R.id.button_text);
        statusTxt = findViewById(R.id.order_status_text);
        orderMsgTxt = findViewById(R.id.order_msg_txt);
        orderInstTxt = findViewById(R.id.order_msg_inst_txt);
        statusIcon = findViewById(R.id.order_status_img);
        tickImg = findViewById(R.id.tick_img);
        payBtn = findViewById(R.id.pay_button);
        timeTxt = findViewById(R.id.order_delivery_time_text);
        // preOrderAt is shifted from UTC to local time, then formatted with the month abbreviation
        // first and a 12-hour clock with an AM/PM marker.
        Date preOrderTime = DateUtil.dateFromUtcToLocal(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getPreOrderAt());
        String displayTime = DateUtil.getDateInFormatAndTimeZone(preOrderTime, "MMM dd yyyy hh:mm aa");
        timeTxt.setText(displayTime);
        costoLay = findViewById(R.id.cost_layout);
        costTxt = findViewById(R.id.order_cost_text);
        // The cost reads as the pre-order's currency, one space, then the bill's string form.
        costTxt.setText(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getCurrency() +" "+OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getBill());
        setupViewsForStatus();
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

    private void setupViewsForStatus() {
        Log.d("eee","state "+OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState());
        // States are matched as exact, case-sensitive strings; any state other than requested,
        // accepted or declined leaves every view as it was last set.
        if(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState().equals("requested")){
            tickImg.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.waiting_clock);
            statusTxt.setText(getString(R.string.pending_response));
            cancelBTN.setVisibility(View.VISIBLE);
            // The cancel button is shown and clickable only while the order is requested; the
            // other branches hide it with INVISIBLE, which keeps its space, and drop its listener.
            // This class's onClick has no branch for it, so only super.onClick sees the click.
            cancelBTN.setOnClickListener(this);
            orderMsgTxt.setText(R.string.your_request_is_in_progress);
            orderInstTxt.setText("");
            // Cost is hidden while the order is requested; only the accepted branch shows it.
            costoLay.setVisibility(View.GONE);
            payBtn.setImageResource(R.drawable.pay_locked);
            bottomBTN.setText(R.string.order_analysis);
        }else if(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState().equals("accepted")){
            tickImg.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.accepted);
            cancelBTN.setVisibility(View.INVISIBLE);
            cancelBTN.setOnClickListener(null);
            statusTxt.setText(R.string.accepted);
            orderMsgTxt.setText(R.string.press_pay_to_complete);
            orderInstTxt.setText(R.string.tap_order_analysis);
            costoLay.setVisibility(View.VISIBLE);
            // The cost text is rebuilt here because this branch can run again from the state
            // listener after setupViewsPre first set the bill.
            costTxt.setText(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getCurrency() +" "+OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getBill());
            payBtn.setImageResource(R.drawable.pay_opened);
            bottomBTN.setText(R.string.pay);
            // Payment state is read only for accepted orders. "completed" overrides the texts set
            // just above and shows the tick, while the status icon and the open pay image stay as
            // set for accepted.
            if(OrderManager.getInstance().getBusinessItemTemp().getPaymentInfo().getPayment().getState().equals("completed")){
                statusTxt.setText(R.string.paid);
                bottomBTN.setText(R.string.receipt_analysis);
                tickImg.setVisibility(View.VISIBLE);
                orderMsgTxt.setText(R.string.thank_you_for_your_payment);
                orderInstTxt.setText(R.string.successfully_paid);
            }
        }else if(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState().equals("declined")){
            tickImg.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.declined);
            cancelBTN.setVisibility(View.INVISIBLE);
            cancelBTN.setOnClickListener(null);
            statusTxt.setText(R.string.declined);
            orderMsgTxt.setText("");
            orderInstTxt.setText(R.string.tap_order_analysis);
            costoLay.setVisibility(View.GONE);
            payBtn.setImageResource(R.drawable.pay_locked);
            bottomBTN.setText(R.string.see_reason);
        }
    }

    private void checkForStatus(){
        setupViewsForStatus();
        // The listener is registered on the shared OrderManager and refers to this activity; each
        // state change reruns the full render rather than a partial update.
        OrderManager.getInstance().setOrderStateChangedListener(new OrderManager.OrderStateChanged() {
            @Override
            public void onStateChanged(String state) {
                setupViewsForStatus();
            }
        });
        // Polling begins only after the listener is set, so a change found by the first poll
        // already reaches this screen.
        OrderManager.getInstance().startPollingFororderState();
    }

    /**
     * The state listener holds this screen, so it is released here, and polling stops with it.
     */
    @Override
    protected void onDestroy() {
        OrderManager.getInstance().setOrderStateChangedListener(null);
        super.onDestroy();
    }

    private void setupListeners() {
        // Only the bottom button gets a listener here; setupViewsForStatus sets and clears the
        // cancel button's listener for each state.
        bottomBTN.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // These are separate if statements, not else-if, but the state is a single string, so at
        // most one branch matches. An accepted but unpaid order and a declined one open nothing.
        if(view==bottomBTN){
            if(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState().equals("requested")){
                ActivitiesNavigationManager.getInstannce().startPopUpActivity(this, OrderDetailsPopupActivity.class);
            }if(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState().equals("declined")){

            }if(OrderManager.getInstance().getBusinessItemTemp().getPreOrderInfo().getPreOrder().getState().equals("accepted") && OrderManager.getInstance().getBusinessItemTemp().getPaymentInfo().getPayment().getState().equals("completed")){
               ActivitiesNavigationManager.getInstannce().startPopUpActivity(this, OrderDetailsPopupActivity.class);
            }
        }

    }

}
