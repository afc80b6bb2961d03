/*
 * Pages through advertising banners in a ViewPager, loading each image by URL and opening the
 * banner's link when tapped. The page count is made effectively endless and instantiateItem folds
 * any page position back onto the banner list, so swiping never reaches an end. Each page's
 * ImageView is itself the key that instantiateItem returns, which is what isViewFromObject
 * compares and what destroyItem removes.
 */
package com.galretix.custom.ui.adapter;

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
import com.galretix.custom.model.BannerModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerModel> banners;

    public BannerAdapter(Context context, List<BannerModel> banners){
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps instantiateItem from taking a modulo by
        // zero.
        return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ImageView) object).setImageBitmap(null);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 将position位置映射为实际的list存储大小
        final BannerModel banner = banners.get(position % banners.size());

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        imageParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().displayImage(banner.getAdImgUrl(), imageView, MyApplication.getImageOptions(0));
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link opens with the app name as its title, followed by a slide transition.
                WebFristViewActivity.openLink(context, banner.getAdLink(),
                        context.getString(R.string.app_name), false);

                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });

        container.addView(imageView);

        return imageView;
    }

}
