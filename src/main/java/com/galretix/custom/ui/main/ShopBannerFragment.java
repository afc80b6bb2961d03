/*
 * Loads shop entries from the home-settings endpoint and shows them as a paged grid of six tiles
 * per page. init finds the ViewPager and calls loadData. The loadData callback fills bannnerItem
 * from the JSON "result" array, appends an all-null item that is drawn as an add tile, and
 * installs a new BannerAdapter over that same list. For each page the adapter inflates a grid
 * layout and calls bindData with the page's first index. bindData fills six fixed cells through
 * bindResource and hides any cell past the end of the list.
 */
package com.galretix.custom.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopBannerFragment extends BaseFragment implements View.OnClickListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions(0);
	/**
	 * The adapter holds this same list by reference and bindData reads it directly, so the two
	 * always see the same items; a successful load replaces it wholesale.
	 */
	private List<BannerItem> bannnerItem;
	private BannerAdapter bannerAdapter;
	private ViewPager viewPager;

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_shop_banner;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		viewPager = (ViewPager) findView(R.id.viewPager);
		loadData();
	}


	
	@Override
	public void onClick(View v) {
		
	}


	private void loadData() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		// Sends Constants.TOKEN as parameter "t". The callback treats type 0 as a response body
		// and any other type as an error message shown directly in a toast.
		AsyncRequestUtil.getInstance().doAsyncRequest(
				Constants.WEB_HOME_SETTINGS, requestParams,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int type, String jsonString) {
						if (type == 0) {
							// With type 0, an empty body is ignored: no adapter is set and no
							// toast appears.
							if (!jsonString.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(
											jsonString);
									String msg = jsonObject.getString("msg");
									int status = jsonObject.getInt("status");
									// "data" is read before status is checked, so a response
									// without it throws here and only the stack trace is logged,
									// even when status is non-zero.
									JSONObject dataJson = jsonObject
											.getJSONObject("data");
									if (status == 0) {
										try {
											// A fresh list each time, so a repeated load does not
											// append to earlier tiles.
											bannnerItem = new ArrayList<BannerItem>();

											JSONArray config = dataJson
													.getJSONArray("result");
											// Each entry needs "name", "icon" and "url". If any of
											// them is missing, getString throws, the inner catch
											// logs it, and no adapter is set for this response.
											for (int i = 0; i < config.length(); i++) {
												JSONObject serverJson = config
														.getJSONObject(i);
												String name = serverJson
														.getString("name");
												String imageURL = serverJson
														.getString("icon");
												String resultURL = serverJson
														.getString("url");
												BannerItem bannerItem = new BannerItem(
														imageURL, name,
														resultURL);
												bannnerItem.add(bannerItem);
											}
											// Trailing empty item shown as the "add" tile
											BannerItem bannerItem = new BannerItem(
													null, null, null);
											bannnerItem.add(bannerItem);
											// The add tile guarantees at least one item, so
											// getCount returns at least one page after a
											// successful load.
											bannerAdapter = new BannerAdapter(
													bannnerItem);
											viewPager.setAdapter(bannerAdapter);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else {
										MyToast.showToast(getRealActivity(),
												msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(getRealActivity(), jsonString);
						}
					}
				});
	}

	/**
	 * Treats each page as a block of six consecutive items, and uses the page view itself as the
	 * key object returned from instantiateItem.
	 */
	private class BannerAdapter extends PagerAdapter {
		private List<BannerItem> banners;

		public BannerAdapter(List<BannerItem> entries) {
			banners = entries;
		}

		public int getCount() {
			if (banners.size() == 0) {
				return 0;
			} else {
				// Ceiling division by six: 7 items (six entries plus the add tile) give (7+5)/6 =
				// 2 pages, and 6 items give 11/6 = 1.
				return (banners.size() + 5) / 6;
			}
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = (LayoutInflater) getRealActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载条目展示页面
			LinearLayout itemOptions = (LinearLayout) inflater.inflate(
					R.layout.shop_bannner, null);
			// 根据位置 加载并绑定数据
			int realPosition = 6 * position;
			// Page 2 starts at index 12. Because the page count is a ceiling, this index stays
			// below the list size, so the first cell of a page always has an item.
			bindData(itemOptions, realPosition);
			container.addView(itemOptions);
			return itemOptions;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 删除当前的items
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged
			// instead of keeping cached pages.
			return POSITION_NONE;
		}
	}

	/**
	 * A null image URL marks the add tile: the title is hidden and the local add icon is shown.
	 * Otherwise the image is fetched by URL with the shared options and the name is shown.
	 */
	private void bindResource(BannerItem bannerItem, ImageView image,
			TextView titile) {
		if (bannerItem.getImageURL() == null) {
			titile.setVisibility(View.GONE);
			image.setImageResource(R.drawable.ic_add);
		} else {
			imageLoader.displayImage(bannerItem.getImageURL(), image, options);
			titile.setText(bannerItem.getName());
		}
	}

	/**
	 * Cells map to offsets 0 to 5 from startPosition in reading order, top row left to right and
	 * then the bottom row. The top-left cell has no bounds check. Cells past the end are set
	 * INVISIBLE rather than GONE, so the remaining cells keep their grid positions. Example: with
	 * 7 items, page 1 starts at 6, the top-left cell gets the add tile and the other five are
	 * hidden.
	 */
	private void bindData(View root, int startPosition) {
		List<BannerItem> items = this.bannnerItem;
		int dataSize = items.size();
		LinearLayout lv0 = (LinearLayout) root.findViewById(R.id.lvTopL);
		ImageView iv0 = (ImageView) lv0.findViewById(R.id.ivTopLI);
		TextView tv0 = (TextView) lv0.findViewById(R.id.ivTopLT);
		bindResource(items.get(startPosition), iv0, tv0);

		LinearLayout lv1 = (LinearLayout) root.findViewById(R.id.lvTopM);
		if (startPosition + 1 >= dataSize) {
			lv1.setVisibility(View.INVISIBLE);
		} else {
			ImageView iv1 = (ImageView) lv1.findViewById(R.id.ivTopMI);
			TextView tv1 = (TextView) lv1.findViewById(R.id.ivTopMT);
			bindResource(items.get(startPosition + 1), iv1, tv1);
			lv1.setVisibility(View.VISIBLE);
		}

		LinearLayout lv2 = (LinearLayout) root.findViewById(R.id.lvTopR);
		if (startPosition + 2 >= dataSize) {
			lv2.setVisibility(View.INVISIBLE);
		} else {
			ImageView iv2 = (ImageView) lv2.findViewById(R.id.ivTopRI);
			TextView tv2 = (TextView) lv2.findViewById(R.id.ivTopRT);
			bindResource(items.get(startPosition + 2), iv2, tv2);
			lv2.setVisibility(View.VISIBLE);
		}

		LinearLayout lv3 = (LinearLayout) root.findViewById(R.id.lvBottomL);
		if (startPosition + 3 >= dataSize) {
			lv3.setVisibility(View.INVISIBLE);
		} else {
			ImageView iv3 = (ImageView) lv3.findViewById(R.id.ivBottomLI);
			TextView tv3 = (TextView) lv3.findViewById(R.id.ivBottomLT);
			bindResource(items.get(startPosition + 3), iv3, tv3);
			lv3.setVisibility(View.VISIBLE);
		}

		LinearLayout lv4 = (LinearLayout) root.findViewById(R.id.lvBottomM);
		if (startPosition + 4 >= dataSize) {
			lv4.setVisibility(View.INVISIBLE);
		} else {
			ImageView iv4 = (ImageView) lv4.findViewById(R.id.ivBottomMI);
			TextView tv4 = (TextView) lv4.findViewById(R.id.ivBottomMT);
			bindResource(items.get(startPosition + 4), iv4, tv4);
			lv4.setVisibility(View.VISIBLE);
		}

		LinearLayout lv5 = (LinearLayout) root.findViewById(R.id.lvBottomR);
		if (startPosition + 5 >= dataSize) {
			lv5.setVisibility(View.INVISIBLE);
		} else {
			ImageView iv5 = (ImageView) lv5.findViewById(R.id.ivBottomRI);
			TextView tv5 = (TextView) lv5.findViewById(R.id.ivBottomRT);
			bindResource(items.get(startPosition + 5), iv5, tv5);
			lv5.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds one tile. The add tile is the instance whose three fields are all null, and
	 * bindResource tests only the image URL to detect it.
	 */
	public static class BannerItem {
		private String icon;
		private String name;
		private String url;

		/**
		 * Arguments are image URL, name and link, in that order, matching the order used in
		 * loadData.
		 */
		public BannerItem(String link, String name2, String url) {
			this.icon = link;
			this.name = name2;
			this.url = url;
		}

		public String getImageURL() {
			return icon;
		}

		public void setImageURL(String imageURL) {
			this.icon = imageURL;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
