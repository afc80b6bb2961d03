/*
 * Shows a full-screen dropdown filter menu whose left list holds groups (areas, categories or sort
 * options) and whose right list holds the chosen group's children. A pick writes into the shared
 * ShopListRequest, is reported through OnClick, and then closes the popup. setDateCat and
 * setDateArea fill the lists before show, and setOnClick must come before any pick or dismissal,
 * because the popup's dismiss listener and most pick handlers call click without a null check.
 * Type 4 skips both lists and hands the content view to DialogByID.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.ui.activity.shop.MallInfoActivity;
import com.galretix.custom.ui.activity.shop.MallInfoShopActivity;
import com.galretix.custom.ui.activity.shop.ShopListActivity;
import com.galretix.custom.ui.view.adapter.ChooseCatAdapter;
import com.galretix.custom.ui.view.adapter.ChooseChildAdapter;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseMenuPopupWindow {

	public Activity context;
	public PopupWindow chooseMenuPopupWindow;
	ChooseCatAdapter adapter;
	ChooseChildAdapter childAdapter;
	DialogByID byID;
	private String titleName;
	private String startPage;
	// 1地区 2品类 3排序 4选择商圈
	int type = 1;

	View contentView;

	ListView lv, eLv;

	public interface OnClick {
		public void back(String name, int type, String value);

		public void dismiss();
	}

	List<CatModel> mCat = new ArrayList<CatModel>();// 品类
	List<AreaModel> mArea = new ArrayList<AreaModel>();// 地区
	List<MallModel> mMall = new ArrayList<MallModel>();// 商圈
	/**
	 * Index of the selected left-hand entry, read from mCat when type is 2 and from mArea when
	 * type is 1.
	 */
	int group = 0;
	int child = 0;
	OnClick click;
	SpecialLinearLayout title;
	ShopListRequest request;

	/**
	 * Handles a right-hand pick. For type 1, an id of 0 with a name containing "米" means a
	 * distance entry, so "1500米" sets distance 1500 and clears the shop. Any other pick sets a
	 * mall from mMall at the same position, so mMall must stay in the same order as the right-hand
	 * adapter.
	 */
	ChooseChildAdapter.chooseChild childClick = new ChooseChildAdapter.chooseChild() {

		@Override
		public void onback(String name, String id, int position) {
			if (type == 1) {
				if (CommonUtil.getInteger(id) == 0 && name.contains("米")) {// 临近区域
					request.setDistrict(mArea.get(group).regionName);
					request.setDistance(CommonUtil.getInteger(name.replace("米", "")));
					request.setShopName("");
					request.setShopId(0);
				} else {
					request.setDistance(0);
					request.setDistrict(mArea.get(group).regionName);
					request.setShopName(mMall.get(position).name);
					request.setShopId(CommonUtil.getInteger(id));
				}
			} else if (type == 2) {
				request.setShopCatId(CommonUtil.getInteger(mCat.get(group).id));
				request.setCatId(id);
			}
			click.back(name, type, "");
			dismiss();
		}
	};

	/**
	 * Builds the views once; later show calls only rebind adapters. The popup is focusable and
	 * fills the parent.
	 */
	public ChooseMenuPopupWindow(Activity context, ShopListRequest request2) {
		this.context = context;
		request = request2;
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_menu, null);
		lv = (ListView) contentView.findViewById(R.id.lcm_lv);
		eLv = (ListView) contentView.findViewById(R.id.lcm_elv);
		title = (SpecialLinearLayout) contentView.findViewById(R.id.icf_name);
		// 创建一个PopuWidow对象
		chooseMenuPopupWindow = new CustomPopuWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		chooseMenuPopupWindow.setTouchable(true);

		// Also runs for outside touches and back presses, so the caller hears about every close
		// here.
		chooseMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				click.dismiss();
			}
		});
		chooseMenuPopupWindow.setOutsideTouchable(true);
		chooseMenuPopupWindow.setAnimationStyle(R.anim.anim_translate_in);
		// Returning false lets touches reach the popup's normal handling.
		chooseMenuPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		chooseMenuPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_grey));
	}

	/**
	 * Stores the title, start page and type that init reads. init runs even when the popup is
	 * already visible, so calling show again rebuilds the lists for the new type.
	 */
	public boolean show(View view, int type, String name, String str) {
		titleName = name;
		startPage = str;
		this.type = type;
		if (mCat == null || mArea == null) {
			return false;
		}
		if (chooseMenuPopupWindow != null && !chooseMenuPopupWindow.isShowing()) {
			if (view == null) {
				LogUtils.e("view", "空view");
			}
			chooseMenuPopupWindow.showAsDropDown(view);
		}
		init(contentView, type);
		return true;
	}

	/**
	 * A PopupWindow that is not showing fires no dismiss listener, so click.dismiss is called
	 * directly in that case. That way the caller is told once either way.
	 */
	public void dismiss() {
		if (chooseMenuPopupWindow != null) {
			boolean showing = chooseMenuPopupWindow.isShowing();
			chooseMenuPopupWindow.dismiss();
			if (!showing) {
				click.dismiss();
			}
		}
	}

	/**
	 * For types 1 to 3, group is taken back from the adapter's index after setChooseItem, so the
	 * earlier selection is restored and the right list and title follow it.
	 */
	void init(final View v, final int type) {
		v.findViewById(R.id.lcm_lins).setVisibility(type == 4 ? View.GONE : View.VISIBLE);
		if (type != 4) {
			group = 0;
			// Adapter mode 1 is used for categories and mode 3 for areas and sorting.
			adapter = new ChooseCatAdapter(context, mCat, type == 2 ? 1 : 3);
			adapter.setChooseItem(titleName, startPage);
			if (type == 1) {
				adapter.setArea(mArea);
			}
			adapter.setRequest(request);
			lv.setAdapter(adapter);
			group = adapter.getIndex();
			// Sorting has no child column.
			v.findViewById(R.id.lcm_lin).setVisibility(type == 3 ? View.GONE : View.VISIBLE);
			if (!(type == 3 || type == 4)) {
				crearRightList();
				title.setTitleText(type == 1 ? (mArea.size() == 0 ? "" : mArea.get(group).regionName) : type == 2 ? (mCat
						.size() > 0 ? mCat.get(group).name : "")
						: "");
			}
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// For sorting there is no return after dismiss, so group and index still
					// update. The title becomes "".
					if (type == 3 && click != null) {
						request.setSortCol(adapter.getItem(position).toString());
						click.back(adapter.getTitle(position), 3, adapter.getItem(position).toString());
						dismiss();
					}
					group = position;
					adapter.setIndex(position);
					title.setTitleText(type == 2 ? mCat.get(group).name : type == 1 ? mArea.get(position).regionName
							: "");
					if (type == 2) {
						crearRightList();
					} else if (type == 1) {
						getChildArea(mArea.get(position).regionName);
					}
				}
			});
			// A tap on the title commits only the group-level choice, such as a whole district,
			// without picking a child.
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtil.isEmpty(title.getTitleText()) && click != null && request != null) {
						if (type == 1) {
							request.setDistrict(title.getTitleText());
						} else if (type == 2) {
							request.setShopCatId(CommonUtil.getInteger(mCat.get(group).id));
						}
						click.back(title.getTitleText(), type, "");
					}
					dismiss();
				}
			});
		} else {
			// The hosting activity's own request is handed to DialogByID, and only these three
			// activity types are recognized.
			byID = new DialogByID(v, context, new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					click.back("", 4, "");
					dismiss();
				}
			});
			if (context instanceof ShopListActivity) {
				byID.init(((ShopListActivity) context).request);
			} else if (context instanceof MallInfoActivity) {
				byID.init(((MallInfoActivity) context).request);
			} else if (context instanceof MallInfoShopActivity) {
				byID.init(((MallInfoShopActivity) context).request);
			}
		}

	}

	/**
	 * Builds a fresh child adapter for the current group. For type 1, getChildArea may call
	 * setDateMall, which swaps in its own adapter. The final setAdapter then uses that newer field
	 * value.
	 */
	void crearRightList() {
		childAdapter = new ChooseChildAdapter(context, type, childClick);
		Log.e("crearRightList", "type:" + type + "group:" + group);
		if (type == 2) {
			if (mCat != null && mCat.get(group) != null && mCat.get(group).childName != null) {
				Log.e("List", mCat.get(group).childName.size() + "");
				childAdapter.setCat(mCat.get(group).childName);
			}
		} else if (type == 1) {
			if (group < (mArea != null ? mArea.size() : 0)) {
				Log.e("crearRightList", mArea.get(group).regionName);
				getChildArea(mArea.get(group).regionName);
			}
		}
		eLv.setAdapter(childAdapter);
	}

	/**
	 * byID is only created by init with type 4, so show with type 4 must run before this.
	 */
	public void getRequest(ShopListRequest s) {
		byID.getRequest(s);
	}

	/**
	 * An "all" entry with id "0" always sits at index 0, so real categories start at index 1.
	 */
	public void setDateCat(List<CatModel> list) {
		mCat.clear();
		mCat.add(getFirstCat());
		mCat.addAll(list);
	}

	CatModel getFirstCat() {
		CatModel cm = new CatModel();
		cm.name = "全部分类";
		cm.id = "0";
		return cm;
	};

	/**
	 * The synthetic first area is the one getChildArea matches to build the distance choices.
	 */
	public void setDateArea(List<AreaModel> list) {
		mArea.clear();
		mArea.add(getFirstArea());
		mArea.addAll(list);
	}

	AreaModel getFirstArea() {
		AreaModel cm = new AreaModel();
		cm.regionName = "附近";
		cm.parentId = "0";
		return cm;
	};

	/**
	 * mMall keeps the rows that childClick looks up by position. Only type 1 redraws the right
	 * list here.
	 */
	public void setDateMall(List<MallModel> list) {
		mMall.clear();
		mMall.addAll(list);
		if (type == 1) {// 现在只有第一项是地区
			childAdapter = new ChooseChildAdapter(context, 1, childClick);
			childAdapter.setMall(list);
			eLv.setAdapter(childAdapter);
		}
	}

	/**
	 * The first area gives four fixed distance rows, from 500 to 2000, with only a name set. Any
	 * other district is loaded by ShopListActivity, and the right list is emptied meanwhile. Other
	 * host activities get no change.
	 */
	void getChildArea(String district) {
		if ("附近".equals(district)) {
			List<MallModel> mMall = new ArrayList<MallModel>();
			mMall.add(getMallModel("500米"));
			mMall.add(getMallModel("1000米"));
			mMall.add(getMallModel("1500米"));
			mMall.add(getMallModel("2000米"));
			setDateMall(mMall);
		} else {
			if (context instanceof ShopListActivity) {
				((ShopListActivity) context).getChildArea(district);
				setDateMall(new ArrayList<MallModel>());
			}
		}
	}

	MallModel getMallModel(String name) {
		MallModel cm = new MallModel();
		cm.name = name;
		return cm;
	};

	public void setOnClick(OnClick click) {
		this.click = click;
	}
}
