package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.User;
import seldalor.com.bigchef.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the current user's profile. Fields are prefilled from UserManager, and saving replaces the
 * current user with the server's response.
 */
public class EditProfileActivity extends BaseActivity {


    TextView nameT,lastnameT,companynameT,officenumberT,cellphonenumberT,recomendedT,usernameT,saveBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_profile);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {

        nameT = (TextView) findViewById(R.id.nametext);
        lastnameT = (TextView) findViewById(R.id.lastnametext);
        companynameT = (TextView) findViewById(R.id.companynametext);
        officenumberT = (TextView) findViewById(R.id.officenumbetext);
        cellphonenumberT = (TextView)findViewById(R.id.cellphonetext);
        usernameT = (TextView) findViewById(R.id.usernametext);
        recomendedT = (TextView) findViewById(R.id.recommendedtext);

        // Requires a logged-in current user.
        nameT.setText(UserManager.getInstance().getCurrentUser().getFirstName());
        lastnameT.setText(UserManager.getInstance().getCurrentUser().getLastName());
        companynameT.setText(UserManager.getInstance().getCurrentUser().getCompanyName());
        officenumberT.setText(UserManager.getInstance().getCurrentUser().getOfficeNumber());
        cellphonenumberT.setText(UserManager.getInstance().getCurrentUser().getPhoneNumber());
        usernameT.setText(UserManager.getInstance().getCurrentUser().getUsername());
        recomendedT.setText(UserManager.getInstance().getCurrentUser().getRecommendedBy());
        saveBtn = (TextView)findViewById(R.id.save_button);

    }

    private void setupListeners() {
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view ==saveBtn){
            // validateForm returns "ok" or the warning text to show.
            String res = validateForm();
            if(res.equals("ok")){
                showLoadingDialog();
                String companyN = companynameT.getText().toString();
                String officeNumber = officenumberT.getText().toString();
                String recomended = recomendedT.getText().toString();
                // Empty optional fields are sent as null instead of empty strings.
                if(companyN.equals("")){
                    companyN=null;
                }
                if(officeNumber.equals("")){
                    officeNumber=null;
                }
                if(recomended.equals("")){
                    recomended=null;
                }


                // The email-notification flag is sent back unchanged, along with
                // CustomApp.appLabel.
                Call<User> updateCall = RequestManager.getInstance().getBethereApi().updateUser(UserManager.getInstance().getTokenForAuth(),UserManager.getInstance().getCurrentUser().getId(),nameT.getText().toString(),lastnameT.getText().toString(),usernameT.getText().toString(),companyN,cellphonenumberT.getText().toString(),officeNumber,recomended,UserManager.getInstance().getCurrentUser().getAllowEmailNotifications(),CustomApp.appLabel);
                updateCall.enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        if (response.isSuccessful()){
                            User user =response.body();
                            UserManager.getInstance().setCurrentUser(user);
                            hideLoader();
                            finish();
                        }else {
                            // Every unsuccessful response is shown as "username or mail in use",
                            // whatever the real cause.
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

    private String validateForm() {
        String error = getString(R.string.all_the_fields);

        // First name, last name and username are required. Company, office number and "recommended
        // by" are optional.
        if(nameT.getText().length()==0 || lastnameT.getText().length()==0 || usernameT.getText().length()==0 ){
            error = getString(R.string.all_the_fields);
        }else {
            // The only phone check is that a "+" appears somewhere. For example, "555+1" passes.
            if(!cellphonenumberT.getText().toString().contains("+")){
                error = getString(R.string.phone_format_warning);
            }else {
                error= "ok";
            }
        }
        return error;
    }
}
