/*
 * Entry screen that offers login and registration. A user who is already logged in is sent
 * straight to the main menu, and this screen is finished. On Lollipop and later the status bar is
 * made translucent. Each button opens its screen through the navigation manager and leaves this
 * activity in place.
 */
package seldalor.com.bigchef.Activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.R;

public class IntroActivity extends BaseActivity {

    View loginBtn, registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intro);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
        if(!CustomApp.getInstance().isNetworkAvailable()){

        }
        // This check runs after the layout is set and the listeners are attached, so the views
        // exist even when the activity finishes at once.
        if(UserManager.getInstance().isUserLogedIn()){
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this,MainMenuActivity.class);
            finish();
        }
        // FLAG_TRANSLUCENT_STATUS is passed as both the value and the mask, so only that window
        // flag changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    private void setupViews(){
        loginBtn = findViewById(R.id.loginBtn);
        registerBtn = findViewById(R.id.registerBtn);

    }

    private void setupListeners(){
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // These are two separate checks rather than else-if, but a view can equal at most one
        // field, so at most one screen starts per click.
        if(view == loginBtn){
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this,LoginActivity.class);
        }
        if (view == registerBtn){
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(this,RegisterActivity.class);
        }
    }
}
