/*
 * Shows up to two of the user's saved cards, lets the user pick one, and pays the current order's
 * payment with it; the same screen also makes a picked card the default or opens the add-card
 * screen. setupViews binds the views and asks UserManager for the cards. Its callback fills
 * userCards and numberOfCards, then fixCards redraws the slots and resets selectedCard. The
 * checkbox listeners and fixCards write selectedCard, and onClick reads it to choose between
 * paying and making a card the default. When a payment succeeds, the returned Payment is stored on
 * the order and the screen closes, which the onResume check relies on.
 */
package seldalor.com.bigchef.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.Payment;
import seldalor.com.bigchef.R;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PayWithSavedCardsActivity extends BaseActivity {

    TextView card1Number;
    TextView card1T;
    TextView card2Number;
    TextView card2T;
    TextView addBtn;
    TextView payBtn;
    TextView noCards;
    CheckBox card1Radio;
    CheckBox card2Radio;
    int numberOfCards = 0;
    List<Card> userCards;
    Card selectedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupViews and setupListeners call findViewById, or every
        // view field would be null.
        setContentView(R.layout.activity_pay_with_saved_cards);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so cards added in AddCardActivity appear when the user comes
        // back. On first launch it runs after onCreate, so cards are requested twice.
        setupViews();

        // If the order's payment is already in state "completed" when this screen comes back, it
        // closes itself, so the same order is not paid twice. Without payment info yet it stays.
        if(OrderManager.getInstance().getBusinessItem()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo()!=null && OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getState().equals("completed")){
            PayWithSavedCardsActivity.this.finish();
        }

    }

    /**
     * Rebinds every view and then returns at once; the card slots are drawn only later, when the
     * callback fires.
     */
    private void setupViews() {

        card1Number = (TextView) findViewById(R.id.card1_number);
        card1T = (TextView) findViewById(R.id.card1_title);
        card2Number = (TextView) findViewById(R.id.card2_number);
        card2T = (TextView) findViewById(R.id.card2_title);
        addBtn = (TextView) findViewById(R.id.add_button);
        payBtn = (TextView) findViewById(R.id.pay_button);
        noCards = (TextView) findViewById(R.id.no_cards_text);
        card1Radio = (CheckBox) findViewById(R.id.card1_radiobtn);
        card2Radio = (CheckBox) findViewById(R.id.card2_radiobtn);

        // Cards arrive in an asynchronous callback. On error the views keep whatever the previous
        // load drew, and the offline message shows.
        UserManager.getInstance().getCards(new UserManager.GetCardsInter() {
            @Override
            public void onCardsReady(List<Card> cards) {
                // cards must not be null, since size() is called on it right away. The full list
                // is kept, but only the first numberOfCards entries are drawn or selectable.
                userCards = cards;
                numberOfCards = cards.size();
                // only two card slots exist in the layout
                if(numberOfCards >2){
                    numberOfCards = 2;
                }
                fixCards();
            }

            @Override
            public void onError(String message) {
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    /**
     * Hides every slot first and then shows only what numberOfCards needs, so a shorter list never
     * leaves stale rows visible. With two cards, payBtn visibility is left as it already was; only
     * the one-card and zero-card cases set it.
     */
    private void fixCards(){

        card1Number.setVisibility(View.GONE);
        card1T.setVisibility(View.GONE);
        card2Number.setVisibility(View.GONE);
        card2T.setVisibility(View.GONE);
        noCards.setVisibility(View.GONE);
        card1Radio.setVisibility(View.GONE);
        card2Radio.setVisibility(View.GONE);
        addBtn.setText(R.string.or_add_new);

        // Reset on every redraw, so a card chosen from an older list never survives a reload after
        // a delete or a default change.
        selectedCard = null;

        if(numberOfCards == 2){
            // Unchecking here fires the checkbox listeners with b false. They set selectedCard to
            // null, which it already is.
            card1Radio.setChecked(false);
            card2Radio.setChecked(false);
            card1Radio.setVisibility(View.VISIBLE);
            card2Radio.setVisibility(View.VISIBLE);
            addBtn.setText(R.string.meke_preselected);

        }

        if(numberOfCards == 1){

            // A single card is selected automatically and no checkbox is shown, so a tap on pay
            // goes straight to payJob.
            selectedCard = userCards.get(0);

            payBtn.setVisibility(View.VISIBLE);

        }

        if(numberOfCards ==0){

            noCards.setVisibility(View.VISIBLE);

            payBtn.setVisibility(View.GONE);
        }

        // With three cards, numberOfCards is 2, so the loop fills only slots 1 and 2 from indexes
        // 0 and 1. The default card is drawn in red and the others in dark gray.
        if(userCards != null){
            for (int i = 0; i <numberOfCards;i++){

                if(i==0){
                    // Only the last four digits are shown behind a fixed mask.
                    card1Number.setText("**** **** **** "+userCards.get(i).getLast4());
                    card1Number.setVisibility(View.VISIBLE);
                    card1T.setVisibility(View.VISIBLE);
                    card1T.setText(userCards.get(i).getBrand());

                    if(userCards.get(i).isDefaultCard()){

                        card1T.setTextColor(ContextCompat.getColor(this,R.color.red));
                        card1Number.setTextColor(ContextCompat.getColor(this,R.color.red));

                    }else {

                        card1T.setTextColor(ContextCompat.getColor(this,R.color.grayDark));
                        card1Number.setTextColor(ContextCompat.getColor(this,R.color.grayDark));

                    }

                }

                if(i==1){
                    card2Number.setText("**** **** **** "+userCards.get(i).getLast4());
                    card2Number.setVisibility(View.VISIBLE);
                    card2T.setVisibility(View.VISIBLE);
                    card2T.setText(userCards.get(i).getBrand());

                    if(userCards.get(i).isDefaultCard()){

                        card2T.setTextColor(ContextCompat.getColor(this,R.color.red));
                        card2Number.setTextColor(ContextCompat.getColor(this,R.color.red));

                    }else {

                        card2T.setTextColor(ContextCompat.getColor(this,R.color.grayDark));
                        card2Number.setTextColor(ContextCompat.getColor(this,R.color.grayDark));

                    }

                }
            }
        }
    }

    /**
     * Both clicks go to this activity's onClick, which tells the buttons apart by reference.
     */
    private void setupListeners() {
        payBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        // The two checkboxes act as a radio pair, and slot 1 maps to cards index 0, slot 2 to
        // index 1. Unchecking a box clears selectedCard.
        card1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The setChecked(false) call fires the other box's listener with b false. That
                // listener clears selectedCard before this one sets it, and does not check back, so
                // the two listeners do not loop.
                if(b && card2Radio.isChecked()){
                    card2Radio.setChecked(false);
                }

                if(b){
                    selectedCard = userCards.get(0);
                }else{
                    selectedCard = null;
                }
            }
        });

        card2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b && card1Radio.isChecked()){
                    card1Radio.setChecked(false);
                }

                if(b){
                    // Checkbox 2 is visible only when two cards are drawn, so index 1 exists
                    // whenever it can be checked.
                    selectedCard = userCards.get(1);
                }else{
                    selectedCard = null;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        super.onClick(view);

        // addBtn has two roles. With zero or one card it opens AddCardActivity with "isforpay" set
        // to true. With two cards it makes the checked card the default, and does nothing if no
        // card is checked or the checked card is already the default.
        if (addBtn == view){

            if(numberOfCards != 2){
                ActivitiesNavigationManager.getInstannce().startSimpleActivityWithBooleanExtra(this,AddCardActivity.class,"isforpay",true);
            }else if(selectedCard!=null && !selectedCard.isDefaultCard()){
                makeDedault();
            }
        }

        // With two cards, a box must be checked first; otherwise the tap is ignored.
        if (payBtn==view && selectedCard!=null){
            payJob();
        }

    }

    /**
     * Pays when the order already carries payment info. Otherwise it refreshes the order and calls
     * itself again, which repeats the check.
     */
    private void payJob(){

        if(OrderManager.getInstance().getBusinessItem() != null && OrderManager.getInstance().getBusinessItem().getPaymentInfo() != null ) {

            showLoadingDialog();
            // The payment id is turned into a string by concatenation. The card id comes from the
            // card selected at the time of the tap.
            Call<Payment> payCall = RequestManager.getInstance().getBethereApi().payPayment(UserManager.getInstance().getTokenForAuth(), "" + OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getId(), selectedCard.getId());
            payCall.enqueue(new retrofit2.Callback<Payment>() {
                @Override
                public void onResponse(Call<Payment> call, Response<Payment> response) {
                    hideLoader();
                    if (response.isSuccessful()) {
                        Toast.makeText(PayWithSavedCardsActivity.this, "Order Paid", Toast.LENGTH_LONG).show();
                        // Storing the returned Payment lets onResume see its state if this screen
                        // is shown again.
                        OrderManager.getInstance().getBusinessItem().getPaymentInfo().setPayment(response.body());
                        PayWithSavedCardsActivity.this.finish();
                    } else {
                        try {
                            // The error body is read as JSON and its "message" field is shown.
                            // Unparsable JSON or a failed read falls back to the generic error
                            // text.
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
                    showWarningMsg(getString(R.string.offline_erro));
                }
            });
        }else{

            Log.d("eeee","no payment, i will bring it ");

            showLoadingDialog();
            // A successful refresh does not hide the loader here. The re-entered payJob shows it
            // again and hides it when its request ends.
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

    /**
     * On success the cards are reloaded, so the colors and the addBtn role reflect the new default
     * card.
     */
    private void makeDedault(){

        showLoadingDialog();

        Call<Card> meakeDefaultCall = RequestManager.getInstance().getBethereApi().makeCardDefault(UserManager.getInstance().getTokenForAuth(),selectedCard.getId());
        meakeDefaultCall.enqueue(new retrofit2.Callback<Card>() {
            @Override
            public void onResponse(Call<Card> call, Response<Card> response) {
                hideLoader();

                if(response.isSuccessful()){

                    forceGetCardsAgain();
                }else{
                    showWarningMsg(getString(R.string.generi_error));
                }
            }

            @Override
            public void onFailure(Call<Card> call, Throwable t) {
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    /**
     * nullCards runs before setupViews, which requests the cards again and redraws them through
     * fixCards.
     */
    private void forceGetCardsAgain(){

        UserManager.getInstance().nullCards();
        setupViews();


    }

    private void showDeleteDialog(){

        AlertDialog alertDialog = new AlertDialog.Builder(PayWithSavedCardsActivity.this).create();
        alertDialog.setTitle("Delete Card");
        // selectedCard must not be null here, because its last four digits are read for the
        // message.
        alertDialog.setMessage("Are you sure you want to Delete the Card : **** **** **** "+selectedCard.getLast4()+" ?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the delete request starts its own loading dialog.
                deleteJob();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private  void deleteJob(){
        showLoadingDialog();
        Call<String> deleteCard = RequestManager.getInstance().getBethereApi().deleteUserCard(UserManager.getInstance().getTokenForAuth(),selectedCard.getId());

        deleteCard.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideLoader();
                if(response.isSuccessful()){
                    Log.d("eeee","sucedd "+response.body());
                    // Uses selectedCard as it is when the response arrives. The list is then
                    // redrawn, which resets the selection.
                    UserManager.getInstance().removeCard(selectedCard);
                    setupViews();
                }else {
                    // A non-success response is only logged; no message is shown and the loader is
                    // already hidden.
                    Log.d("eeee","error pre "+response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("eeee","error "+t.getMessage());
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
