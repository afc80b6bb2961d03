/*
 * Full-screen image viewer that pages through the BigImgs passed as the "bImgs" extra, one
 * BigImgFragment per image URL. It starts at the "position" extra, or at the page saved in
 * instance state. A page-change listener keeps the caption and an "n/total" counter in step with
 * the visible page.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.fragment.BigImgFragment;
import com.galretix.custom.model.BigImgs;
import com.galretix.custom.view.HackyViewPager;

/**
 * 大图模式
 *
 */
public class BigImgActivity extends BaseActivity {

	/**
	 * Bundle key under which the current page index survives recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	@Res(R.id.bigimg)
	private HackyViewPager bigimg;
	@Res(R.id.tv_bigimg_position)
	private TextView tv_bigimg_position;

	@Res(R.id.tv_bigimg_title)
	private TextView tv_bigimg_title;
	private BigImgs bImgs=new BigImgs();
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.adapter_bigimg);
		setTitle("预览大图");
		// Fills the @Res-annotated fields from the decor view. This must run before bigimg or the
		// text views are used.
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		position = getIntent().getExtras().getInt("position");
		bImgs=(BigImgs) getIntent().getSerializableExtra("bImgs");

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), bImgs);
		bigimg.setAdapter(mAdapter);
		// Addition runs before concatenation, so index 2 of 5 images shows "3/5".
		tv_bigimg_position.setText(position + 1 + "/"
				+ bigimg.getAdapter().getCount());
		// The caption starts from the first image. A different start page is corrected when
		// setCurrentItem below fires onPageSelected.
		tv_bigimg_title.setText(bImgs.bigImgs.get(0).content);
		
		bigimg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Each newly selected page updates the caption and the 1-based counter together.
				tv_bigimg_title.setText(bImgs.bigImgs.get(arg0).content);
				tv_bigimg_position.setText((arg0 + 1) + "/"
						+ bigimg.getAdapter().getCount());
			}
		});

		// A saved index overrides the intent's position, so recreation returns to the page last
		// shown.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(STATE_POSITION);
		}
		bigimg.setCurrentItem(position);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, bigimg.getCurrentItem());
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * FragmentStatePagerAdapter creates a BigImgFragment per URL on demand and saves and discards
	 * the state of pages far from the visible one.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public BigImgs bImgs;

		public ImagePagerAdapter(FragmentManager fm, BigImgs bImgs) {
			super(fm);
			this.bImgs = bImgs;
		}

		@Override
		public int getCount() {
			// A missing image list yields zero pages instead of failing.
			return bImgs.bigImgs == null ? 0 : bImgs.bigImgs.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = bImgs.bigImgs.get(position).url;
			return BigImgFragment.newInstance(url);
		}

	}
}
