/*
 * Drives a filter popup over a shared RentingRequest and switches between four panels by the type
 * passed to show: a region list with a sub-area list (1), a price range with editable bounds (2),
 * a plain option list (3) and a PopupViewID panel (4). Callers pass region data through
 * setDateArea and sub-area data through setDateMall, register an OnClick with setOnClick, then
 * call show. show rebuilds the panel through init every time it is called. Selections are written
 * into the request and reported through OnClick.back, after which the popup dismisses itself and
 * reports the dismissal through OnClick.dismiss.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.RentingRequest;
import com.galretix.custom.ui.activity.other.RentingListActivity;
import com.galretix.custom.ui.view.adapter.ChooseCatAdapter;
import com.galretix.custom.ui.view.adapter.ChooseChildAdapter;
import com.galretix.custom.ui.view.adapter.ChooseHousingAdapter;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseHousingPopupWindow {

	public Activity context;
	public PopupWindow chooseMenuPopupWindow;
	View contentView;
	OnClick click;
	/**
	 * Current panel kind, set by show and read by init, childClick and setDateMall, so setDateMall
	 * only refreshes the sub-area list while the region panel is the last one shown.
	 */
	int type = 1;
	ChooseCatAdapter adapter;
	ChooseChildAdapter childAdapter;
	ListView eLv;
	ListView lv;
	ListView lcm_lv2;
	View titleInput;
	SpecialButton mSure;

	public ChooseHousingPopupWindow(Activity context, RentingRequest request) {
		this.context = context;
		this.request = request;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_selling_house_choose_menu, null);
		lv = (ListView) contentView.findViewById(R.id.lcm_lv);
		eLv = (ListView) contentView.findViewById(R.id.lcm_elv);
		lcm_lv2 = (ListView) contentView.findViewById(R.id.lcm_lv2);
		titleInput = contentView.findViewById(R.id.lcm_input_num);
		mSure = (SpecialButton) contentView.findViewById(R.id.lcm_sure);
		mLow = (EditText) contentView.findViewById(R.id.lcm_price_low);
		mHigh = (EditText) contentView.findViewById(R.id.lcm_price_high);
		title = (SpecialLinearLayout) contentView.findViewById(R.id.icf_name);
		chooseMenuPopupWindow = new CustomPopuWindow(contentView, -1, -1, true);
		chooseMenuPopupWindow.setTouchable(true);
		chooseMenuPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// There is no null check, so setOnClick must be called before the popup
						// can be dismissed.
						click.dismiss();
					}
				});
		chooseMenuPopupWindow.setOutsideTouchable(true);

		chooseMenuPopupWindow.setAnimationStyle(R.anim.anim_translate_in);

		chooseMenuPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});

		// 设置弹出窗体的背景
		chooseMenuPopupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.bg_grey));
	}

	private String titleName;
	private String startPage;

	/**
	 * Returns false and shows nothing while mCat or mArea is null. Otherwise it shows the popup
	 * below view if it is not already up, and rebuilds the panel for type even when it was already
	 * showing, so a second call switches panels in place.
	 */
	public boolean show(View view, int type, String titleName,
			String startPage) {
		this.titleName = titleName;
		this.startPage = startPage;
		this.type = type;
		boolean flag = false;
		if (mCat == null || mArea == null) {
			return flag;
		}
		if (chooseMenuPopupWindow != null) {
			if (!chooseMenuPopupWindow.isShowing()) {
				if (view == null) {
					LogUtils.e("view", "空view");
				}
				chooseMenuPopupWindow.showAsDropDown(view);
			}
		}
		init(contentView, type);
		flag = true;
		return flag;
	}
	/**
	 * PopupWindow fires no dismiss listener for a window that is already hidden, so in that case
	 * the callback is invoked directly and the OnClick still hears about the dismissal.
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
	 * Visibility comes first: type 1 shows the region columns, types 2 and 3 swap them for the
	 * lcm_lv2 section, and type 4 adds the lcm_more panel. The confirm button appears only for
	 * types 2 and 3, and the price input row only for type 2.
	 */
	void init(View v, int type) {
		v.findViewById(R.id.lcm_lins).setVisibility(
				type == 1 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.ll_layout2).setVisibility(
				type == 2 || type == 3 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.lcm_lin).setVisibility(
				type == 2 || type == 3 ? View.GONE : View.VISIBLE);
		v.findViewById(R.id.lcm_more).setVisibility(
				type == 4 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.lcm_other).setVisibility(View.GONE);
		titleInput.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		mSure.setVisibility((type == 3 || type == 2) ? View.VISIBLE : View.GONE);
		if (type == 1) {
			group = 0;
			adapter = new ChooseCatAdapter(context, new ArrayList<CatModel>(),
					3);
			adapter.setChooseItem(titleName, startPage);
			adapter.setArea(mArea);
			adapter.setRequest1(request);
			adapter.setLineColor(ContextCompat.getColor(context, R.color.tv_color_green));
			lv.setAdapter(adapter);
			// group is read back from the adapter after it has been given the title, areas and
			// request, so the highlighted region and the right-hand list start from the same
			// index.
			group = adapter.getIndex();
			v.findViewById(R.id.lcm_lin).setVisibility(
					type == 3 ? View.GONE : View.VISIBLE);

			crearRightList();

			// With an empty mArea the title is blank; once setDateArea has run, index 0 is the
			// prepended "全部" entry.
			title.setTitleText(mArea.size() == 0 ? "" : mArea.get(group).regionName);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					group = position;
					adapter.setIndex(position);
					title.setTitleText(mArea.get(position).regionName);
					getChildArea(mArea.get(position).regionName);
				}
			});
			// Tapping the title picks the whole region without a sub-area: for type 1 it writes
			// the region as the district and reports it. The popup is dismissed even when the
			// title is empty or no listener is set.
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtil.isEmpty(title.getTitleText())) {
						if (click != null && request != null) {
							if (type == 1) {
								request.setDistrict(title.getTitleText());
							}
							click.back(title.getTitleText(), type, "");
						}
					}
					dismiss();
				}
			});
		} else if (type == 2) {
			v.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
			// 选择价格区间
			housingadapter = new ChooseHousingAdapter(context, type,
					request, new ChooseHousingAdapter.onClick() {
				@Override
				public void back(int start, int end) {
					mLow.setText(start + "");
					mHigh.setText(end + "");
					mLow.setSelection(mLow.getText().length());
					mHigh.setSelection(mHigh.getText().length());
				}
			});
			lcm_lv2.setAdapter(housingadapter);
			int priceStart = (int) request.getPriceStart();
			int priceEnd = (int) request.getPriceEnd();
			// Maps the request's bounds to field text: the 0 to 999999 range is shown literally, 0
			// to 0 leaves both fields empty, and any other pair is shown as whole numbers because
			// the casts drop fractions (1500.75 shows as 1500).
			if (priceStart == 0 && priceEnd == 999999){
				mLow.setText("0");
				mHigh.setText("999999");
			}else if (priceStart == 0 && priceEnd == 0){
				mLow.setText("");
				mHigh.setText("");
			}else{
				mLow.setText(priceStart + "");
				mHigh.setText(priceEnd + "");
			}
			mLow.setSelection(mLow.getText().length());
			mHigh.setSelection(mHigh.getText().length());
			// The fields are filled before the watchers are attached, so on the first show this
			// initial text is not written back into the request.
			mLow.addTextChangedListener(textWatcher);
			mHigh.addTextChangedListener(textWatcher2);
		} else if (type == 3) {
			lcm_lv2.setAdapter(new ChooseHousingAdapter(context, type,
					request, null));
		} else if (type == 4) {
			popupViewID = new PopupViewID(v.findViewById(R.id.lcm_more),
					context, request);
			popupViewID.setOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupViewID.setReset(-2);
					click.back("", type, "");
					dismiss();
				}
			});
		}

		// Shared by every type. For type 2 the request is set from the fields only when both
		// parsed bounds are non-zero; otherwise it keeps whatever the text watchers wrote while
		// the user typed.
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 2) {
					CommonUtil.hide(context);
					double low = CommonUtil.getDouble(mLow.getText().toString());
					double high = CommonUtil.getDouble(mHigh.getText().toString());
					if (low != 0 && high != 0) {
						request.setPriceStart(CommonUtil.getDouble(mLow.getText()
								.toString()));
						request.setPriceEnd(CommonUtil.getDouble(mHigh.getText()
								.toString()));
					}
				}
				click.back("", type, "");
				dismiss();
			}
		});
	}

	/**
	 * An entry whose id parses to 0 and whose name contains "米" clears both the district and the
	 * business circle id. Any other entry takes the district from the selected region (group) and
	 * the id from mMall at the same position, so the child adapter's rows must line up with mMall.
	 */
	ChooseChildAdapter.chooseChild childClick = new ChooseChildAdapter.chooseChild() {
		@Override
		public void onback(String name, String id, int position) {
			if (type == 1) {
				if (CommonUtil.getInteger(id) == 0 && name.contains("米")) {
					request.setDistrict("");
					request.setBizCircleId(0);
				} else {
					request.setDistrict(mArea.get(group).regionName);
					request.setBizCircleId(CommonUtil.getInteger(mMall.get(position).shopId));
				}
			}
			click.back(name, type, "");
			dismiss();
		}
	};
	
	/**
	 * Index into mArea of the selected region, set from the region adapter in init and on each
	 * region click.
	 */
	int group = 0;
	int child = 0;

	/**
	 * Attaches a fresh, empty child adapter; for type 1 with a group inside mArea, it then asks
	 * getChildArea for that region's sub-areas.
	 */
	void crearRightList() {
		childAdapter = new ChooseChildAdapter(context, type, childClick);
		Log.e("crearRightList", "type:" + type + "group:" + group);
		if (type == 1) {
			if (group < (mArea != null ? mArea.size() : 0)) {
				Log.e("crearRightList", mArea.get(group).regionName);
				getChildArea(mArea.get(group).regionName);
			}
		}
		eLv.setAdapter(childAdapter);
	}

	EditText mLow, mHigh;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text stores 0 as the lower bound, and the price adapter is redrawn against the
			// new request value.
			double p = 0.0d;
			if (!TextUtils.isEmpty(s)) {
				p = CommonUtil.getDouble(s.toString());
			}
			request.setPriceStart(p);
			housingadapter.notifyDataSetChanged();
		}
	};
	private TextWatcher textWatcher2 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A lone "0" is cleared instead of stored. Clearing re-enters this watcher with empty
			// text, which then stores 0 as the upper bound.
			if (s.toString().equals("0")){
				mHigh.setText("");
			}else{
				double p = 0.0d;
				if (!TextUtils.isEmpty(s)) {
					p = CommonUtil.getDouble(s.toString());
				}
				request.setPriceEnd(p);
				housingadapter.notifyDataSetChanged();
			}
		}
	};

	RentingRequest request;
	PopupViewID popupViewID;
	List<CatModel> mCat = new ArrayList<>();
	List<AreaModel> mArea = new ArrayList<>();
	List<MallModel> mMall = new ArrayList<>();
	ChooseHousingAdapter housingadapter;
	SpecialLinearLayout title;

	/**
	 * 设置区划
	 * 
	 * @param mArea
	 */
	public void setDateArea(List<AreaModel> mArea) {
		// Prepends a "全部" entry with parentId "0" ahead of the given regions, so index 0 never
		// comes from the caller and the caller's regions sit one position later.
		this.mArea.clear();
		this.mArea.add(getFirstArea());
		this.mArea.addAll(mArea);
	}

	AreaModel getFirstArea() {
		AreaModel cm = new AreaModel();
		cm.regionName = "全部";
		cm.parentId = "0";
		return cm;
	}

	/**
	 * 设置商圈
	 * 
	 * @param mMall
	 */
	public void setDateMall(List<MallModel> mMall) {
		// Always stores the list, but builds and attaches a new child adapter only while type is
		// 1; for other panels the stored malls are only read by childClick.
		this.mMall.clear();
		this.mMall.addAll(mMall);
		if (type == 1) {
			childAdapter = new ChooseChildAdapter(context, 1 , childClick);
			childAdapter.setMall(mMall);
			eLv.setAdapter(childAdapter);
		}
	}

	/**
	 * The "全部" entry has no sub-areas, so the list is simply emptied. For any other region, a
	 * RentingListActivity host is asked to load the sub-areas and the list is cleared in the
	 * meantime; under any other activity nothing happens.
	 */
	void getChildArea(String district) {
		if ("全部".equals(district)) {
			List<MallModel> mMall = new ArrayList<>();
			setDateMall(mMall);
		} else {
			if (context instanceof RentingListActivity) {
				((RentingListActivity) (context)).getChildArea(district);
				setDateMall(new ArrayList<MallModel>());
			}
		}
	}

	public void setOnClick(OnClick click) {
		this.click = click;
	}

	/**
	 * back receives the chosen label, the panel type and an id, which this class always passes as
	 * "".
	 */
	public interface OnClick {
		void back(String name, int type, String id);

		void dismiss();
	}

}
