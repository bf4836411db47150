/*
 * Checks navigation at app start: the onboarding screen's next and skip buttons lead to the intro
 * screen, whose buttons open login and register.
 */
package seldalor.com.bigchef;

import android.widget.TextView;

import org.junit.Test;

import seldalor.com.bigchef.Activities.IntroActivity;
import seldalor.com.bigchef.Activities.LoginActivity;
import seldalor.com.bigchef.Activities.OnboardActivity;
import seldalor.com.bigchef.Activities.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardAndIntroTest extends AppTestBase {

    @Test
    public void nextPagesOnAndGotItOpensIntro() {
        OnboardActivity onboard = start(OnboardActivity.class);
        TextView next = onboard.findViewById(R.id.nextbtn);
        // The first click moves to a middle page whose button still reads Next, the second reaches
        // the last page where it reads Got it, and only the third click leaves.
        next.performClick();
        assertEquals("Next", next.getText().toString());
        next.performClick();
        assertEquals("Got it", next.getText().toString());
        next.performClick();
        assertStarted(onboard, IntroActivity.class);
        assertTrue(onboard.isFinishing());
    }

    @Test
    public void skipOpensIntro() {
        OnboardActivity onboard = start(OnboardActivity.class);
        onboard.findViewById(R.id.skipbtn).performClick();
        assertStarted(onboard, IntroActivity.class);
    }

    @Test
    public void introButtonsOpenLoginAndRegister() {
        IntroActivity intro = start(IntroActivity.class);
        intro.findViewById(R.id.loginBtn).performClick();
        assertStarted(intro, LoginActivity.class);
        // Both buttons are clicked on the same intro screen, which stays open between them.
        intro.findViewById(R.id.registerBtn).performClick();
        assertStarted(intro, RegisterActivity.class);
        // No further start is queued, so the two clicks started no extra screen.
        assertTrue(shadowOf(intro).getNextStartedActivity() == null);
    }
}
