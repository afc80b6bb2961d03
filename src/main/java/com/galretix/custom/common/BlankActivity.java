/*
 * Generic host activity that takes its content layout, title and title-bar visibility from intent
 * extras, and fails fast when no layout is given. When an isFrom extra is present, back navigation
 * opens MyOrdersActivity instead of simply returning.
 */
package com.galretix.custom.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galretix.custom.app.AppManager;
import com.galretix.custom.ui.mine.MyOrdersActivity;

public class BlankActivity extends BaseActivity {

	public static final String EXTRA_LAYOUT_ID = "layoutId";
	public static final String EXTRA_TITLE = "title";
	private int layoutId;
	private String isFrom;
	private boolean isHideTitle = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = getIntent().getIntExtra(EXTRA_LAYOUT_ID, 0);
		isHideTitle = getIntent().getBooleanExtra("isHideTitle", false);
		// Checked before super.onCreate, so a missing or zero layoutId throws before any setup
		// runs.
		if (layoutId == 0) {
			throw new IllegalArgumentException("需要传参数:" + EXTRA_LAYOUT_ID + '.');
		}

		super.onCreate(savedInstanceState);

		setContentLayout(layoutId);
		isFrom = getIntent().getStringExtra("isFrom");
		if (getIntent().hasExtra(EXTRA_TITLE)) {
			setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		}

		if (isHideTitle) {
			hideTitleView();
		}
		
		hidebtn_right();
		AppManager.getInstance().addActivity(this);
	}

	@Override
	public void rightNavClick() {
	}
	
	@Override
	public void onBackPressed() {
		// 带有来源标记时返回到订单列表
		if (!TextUtils.isEmpty(isFrom)) {
			// Any non-empty isFrom value, whatever its content, opens the order list and closes
			// this screen.
			Intent intent = new Intent(BlankActivity.this, MyOrdersActivity.class);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
