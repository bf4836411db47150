/*
 * Robolectric tests of the account screens against the stub backend. Each test signs up a fresh
 * user or fills a form, then clicks a button. It pumps the main looper with waitFor until the
 * server's answer lands, then checks the stored session, the last warning dialog and the next
 * started activity.
 */
package seldalor.com.bigchef;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import seldalor.com.bigchef.Activities.ForgotPassActivity;
import seldalor.com.bigchef.Activities.IntroActivity;
import seldalor.com.bigchef.Activities.LoginActivity;
import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.RegisterActivity;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Intro with a stored session, log in, register and forgot password.
 */
public class AccountTest extends AppTestBase {

    /**
     * Casts to TextView, so any text field works, EditText included; an id missing from the layout
     * gives a null view and a NullPointerException.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void storedTokenSkipsIntroToMainMenu() throws Exception {
        // signUp stores the token and id, so IntroActivity finds a session as soon as it starts.
        signUp();
        IntroActivity intro = start(IntroActivity.class);
        assertStarted(intro, MainMenuActivity.class);
        // The intro finishes itself and does not stay behind the main menu.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void loginStoresSessionAndOpensMainMenuWithTheUsersOrder() throws Exception {
        User user = signUp();
        loadedMainMenu();
        // An order placed before logout lets the test check that logging back in brings back that
        // user's pre-order, which shows as a visible cancel button.
        placeOrder();
        UserManager.getInstance().logout();
        LoginActivity login = logIn(user);
        assertEquals(user.getId().intValue(), UserManager.getInstance().getSavedUserID());
        assertEquals(user.getEmail(), UserManager.getInstance().getCurrentUser().getEmail());
        // next starts the activity the log-in screen asked for, and waitUntilLoaded pumps until
        // its tabs and menu exist.
        MainMenuActivity menu = waitUntilLoaded(next(login, MainMenuActivity.class));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.cancel_button).getVisibility());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        User user = signUp();
        UserManager.getInstance().logout();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mailtext, user.getEmail());
        // Only the mail is typed, and the form error is asserted without waiting, so this check
        // happens at once on the screen.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(login.getString(R.string.form_error), lastWarning());

        type(login, R.id.passtext, "wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // A wrong password has to go to the server, so the test pumps until the login error dialog
        // appears.
        waitFor(() -> login.getString(R.string.login_error).equals(lastWarning()));
        assertTrue(!UserManager.getInstance().isUserLogedIn());
        // No activity was requested, so the user stays on the log-in screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.forgetPassBtn).performClick();
        assertStarted(login, ForgotPassActivity.class);
    }

    private static RegisterActivity filledRegisterForm(String name) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.nametext, "Ann");
        type(register, R.id.lastnametext, "Lee");
        type(register, R.id.mailtext, name + "@mail.example");
        type(register, R.id.cellphonetext, "+15550100");
        type(register, R.id.usernametext, name);
        type(register, R.id.passtext, "secret1");
        type(register, R.id.repasstext, "secret1");
        return register;
    }

    @Test
    public void registerLogsInAndOpensMainMenu() {
        RegisterActivity register = filledRegisterForm("newcook");
        register.findViewById(R.id.registerBtn).performClick();
        // Registration answers asynchronously; the session is stored before the screen moves on.
        waitFor(() -> UserManager.getInstance().isUserLogedIn());
        assertEquals("newcook", UserManager.getInstance().getCurrentUser().getUsername());
        assertStarted(register, MainMenuActivity.class);

        // The terms link opens an outside viewer through ACTION_VIEW, not a screen of the app.
        register.findViewById(R.id.termsTxt).performClick();
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
    }

    @Test
    public void registerValidatesInOrderAndRefusesTakenUsername() throws Exception {
        User taken = signUp();
        RegisterActivity register = filledRegisterForm("other");
        // Each step leaves two errors and fixes only the one reported, which proves the order of
        // checks: empty field, phone format, password match, mail format, then the server's
        // username clash.
        type(register, R.id.nametext, "");
        // The phone lacks its leading +, but the empty name is reported first.
        type(register, R.id.cellphonetext, "5550100");
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals(register.getString(R.string.all_the_fields), lastWarning());

        type(register, R.id.nametext, "Ann");
        // The passwords now differ while the phone is still wrong, and the phone is reported
        // first.
        type(register, R.id.repasstext, "other1");
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals(register.getString(R.string.phone_format_warning), lastWarning());

        type(register, R.id.cellphonetext, "+15550100");
        // The mail is broken while the passwords still differ, and the password mismatch is
        // reported first.
        type(register, R.id.mailtext, "not a mail");
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals(register.getString(R.string.password_match), lastWarning());

        type(register, R.id.repasstext, "secret1");
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals(register.getString(R.string.valide_mail), lastWarning());

        type(register, R.id.mailtext, "other@mail.example");
        type(register, R.id.usernametext, taken.getUsername());
        register.findViewById(R.id.registerBtn).performClick();
        // A taken username passes every local check and is refused only by the server, so the test
        // pumps for the in-use warning.
        waitFor(() -> register.getString(R.string.usernameormailinuse).equals(lastWarning()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownMail() throws Exception {
        User user = signUp();
        ForgotPassActivity forgot = start(ForgotPassActivity.class);
        type(forgot, R.id.mailtext, user.getEmail());
        forgot.findViewById(R.id.resetBtn).performClick();
        // The success text is a literal string here, not a resource.
        waitFor(() -> "A mail has sent to your mail address".equals(lastWarning()));

        type(forgot, R.id.mailtext, "nobody@mail.example");
        forgot.findViewById(R.id.resetBtn).performClick();
        // An unknown mail ends in the generic offline error, read from the application's
        // resources.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.offline_erro).equals(lastWarning()));
    }
}
