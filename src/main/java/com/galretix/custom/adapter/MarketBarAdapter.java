/*
 * Turns a list of banner models into pager pages, one full-size, center-cropped ImageView per
 * banner, whose image ImageLoader loads. Tapping a page opens the banner link with the token
 * appended and plays a slide transition, so the context must be an Activity. Pages are keyed by
 * the ImageView itself, which destroyItem clears and removes.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.MarketBarModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarketBarAdapter extends PagerAdapter {
	Context context;
	List<MarketBarModel> mBar;

	public MarketBarAdapter(Context context, List<MarketBarModel> list) {
		this.context = context;
		this.mBar = list;
	}

	@Override
	public int getCount() {
		return mBar == null ? 0 : mBar.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Because getCount equals the list size, the modulo leaves the position unchanged; for
		// example, position 2 of 3 banners reads item 2.
		final MarketBarModel BannerModel = mBar.get(position % mBar.size());
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageParams.setMargins(0, 0, 0, 0);
		imageView.setLayoutParams(imageParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageLoader.getInstance().displayImage(BannerModel.actImg, imageView,
				MyApplication.getImageOptions(0));

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The token is appended as "&t=", so actLink is expected to already carry a query
				// string.
				WebFristViewActivity.openLink(context, BannerModel.actLink
						+ "&t=" + Constants.TOKEN, context
						.getString(R.string.app_name), false);

				((Activity) context).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			}
		});

		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ImageView) object).setImageBitmap(null);
		// Clearing the bitmap first drops the page's reference to the loaded image before the view
		// leaves the pager.
		container.removeView((View) object);
	}

}
