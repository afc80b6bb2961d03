/*
 * Shows an info layout for the MarketListModel passed in the "data" extra. Tapping the
 * activity_info view opens ClientApplyActivity with that same model under the same key, using a
 * slide-in transition.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.model.MarketListModel;

public class ActivityInfoActivity extends BaseActivity {
	MarketListModel cm;
	BaseActivity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_info);
		// Kept so the anonymous click listener below can build its Intent from the activity, since
		// "this" there is the listener.
		context=this;
		cm=(MarketListModel) getIntent().getSerializableExtra("data");
		findView(R.id.activity_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ClientApplyActivity.class);
				intent.putExtra("data", cm);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});

	}
	@Override
	public void rightNavClick() {
		
	}

}
