/*
 * Collects the card number, expiry and CVC and turns them into a token with CardTokenizer, using
 * the publishable key of the current business item. Only that token is sent to the backend.
 * onClick checks the fields, makes the token, shows the loader and branches on isForPay, which
 * setupViews reads from the intent. saveJob and payJob each enqueue one Retrofit call. On success
 * the callback updates UserManager or OrderManager and finishes the screen; on an error it shows
 * the server's message through showErrorMessage; on no response it shows the offline warning.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.Models.Payment;
import seldalor.com.bigchef.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import cardtokens.CardTokenizer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a card. With the "isforpay" extra it pays the current order's payment with the new card
 * instead, saving the card only when asked to.
 */
public class AddCardActivity extends BaseActivity {

    EditText numberT, monthT, yearT, cvcT;
    CheckBox saveCheck;
    TextView saveBtn;
    /**
     * Set once in setupViews from the intent extra; when the extra is absent it stays false, which
     * gives the plain save flow.
     */
    boolean isForPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first because setupViews runs before super.onCreate, and
        // findViewById finds nothing without it.
        setContentView(R.layout.activity_add_card);
        setupViews();
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
        numberT = findViewById(R.id.card_number_text);
        monthT = findViewById(R.id.exp_month_text);
        yearT = findViewById(R.id.exp_year_text);
        cvcT = findViewById(R.id.cvc_text);
        saveCheck = findViewById(R.id.save_card_check);
        saveBtn = findViewById(R.id.button_text);
        saveBtn.setOnClickListener(this);

        isForPay = getIntent().getBooleanExtra("isforpay", false);
        // The save checkbox is shown only in the pay flow, because only payJob reads it.
        if (isForPay) {
            saveCheck.setVisibility(View.VISIBLE);
            saveBtn.setText(R.string.pay);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the save/pay button starts any work; the base handler does nothing for other
        // clicks.
        if (view != saveBtn)
            return;
        // length() counts every character, spaces included. A month made only of spaces passes
        // this check, and Integer.parseInt then throws.
        if (numberT.length() == 0 || monthT.length() == 0 || yearT.length() == 0 || cvcT.length() == 0) {
            showWarningMsg(getString(R.string.all_the_fields));
            return;
        }
        String token;
        try {
            // With no business item, the key handed to the tokenizer is null.
            String key = OrderManager.getInstance().getBusinessItem() != null ? OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPublishableKey() : null;
            // Integer.parseInt throws NumberFormatException for text that is not a number, for
            // example month "ab". That exception extends IllegalArgumentException, so the catch
            // below shows its message instead of crashing.
            token = CardTokenizer.createToken(key, numberT.getText().toString(), Integer.parseInt(monthT.getText().toString()),
                    Integer.parseInt(yearT.getText().toString()), cvcT.getText().toString());
        } catch (IllegalArgumentException e) {
            // For a parse failure this is Java's own text, for example For input string: "ab".
            showWarningMsg(e.getMessage());
            return;
        }
        // Every callback of the enqueued call hides the loader again, whether it ends in success,
        // an error response or a failure.
        showLoadingDialog();
        if (isForPay)
            payJob(token);
        else
            saveJob(token);
    }

    private void saveJob(String token) {
        // The server receives the card token and the user's auth token, not the typed fields.
        Call<Card> createCall = RequestManager.getInstance().getBethereApi().createUserCards(UserManager.getInstance().getTokenForAuth(), token);
        createCall.enqueue(new Callback<Card>() {
            @Override
            public void onResponse(Call<Card> call, Response<Card> response) {
                hideLoader();
                if (response.isSuccessful()) {
                    // The card created from the response body joins the cards held in UserManager.
                    UserManager.getInstance().addCard(response.body());
                    finish();
                } else {
                    showErrorMessage(response);
                }
            }

            @Override
            public void onFailure(Call<Card> call, Throwable t) {
                hideLoader();
                // onFailure means no HTTP response arrived, so there is no server message to show.
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    private void payJob(String token) {
        // Kept in a final local so the callback sees the same value the request was sent with.
        final boolean saveCard = saveCheck.isChecked();
        // The payment id is turned into text for the request; for example, 42 becomes "42".
        String paymentId = "" + OrderManager.getInstance().getBusinessItem().getPaymentInfo().getPayment().getId();
        Call<Payment> payCall = RequestManager.getInstance().getBethereApi().payPaymentWithTempCard(UserManager.getInstance().getTokenForAuth(), paymentId, saveCard, token);
        payCall.enqueue(new Callback<Payment>() {
            @Override
            public void onResponse(Call<Payment> call, Response<Payment> response) {
                hideLoader();
                if (response.isSuccessful()) {
                    // The returned payment replaces the one stored in the order's payment info.
                    OrderManager.getInstance().getBusinessItem().getPaymentInfo().setPayment(response.body());
                    // A saved card is fetched again with the others next time.
                    if (saveCard)
                        UserManager.getInstance().nullCards();
                    finish();
                } else {
                    showErrorMessage(response);
                }
            }

            @Override
            public void onFailure(Call<Payment> call, Throwable t) {
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    /**
     * Shows the "message" of the JSON error body, or the generic error when there is none.
     */
    private void showErrorMessage(Response<?> response) {
        try {
            // The error body is read as text once. A body that is not JSON, or has no "message"
            // key, throws JSONException; an unreadable body throws IOException; both end in the
            // generic error. Example: {"message":"Card declined"} shows Card declined.
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            showWarningMsg(jObjError.getString("message"));
        } catch (JSONException | IOException e) {
            showWarningMsg(getString(R.string.generi_error));
        }
    }
}
