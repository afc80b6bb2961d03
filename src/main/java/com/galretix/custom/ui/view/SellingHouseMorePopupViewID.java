/*
 * Builds the "more filters" panel for a house listing search and keeps its checkbox groups in step
 * with a RentingRequest. initView binds nine TagCloudView groups and two buttons, and setData
 * fills each group with labels. setCheck then drives every group in one of three modes, chosen by
 * the position argument: fill the boxes from the request, write the checked boxes back into the
 * request, or clear them. Groups 1, 2, 5, 6 and 9 get listeners that keep at most one box checked.
 * The other four groups allow several boxes, and their checked codes are joined with commas.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galretix.custom.R;
import com.galretix.custom.model.RentingRequest;
import com.galretix.custom.util.CommonUtil;

import java.util.List;

public class SellingHouseMorePopupViewID implements View.OnClickListener {

	TagCloudView mWay; // 租赁方式
	TagCloudView mSize; // 面积
	TagCloudView mCat; // 房屋类别
	TagCloudView mDir; // 房屋朝向
	TagCloudView mAge; // 房龄
	TagCloudView mFloor; // 楼层位置
	TagCloudView mFit; // 房屋装修
	TagCloudView mSign; // 房东标签
	TagCloudView mSort; // 排序条件

	
	List<CheckBox> way; // 租赁方式
	List<CheckBox> size; // 面积
	List<CheckBox> cat; // 房屋类别
	List<CheckBox> dir; // 房屋朝向
	List<CheckBox> age; // 房龄
	List<CheckBox> floor; // 楼层位置
	List<CheckBox> fit; // 房屋装修
	List<CheckBox> sign; // 房东标签
	List<CheckBox> sort; // 排序条件

	SpecialButton reset;
	SpecialButton sure;
	
	
	/**
	 * Request codes matched by index to the landlord-tag, category, orientation and fitment labels
	 * in setData, so each array must keep the same order and length as its label list. A shorter
	 * array would throw ArrayIndexOutOfBoundsException in setCheck.
	 */
	String[] lables = { "2years", "5years", "5y-only", "metro", "school", "time-free" };
	/**
	 * Rent-type codes for the two way boxes: index 0 maps to 1 and index 1 maps to 2.
	 */
	int[] ways = { 1, 2};
	String[] cats = { "apt", "public-house", "rich-apt", "villa", "two-usage" };
	String[] dirs = { "east", "south","west", "north",  "south-north" };
	String[] fits = { "fine-deco","simple-deco", "non-deco" };
	
	
	Context context;
	RentingRequest request;

	/**
	 * The request is kept by reference, so setCheck reads from it and writes into the same object
	 * the caller passed in.
	 */
	public SellingHouseMorePopupViewID(View v, Context context, RentingRequest request) {
		this.context = context;
		this.request = request;

		initView(v);
	}

	/**
	 * The way group and the tv_type header are hidden, but the way group is still filled and given
	 * a listener, so setCheck still handles type 1.
	 */
	void initView(View v) {
		v.findViewById(R.id.tv_type).setVisibility(View.GONE);
		mWay = (TagCloudView) v.findViewById(R.id.lcc_way);//租赁方式
		mWay.setVisibility(View.GONE);
		mSize = (TagCloudView) v.findViewById(R.id.lcc_size);//面积
		mCat = (TagCloudView) v.findViewById(R.id.lcc_cat);//房屋类别
		mDir = (TagCloudView) v.findViewById(R.id.lcc_direction);//房屋朝向
		mAge = (TagCloudView) v.findViewById(R.id.lcc_age);//房龄
		mFloor = (TagCloudView) v.findViewById(R.id.lcc_floor);//楼层位置
		mFit = (TagCloudView) v.findViewById(R.id.lcc_fitment);//房屋装修
		mSign = (TagCloudView) v.findViewById(R.id.lcc_sign);//房东标签
		mSort = (TagCloudView) v.findViewById(R.id.lcc_sort);//排序条件
		
		reset = (SpecialButton) v.findViewById(R.id.lcc_reset);
		sure = (SpecialButton) v.findViewById(R.id.lcc_sure);

		// Only reset is handled here, through onClick; the sure button stays without a listener
		// until the caller passes one to setOnclick.
		reset.setOnClickListener(this);
		setData();
	}

	// 设置 list数据
	void setData() {

		// setCheck returns the created boxes in label order, and each box's list index is the
		// position that setCheck uses.
		way = mWay.setCheck(new String[] { "整租", "合租"});//租赁方式
		size = mSize.setCheck(new String[] { "50平以下", "50～70平", "70～90平", "90～120平","120～150平","150～200平","200平以上" });//面积
		cat = mCat.setCheck(new String[] { "公寓", "公房", "洋房", "别墅", "商住两用" });//房屋类别
		dir = mDir.setCheck(new String[] { "东", "南", "西", "北", "南北通透" });//房屋朝向
		age = mAge.setCheck(new String[] { "5年内", "5～10年", "10～20年", "20年以上" });//房龄
		floor = mFloor.setCheck(new String[] { "低区", "中区", "高区" });//楼层位置
		fit = mFit.setCheck(new String[] { "精装修", "简装修", "毛胚房" });//房屋装修
		sign = mSign.setCheck(new String[] { "满二", "满五", "满五唯一", "地铁房","学区房","随时看"});//房东标签
		sort = mSort.setCheck(new String[] { "面积从大到小", "面积从小到大", "总价从低到高", "总价从高到底" });//排序条件

		// The boxes are filled from the request before any listener is attached, so restoring the
		// saved state does not fire the single-choice handlers.
		setReset( -1);

		// 单选的分组
		setListener(way, 1);
		// Types 3, 4, 7 and 8 (category, orientation, fitment, tag) get no listener, so more than
		// one box can be checked in those groups.
		setListener(size, 2);
		setListener(age, 5);
		setListener(floor, 6);
		setListener(sort, 9);

	}

	void setListener(List<CheckBox> l, final int type) {
		for (int i = 0; i < l.size(); i++) {
			final int position = i;
			setCheckListener(l.get(i), position, type);

		}
	}

	// 选中时取消同组其他选项
	void setCheckListener(final CheckBox m, final int position, final int type) {
		// The listener fires both when a box is checked and when it is unchecked. In both cases
		// the other boxes in the group are cleared, unless CommonUtil.isFastClick(100) returns
		// true, in which case the change is ignored.
		m.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!CommonUtil.isFastClick(100)) {
					setCheck(type, position);
				}
			}
		});
	}

	/**
	 * The position argument chooses the mode. A value of 0 or more unchecks every other box in the
	 * group and leaves the box at that position as it is. A value of -1 checks boxes to match the
	 * request. A value of -2 writes the checked boxes into the request. Any other value, such as
	 * the 30 sent by reset, matches no index and is not negative, so every box in the group is
	 * unchecked.
	 */
	void setCheck(int type, int position) {
		if (type == 1) {// 租赁方式
			for (int i = 0; i < way.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						// Example: if request.isRentType(2) is true, then box 1 is checked and box
						// 0 gets whatever isRentType(1) returns.
						way.get(i).setChecked(request.isRentType(ways[i]));
					}
				} else {
					way.get(i).setChecked(false);
				}
			}
			// Box 0 wins over box 1; with neither box checked, the rent type is written as 0.
			if (position == -2) {
				request.setRentType(way.get(0).isChecked()?1
						:(way.get(1).isChecked()?2
								:0));
			}
		} else if (type == 2) {// 面积
			if (position == -2) {
				// The request is cleared to (0,0) first, so it stays cleared when no size box is
				// checked. Example: if box 3 is checked, setSize(90,120) is written; if box 6 is
				// checked, setSize(200,5000) is written.
				request.setSize(0, 0);
			}
			for (int i = 0; i < size.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						double start = request.getSizeStart();
						double end =request.getSizeEnd();
						// A box is checked only when the stored range matches its bounds exactly,
						// for example 50..70 for box 1. Boxes that do not match keep their current
						// state rather than being unchecked.
						if(start==0&&end==50&&i==0) size.get(i).setChecked(true);
						else if(start==50&&end==70&&i==1) size.get(i).setChecked(true);
						else if(start==70&&end==90&&i==2) size.get(i).setChecked(true);
						else if(start==90&&end==120&&i==3) size.get(i).setChecked(true);
						else if(start==120&&end==150&&i==4) size.get(i).setChecked(true);
						else if(start==150&&end==200&&i==5) size.get(i).setChecked(true);
						else if(start==200&&end==5000&&i==6) size.get(i).setChecked(true);
					}else if(position==-2&&size.get(i).isChecked())
						request.setSize(i==0?0:(i==1?50:(i==2?70:(i==3?90:(i==4?120:(i==5?150:200))))), 
								i==0?50:(i==1?70:(i==2?90:(i==3?120:(i==4?150:(i==5?200:5000))))));
				} else {
					size.get(i).setChecked(false);
				}
			}
		} else if (type == 3) {// 房屋类别
			// Checked codes are joined with commas. Example: if boxes 0 and 3 are checked, the
			// style becomes "apt,villa"; if no box is checked, it becomes an empty string.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < cat.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						cat.get(i).setChecked(request.isStyle(cats[i]));
					}else if(position==-2&&cat.get(i).isChecked())
						sb.append(TextUtils.isEmpty(sb.toString())?cats[i]:","+cats[i]);
				} else {
					cat.get(i).setChecked(false);
				}
			}
			if (position == -2) {
				request.setStyle(sb.toString());
			}
		} else if (type == 4) {// 房屋朝向
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < dir.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						dir.get(i).setChecked(request.isOrientation(dirs[i]));
					}else if(position==-2&&dir.get(i).isChecked())
						sb.append(TextUtils.isEmpty(sb.toString())?dirs[i]:","+dirs[i]);
				} else {
					dir.get(i).setChecked(false);
				}
			}
			if (position == -2) {
				request.setOrientation(sb.toString());
			}
		} else if (type == 5) {// 房龄
			if (position == -2) {
				// Cleared first, as with size. Example: if box 2 is checked, setYear(10,20) is
				// written; if box 3 is checked, setYear(20,100) is written.
				request.setYear(0, 0);
			}
			for (int i = 0; i < age.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						double start = request.getYearStart();
						double end =request.getYearEnd();
						if(start==0&&end==5&&i==0) age.get(i).setChecked(true);
						else if(start==5&&end==10&&i==1) age.get(i).setChecked(true);
						else if(start==10&&end==20&&i==2) age.get(i).setChecked(true);
						else if(start==20&&end==100&&i==3) age.get(i).setChecked(true);
					}else if(position==-2&&age.get(i).isChecked())
						request.setYear(i==0?0:(i==1?5:(i==2?10:20)), 
								i==0?5:(i==1?10:(i==2?20:100)));
				} else {
					age.get(i).setChecked(false);
				}
			}
		} else if (type == 6) {// 楼层位置
			// The floor type is 1-based, with 0 meaning no floor box is checked. Example: if box 2
			// is checked, f becomes 3.
			int f=0;
			for (int i = 0; i < floor.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						// A stored floor type of 2 checks box 1; a stored value of 0 checks no
						// box.
						if(request.getFloorType()!=0&&i==request.getFloorType()-1)
							floor.get(i).setChecked(true);
					}else if(position==-2&&floor.get(i).isChecked())
						f=i+1;
				} else {
					floor.get(i).setChecked(false);
				}
			}
			if (position == -2) {
				request.setFloorType(f);
			}
		} else if (type == 7) {// 房屋装修
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fit.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						fit.get(i).setChecked(request.isFitment(fits[i]));
					}else if(position==-2&&fit.get(i).isChecked())
						sb.append(TextUtils.isEmpty(sb.toString())?fits[i]:","+fits[i]);
				} else {
					fit.get(i).setChecked(false);
				}
			}
			if (position == -2) {
				request.setFitment(sb.toString());
			}
		} else if (type == 8) {//房东标签
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < sign.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						sign.get(i).setChecked(request.isLabel(lables[i]));
					}else if(position==-2&&sign.get(i).isChecked())
						sb.append(TextUtils.isEmpty(sb.toString())?lables[i]:","+lables[i]);
				} else {
					sign.get(i).setChecked(false);
				}
			}
			if (position == -2) {
				request.setLabel(sb.toString());
			}
		} else if (type == 9) {//排序
			// Same 1-based mapping as floor. Example: if box 0 ("面积从大到小") is checked, the sort
			// type is written as 1.
			int s=0;
			for (int i = 0; i < sort.size(); i++) {
				if (position == i || position<0) {
					if (position == -1) {
						if(request.getSortType()!=0&&i==request.getSortType()-1)
							sort.get(i).setChecked(true);
					}else if(position==-2&&sort.get(i).isChecked())
						s=i+1;
				} else {
					sort.get(i).setChecked(false);
				}
			}
			if (position == -2) {
				request.setSortType(s);
			}
		} 
	}

	@Override
	public void onClick(View v) {
		// 30 is not a valid index in any group, so setCheck unchecks every box in all nine groups.
		// The request itself is left unchanged.
		setReset(30);
	}

	/**
	 * The caller's listener becomes the only click handler of the sure button.
	 */
	public void setOnclick(View.OnClickListener onClickListener) {
		sure.setOnClickListener(onClickListener);

	}

	/**
	 * -2 can also be passed here to write all nine groups into the request, in order from type 1
	 * to type 9.
	 */
	public void setReset(int type) {//type -1 填充数据 30重置
		for (int i = 1; i < 10; i++) {
			setCheck(i, type);
		}
	}

}
