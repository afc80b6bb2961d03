/*
 * Full-screen drop-down popup that filters a community list by editing a shared CommunityRequest
 * and reporting through OnClick. Type 1 shows an area picker: a left list of areas headed by a
 * synthetic "全部", and a right list of entries loaded through CommunityListActivity. Type 2 shows a
 * single list from ChooseCommunityAdapter. show opens the popup under an anchor and then init
 * rebuilds the chosen panel. Each dismissal reaches OnClick.dismiss, so setOnClick must be called
 * before the popup can close.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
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
import com.galretix.custom.model.CommunityRequest;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.ui.activity.other.CommunityListActivity;
import com.galretix.custom.ui.view.adapter.ChooseCatAdapter;
import com.galretix.custom.ui.view.adapter.ChooseChildAdapter;
import com.galretix.custom.ui.view.adapter.ChooseCommunityAdapter;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCommunityPopupWindow {
		public Activity context;
		ListView lv, eLv, lcm_lv2;
		ChooseCatAdapter adapter;
		ChooseChildAdapter childAdapter;
		SpecialLinearLayout title;
		View contentView;
		private String titleName;
		private String startPage;
		int type = 1;
		List<CatModel> mCat = new ArrayList<>();
		List<AreaModel> mArea = new ArrayList<>();
		List<MallModel> mMall = new ArrayList<>();
		OnClick click;
		int group = 0;
		int child = 0;
		public PopupWindow chooseMenuPopupWindow;

		public ChooseCommunityPopupWindow(Activity context, CommunityRequest request) {
			this.context = context;
			this.request = request;
			contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_community_menu, null);
			lv = (ListView) contentView.findViewById(R.id.lcm_lv);
			eLv = (ListView) contentView.findViewById(R.id.lcm_elv);
			lcm_lv2 = (ListView) contentView.findViewById(R.id.lcm_lv2);
			title = (SpecialLinearLayout) contentView.findViewById(R.id.icf_name);
			chooseMenuPopupWindow = new CustomPopuWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
			chooseMenuPopupWindow.setTouchable(true);
			// Fires for outside touches and for code-driven dismissals alike, forwarding both to
			// the listener.
			chooseMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					click.dismiss();
				}
			});
			chooseMenuPopupWindow.setOutsideTouchable(true);
			// 动画效果
			chooseMenuPopupWindow.setAnimationStyle(R.anim.anim_translate_in);
			// Returning false lets every touch continue to the popup's normal handling.
			chooseMenuPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			// 设置popupwindow显示的背景
			chooseMenuPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_grey));
		}

		/**
		 * A repeat call while already showing skips showAsDropDown and only rebuilds the panel for
		 * the new type.
		 */
		public boolean show(View view, int type, String titleName, String startPage) {
			this.titleName = titleName;
			this.startPage = startPage;
			this.type = type;
			if (mCat == null || mArea == null){
				return false;
			}
			if (chooseMenuPopupWindow != null && !chooseMenuPopupWindow.isShowing()) {
				if(view==null){
					LogUtils.e("view","空view");
				}
				chooseMenuPopupWindow.showAsDropDown(view);
			}

			init(contentView,type);
			return true;
		}

		/**
		 * PopupWindow.dismiss does nothing when not showing, so the dismiss listener would not
		 * fire; the listener is called directly so it is notified in either case.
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
		 * Type 1 shows the two-column area panel and type 2 the single list; any other type hides
		 * both.
		 */
		void init(View v,int type) {
			v.findViewById(R.id.lcm_lins).setVisibility(type==1?View.VISIBLE:View.GONE);
			v.findViewById(R.id.ll_layout2).setVisibility(type==2?View.VISIBLE:View.GONE);
			if (type==1) {
				group = 0;
				// An empty category list with mode 3 makes the adapter list only the areas passed
				// through setArea.
				adapter = new ChooseCatAdapter(context, new ArrayList<>(), 3);
				adapter.setChooseItem(titleName,startPage);
				adapter.setArea(mArea);
				adapter.setRequest1(request);
				adapter.setLineColor(ContextCompat.getColor(context, R.color.tv_color_green));
				lv.setAdapter(adapter);
				// group follows the row the adapter selected from titleName.
				group= adapter.getIndex();
				v.findViewById(R.id.lcm_lin).setVisibility(type == 3 ? View.GONE : View.VISIBLE);
				crearRightList();
				title.setTitleText(mArea.size() != 0 ? mArea.get(group).regionName: "");
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Choosing an area only loads its right-column entries; nothing is
						// reported until a child or the title is tapped.
						group = position;
						adapter.setIndex(position);
						title.setTitleText(mArea.get(position).regionName);
						getChildArea(mArea.get(position).regionName);
					}
				});
				// Tapping the title filters by the whole district shown in it.
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CommonUtil.isEmpty(title.getTitleText()) && click != null && request!=null) {
							if (type == 1)
								request.setDistrict(title.getTitleText());
							click.back(title.getTitleText(), type);
						}
						dismiss();
					}
				});
			}else if(type==2){
				v.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
				// The community adapter reports a title with type 2 and the popup then closes.
				lcm_lv2.setAdapter( new ChooseCommunityAdapter(context, request, new ChooseCommunityAdapter.onClick() {
					@Override
					public void back(String title) {
						click.back(title,2);
						dismiss();
					}
				}));
			}
		}
		/**
		 * Binds a fresh adapter; for the area type, getChildArea may replace it at once through
		 * setDateMall.
		 */
		void crearRightList() {
			childAdapter = new ChooseChildAdapter(context, type, childClick);
			Log.e("crearRightList","type:"+type+ "group:"+group);
			if (type == 1) {
				if (group < (mArea != null ? mArea.size() : 0)) {
					Log.e("crearRightList",mArea.get(group).regionName);
					getChildArea(mArea.get(group).regionName);
				}
			}
			eLv.setAdapter(childAdapter);
		}
		/**
		 * An entry whose id reads as 0 and whose name contains "米" clears both the district and
		 * the circle filter. Otherwise the district comes from group and the circle id from the
		 * shopId at that position in mMall.
		 */
		ChooseChildAdapter.chooseChild childClick = new ChooseChildAdapter.chooseChild() {
			@Override
			public void onback(String name, String id, int position) {
				if (type == 1) {
					if(CommonUtil.getInteger(id) ==0 && name.contains("米")){
						request.setDistrict("");
						request.setBizCircleId(0);
					}else {
						request.setDistrict(mArea.get(group).regionName);
						request.setBizCircleId(CommonUtil.getInteger(mMall.get(position).shopId));
					}
				}
				click.back(name, type);
				dismiss();
			}
		};
		CommunityRequest request;
		/**
		 * "全部" with parentId "0" is prepended, so each caller item sits one index higher here.
		 */
		public void setDateArea(List<AreaModel> mArea) {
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
		 * The right column is rebound only for the area type; otherwise the list is just stored.
		 */
		public void setDateMall(List<MallModel> mMall) {
			this.mMall.clear();
			this.mMall.addAll(mMall);
			if (type == 1) {
				childAdapter = new ChooseChildAdapter(context, 1, childClick);
				childAdapter.setMall(mMall);
				eLv.setAdapter(childAdapter);
			}
		}

		/**
		 * "全部" leaves the right column empty. Other names ask the CommunityListActivity to load
		 * entries and clear the column until setDateMall delivers them.
		 */
		void getChildArea(String district) {
			if ("全部".equals(district)) {
				List<MallModel> mMall = new ArrayList<>();
				setDateMall(mMall);
			} else if (context instanceof CommunityListActivity) {
				((CommunityListActivity) context).getChildArea(district);
				setDateMall(new ArrayList<MallModel>());
			}
		}


		public void setOnClick(OnClick click) {
			this.click = click;
		}

		public interface OnClick {
			void back(String name, int type);
			void dismiss();
		}


}
