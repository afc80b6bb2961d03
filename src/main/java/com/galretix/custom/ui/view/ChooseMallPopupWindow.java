/*
 * Shows a drop-down picker that lists areas in a grid for type 1 and an option list for any other
 * type, and reports the tapped entry through OnClick.back before dismissing. Callers supply areas
 * with setDateArea and a listener with setOnClick before calling show. show rebuilds the adapter
 * for the chosen type on every call. The dismiss listener checks for a missing OnClick, while item
 * taps call it directly and so need one set.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.ui.view.adapter.ChooseAreaAdapter;
import com.galretix.custom.ui.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseMallPopupWindow implements AdapterView.OnItemClickListener {

	public Activity context;
	public PopupWindow chooseMenuPopupWindow;
	View contentView;
	GridView gv;
	ListView lv;
	ChooseAreaAdapter gvAdapter;
	ChooseTypeAdapter lvAdapter;
	OnClick click;
	int type = 1;
	List<AreaModel> mArea = new ArrayList<>();

	public ChooseMallPopupWindow(Activity context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_choose_mall, null);
		gv = (GridView) contentView.findViewById(R.id.lcm_gv);
		lv = (ListView) contentView.findViewById(R.id.lcm_lv);

		chooseMenuPopupWindow = new CustomPopuWindow(contentView, -1, -1, true);
		chooseMenuPopupWindow.setTouchable(true);
		chooseMenuPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (click != null)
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

	/**
	 * Always returns true. The popup is shown only when not already visible, but init runs either
	 * way, so a second call switches between grid and list in place.
	 */
	public boolean show(View view, int type, String name) {
		this.type = type;
		boolean flag = false;
		if (chooseMenuPopupWindow != null) {
			if (!chooseMenuPopupWindow.isShowing()) {
				chooseMenuPopupWindow.showAsDropDown(view);
			}
		}
		init(type, name);
		flag = true;
		return flag;
	}

	public void init(int type, String name) {
		gv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		lv.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		if (type == 1) {

			gvAdapter = new ChooseAreaAdapter(context, mArea, name);
			gv.setAdapter(gvAdapter);
			gv.setOnItemClickListener(this);
		} else {
			lvAdapter = new ChooseTypeAdapter(context, name);
			lv.setAdapter(lvAdapter);
			lv.setOnItemClickListener(this);
		}
	}
	public void dismiss() {
		if (chooseMenuPopupWindow != null) {
			chooseMenuPopupWindow.dismiss();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		setClick(position);
	}

	/**
	 * For the grid, the item's text is sent as both name and id. For the list, only positions 1
	 * and 2 carry the codes "T003" and "T004"; every other position, including 0, sends an empty
	 * id.
	 */
	void setClick(int position) {
		if (type == 1) {
			click.back(type, gvAdapter.getItem(position).toString(),
					gvAdapter.getItem(position).toString());
		} else {
			click.back(type, lvAdapter.getItem(position).toString(),position ==1 ? "T003" :
					position == 2 ? "T004" : "");
		}
		dismiss();
	}

	/**
	 * 设置区划
	 * 
	 * @param mArea
	 */
	public void setDateArea(List<AreaModel> mArea) {
		this.mArea.clear();
		// A "附近" entry with parentId "0" is placed first, so the grid's first cell never comes
		// from the caller's list.
		this.mArea.add(getFirstArea());
		this.mArea.addAll(mArea);
	}

	AreaModel getFirstArea() {
		AreaModel cm = new AreaModel();
		cm.regionName = "附近";
		cm.parentId = "0";
		return cm;
	}
	public void setOnClick(OnClick click) {
		this.click = click;
	}

	public interface OnClick {
		void back(int type, String name, String id);
		void dismiss();
	}

}
