/*
 * Counts down on a TextView, showing the seconds left and keeping it unclickable on each tick,
 * then restoring its text and clickability when the count finishes.
 */
package com.galretix.custom.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {

	private TextView checking;

	public TimeCount(long millisInFuture, long countDownInterval,
			TextView checking) {
		super(millisInFuture, countDownInterval);
		this.checking = checking;
	}

	@Override
	public void onFinish() {
		checking.setText("重新验证");
		checking.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		checking.setClickable(false);
		// Integer division truncates, so 59,999 ms left shows 59.
		checking.setText("剩余" + millisUntilFinished / 1000 + "秒");
	}

}
