/*
 * Lets a user ask for a password reset: the reset button sends the typed mail address through the
 * request manager's API and reports the result in a warning message. The views are bound before
 * the listener is attached, and a loading dialog stays up while the asynchronous call runs.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassActivity extends BaseActivity {

    TextView reset;
    EditText mail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    private void setupViews(){
        reset = findViewById(R.id.resetBtn);
        mail = findViewById(R.id.mailtext);
    }

    private void setupListeners(){

        reset.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The base class onClick runs first, and only the reset button starts a request.
        if (reset == view){
            showLoadingDialog();
            Call<String> resetCall = RequestManager.getInstance().getBethereApi().resetPassword(mail.getText().toString());
            // The call is enqueued asynchronously, and both the response and failure paths hide
            // the loader.
            resetCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()){
                        showWarningMsg("A mail has sent to your mail address");
                    }else {
                        // Any non-success HTTP status shows the same offline error as a network
                        // failure.
                        showWarningMsg(getString(R.string.offline_erro));
                    }
                    hideLoader();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    hideLoader();
                    showWarningMsg(getString(R.string.offline_erro));
                }
            });
        }
    }
}
