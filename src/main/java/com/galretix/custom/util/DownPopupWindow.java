/*
 * Shows a full-screen drop-down popup below an anchor view in one of two modes fixed at
 * construction: a single list of floors, or a two-level list where picking a parent row refills a
 * child list. The view tree is built once on the first showPopup call. A final choice dismisses
 * the popup and reports two indexes through OnItemOneClickListener. Every dismissal also calls
 * OnDismiss, so both listeners must be set before the user can interact. The field index is
 * shared: in single mode it marks the preselected floor and is passed back unchanged, and in
 * two-level mode it tracks the current parent row.
 */
package com.galretix.custom.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretix.custom.R;
import com.galretix.custom.model.FiltersModel;
import com.galretix.custom.model.ShopDetailModel;
import com.galretix.custom.ui.adapter.FloorsAdapter;
import com.galretix.custom.ui.adapter.LeftListAdapter;
import com.galretix.custom.ui.adapter.RightListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DownPopupWindow {
	private PopupWindow popup;
	private Activity mActivity;
	private LeftListAdapter leftListAdapter;
	private RightListAdapter rightListAdapter;
	private FloorsAdapter floorsAdapter;
	private OnItemOneClickListener onItemOneClickListener;
	private OnDismiss onDismiss;
	private List<FiltersModel.RCData> regionList = new ArrayList<FiltersModel.RCData>();
	private List<ShopDetailModel.Floor> oneList = new ArrayList<ShopDetailModel.Floor>();
	/**
	 * Decides which layout showPopup builds: true for the two-level region lists, false for the
	 * single floor list; only the second constructor can set it.
	 */
	private boolean isDouble = false;
	/**
	 * Preselected row in either mode; in two-level mode each parent-row click overwrites it so the
	 * later child click can report the parent.
	 */
	private int index = 0;

	/**
	 * Single-list mode; index is the floor row to highlight and comes back unchanged as the second
	 * value of every selection callback.
	 */
	public DownPopupWindow(Activity cActivity, List<ShopDetailModel.Floor> oneList,int index) {
		mActivity = cActivity;
		this.oneList = oneList;
		this.index = index;
	}

	/**
	 * index keeps its default 0 here, so the first region is highlighted and its children are
	 * shown first.
	 */
	public DownPopupWindow(Activity cActivity, List<FiltersModel.RCData> regionList,
			boolean isDouble) {
		mActivity = cActivity;
		this.regionList = regionList;
		this.isDouble = isDouble;
	}

	public void showPopup(View view) {
		// Building is one-shot: once popup exists, later calls do nothing, even after the popup
		// has been dismissed.
		if (popup == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) mActivity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view2 = mLayoutInflater.inflate(R.layout.downpopup,
					null, false);
			LinearLayout ll_one = (LinearLayout) view2.findViewById(R.id.ll_one);
			LinearLayout ll_two = (LinearLayout) view2.findViewById(R.id.ll_two);
			LinearLayout ll_out = (LinearLayout) view2.findViewById(R.id.ll_out);
			ListView lv_father = (ListView) view2.findViewById(R.id.lv_father);
			ListView lv_children = (ListView) view2
					.findViewById(R.id.lv_children);
			ListView lv_one = (ListView) view2.findViewById(R.id.lv_one);
			// Only one container is made visible, and only the lists inside it get adapters and
			// click listeners.
			if (isDouble) {
				ll_one.setVisibility(View.GONE);
				ll_two.setVisibility(View.VISIBLE);
				showDouble(lv_father, lv_children);
			} else {
				ll_one.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
				showOne(lv_one);
			}

			popup = new PopupWindow(view2, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, true);
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			// A background drawable is set so that the outside-touchable setting can close the
			// popup on taps outside it.
			popup.setBackgroundDrawable(new ColorDrawable());
			popup.update();
			popup.showAsDropDown(view, 0, 0);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					onDismiss.setOnDismiss();
				}
			});

			// Tapping ll_out dismisses the popup and also calls setOnDismiss directly, so this
			// path reaches setOnDismiss both here and through the dismiss listener above.
			ll_out.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popup.dismiss();
					onDismiss.setOnDismiss();
				}

			});
		}
	}

	/**
	 * Fills the single list from oneList and highlights row index; a tap reports the tapped row
	 * plus the original index, e.g. a tap on row 3 with index 1 gives (3, 1).
	 */
	private void showOne(ListView lv_one) {
		floorsAdapter = new FloorsAdapter(mActivity, oneList);
		lv_one.setAdapter(floorsAdapter);
		floorsAdapter.setSelectedPosition(index);
		setListHeight(oneList.size(), lv_one);

		lv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popup.dismiss();
				onItemOneClickListener.setOnItemOneClickListener(position,
						index);
			}

		});
	}

	/**
	 * Fills the parent list with regions and the child list with the children of the region at
	 * index; regionList must hold more than index entries or get(index) throws.
	 */
	private void showDouble(ListView lv_father, ListView lv_children) {
		leftListAdapter = new LeftListAdapter(mActivity, regionList);
		lv_father.setAdapter(leftListAdapter);
		setListHeight(regionList.size(), lv_father);
		
		leftListAdapter.setSelectedPosition(index);
		rightListAdapter = new RightListAdapter(mActivity, regionList.get(index)
				.getChild());
		lv_children.setAdapter(rightListAdapter);

		lv_father.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long id) {
				// Remembering the tapped parent here is what lets the child click below report the
				// right parent row.
				DownPopupWindow.this.index = index;
				leftListAdapter.setSelectedPosition(index);
				rightListAdapter.resetList(regionList.get(index).getChild());
				rightListAdapter.notifyDataSetInvalidated();
			}

		});

		lv_children.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index2,
					long id) {
				popup.dismiss();
				// Reports (parent row, child row); e.g. tapping parent 2 and then child 0 gives
				// (2, 0).
				onItemOneClickListener.setOnItemOneClickListener(index,
						index2);
			}

		});
	}
	
	/**
	 * Caps a list at 600 pixels only when it has more than five rows; at five or fewer the
	 * layout's own height stays. The list's layout params are cast, so its parent must be a
	 * LinearLayout.
	 */
	private void setListHeight(int listSize,ListView listView){
		if (listSize > 5) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = 600;// 当控件的高强制设成600象素
			listView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		}
	}

	public void setOnItemOneClickListener(
			OnItemOneClickListener onItemOneClickListener) {
		this.onItemOneClickListener = onItemOneClickListener;
	}

	/**
	 * In single mode the first value is the tapped floor row; in two-level mode it is the parent
	 * row.
	 */
	public interface OnItemOneClickListener {
		void setOnItemOneClickListener(int PidIndex, int CidIndex);// 点击两级选中项
	}

	public void setOnDismiss(OnDismiss onDismiss) {
		this.onDismiss = onDismiss;
	}

	/**
	 * Runs from the popup's dismiss listener, so it also fires after a selection dismisses the
	 * popup.
	 */
	public interface OnDismiss {
		void setOnDismiss();
	}
}
