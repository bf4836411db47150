package seldalor.com.bigchef.Activities;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Base of every screen: the click listener its views share, the warning dialog and the loader.
 * Subclasses call setContentView before super.onCreate.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private Dialog loader;

    @Override
    public void onClick(View view) {
    }

    public void showWarningMsg(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Only one loader shows at a time.
     */
    public void showLoadingDialog() {
        if (loader != null && loader.isShowing())
            return;
        loader = new AlertDialog.Builder(this)
                .setView(new ProgressBar(this))
                .setCancelable(false)
                .show();
    }

    public void hideLoader() {
        if (loader != null && loader.isShowing())
            loader.dismiss();
        loader = null;
    }
}
