/*
 * Opens a ChangeBirthDialog preset from a TextView's current text, or from the current date when
 * the text is empty. The picked value is written back to that TextView and also passed to a
 * DateSelectCallBack. ydData handles dates only, while ydDataHourMinute also covers hours and
 * minutes. In both, cancelling clears the TextView and calls cancle on the callback.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galretix.custom.view.date.ChangeBirthDialog;

import java.util.Date;

public class DateUtils {

	/**
	 * Uses 2050 as the dialog's last selectable year.
	 */
	public static void ydData(final Context context, final TextView tvFirstDate,final DateSelectCallBack callBack) {
		ydData(context, tvFirstDate, callBack, 2050);
	}
	
	public static void ydData(final Context context, final TextView tvFirstDate, final DateSelectCallBack callBack,int endYear) {

		final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(
				context);
		mChangeBirthDialog.endYear = endYear;
		String time;
		time = tvFirstDate.getText().toString().trim();
		// Text of the form "Y-M-D h:m" keeps only "Y-M-D". Any other number of spaces leaves the
		// text as it is. The dialog is then preset only if splitting on "-" gives exactly three
		// parts.
		if (time.contains(" ")) {
			String[] times = time.split(" ");
			if (times.length == 2) {
				time = times[0];
			}
		}
		if (!TextUtils.isEmpty(time)) {
			if (time.contains("-")) {
				String[] times = time.split("\\-");
				if (times.length == 3) {
					mChangeBirthDialog.setDate(Integer.parseInt(times[0]),
							Integer.parseInt(times[1]),
							Integer.parseInt(times[2]));
				}
			}
		} else {
			// The current date from CommonUtil.dateFormat3 is preset only if it also splits into
			// three "-" parts.
			time = CommonUtil.dateFormat3().format(new Date());
			if (time.contains("-")) {
				String[] times = time.split("\\-");
				if (times.length == 3) {
					mChangeBirthDialog.setDate(Integer.parseInt(times[0]),
							Integer.parseInt(times[1]),
							Integer.parseInt(times[2]));
				}
			}
		}
		mChangeBirthDialog.show();

		mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
			
			
			public void onClick(String year, String month, String day) {
				// The parts are joined without padding and then normalised by
				// CommonUtil.stringToFormat3 before being shown and reported.
				String date = year + "-" + month + "-" + day;
				tvFirstDate.setText(CommonUtil.stringToFormat3(date));
				callBack.setDate(CommonUtil.stringToFormat3(date));
			}
			
			
			public void cancle() {
				tvFirstDate.setText("");
				callBack.cancle();
			}
		});

	}

	public static void ydDataHourMinute(final Context context,
			final TextView tvFirstDate, final DateSelectCallBack callBack) {

		final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(
				context);
		String time;
		time = tvFirstDate.getText().toString().trim();
		String timeHour = "";
		// Empty text is replaced by the current time from dateFormat4 before it is split into date
		// and time.
		if (TextUtils.isEmpty(time)) {
			time = CommonUtil.dateFormat4().format(new Date());
		}
		if (time.contains(" ")) {
			String[] times = time.split(" ");
			if (times.length == 2) {
				time = times[0];
				timeHour = times[1];
			}
		}
		
		if (!TextUtils.isEmpty(time)) {
			if (time.contains("-")) {
				String[] times = time.split("\\-");
				String[] times1 = timeHour.split(":");
				// A full preset needs three date parts and at least two ":" parts. Otherwise the
				// dialog opens with its own defaults.
				if (times.length == 3 && times1.length > 1) {
					mChangeBirthDialog.setTime(Integer.parseInt(times[0]),
							Integer.parseInt(times[1]),
							Integer.parseInt(times[2]),
							Integer.parseInt(times1[0]),
							Integer.parseInt(times1[1]));
				}
			}
		} else {
			time = CommonUtil.dateFormat4().format(new Date());
			if (time.contains("-")) {
				String[] times = time.split("\\-");
				if (times.length == 3) {
					mChangeBirthDialog.setDate(Integer.parseInt(times[0]),
							Integer.parseInt(times[1]),
							Integer.parseInt(times[2]));
				}
			}
		}
		mChangeBirthDialog.show();
		mChangeBirthDialog
				.setBirthdayHourMinuteListener(new ChangeBirthDialog.OnBirthHourMinueListener() {
					
					public void onClick(String year, String month, String day,
							String hour, String minute) {

						// Month, hour and minute are zero-padded to two digits, but day is not.
						// For example, month 3, day 5, hour 9 and minute 7 give "Y-03-5 09:07".
						if(!TextUtils.isEmpty(month) && month.length() == 1){
							month = "0" + month;
						}
						
						if(!TextUtils.isEmpty(hour) && hour.length() == 1){
							hour = "0" + hour;
						}
						
						if(!TextUtils.isEmpty(minute) && minute.length() == 1){
							minute = "0" + minute;
						}
						
						String date = year + "-" + month + "-" + day + " " + hour + ":" + minute;
						tvFirstDate.setText(date);
						callBack.setDate(date);
					}
					
					
					public void cancle() {
						tvFirstDate.setText("");
						callBack.cancle();
					}
				});

	}
}
