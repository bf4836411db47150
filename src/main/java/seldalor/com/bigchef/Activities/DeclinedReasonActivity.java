package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

/**
 * Shows the decline note of the pre-order currently selected in OrderManager.
 */
public class DeclinedReasonActivity extends BaseActivity{

    TextView declinedReason;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_declined_reason);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {
        declinedReason = (TextView) findViewById(R.id.reasonText);
        // A pre-order must already be selected before this screen starts, since the note is read
        // straight from it.
        declinedReason.setText(OrderManager.getInstance().getSelectedPreOrder().getDeclineNote());
    }

    private void setupListeners() {

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

}
