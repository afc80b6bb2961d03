package com.galretix.custom.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.ui.view.LoadingDialog;

/**
 * Base of the older screens: app.BaseActivity under the names they call, plus the extra
 * title-bar slots (text on the left, two more icons, share / book / favourite) built in code.
 */
public abstract class BaseActivity extends com.galretix.custom.app.BaseActivity {

	/** The loading dialog of the screen in front (its app.BaseActivity dialog1). */
	public static LoadingDialog dialog;

	public ImageView iv_right_one;
	public ImageView iv_right_two;
	private ImageView ivShare, ivBook, ivFavorite;
	private TextView tvLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = dialog1;
		ViewGroup right = (ViewGroup) findViewById(R.id.btn_right);
		ivFavorite = addIcon(right, R.id.ivFavorite);
		ivBook = addIcon(right, R.id.ivBook);
		ivShare = addIcon(right, View.NO_ID);
		iv_right_two = addIcon(right, View.NO_ID);
		iv_right_one = addIcon(right, View.NO_ID);
		tvLeft = new TextView(this);
		tvLeft.setTextColor(tv_right.getTextColors());
		tvLeft.setVisibility(View.GONE);
		tvLeft.setOnClickListener(leftNavClickListener);
		((ViewGroup) findViewById(R.id.btn_left)).addView(tvLeft);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dialog = dialog1;
	}

	/** The older screens add themselves to AppManager as well as app.BaseActivity does: drop both entries. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().popActivity(this);
	}

	/** A shared layout's 3D map (activity_map, for the program's MapActivity) is the 2D map the older screens use. */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("com.amap.api.maps.MapView".equals(name)) {
			return new com.amap.api.maps2d.MapView(context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}

	private ImageView addIcon(ViewGroup parent, int id) {
		ImageView iv = new ImageView(this);
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp));
		lp.rightMargin = (int) (10 * dp);
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setId(id);
		iv.setVisibility(View.GONE);
		parent.addView(iv, 0);
		return iv;
	}

	/** Shows a right-hand slot (and the right container, which pages may have hidden). */
	private void showIcon(ImageView iv, int res, View.OnClickListener listener) {
		iv.setImageResource(res);
		iv.setVisibility(View.VISIBLE);
		if (listener != null) {
			iv.setOnClickListener(listener);
		}
		iv_right.setVisibility(View.GONE);
		findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
	}

	/** Also fills the screen's @Res fields from the new layout. */
	@Override
	public void setContentLayout(int ly) {
		super.setContentLayout(ly);
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
	}

	/** Typed findViewById. */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	public void showDialog() {
		showDialog1();
	}

	public void dismissDialog() {
		dismiss1();
	}

	public void startBaseActivity(Intent intent, boolean isPop) {
		startAnimActivity(intent, isPop);
	}

	public void setTv_right(String text) {
		set_Tvright(text);
	}

	public void setTvRight(String text) {
		set_Tvright(text);
	}

	public void setTv_left(String text) {
		iv_left.setVisibility(View.GONE);
		tvLeft.setText(text);
		tvLeft.setVisibility(View.VISIBLE);
	}

	public void setRightOne(int res) {
		showIcon(iv_right_one, res, null);
	}

	public void setShareVisible(View.OnClickListener listener) {
		showIcon(ivShare, R.drawable.share, listener);
	}

	/** isSub: the shop is already subscribed. */
	public void setBookVisible(View.OnClickListener listener, boolean isSub) {
		showIcon(ivBook, isSub ? R.drawable.ic_book_s : R.drawable.ic_book, listener);
	}

	/** isCollect: the shop is already a favourite. */
	public void setFavoriteVisible(View.OnClickListener listener, boolean isCollect) {
		showIcon(ivFavorite, isCollect ? R.drawable.ic_favorite_s : R.drawable.ic_favorite, listener);
	}

	/** Home level: the default title colour. */
	public void setFristTitleBackgroundColor() {
		findViewById(R.id.ll_titlebar).setBackgroundResource(R.color.color_title_bg);
	}

	/** Second level (a list opened from a home shortcut): the colour that shortcut chose. */
	public void setTwoTitleBackgroundColor() {
		findViewById(R.id.ll_titlebar).setBackgroundResource(MyApplication.titleBackgroundColor);
	}

	/** Third level (details and web pages): the same colour as the level above. */
	public void setThreeBackgroundColor() {
		findViewById(R.id.ll_titlebar).setBackgroundResource(MyApplication.titleBackgroundColor);
	}

	public Fragment findFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}
}
