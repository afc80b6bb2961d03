/*
 * Builds the order screen: it inflates the order layout, binds the annotated view fields from it,
 * then fills the content container with one of two child order fragments chosen by the logged-in
 * auth code, showing the title bar for one and hiding it for the other.
 */
package com.galretix.custom.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galretix.custom.R;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;

/**
 * 订单
 */
@SuppressLint("NewApi") 
public class OrderFragment extends Fragment {

	private Context mContext;
	
	@Res(R.id.rl_content)
	FrameLayout rlContent;
	@Res(R.id.iv_tab_first_scan)
	ImageView ivTabFirstScan;
	@Res(R.id.rl_title)
	RelativeLayout rlTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);
		// init dereferences rlTitle, which nothing else here assigns, so this binding step has to
		// run before it.
		AutomaticViewHolderUtil.findAllViews(this, view);
		init();
		return view;
	}
		
	private void init(){
		// Needs a non-null auth code, since equals is called on it; only an exact match of the
		// literal picks the food-order branch, and every other value falls through to the shop
		// branch.
		if(Constants.loginConfig.getAuthCode().equals("Veco-dinner") ){
			rlTitle.setVisibility(View.VISIBLE);
			getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new FoodOrderManagerFragment()).commit();
		}else{
			rlTitle.setVisibility(View.GONE);
			getChildFragmentManager().beginTransaction().replace(R.id.rl_content, new ShopOrderManagerFragment()).commit(); 
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
