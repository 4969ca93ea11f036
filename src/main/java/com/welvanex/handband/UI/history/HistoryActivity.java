/*
 * Shows one month of a calendar and lets the user step backwards or forwards a month at a time
 * with two arrow images. The shown month starts as the one saved in the "date_year_month"
 * preferences, or the current month if none is saved. It is held in iDyear and iDmonth. Each arrow
 * click updates those fields and the title text, then posts to handler. The handler saves the
 * month, hands a Calendar to CalendarMonthView, redraws it and stores a weekday offset through
 * getStepStandardDaysList. onCreate must call setContentView before control(), because control()
 * looks up views that the handler later uses.
 */
package com.welvanex.handband.UI.history;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ActionbarView;
import com.welvanex.handband.util.LogUtil;
import com.welvanex.handband.util.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryActivity extends Activity {

	private ImageView left, right;
	private TextView tv;

	private ArrayList<Integer> month_arr;
	private ArrayList<Integer> year_arr;
	/**
	 * iDyear is a four-digit year and iDmonth runs from 1 to 12. The arrow listeners and the
	 * handler share these two fields.
	 */
	private int iDyear, iDmonth, iDay;
	private String Dday;

	public static Calendar calStartDate = Calendar.getInstance();
	/**
	 * centuryCode and startDay are passed unchanged into getStepStandardDaysList. startDay is the
	 * day of the month whose weekday is worked out.
	 */
	int centuryCode = 21;
	int startDay = 1;
	/**
	 * Holds the last weekday offset computed, the same value that is written to the "click_number"
	 * preferences.
	 */
	int tempDate;
	private TextView text_data_title;

	CalendarMonthView monthView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.history_actionbar);
		actionbar.setTitle(R.string.history_record);
		actionbar.setLeftbunttonImage(R.drawable.back_press);
		actionbar.setOnActionBtnClickListener(onActionBtnClickListener);
		actionbar.setTitleColor(getResources().getColor(R.color.white));
		actionbar.setTitleSize(22);
		control();
	}
	/**
	 * Chooses the starting month, draws it once and then wires up the arrows. It must run before
	 * any click, since the listeners and the handler use tv and monthView.
	 */
	private void control() {

		tv = (TextView) findViewById(R.id.text_data_title);
		left = (ImageView) findViewById(R.id.image_left);
		right = (ImageView) findViewById(R.id.image_right);
		monthView = (CalendarMonthView) findViewById(R.id.data_month_view);
		DateHelper.createCurrentBeginDayCalendar();

		SharedPreferences sp1 = getSharedPreferences("date_year_month", Activity.MODE_PRIVATE);
		// The default "0" means no month has been saved yet.
		String aaa = sp1.getString("year_month_key", "0");

		if (!aaa.equals("0")) {
			// The handler saves the value as "yyyy-MM", for example "2024-03". That splits into
			// "2024" and "03", and getDate's parseInt reads "03" as 3.
			String[] year_month_key = aaa.split("-");
			String Dyear = year_month_key[0];
			String Dmonth =year_month_key[1];
			getDate(Dyear,Dmonth);
		} else {

			//日期格式化
			SimpleDateFormat yearFm = new SimpleDateFormat("yyyy");//年
			SimpleDateFormat monthFm = new SimpleDateFormat("MM");//月

			String Dyear = yearFm.format(new Date());
			String Dmonth = monthFm.format(new Date());
			getDate(Dyear,Dmonth);
		}

		// Calls handleMessage directly so the first month is drawn at once on the UI thread. The
		// handler ignores the message contents.
		handler.handleMessage(new Message());

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// January steps back to December of the previous year, so 2024-1 becomes 2023-12.
				if (iDmonth <= 1) {
					iDmonth = 12;
					iDyear = iDyear - 1;
					String hean_date = iDyear + "-" + iDmonth;
					String dateformat = getResources()
							.getString(R.string.mainband_date_two);
					String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM"), dateformat);
					tv.setText(start_date);
				}else{
					iDmonth = iDmonth - 1;
					String hean_date = iDyear + "-" + iDmonth;
					String dateformat = getResources()
							.getString(R.string.mainband_date_two);
					String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM"), dateformat);
					tv.setText(start_date);
				}
				// arg1 and arg2 repeat the year and month, but the handler reads iDyear and
				// iDmonth, not the message.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = iDyear;
				msg.arg2 = iDmonth;
				handler.sendMessage(msg);
			}
		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// December steps forward to January of the next year. iDmonth is set to 0 and then
				// 1, which ends at 1, so 2023-12 becomes 2024-1.
				if (iDmonth >= 12) {
					iDmonth = 0;
					iDmonth = iDmonth + 1;
					iDyear = iDyear + 1;
					String hean_date = iDyear + "-" + iDmonth;
					String dateformat = getResources()
							.getString(R.string.mainband_date_two);
					String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM"), dateformat);
					tv.setText(start_date);
				}else{
					iDmonth = iDmonth + 1;
					String hean_date = iDyear + "-" + iDmonth;
					String dateformat = getResources()
							.getString(R.string.mainband_date_two);
					String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM"), dateformat);
					tv.setText(start_date);
				}
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = iDyear;
				msg.arg2 = iDmonth;
				handler.sendMessage(msg);
			}
		});
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			SimpleDateFormat day = new SimpleDateFormat("dd");
			Dday = day.format(new Date());
			iDay = Integer.parseInt(Dday);
			String date_yerar_month= iDyear + "-" + iDmonth;
			Log.e("000000",date_yerar_month);
			// Parsing and reformatting with "yyyy-MM" pads the month. "2024-3" becomes "2024-03",
			// the form that control() splits on the next start.
			String date_yerar_months = getDateFormat("yyyy-MM",date_yerar_month);

			SharedPreferences sp = getSharedPreferences("date_year_month",Activity.MODE_PRIVATE);
			sp.edit().putString("year_month_key", "" + date_yerar_months).commit();
			sp.edit().putString("month_key", "" + iDmonth).commit();

			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, so iDmonth (1..12) is reduced by one. The current
			// day of the month is kept, limited to the last day of the shown month so the
			// lenient calendar does not roll into the next month.
			c.set(iDyear, iDmonth - 1, 1);
			c.set(Calendar.DAY_OF_MONTH, Math.min(iDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)));

			monthView.createTest(c);

			monthView.invalidate();
			// Stores the weekday offset for the newly shown month.
			getStepStandardDaysList(iDyear, centuryCode, iDmonth, startDay);
		}
	};

	ActionbarView.OnActionBtnClickListener onActionBtnClickListener = new ActionbarView.OnActionBtnClickListener() {

		@Override
		public void onRightSecondBtnClick(View view) {

		}

		@Override
		public void onRightBtnClick(View view) {

		}

		@Override
		public void onLeftBtnClick(View view) {
			finish();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.history, menu);
		return true;
	}

	/**
	 * As in Zeller's congruence, January and February count as months 13 and 14 of the previous
	 * year. For example, 2024-01 is treated as month 13 of 2023.
	 */
	public void getStepStandardDaysList(int year, int centuryCode,
			int monthCode, int startDay) {
		if (monthCode == 1) {
			monthCode = 13;
			year--;
		} else if (monthCode == 2) {
			monthCode = 14;
			year--;
		}
		if (!DateHelper.isMondayFirst()) {
			// Zeller-style sum, called with the four-digit year and centuryCode 21: it gives the
			// weekday of day startDay counted from Monday = 0, the offset that CalendarMonthView
			// subtracts from a tapped cell. Example: 2024-03 gives 2503 % 7 = 4 (1 March was a Friday).
			tempDate = (year + year / 4 + centuryCode / 4 - 2 * centuryCode + 26
					* (monthCode + 1) / 10 + startDay - 1) % 7;
		} else {
			// When the week starts on Monday the offset is reduced by one. A remainder of 0
			// therefore gives -1.
			tempDate = (year + year / 4 + centuryCode / 4 - 2 * centuryCode + 26
					* (monthCode + 1) / 10 + startDay - 1) % 7 - 1;
		}
		SharedPreferences sp = this.getSharedPreferences("click_number",
				Activity.MODE_PRIVATE);
		// Saved under "number" in the "click_number" preferences, where other code can read it.
		sp.edit().putInt("number", tempDate).commit();
		LogUtil.e("tempDatetempDatetempDatetempDatetempDate",
				"" + tempDate);
	}

	@Override
	protected void onResume() {

		SharedPreferences sps = this.getSharedPreferences("SharPresent",
				Activity.MODE_PRIVATE);
		// Sets "key3" in the "SharPresent" preferences to 0 each time the activity comes to the
		// front.
		sps.edit().putInt("key3", 0).commit();
		super.onResume();
	}

	/**
	 * Parses sourDate with sourDateFormat and formats the result with the same pattern. The result
	 * is the date in canonical form, with padded fields.
	 */
	private String getDateFormat(String sourDateFormat, String sourDate) {

		ParsePosition pos = new ParsePosition(0);

		SimpleDateFormat simpleDateFormat =
				new SimpleDateFormat(sourDateFormat);
		Date dateValue = simpleDateFormat.parse(sourDate, pos);
		String returnString = simpleDateFormat.format(dateValue);

		return returnString;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Parses the year and month strings into iDyear and iDmonth and sets the title in the
	 * R.string.mainband_date_two format. A string that is not a number throws
	 * NumberFormatException.
	 */
	public void getDate(String Dyear,String Dmonth){
		iDyear = Integer.parseInt(Dyear);
		iDmonth =Integer.parseInt(Dmonth);
		String hean_date = Dyear + "-" +  Dmonth;
		String dateformat = getResources()
				.getString(R.string.mainband_date_two);
		String start_date = Utils.setDate(Utils.getDate(hean_date, "yyyy-MM"), dateformat);
		tv.setText(start_date);
	}
}
