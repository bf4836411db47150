/*
 * Shows a two-button popup for the current order: cancel closes the screen, while reset calls
 * orderDismiss(null) on the shared OrderManager and then closes. The layout and click wiring are
 * set up before the base class onCreate runs.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

public class ResetOrderPopupActivity extends BaseActivity {

	TextView resetBtn, cancelBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_order_popup);
		setupViews();
		setupListeners();
		super.onCreate(savedInstanceState);
	}
	
	private void setupViews(){
		resetBtn = (TextView) findViewById(R.id.reset_button);
		cancelBtn = (TextView) findViewById(R.id.cancel_button);
		
		resetBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	private void setupListeners(){
		
	}

	
	@Override
	public void onClick(View view) {
		// The base handler runs first; each button then finishes the activity, so at most one
		// action runs per tap.
		super.onClick(view);
		if(view == cancelBtn){
			finish();
		}
		if(view == resetBtn){
			OrderManager.getInstance().orderDismiss(null);
			finish();
		}
	}
}
