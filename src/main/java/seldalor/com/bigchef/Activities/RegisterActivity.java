/*
 * Collects registration details, checks them locally, and sends them to the register endpoint.
 * validateForm returns "ok" or a message to show. On "ok", empty optional fields become null and
 * the request is queued. A successful response stores the user, token and id in UserManager and
 * opens MainMenuActivity with the back stack cleared. Any other response shows the
 * username-or-mail-in-use message, and a network failure shows the offline message.
 */
package seldalor.com.bigchef.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.Utils;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.User;
import seldalor.com.bigchef.R;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    TextView nameT;
    TextView lastnameT;
    TextView companynameT;
    TextView mailT;
    TextView officenumberT;
    TextView cellphonenumberT;
    TextView usernameT;
    TextView recomendedT;
    TextView passT;
    TextView repassT;
    TextView registerBtn;
    TextView termsBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_register);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);


    }

    private void setupViews(){

        nameT = (TextView) findViewById(R.id.nametext);
        lastnameT = (TextView) findViewById(R.id.lastnametext);
        companynameT = (TextView) findViewById(R.id.companynametext);
        mailT = (TextView) findViewById(R.id.mailtext);
        officenumberT = (TextView) findViewById(R.id.officenumbetext);
        cellphonenumberT = (TextView) findViewById(R.id.cellphonetext);
        usernameT = (TextView) findViewById(R.id.usernametext);
        recomendedT = (TextView) findViewById(R.id.recommendedtext);
        passT = (TextView) findViewById(R.id.passtext);
        repassT = (TextView) findViewById(R.id.repasstext);
        registerBtn = (TextView) findViewById(R.id.registerBtn);
        termsBtn = (TextView) findViewById(R.id.termsTxt);

        // When the empty phone field gains focus it is filled with "+1", so the "+" check in
        // validateForm passes unless the user removes it.
        cellphonenumberT.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b && cellphonenumberT.getText().toString().equals("")){
                    cellphonenumberT.setText("+1");
                }
            }
        });

    }

    private void setupListeners(){

        registerBtn.setOnClickListener(this);
        termsBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        if(view == termsBtn){
            String url = "http://company.example/app_terms";
            // The terms page is opened through ACTION_VIEW, so whichever app handles the link
            // shows it, outside this activity.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }

        if(view==registerBtn){

            // The literal "ok" is the only success value; every other result is a message string
            // shown to the user.
            final String res = validateForm();

            if(res.equals("ok")){

                showLoadingDialog();

                String companyN = companynameT.getText().toString();
                String officeNumber = officenumberT.getText().toString();
                String recomended = recomendedT.getText().toString();

                // Company, office number and recommended are optional: an empty field is sent as
                // null rather than as an empty string.
                if(companyN.equals("")){
                    companyN = null;
                }

                if(officeNumber.equals("")){
                    officeNumber = null;
                }

                if(recomended.equals("")){
                    recomended = null;
                }

                // Spaces are stripped from the mail here, just as in validateForm, so the address
                // that was checked is the one sent. The phone is sent exactly as typed.
                Call<User> reg = RequestManager.getInstance().getBethereApi().register(mailT.getText().toString().replace(" ",""),passT.getText().toString(),nameT.getText().toString(),
                        lastnameT.getText().toString(),usernameT.getText().toString(),companyN,cellphonenumberT.getText().toString(),
                        officeNumber,recomended,CustomApp.appLabel);

                reg.enqueue(new retrofit2.Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {


                        if(response.isSuccessful()){

                            User user = response.body();
                            UserManager.getInstance().setCurrentUser(user);
                            UserManager.getInstance().setToken(user.getToken());
                            UserManager.getInstance().setUserID(user.getId());
                            hideLoader();
                            ActivitiesNavigationManager.getInstannce().startActivityClearBackStack(RegisterActivity.this,MainMenuActivity.class);
                            hideLoader();

                        }else{

                            // Every non-success status maps to the same in-use message, whatever
                            // its cause.
                            showWarningMsg(getString(R.string.usernameormailinuse));
                            hideLoader();
                        }


                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {

                        showWarningMsg(getString(R.string.offline_erro));
                        hideLoader();
                    }
                });


            }else {

                showWarningMsg(res);
            }

        }

    }

    /**
     * Checks run in a fixed order and the first failure wins. With an empty name and mismatched
     * passwords, for example, only the all-fields message is returned. An empty phone is not in
     * the required list, but it still fails the "+" check.
     */
    private String validateForm(){

        if(repassT.getText().length() == 0 || passT.getText().length() == 0 || nameT.getText().length() == 0 || lastnameT.getText().length() == 0 || mailT.getText().length() == 0 || usernameT.getText().length() == 0 ){

            return getString(R.string.all_the_fields);
        }else if(!cellphonenumberT.getText().toString().contains("+")){

            return getString(R.string.phone_format_warning);
        }else if(!repassT.getText().toString().equals(passT.getText().toString())){

            return getString(R.string.password_match);
        }else if(!Utils.isValidEmail(mailT.getText().toString().replace(" ","")) ){
            return getString(R.string.valide_mail);
        }else {

            return "ok";
        }

    }
}
