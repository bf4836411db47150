/*
 * Shows the status of the pre-order selected in OrderManager: requested, accepted (paid or unpaid)
 * or declined. On creation it registers a state-change listener and starts polling, so the views
 * are redrawn whenever the state changes. The bottom button's action follows the same state. The
 * cancel button asks for confirmation before calling OrderManager to dismiss the order.
 */
package seldalor.com.bigchef.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

public class OrderAnalysisActivity extends BaseActivity {

    TextView cancelBTN;
    TextView bottomBTN;
    ImageView statusIcon;
    ImageView payBtn;
    TextView statusTxt;
    TextView orderMsgTxt;
    TextView orderInstTxt;
    ImageView tickImg;
    TextView timeTxt;
    LinearLayout costoLay;
    TextView costTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_analysis);
        // Views are found and filled before the listener and polling start, because the listener
        // redraws those same views.
        setupViewsPre();
        checkForStatus();
        super.onCreate(savedInstanceState);
    }

    private void setupViewsPre() {
        cancelBTN = (TextView) findViewById(R.id.cancel_order_btn);
        bottomBTN = (TextView) findViewById(R.id.button_text);
        statusTxt = (TextView) findViewById(R.id.order_status_text);
        orderMsgTxt = (TextView) findViewById(R.id.order_msg_txt);
        orderInstTxt = (TextView) findViewById(R.id.order_msg_inst_txt);
        statusIcon = (ImageView) findViewById(R.id.order_status_img);
        tickImg = (ImageView) findViewById(R.id.tick_img);
        payBtn = (ImageView) findViewById(R.id.pay_button);

        timeTxt = (TextView) findViewById(R.id.order_delivery_time_text);
        // Delivery time and cost are read from OrderManager each time the views are set up.
        // getSelectedPreOrder must not be null when this screen opens.
        timeTxt.setText(OrderManager.getInstance().getDeliveryDateTime());

        costoLay = (LinearLayout) findViewById(R.id.cost_layout);
        costTxt = (TextView) findViewById(R.id.order_cost_text);

        costTxt.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency() + " " + OrderManager.getInstance().getSelectedPreOrder().getBill());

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
        // Re-reads everything on return, so a payment made in a screen opened from here shows up.
        setupViewsPre();
    }

    private void setupViewsForStatus() {

        Log.d("eee", "state " + OrderManager.getInstance().getSelectedPreOrder().getState());
        // States are matched by exact string. Any other value leaves the views as they were last
        // drawn.
        if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("requested")) {
            tickImg.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.waiting_clock);
            statusTxt.setText(getString(R.string.pending_response));
            cancelBTN.setVisibility(View.VISIBLE);
            cancelBTN.setOnClickListener(this);
            orderMsgTxt.setText(R.string.your_request_is_in_progress);
            orderInstTxt.setText("");
            costoLay.setVisibility(View.GONE);
            payBtn.setImageResource(R.drawable.pay_locked);
            bottomBTN.setText(R.string.order_analysis);
        } else if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("accepted")) {
            tickImg.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.accepted);
            cancelBTN.setVisibility(View.INVISIBLE);
            cancelBTN.setOnClickListener(null);
            statusTxt.setText(R.string.accepted);
            orderMsgTxt.setText(R.string.press_pay_to_complete);
            orderInstTxt.setText(R.string.tap_order_analysis);
            costoLay.setVisibility(View.VISIBLE);
            costTxt.setText(OrderManager.getInstance().getSelectedPreOrder().getCurrency() + " " + OrderManager.getInstance().getSelectedPreOrder().getBill());
            payBtn.setImageResource(R.drawable.pay_opened);
            bottomBTN.setText(R.string.pay);
            // A completed payment overrides the accepted labels: the status becomes Paid, the tick
            // shows, and the bottom button offers the receipt.
            if (OrderManager.getInstance().getBusinessItem() != null)
                if (OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")) {
                    statusTxt.setText(R.string.paid);
                    bottomBTN.setText(R.string.receipt_analysis);
                    tickImg.setVisibility(View.VISIBLE);
                    orderMsgTxt.setText(R.string.thank_you_for_your_payment);
                    orderInstTxt.setText(R.string.successfully_paid);
                }
        } else if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("declined")) {
            tickImg.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.declined);
            cancelBTN.setVisibility(View.INVISIBLE);
            cancelBTN.setOnClickListener(null);
            statusTxt.setText(R.string.declined);
            orderMsgTxt.setText("");
            orderInstTxt.setText("");
            costoLay.setVisibility(View.GONE);
            payBtn.setImageResource(R.drawable.pay_locked);

            bottomBTN.setText(R.string.see_reason);
        }


    }

    private void checkForStatus() {
        setupViewsForStatus();
        // The callback ignores its argument and re-reads the state from OrderManager when
        // redrawing.
        OrderManager.getInstance().setOrderStateChangedListener(new OrderManager.OrderStateChanged() {
            @Override
            public void onStateChanged(String state) {
                setupViewsForStatus();
            }
        });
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
        cancelBTN.setOnClickListener(this);
        bottomBTN.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == cancelBTN) {
            showDismissAlert();
        }

        if (view == bottomBTN) {

            // The action mirrors the labels from setupViewsForStatus. Requested opens the order
            // details, declined opens the reason, and accepted opens the receipt details once
            // paid, otherwise the pay screen.
            if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("requested")) {
                ActivitiesNavigationManager.getInstannce().startPopUpActivity(this, OrderDetailsPopupActivity.class);
            }

            if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("declined")) {
                ActivitiesNavigationManager.getInstannce().startPopUpActivity(this, DeclinedReasonActivity.class);
            }

            if (OrderManager.getInstance().getSelectedPreOrder().getState().equals("accepted")) {
                if (OrderManager.getInstance().getBusinessItem() != null && OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")) {
                    ActivitiesNavigationManager.getInstannce().startPopUpActivity(this, OrderDetailsPopupActivity.class);
                } else {
                    ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, OrderDetailsPayActivity.class);
                    // Called right after starting the pay screen, so it fades in while this screen
                    // stays in place.
                    overridePendingTransition(R.anim.fade_in, R.anim.stay);
                }
            }

        }
    }

    private void showDismissAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Cancel");
        alertDialog.setMessage("Are you sure you want to cancel this order?");

        // Only Yes cancels the order; No just closes the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelJob();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    private void cancelJob() {
        // The activity is passed to orderDismiss as its context.
        OrderManager.getInstance().orderDismiss(this);
    }

}
