package seldalor.com.bigchef.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import seldalor.com.bigchef.R;

/**
 * Helper to manage navigation between
 * activities in the app
 */

public class ActivitiesNavigationManager {

    /**
     * Created lazily by getInstannce, and later calls return the same instance. Every method casts
     * context to Activity for the transition animation, so a context that is not an Activity
     * throws ClassCastException.
     */
    private static ActivitiesNavigationManager sActivitiesNavigationManager;

    public static ActivitiesNavigationManager getInstannce() {
        if (sActivitiesNavigationManager == null) {
            sActivitiesNavigationManager = new ActivitiesNavigationManager();
        }
        return sActivitiesNavigationManager;
    }

    /**
     * simple navigage from one activity to another
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     */
    public void startSimpleActivity(Context context, Class activityToPush) {
        // An empty extra name means no extra is added to the intent.
        startSimpleActivityWithStringExtra(context, activityToPush, "", "");
    }

    /**
     * clear all other activities from stack and start new
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     */
    public void startActivityClearTop(Context context, Class activityToPush) {
        Intent activityIntent = new Intent(context, activityToPush);
        // setFlags replaces any flags already on the intent. If the target is already in the task,
        // the activities above it are closed instead of a new copy being stacked on top.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.center_to_left);
    }

    /**
     * clear all from back stack and start new
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     */
    public void startActivityClearBackStack(Context context, Class activityToPush) {
        Intent activityIntent = new Intent(context, activityToPush);
        // CLEAR_TASK takes effect only together with NEW_TASK. The existing task is emptied before
        // the target starts, so the target becomes the only activity.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.center_to_left);
    }

    /**
     * simple navigage from one activity to another
     * with one string variable to extra
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     * @param extraName      - extra string name
     * @param extraString    - extra string variable
     */
    public void startSimpleActivityWithStringExtra(Context context, Class activityToPush, String extraName, String extraString) {
        Intent activityIntent = new Intent(context, activityToPush);
        // extraName must not be null, because equals is called on it.
        if (!extraName.equals("")) {
            activityIntent.putExtra(extraName, extraString);
        }
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.center_to_left);
    }

    /**
     * simple navigage from one activity to another
     * with one boolean variable to extra
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     * @param extraName      - extra boolean name
     * @param extraBoolean   - extra boolean variable
     */
    public void startSimpleActivityWithBooleanExtra(Context context, Class activityToPush, String extraName, boolean extraBoolean) {
        Intent activityIntent = new Intent(context, activityToPush);
        if (!extraName.equals("")) {
            activityIntent.putExtra(extraName, extraBoolean);
        }
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.center_to_left);
    }

    /**
     * simple navigage from one activity to another
     * with two boolean variables to extra
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     * @param extraName      - extra boolean1 name
     * @param extraBoolean   - extra boolean1 variable
     * @param extraName2     - extra boolean2 name
     * @param extraBoolean2  - extra boolean2 variable
     */
    public void startSimpleActivityWithTwoBooleanExtra(Context context, Class activityToPush, String extraName, boolean extraBoolean, String extraName2, boolean extraBoolean2) {
        Intent activityIntent = new Intent(context, activityToPush);
        // The second extra is added only when the first name is non-empty, and extraName2 itself
        // is never checked.
        if (!extraName.equals("")) {
            activityIntent.putExtra(extraName, extraBoolean);
            activityIntent.putExtra(extraName2, extraBoolean2);
        }
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.center_to_left);
    }

    /**
     * simple navigage from one activity to another
     * with extra boolean variable
     * take result from another activity
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     * @param extraName      - extra boolean name
     * @param extraBoolean   - extra boolean variable
     */
    public void startSimpleActivityWithBooleanExtraForResult(Context context, Class activityToPush, String extraName, boolean extraBoolean) {
        // The result comes back to the calling activity's onActivityResult with request code 14.
        Intent activityIntent = new Intent(context, activityToPush);
        if (!extraName.equals("")) {
            activityIntent.putExtra(extraName, extraBoolean);
        }
        ((Activity) context).startActivityForResult(activityIntent, 14);
        ((Activity) context).overridePendingTransition(R.anim.right_to_left, R.anim.center_to_left);
    }

    /**
     * start activity as pop up with transaction animation from bottom
     *
     * @param context        - current activiy
     * @param activityToPush - activity class to open
     */
    public void startPopUpActivity(Context context, Class activityToPush) {
        // Slides in from the bottom while the current screen stays, unlike the right-to-left
        // transition used by the other methods.
        Intent activityIntent = new Intent(context, activityToPush);
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.botom_to_center, R.anim.stay);
    }
}
