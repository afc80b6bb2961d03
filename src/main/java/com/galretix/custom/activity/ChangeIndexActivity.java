/*
 * Edits which items are shown by moving them between two four-column grids, one filled from the
 * "list1" JSON extra and one from "list2". A tap sends an add or cut request and appends a copy
 * with isSet flipped to the other list. It also slides a floating copy of the cell from the tapped
 * spot to the target slot. When the animation ends the original is removed from its list. isAnim
 * blocks taps while a move runs, and index records which list loses the item. Leaving by back or
 * save posts both lists as JSON in a MessageEvent.
 */
package com.galretix.custom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.KnapsackAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.MessageEvent;
import com.galretix.custom.model.KnapsackParam;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyGridView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class ChangeIndexActivity extends BaseActivity {

	MyGridView gv1;
	MyGridView gv2;
	
	KnapsackAdapter adapter1;
	KnapsackAdapter adapter2;
	
	List<KnapsackParam> mList1;
	List<KnapsackParam> mList2;
	int w;
	int h;
	
	Activity context;
	LinearLayout mlin;
	View rela;
	AnimUtil aminUtil;
	boolean isAnim = false;
	int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_change_index);
		initView();
		// context must be set before setLin, which inflates and measures with it; initView only
		// uses this.
		context = this;
		// Cell width is the screen width less 50dp, split into four columns. Height is w/3*4 in
		// integer math; e.g. w=250 gives 83*4=332.
		w = (DeviceInfoUtil.getWidth(this)-DisplayUtil.dip2px(this, 50))/4;
		h = w/3*4;
		setLin();
		aminUtil = new AnimUtil(end);
	}
	
	void initView(){
		mlin = findView(R.id.index_lin);
		gv1 = findView(R.id.index_gv1);
		gv2 = findView(R.id.index_gv2);
		// A missing extra leaves a list null, and the click handler then skips taps on that grid.
		mList1 = GsonUtils.fromJson(getIntent().getStringExtra("list1"), new TypeToken<List<KnapsackParam>>() {}.getType());
		mList2 = GsonUtils.fromJson(getIntent().getStringExtra("list2"), new TypeToken<List<KnapsackParam>>() {}.getType());
		adapter1 = new KnapsackAdapter(this, mList1);
		adapter2 = new KnapsackAdapter(this, mList2);
		adapter1.setTag(1);
		adapter2.setTag(0);
		gv1.setAdapter(adapter1);
		gv2.setAdapter(adapter2);
		gv1.setOnItemClickListener(listener);
		gv2.setOnItemClickListener(listener);
		setTv_right("保存");
		setTitle("编辑");
		setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * The server reply is ignored, so the local move goes ahead whatever the request returns.
	 */
	AsyncRequestCallback back = new AsyncRequestCallback() {
		
		@Override
		public void requestResult(int code, String result) {
			
		}
	};
	
	void request(String catId ,boolean isAdd){
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("catId", catId);
		// isAdd picks the add URL; taps in the first grid send cut, taps in the second send add.
		AsyncRequestUtil.getInstance().doAsyncRequest(isAdd?Constants.WEB_KNAPSACK_LIST_ADD:Constants.WEB_KNAPSACK_LIST_CUT, request, back);
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The lock is released only in end(), so any tap before the animation finishes is
			// dropped.
			if(!isAnim){
				isAnim = true;
				if(parent.getId()==R.id.index_gv1){
					if(mList1!=null){
						request(mList1.get(position).catId,false);
						int fromX = view.getLeft();
						// The row is position/4, and each row is h plus a 10dp gap; e.g. position
						// 5 is row 1, so the copy starts h+10dp below the grid top.
						int fromY = gv1.getTop()+position/4*(h+DisplayUtil.dip2px(context, 10));
						// If mList2's size is a multiple of 4 the item opens a new row at 10dp;
						// otherwise it goes one cell plus a gap right of the last child.
						int toX = mList2.size()%4==0?DisplayUtil.dip2px(context, 10):gv2.getChildAt(mList2.size()-1).getLeft()+w+DisplayUtil.dip2px(context, 10);
						int toY = mList2.size()/4*(h+DisplayUtil.dip2px(context, 10))+gv2.getTop();
						rela.setVisibility(View.VISIBLE);
						setData(position,mList1);
						Log.e("main", fromX+"/"+fromY+"/"+toX+"/"+toY);
						aminUtil.translate(mlin, fromX, toX, fromY, toY, 200);
						// The copy is appended now, but the source item stays in mList1 until
						// end() removes it.
						mList2.add(getNewItem(mList1.get(position)));
						// This selects which list end() removes from.
						index = 1;
						adapter2.setEmpty(mList2.size()-1);
						adapter1.setEmpty(position);
					}
				}else if(parent.getId()==R.id.index_gv2){
					if(mList2!=null){
						request(mList2.get(position).catId,true);
						int fromX = view.getLeft();
						int fromY = gv2.getTop()+position/4*(h+DisplayUtil.dip2px(context, 10));
						// The target column is size%4; e.g. size 6 gives column 2, so x is
						// 10dp+2*(w+10dp).
						int toX = DisplayUtil.dip2px(context, 10)+mList1.size()%4*(w+DisplayUtil.dip2px(context, 10));
						int toY = gv1.getTop()+mList1.size()/4*(h+DisplayUtil.dip2px(context, 10));
						Log.e("main", fromX+"/"+fromY+"/"+toX+"/"+toY);
						setData(position,mList2);
						rela.setVisibility(View.VISIBLE);
						aminUtil.translate(mlin, fromX, toX, fromY, toY, 200);
						mList1.add(getNewItem(mList2.get(position)));
						index = 2;
						adapter1.setEmpty(mList1.size()-1);
						adapter2.setEmpty(position);
					}
				}
			}
		}
	};
	
	/**
	 * 复制一项，isSet取反
	 */
	KnapsackParam getNewItem(KnapsackParam cm){
		KnapsackParam kp = new KnapsackParam();
		kp.catId = cm.catId;
		// "0" becomes "1"; any other value, null included, becomes "0".
		kp.isSet = "0".equals(cm.isSet)?"1":"0";
		kp.shopCategoryId = cm.shopCategoryId;
		kp.iconType = cm.iconType;
		kp.name = cm.name;
		kp.icon = cm.icon;
		kp.url = cm.url;
		return kp;
	}
	
	AnimUtil.AnimEnd end = new AnimUtil.AnimEnd() {
		
		@Override
		public void end() {
			rela.setVisibility(View.GONE);
			if(index ==1){
				// The removal uses the adapter's getIndex(), read before the setEmpty(-1) calls
				// below reset both adapters.
				mList1.remove(adapter1.getIndex());
			}else{
				mList2.remove(adapter2.getIndex());
			}
			adapter1.setEmpty(-1);
			adapter2.setEmpty(-1);
			isAnim = false;
		}
	};
	
	/**
	 * The floating cell is one inflated grid item with the same size as a grid cell. It is added
	 * to mlin, and the animation moves mlin.
	 */
	void setLin(){
		View v = View.inflate(context, R.layout.item_knapsack, null);
		rela = v.findViewById(R.id.knapsack_rela);
		title = (TextView) v.findViewById(R.id.knapsack_title);
		tag = (TextView) v.findViewById(R.id.knapsack_tag);
		img = (ImageView) v.findViewById(R.id.knapsack_img);
		int w = (DeviceInfoUtil.getWidth(context)-DisplayUtil.dip2px(context, 50))/4;
		DisplayUtil.setViewSize(context, rela, w, w/3*4);
		DisplayUtil.setViewSize(context, img, w-DisplayUtil.dip2px(context, 10), w-DisplayUtil.dip2px(context, 10));
		rela.setBackgroundResource(R.drawable.bg_knapsack);
		tag.setVisibility(View.VISIBLE);
		mlin.addView(v);
		// mlin starts invisible; rela is shown for the move and hidden again in end().
		mlin.setVisibility(View.INVISIBLE);
	}
	TextView title;
	TextView tag;
	ImageView img;
	public void setData(int position,List<KnapsackParam> mList){
		KnapsackParam cm = mList.get(position);
		title.setText(cm.name);
		ImageLoader.getInstance().displayImage(cm.icon, img);
		// "1" shows the minus mark, and anything else shows the plus.
		tag.setText("1".equals(cm.isSet)?"－":"＋");
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void rightNavClick() {
		onBackPressed();
	}
	
	
	@Override
	public void onBackPressed() {
		// The save button also ends up here, so both ways out post the current lists before
		// closing.
		EventBus.getDefault().post(new MessageEvent(GsonUtils.toJson(mList1), GsonUtils.toJson(mList2)));
		super.onBackPressed();
	}
}
