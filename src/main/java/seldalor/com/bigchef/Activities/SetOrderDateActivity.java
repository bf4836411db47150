/*
 * Lets the user pick a delivery date and time, shows them as separate text fields, and on done
 * hands the order to OrderManager and opens the pre-order menu. Tapping the date or time texts
 * reveals the matching picker, and the add buttons hide it again after copying its values into the
 * texts and into the month, year, day, hour and minute fields. Those fields, not the texts, build
 * the UTC string, so the add methods must have run at least once before done is tapped; onCreate
 * does this.
 */
package seldalor.com.bigchef.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import seldalor.com.bigchef.CustomApp;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.DateUtil;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SetOrderDateActivity extends BaseActivity {

	TextView monthText, dayText, yearText;
	TextView hourText, minText, ampmText;
	DatePicker datePicker;
	TimePicker timePicker;
	TextView addDateBtnText, addTimeBtnText;
	View datePickerLay, timePickerLay;
	View doneBtn;
	/**
	 * Raw picker values: month is zero-based as DatePicker and Calendar use it, and hour is in
	 * 24-hour form, e.g. 13 while the text shows 1 PM.
	 */
	private int month, year, day, hour, minute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_order_date);
		setupViews();
		setupListeners();
		
		// Runs both add handlers once so the fields hold the pickers' starting values and the
		// texts set in setupViews are replaced by them.
		addDeteClicked();
		addTimeClicked();
		
		super.onCreate(savedInstanceState);
	}
	
	private void setupViews(){
		monthText = (TextView) findViewById(R.id.month_text);
		dayText = (TextView) findViewById(R.id.day_text);
		yearText = (TextView) findViewById(R.id.year_text);
		hourText = (TextView) findViewById(R.id.hour_text);
		minText = (TextView) findViewById(R.id.minutes_text);
		ampmText = (TextView) findViewById(R.id.ampm_text);
		datePickerLay = findViewById(R.id.date_picker);
		datePicker = (DatePicker) findViewById(R.id.dpDate);
		timePickerLay = findViewById(R.id.time_picker);
		timePicker = (TimePicker) findViewById(R.id.dpTime);
		addDateBtnText = (TextView) findViewById(R.id.button_add_date);
		addTimeBtnText = (TextView) findViewById(R.id.button_add_time);
		doneBtn = findViewById(R.id.button_text);
		
		addDateBtnText.setText(R.string.add_date);
		addTimeBtnText.setText(R.string.add_time);
		
		datePickerLay.setVisibility(View.GONE);
		timePickerLay.setVisibility(View.GONE);
		// Dates before one second ago cannot be picked, which keeps past days out of the picker.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat month_date = new SimpleDateFormat("MMM");
		String month_name = month_date.format(cal.getTime());
		// These locals shadow the fields of the same names, so only the texts are set here and the
		// fields stay untouched until the add handlers run.
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		// Calendar.HOUR runs from 0 to 11, so noon and midnight are shown as 12. AM_PM is 0 for AM
		// and 1 for PM.
		int hour = cal.get(Calendar.HOUR);
		if(hour == 0) hour = 12;
		int minutes = cal.get(Calendar.MINUTE);
		int AMPM = cal.get(Calendar.AM_PM);
		
		String ampm = "";
		if(AMPM == Calendar.AM)
			  ampm = "AM";
		if(AMPM == Calendar.PM)
			  ampm = "PM";
		
		monthText.setText(month_name);
		dayText.setText(day+"");
		yearText.setText(year+"");
		hourText.setText(hour+"");
		minText.setText(minutes+"");
		ampmText.setText(ampm);
		
	}
	
	private void setupListeners(){
		monthText.setOnClickListener(this);
		dayText.setOnClickListener(this);
		yearText.setOnClickListener(this);
		hourText.setOnClickListener(this);
		minText.setOnClickListener(this);
		ampmText.setOnClickListener(this);
		addDateBtnText.setOnClickListener(this);
		addTimeBtnText.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The date and time checks are separate ifs, but a view matches at most one group, so only
		// one picker is shown per tap.
		if(view == monthText || view == dayText || view == yearText){
			dateClicked();
		}
		if(view == hourText || view == minText || view == ampmText){
			timeClicked();
		}
		if(view == addDateBtnText){
			addDeteClicked();
		}
		if(view == addTimeBtnText){
			addTimeClicked();
		}
		if(view == doneBtn){
			// The readable string joins the texts as month abbreviation, day, year, hour:minute
			// and AM or PM, each separated by a space.
			OrderManager.getInstance().setDeliveryDateTime(monthText.getText().toString()
					+" "+dayText.getText().toString()+" "+yearText.getText().toString()+" "+hourText.getText().toString()
					+":"+minText.getText().toString()+" "+ampmText.getText().toString());
			
			// The UTC value comes from the stored fields, so it stays in 24-hour form whatever the
			// texts show.
			Date bethereAt = prepareBethereAtDate();
			Date gmtDate = DateUtil.convertDateToGmt(bethereAt);
			String UTCTime = DateUtil.getDateInUTCDateTime(gmtDate, CustomApp.getInstance().getCurrentLocale());
			
			Log.d("eeee", "utc time "+UTCTime);
			
			OrderManager.getInstance().setUTCTime(UTCTime);
			
			ActivitiesNavigationManager.getInstannce().startSimpleActivity(this, PreOrderMenuActivity.class);
			overridePendingTransition(R.anim.fade_in, R.anim.stay);
		}
	}

	/**
	 * The five-argument Calendar.set leaves seconds and milliseconds as they were when getInstance
	 * ran, so the result is not rounded to the minute.
	 */
	private Date prepareBethereAtDate(){
		
		Calendar fullDate = Calendar.getInstance();
		fullDate.set(year, month, day, hour, minute);
		
		return fullDate.getTime();
	}
	private void addTimeClicked() {
		timePickerLay.setVisibility(View.GONE);
		int hourL = timePicker.getCurrentHour();
		int minuteL = timePicker.getCurrentMinute();
		// Converts 24-hour to 12-hour for display: 13 shows as 1 PM, 12 stays 12 PM, and 0 shows
		// as 12 AM.
		if(hourL >= 12){
			ampmText.setText("PM");
			if(hourL > 12){
				hourL -= 12;
			}
		}else{
			ampmText.setText("AM");
			if(hourL == 0) hourL = 12;
		}
		hourText.setText(hourL+"");
		// Minutes get a leading zero, e.g. 7 becomes "07"; the hour is not padded.
		if(minuteL < 10){
			minText.setText("0" + minuteL);
		}else{
			minText.setText(minuteL+"");
		}
		
		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();
	}
	
	private void timeClicked(){
		timePickerLay.setVisibility(View.VISIBLE);
	}
	
	private void addDeteClicked(){
		datePickerLay.setVisibility(View.GONE);
		SimpleDateFormat month_date = new SimpleDateFormat("MMM");
		Calendar cal = Calendar.getInstance();
		// A Calendar set to the picked date is needed only to format the month abbreviation, e.g.
		// month 2 gives the locale's short name for March.
		cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		int dayL = datePicker.getDayOfMonth();
		monthText.setText(month_date.format(cal.getTime()));
		yearText.setText(datePicker.getYear()+"");
		// Days below 10 get a leading zero, e.g. 5 becomes "05".
		if(dayL < 10){
			dayText.setText("0" + datePicker.getDayOfMonth());
		}else{
			dayText.setText(datePicker.getDayOfMonth() + "");
		}
		
		year = datePicker.getYear();
		month = datePicker.getMonth();
		day = datePicker.getDayOfMonth();
		
	}
	
	public void dateClicked(){
		datePickerLay.setVisibility(View.VISIBLE);
		
	}
}
