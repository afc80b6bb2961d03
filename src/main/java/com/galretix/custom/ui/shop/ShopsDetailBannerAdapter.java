/*
 * Pager adapter that shows the shop gallery as a banner that repeats without end: it reports a
 * huge page count and maps each page position back to an image by taking it modulo the list size.
 * Each page is an ImageView loaded through ImageLoader, and tapping it opens BigImgActivity with
 * the full list and the tapped index.
 */
package com.galretix.custom.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galretix.custom.R;
import com.galretix.custom.activity.BigImgActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.BigImg;
import com.galretix.custom.model.BigImgs;
import com.galretix.custom.model.ShopsDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopsDetailBannerAdapter extends PagerAdapter {

	private List<ShopsDetail.Gallery> banners;
	private Context context;

	public ShopsDetailBannerAdapter(Context context,
			List<ShopsDetail.Gallery> banners) {
		this.banners = banners;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make the banner seem endless; an empty list gives 0, so
		// instantiateItem never takes a modulo by zero.
		return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// With 3 images, position 10 shows image 10 % 3 = 1.
		ShopsDetail.Gallery BannerModel = banners.get(position % banners.size());
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageParams.setMargins(0, 0, 0, 0);
		imageView.setLayoutParams(imageParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(
				BannerModel.getImgStandardUrl(), imageView,
				MyApplication.getImageOptions(0));
		container.addView(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The full list is rebuilt on each tap so the viewer can swipe through all the
				// images, starting at the tapped one.
				BigImgs bigImgs = new BigImgs();
				for (int i = 0; i < banners.size(); i++) {
					BigImg bigImg = new BigImg();
					bigImg.url = banners.get(i).getImgStandardUrl();
					bigImg.content = "";
					bigImgs.bigImgs.add(bigImg);
				}
				Intent in = new Intent(context,
						BigImgActivity.class);
				in.putExtra("position", position % banners.size());
				in.putExtra("bImgs", bigImgs);
				// The context is cast to Activity for the transition below, so this adapter must
				// be built with an Activity.
				context.startActivity(in);
				((Activity) context).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ImageView) object).setImageBitmap(null);
		// The bitmap was cleared just before this, which drops the page's image along with the
		// page.
		container.removeView((View) object);
	}

}
