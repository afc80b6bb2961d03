/*
 * Feeds a ViewPager with shop banner images that loop without end. When the list is non-empty the
 * count is Integer.MAX_VALUE and each position maps to a banner by modulo. Each page is a new
 * full-size, center-cropped ImageView loaded through ImageLoader, and destroyItem clears its
 * bitmap and removes it.
 */
package com.galretix.custom.ui.shop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.ShopBanner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商家广告
 *
 */
public class ShopBannerAdapter extends PagerAdapter{
	private List<ShopBanner> banners;
	private Context context;

	public ShopBannerAdapter(Context context, List<ShopBanner> banners) {
		this.banners = banners;
		this.context = context;
	}

	@Override
	public int getCount() {
		// An empty list reports zero pages, so instantiateItem is never asked for a page and never
		// divides by zero. With 3 banners, position 7 shows banner 7 % 3 = 1.
		return banners.size()==0?0:Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ShopBanner banner = banners.get(position%banners.size());
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		imageParams.setMargins(0, 0, 0, 0);
		imageView.setLayoutParams(imageParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(banner.getImgStandardUrl(),imageView, MyApplication.getImageOptions(0));

		container.addView(imageView);
		return imageView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ImageView)object).setImageBitmap(null);
		container.removeView((View)object);
	}
	
}
