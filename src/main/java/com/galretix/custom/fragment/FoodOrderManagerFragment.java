/*
 * Hosts one of the two order lists in rl_content and switches between them with two check boxes
 * that act as an exclusive pair. MyApplication.foodorderPosition decides which list appears first.
 * The back icon finishes the host activity with a slide animation.
 */
package com.galretix.custom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;

/**
 * 描述 订单管理碎片
 */
public class FoodOrderManagerFragment extends Fragment {
	@Res(R.id.iv_back)
    ImageView iv_back;
	@Res(R.id.rl_content)
	FrameLayout rlContent;
	@Res(R.id.tv_order_manager_sel_noPay)
	CheckBox tvOrderManagerSelNoPay;
	@Res(R.id.tv_order_manager_sel_pending)
	CheckBox tvOrderManagerSelPending;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_food_order_manager, null);
		AutomaticViewHolderUtil.findAllViews(this, view);
		init();
		return view;
	}

	private void init() {
		// A value of 1 is consumed here: it is set to 2, the pending box is checked and
		// highlighted, and FoodChildrenFragment is shown. Any other value shows
		// FoodChildren2Fragment.
		if (MyApplication.foodorderPosition == 1) {
			MyApplication.foodorderPosition = 2;
			tvOrderManagerSelPending.setChecked(true);
			tvOrderManagerSelNoPay.setChecked(false);
			tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.btn_color));
			tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.white));
			getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
		}else{
			getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildren2Fragment()).commit();
		}
		// Listeners are attached only after the initial setChecked calls, so the start-up state
		// does not trigger a second replace.
		tvOrderManagerSelPending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the box becoming checked acts on the change. Unchecking the other box fires
				// its listener with false, which is ignored, so each switch replaces the content
				// once with a new fragment instance.
				if (isChecked) {
					tvOrderManagerSelNoPay.setChecked(false);
					tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.btn_color));
					tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.white));
					getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildrenFragment()).commit();
				}
			}
		});
		tvOrderManagerSelNoPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tvOrderManagerSelPending.setChecked(false);
					tvOrderManagerSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
					tvOrderManagerSelPending.setTextColor(getResources().getColor(R.color.white));
					getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodChildren2Fragment()).commit();
				}
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				// Called right after finish so that the slide animation is used for leaving.
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		});

	}
}
