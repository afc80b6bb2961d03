/*
 * Bottom-anchored filter dialog with four tabs that edits a shared ShopListRequest and reports
 * each choice through OnClick.back. Tabs 1 and 2 show a two-column picker: areas with mall or
 * distance children, or categories with sub-categories. Tab 3 shows a single sort list, and tab 4
 * hands the content view to a DialogByID. init reads mCat and mArea by the group index, so
 * setDateCat and setDateArea should have filled them before showDialog. Tab switches slide a
 * shared underline through AnimUtil, and the per-tab static underlines are restored when the
 * animation ends.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatChildModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.ui.activity.BusinessMapActivity;
import com.galretix.custom.ui.view.adapter.ChooseCatAdapter;
import com.galretix.custom.ui.view.adapter.ChooseChildAdapter;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCatDialog extends Dialog implements View.OnClickListener {
	public Activity context;
	TextView tab1, tab2, tab3, tab4;
	ListView lv, eLv;
	ChooseCatAdapter adapter;
	ChooseChildAdapter childAdapter;
	SpecialLinearLayout title;
	View contentView, tabUnderline1, tabUnderline2, tabUnderline3, tabUnderline4;
	ImageView bottom;
	private String chooseItem;
	private int initType;
	private String startPage;
	View tabLine;
	/**
	 * Width of one tab in pixels: screen width less 10dp, split four ways; startAnim later
	 * replaces it with the measured tab width.
	 */
	int w;
	/**
	 * Selected tab, 1 to 4; initType keeps the tab showDialog opened so chooseItem is written only
	 * onto that tab.
	 */
	int type = 1;
	/**
	 * The setters put a synthetic first entry at index 0 of mCat and mArea, and group indexes
	 * whichever list the current tab uses.
	 */
	List<CatModel> mCat = new ArrayList<>();
	List<AreaModel> mArea = new ArrayList<>();
	List<MallModel> mMall = new ArrayList<>();
	OnClick click;
	int group = 0;
	/**
	 * X offset in pixels where the sliding underline sits; tab n maps to (n-1) times the tab
	 * width, e.g. tab 3 with 200px tabs gives 400.
	 */
	int formX = 0;
	AnimUtil animUtil;
	/**
	 * Runs when the slide finishes and swaps the moving line back for the selected tab's static
	 * underline.
	 */
	AnimUtil.AnimEnd end = new AnimUtil.AnimEnd() {
		@Override
		public void end() {
			settab(false);
		}
	};

	Handler handler = new Handler();

	public ChooseCatDialog(Context context, ShopListRequest request) {
		super(context, R.style.Dialog);
		this.request = request;
		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.context = (Activity) context;
		animUtil = new AnimUtil(end);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cat_dialog);
		tab1 = (TextView) findViewById(R.id.lcd_text1);
		tab2 = (TextView) findViewById(R.id.lcd_text2);
		tab3 = (TextView) findViewById(R.id.lcd_text3);
		tab4 = (TextView) findViewById(R.id.lcd_text4);

		tabUnderline1 = findViewById(R.id.lt_tab1);
		tabUnderline2 = findViewById(R.id.lt_tab2);
		tabUnderline3 = findViewById(R.id.lt_tab3);
		tabUnderline4 = findViewById(R.id.lt_tab4);

		bottom = (ImageView) findViewById(R.id.lcd_bottom);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		LinearLayout lin = (LinearLayout) findViewById(R.id.lcd_lin);
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_menu, null);
		lv = (ListView) contentView.findViewById(R.id.lcm_lv);
		eLv = (ListView) contentView.findViewById(R.id.lcm_elv);
		title = (SpecialLinearLayout) contentView.findViewById(R.id.icf_name);

		tabLine = findViewById(R.id.cat_tab);
		// E.g. a 1080px screen where 10dp is 30px gives (1080 - 30) / 4 = 262px per tab.
		w = (DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 10)) / 4;
		DisplayUtil.setViewSize(context, tabLine, w, 0);

		lin.addView(contentView);
	}

	public void showDialog(int type, String chooseItem, String startPage) {
		this.type = type;
		initType = type;
		this.chooseItem = chooseItem;
		this.startPage = startPage;
		// The window is set up and shown only once; a repeat call just re-runs init with the new
		// arguments.
		if (!isShowing()) {
			windowDeploy();
			setCanceledOnTouchOutside(true); // 外部点击取消
			show();
		}
		// Dialog.show() runs onCreate on the first show, so contentView exists by the time this
		// delayed init runs.
		handler.postDelayed(new Runnable() {
			public void run() {
				init(contentView);
			}
		}, 300);
	}

	private Window window = null;

	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	@Override
	public void onClick(View v) {
		// The tab selected before this click, used as the slide's starting position.
		int old = type + 0;
		switch (v.getId()) {
		case R.id.lcd_text1:
			type = 1;
			break;
		case R.id.lcd_text2:
			type = 2;
			break;
		case R.id.lcd_text3:
			type = 3;
			break;
		case R.id.lcd_text4:
			type = 4;
			break;
		}
		// The start offset is recomputed from the measured tab width so the slide begins under the
		// previously selected tab.
		formX = (old - 1) * tab1.getWidth();
		init(contentView);
		// startAnim has already hidden the static underlines, so a false result from translate
		// puts them back directly.
		if (!startAnim(type))
			settab(false);
	}

	/**
	 * Sizes the moving line to the measured tab width, hides the static underlines and slides from
	 * formX to the target tab. formX is updated whether or not an animation started.
	 */
	boolean startAnim(int index) {
		DisplayUtil.setViewSize(context, tabLine, tab1.getWidth(), 0);
		w = tab1.getWidth();
		settab(true);
		boolean anim = animUtil.translate(tabLine, formX, (index - 1) * w);
		formX = (index - 1) * w;
		return anim;
	}

	void setTabColor(int index) {
		tab1.setTextColor(ContextCompat.getColor(context, index == 1 ? R.color.tv_color_blue : R.color.tv_color));
		tab2.setTextColor(ContextCompat.getColor(context, index == 2 ? R.color.tv_color_blue : R.color.tv_color));
		tab3.setTextColor(ContextCompat.getColor(context, index == 3 ? R.color.tv_color_blue : R.color.tv_color));
		tab4.setTextColor(ContextCompat.getColor(context, index == 4 ? R.color.tv_color_blue : R.color.tv_color));
		// The bottom image is hidden only on the sort tab.
		bottom.setVisibility(index == 3 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Rebuilds the content for the current tab on every call with a fresh adapter and listeners.
	 */
	void init(View v) {
		v.findViewById(R.id.lcm_lins).setVisibility(type == 4 ? View.GONE : View.VISIBLE);
		if (type != 4) {
			if (!CommonUtil.isEmpty(chooseItem) && initType == type) {
				if (type == 1) {
					tab1.setText(chooseItem);
				} else if (type == 2) {
					tab2.setText(chooseItem);
				} else if (type == 3) {
					tab3.setText(chooseItem);
				}
			}
			group = 0;
			// The adapter gets mode 1 for the category tab and 3 for the area and sort tabs.
			adapter = new ChooseCatAdapter(context, mCat, type == 2 ? 1 : 3);
			adapter.setChooseItem(chooseItem, startPage);
			if (type == 1) {
				adapter.setArea(mArea);
			}
			adapter.setRequest(request);
			lv.setAdapter(adapter);
			// group is read back after setChooseItem, so the right column and title follow the row
			// the adapter selected.
			group = adapter.getIndex();
			v.findViewById(R.id.lcm_lin).setVisibility(type == 3 ? View.GONE : View.VISIBLE);
			if (type != 3 && type != 4) {
				// The area tab passes null because crearRightList loads its children by area name
				// instead.
				crearRightList(type == 2 ? mCat.get(group).childName : null);
				title.setTitleText(
						type == 1 ? (mArea.size() != 0 ? mArea.get(group).regionName : "") : (type == 2 ? (mCat.size() > 0 ? mCat.get(group).name : "") : ""));
			}

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// On the sort tab a tap sets the sort column, reports it with the tab number 3
					// and dismisses. The rest of this handler still runs, setting the title to "".
					if (type == 3) {
						if (click != null) {
							request.setSortCol(adapter.getItem(position).toString());
							click.back(adapter.getTitle(position), 3, adapter.getItem(position).toString());
							dismiss();
						}
					}
					// On tabs 1 and 2 a tap only refreshes the title and right column; nothing is
					// reported until a child or the title is tapped.
					group = position;
					adapter.setIndex(position);
					title.setTitleText(type == 2 ? mCat.get(group).name : (type == 1 ? mArea.get(position).regionName : ""));
					if (type == 2)
						crearRightList(mCat.get(group).childName);
					else if (type == 1) {
						getChildArea(mArea.get(position).regionName);
					}
				}
			});
			// Tapping the title picks the whole group: the district on the area tab, or the shop
			// category id on the category tab. The dialog closes even when nothing is reported.
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtil.isEmpty(title.getTitleText()) && click != null && request != null) {
						if (type == 1)
							request.setDistrict(title.getTitleText());
						else if (type == 2)
							request.setShopCatId(CommonUtil.getInteger(mCat.get(group).id));
						click.back(title.getTitleText(), type, "");
					}
					dismiss();
				}
			});
		} else {
			// The ID tab delegates to DialogByID with the host's request, which needs the context
			// to be a BusinessMapActivity.
			byID = new DialogByID(v, context, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click.back("", 4, "");
					dismiss();
				}
			});
			byID.init(((BusinessMapActivity) context).request);
		}
		setTabColor(type);
		settab(false);
	}

	/**
	 * true hides every static underline and shows the moving line; false shows only the current
	 * tab's static underline.
	 */
	void settab(boolean isShow) {
		tabUnderline1.setVisibility(isShow ? View.INVISIBLE : (type == 1 ? View.VISIBLE : View.INVISIBLE));
		tabUnderline2.setVisibility(isShow ? View.INVISIBLE : (type == 2 ? View.VISIBLE : View.INVISIBLE));
		tabUnderline3.setVisibility(isShow ? View.INVISIBLE : (type == 3 ? View.VISIBLE : View.INVISIBLE));
		tabUnderline4.setVisibility(isShow ? View.INVISIBLE : (type == 4 ? View.VISIBLE : View.INVISIBLE));
		tabLine.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * On the area tab the adapter bound here can be replaced at once, because getChildArea reaches
	 * setDateMall.
	 */
	void crearRightList(List<CatChildModel> childName) {
		childAdapter = new ChooseChildAdapter(context, type, childClick);
		if (type == 2)
			childAdapter.setCat(childName);
		else if (type == 1 && group < (mArea != null ? mArea.size() : 0)) {
			getChildArea(mArea.get(group).regionName);
		}
		Log.e("ChooseCat", "右边信息" + GsonUtils.toJson(childName));
		eLv.setAdapter(childAdapter);
	}

	/**
	 * On the area tab, an entry whose id reads as 0 and whose name contains "米" sets a distance:
	 * "1500米" becomes 1500 and the shop is cleared. Otherwise the mall at that position is chosen
	 * and distance reset to 0, so mMall must match the adapter's rows. On the category tab the
	 * group's id and the child id are both set.
	 */
	ChooseChildAdapter.chooseChild childClick = new ChooseChildAdapter.chooseChild() {
		@Override
		public void onback(String name, String id, int position) {
			if (type == 1) {
				if (CommonUtil.getInteger(id) == 0 && name.contains("米")) {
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
	 * Works only after tab 4's init has created byID.
	 */
	public void getRequest(ShopListRequest request) {
		byID.getRequest(request);
	}

	ShopListRequest request;

	/**
	 * "全部分类" with id "0" is prepended, so each caller item sits one index higher here.
	 */
	public void setDateCat(List<CatModel> mCat) {
		this.mCat.clear();
		this.mCat.add(getFirstCat());
		this.mCat.addAll(mCat);
	}

	CatModel getFirstCat() {
		CatModel cm = new CatModel();
		cm.name = "全部分类";
		cm.id = "0";
		return cm;
	}

	/**
	 * "附近" is prepended; getChildArea gives it fixed distance children instead of loading malls.
	 */
	public void setDateArea(List<AreaModel> mArea) {
		this.mArea.clear();
		this.mArea.add(getFirstArea());
		this.mArea.addAll(mArea);
	}

	AreaModel getFirstArea() {
		AreaModel cm = new AreaModel();
		cm.regionName = "附近";
		cm.parentId = "0";
		return cm;
	}

	/**
	 * The right column is rebound only while the area tab is active; otherwise the list is just
	 * stored.
	 */
	public void setDateMall(List<MallModel> mMall) {
		this.mMall.clear();
		this.mMall.addAll(mMall);
		if (type == 1) {
			childAdapter = new ChooseChildAdapter(context, 1, childClick);
			childAdapter.setMall(mMall);
			eLv.setAdapter(childAdapter);
		}
		Log.e("setDateMall", "右边信息" + GsonUtils.toJson(mMall));
	}

	/**
	 * "附近" yields four distance entries from 500 to 2000. Any other name asks the
	 * BusinessMapActivity to load its malls and clears the column meanwhile, and other hosts leave
	 * it unchanged.
	 */
	void getChildArea(String district) {
		if ("附近".equals(district)) {
			List<MallModel> mMall = new ArrayList<>();
			mMall.add(getMallModel("500米"));
			mMall.add(getMallModel("1000米"));
			mMall.add(getMallModel("1500米"));
			mMall.add(getMallModel("2000米"));
			setDateMall(mMall);
		} else if (context instanceof BusinessMapActivity) {
			((BusinessMapActivity) context).getChildArea(district);
			setDateMall(new ArrayList<MallModel>());
		}
	}

	MallModel getMallModel(String name) {
		MallModel cm = new MallModel();
		cm.name = name;
		return cm;
	}

	public void setOnClick(OnClick click) {
		this.click = click;
	}

	/**
	 * value carries the sort column for tab 3 and is empty for the other tabs.
	 */
	public interface OnClick {
		void back(String name, int type, String value);
	}

	DialogByID byID;
}
