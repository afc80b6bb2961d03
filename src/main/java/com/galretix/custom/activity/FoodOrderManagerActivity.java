/*
 * Switches between two order lists in one frame, using a pair of checkboxes as tabs. The
 * pending-orders fragment is shown at start. Checking either box unchecks the other, swaps the
 * highlighted text colour, puts a new fragment into rl_content and changes the title. The @Res
 * fields are bound by AutomaticViewHolderUtil, so that call must follow setContentView and come
 * before any field is used.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.fragment.FoodChildren2Fragment;
import com.galretix.custom.fragment.FoodChildrenFragment;

public class FoodOrderManagerActivity extends BaseActivity{
	
	@Res(R.id.tv_order_manager_sel_pending)
	CheckBox tvOrderManagerSelPending;
	@Res(R.id.tv_order_manager_sel_noPay)
	CheckBox tvOrderManagerSelNoPay;
	@Res(R.id.rl_content)
	FrameLayout rlContent;
	@Res(R.id.iv_back)
	ImageView iv_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_order_manager);
		// Fills the @Res fields from the inflated layout; without it, the listener setup below
		// would use unset fields.
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		
		setTitle("预订管理");
		hidebtn_right();
		
		//默认显示的是待处理订单
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
		
		
		//点击待处理订单
		tvOrderManagerSelPending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(true==isChecked){
					// Unchecking the other box calls its listener with false, which does nothing,
					// so the two listeners do not loop.
					tvOrderManagerSelNoPay.setChecked(false);
					tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.btn_color));
					tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.white));
					// A new fragment is created on each switch, so the tab being left keeps none
					// of its state.
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
					
					setTitle("预订管理");
				}
			}
		});
		
		//点击点餐订单
		tvOrderManagerSelNoPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(true==isChecked){
					tvOrderManagerSelPending.setChecked(false);
					tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
					tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.white));
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildren2Fragment()).commit();
					
					setTitle("点菜管理");
				
				}
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Closes the screen with a slide animation instead of the default transition.
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		});
	}

	@Override
	public void rightNavClick() {
		
	}
	
}
