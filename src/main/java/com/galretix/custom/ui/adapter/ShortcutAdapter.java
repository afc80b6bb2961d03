/*
 * Splits a ShortcutModel list into paged home-screen shortcuts and a child list, then fills a
 * ViewPager with eight shortcut slots per page. The constructor sorts the entries once: those
 * whose icon type is "0" become children, and all others become shortcuts. getCount and
 * instantiateItem both page with pageNumber, and bindData binds the eight fixed slots of one page
 * starting at position * pageNumber. Tapping a slot passes its absolute index to entryShopsList.
 * That method sets the shared MyApplication.titleBackgroundColor and then opens a shop list, the
 * login screen, HomeActivity's tab 2, or a QuickDialog of the children.
 */
package com.galretix.custom.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ShortcutModel;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.main.HomeActivity;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.QuickDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAdapter extends PagerAdapter {
	/**
	 * Entries shown on pages; the absolute index of a slot is page * pageNumber + slot offset.
	 */
	private List<ShortcutModel> shortcuts;
	/**
	 * Entries with icon type "0"; they are never paged and only reach the user through
	 * QuickDialog.
	 */
	private List<ShortcutModel> children;
	/**
	 * Items per page; bindData fills exactly eight hard-coded slots, so this value and the layout
	 * must stay in step.
	 */
	private int pageNumber = 8;
	private Activity context;
	
	public ShortcutAdapter(Activity context, List<ShortcutModel> shortcuts) {
		this.context = context;
		this.shortcuts = new ArrayList<ShortcutModel>();
		children = new ArrayList<ShortcutModel>();
		// With a null list both lists stay empty, so getCount returns 0 and no page is built.
		if(shortcuts != null) {
			for(int i = 0; i < shortcuts.size(); i++) {
				ShortcutModel cm = shortcuts.get(i);
				//快捷分类子集
				if(TextUtils.equals("0", cm.getIconType())) {
					children.add(cm);
				} else { //主页快捷ICON
					this.shortcuts.add(cm);
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Ceiling division: with 17 shortcuts, (17 + 7) / 8 = 3 pages, and the third page holds
		// only item 16.
		return shortcuts.size() == 0 ? 0 :  (shortcuts.size() + pageNumber - 1) / pageNumber;
	}
	
	/**实例化滑动页面*/
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page is inflated without a parent, bound first, and only then added to the
		// container.
		LinearLayout rootView = (LinearLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shop_bannner, null);
		// First absolute index on this page; for example, position 2 gives 16.
		int index = position * pageNumber;
		bindData(rootView, index);
			container.addView(rootView);
			return rootView;
	}

	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged
		// instead of keeping stale ones.
		return POSITION_NONE;
	}

	private void bindResource(ShortcutModel item, ImageView imageView, TextView textView) {
		ImageLoader.getInstance().displayImage(item.getImageURL(), imageView, MyApplication.getImageOptions(0));
		textView.setText(item.getName());
	}
	
	/**
	 * index is absolute into shortcuts, not relative to the page.
	 */
	private void entryShopsList(int index) {
		// Only the very first shortcut gets the alternate title color; HomeActivity.onResume sets
		// it back to color_title_bg.
		if(index == 0) {
			MyApplication.titleBackgroundColor = R.color.color_bg_cai;
		} else {
			MyApplication.titleBackgroundColor = R.color.color_title_bg;
		}
		String id = shortcuts.get(index).getShopCategoryId();
		String name = shortcuts.get(index).getName();
		String url = shortcuts.get(index).getUrl();
		// An empty or "0" category id marks an entry that is not a shop category.
		if(TextUtils.isEmpty(id) || "0".equals(id)) {
			String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
			// A saved login phone and a loaded loginConfig with a user id are both required;
			// missing either sends the user to log in.
			if(TextUtils.isEmpty(phone) || Constants.loginConfig == null || Constants.loginConfig.getUserId() == null) {
				context.startActivity(new Intent(this.context, LoginActivity.class));
				context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			} else {
				// The cast below requires the adapter's Activity to be a HomeActivity whenever
				// there are no children.
				if(children == null || children.size() == 0) {
					((HomeActivity)context).setTabSelection(2);
				} else {
					QuickDialog dialog = new QuickDialog(context, children);
					dialog.showDialog(0, 0);
				}
			}
		} else {
			// A real category opens BlankActivity with the shops layout and the category's url, id
			// and name as extras.
			Intent intent = new Intent(context, BlankActivity.class);
			intent.putExtra("title", "商户");
			intent.putExtra("layoutId", R.layout.activity_shops);
			intent.putExtra("url", url);
			intent.putExtra("categoryId", id);
			intent.putExtra("categoryName", name);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
	
	/**
	 * index is the page's first absolute index; each following block binds the offsets 1 to 7
	 * after it.
	 */
	private void bindData(View rootView, final int index) {
		final List<ShortcutModel> list = shortcuts;
		final int listSize = list.size();
		int slot = 1;
		LinearLayout lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvTopL);
		ImageView imageView = (ImageView) lyRoot.findViewById(R.id.ivTopLI);
		TextView textView = (TextView) lyRoot.findViewById(R.id.ivTopLT);
		// No bounds check is needed for the first slot, because getCount only creates a page when
		// index < listSize.
		bindResource(list.get(index), imageView, textView);
		lyRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entryShopsList(index);
			}
		});
		
		// The first three offsets fill the top row; the remaining four go to the bottom row.
		int i = index + slot;
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvTopM);
		// INVISIBLE rather than GONE keeps the empty slot's space, so a partial page keeps its
		// grid; with 17 items, page 2 shows one slot and hides seven.
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivTopMI);
			textView = (TextView) lyRoot.findViewById(R.id.ivTopMT);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			// A final copy is needed so the click listener captures this slot's own index.
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		} 
		slot++;
		
		i = index + 2;
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvTopM2);
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivTopMI2);
			textView = (TextView) lyRoot.findViewById(R.id.ivTopMT2);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		} 
		slot++;
		
		i = index + 3;
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvTopR);
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivTopRI);
			textView = (TextView) lyRoot.findViewById(R.id.ivTopRT);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		} 
		slot++;
		
		i = index + 4;
		// Offset 4 starts the bottom row of four slots.
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvBottomL);
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivBottomLI);
			textView = (TextView) lyRoot.findViewById(R.id.ivBottomLT);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		} 
		slot++;
	
		i = index + 5;
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvBottomM);
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivBottomMI);
			textView = (TextView) lyRoot.findViewById(R.id.ivBottomMT);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		} 
		slot++;
		
		i = index + 6;
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvBottomM2);
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivBottomMI2);
			textView = (TextView) lyRoot.findViewById(R.id.ivBottomMT2);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		} 
		slot++;
		
		// Offset 7 is the last slot; every page index + 7 covers exactly pageNumber items.
		i = index + 7;
		lyRoot =  (LinearLayout) rootView.findViewById(R.id.lvBottomR);
		if(i >= listSize) {
			lyRoot.setVisibility(View.INVISIBLE);
		} else {
			imageView = (ImageView) lyRoot.findViewById(R.id.ivBottomRI);
			textView = (TextView) lyRoot.findViewById(R.id.ivBottomRT);
			bindResource(list.get(i), imageView, textView);
			lyRoot.setVisibility(View.VISIBLE);
			final int pos = i;
			lyRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					entryShopsList(pos);
				}
			});
		}
	}
}
