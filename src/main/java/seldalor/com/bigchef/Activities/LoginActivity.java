/*
 * Signs a user in with a mail address and password. The login button first checks that both fields
 * are non-empty, then sends them with CustomApp.appLabel through the request manager's API. A
 * successful response stores the returned user, token and id in the user manager and opens the
 * main menu via startActivityClearBackStack. Other outcomes show a warning, and the
 * forgot-password button opens the reset screen.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.User;
import seldalor.com.bigchef.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    View forgetPass, loginBtn;
    TextView mailTxt, passTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    private void setupViews(){
        forgetPass = findViewById(R.id.forgetPassBtn);
        loginBtn = findViewById(R.id.loginBtn);
        mailTxt = findViewById(R.id.mailtext);
        passTxt = findViewById(R.id.passtext);
    }

    private void setupListeners(){
        forgetPass.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == forgetPass){
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, ForgotPassActivity.class);
        }

        if (view == loginBtn){
            // Only emptiness is checked here, so a mail of "a" and a one-character password still
            // go to the server.
            if(mailTxt.getText().length() > 0 && passTxt.getText().length() > 0){
                loginCall();
            }else {
                showWarningMsg(getString(R.string.form_error));
            }
        }
    }

    private void loginCall(){
        showLoadingDialog();
        Call<User> login = RequestManager.getInstance().getBethereApi().login(mailTxt.getText().toString(),passTxt.getText().toString(),CustomApp.appLabel);
        login.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.isSuccessful()){
                    User user = response.body();
                    // The user, its token and its id are all stored before navigation starts, so
                    // they are already set when the main menu opens.
                    UserManager.getInstance().setCurrentUser(user);
                    UserManager.getInstance().setToken(user.getToken());
                    UserManager.getInstance().setUserID(user.getId());
                    hideLoader();
                    ActivitiesNavigationManager.getInstannce().startActivityClearBackStack(LoginActivity.this,MainMenuActivity.class);
                }else {
                    // A non-success HTTP status shows login_error, while a failed request in
                    // onFailure shows the offline message instead.
                    hideLoader();
                    showWarningMsg(getString(R.string.login_error));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
            }
        });

    }
}
