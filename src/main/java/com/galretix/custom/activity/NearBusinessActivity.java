/*
 * Lets the user search for businesses near the latitude, longitude and zoom passed in the
 * launching intent, and returns the one they tap to the caller as JSON. The search button or the
 * keyboard's send key resets pageNo to 1 and calls request. Pull-to-refresh and load-more call
 * request too. mHandler passes a successful body to response, which fills mList, and a failure to
 * loadFail. pageNo is state shared by the listeners, request and response: it picks the page to
 * ask for and decides whether results replace or extend mList.
 */
package com.galretix.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.NearBusinessAdapter;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.NearbyParam;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.galretix.custom.view.xlistview.XListView.IXListViewListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearBusinessActivity extends BaseActivity implements OnClickListener{

	ImageView netImg;
	TextView netTitle;
	RelativeLayout netRela;
	LinearLayout netReflesh;
	XListView lv;
	String search;
	EditText edText;
	Activity context;
	/**
	 * Read from the intent in onCreate, defaulting to 0 when an extra is absent, and sent
	 * unchanged with every request.
	 */
	double lat,lon;
	int zoom;


	final String tagList = "tagList";
	List<NearbyParam> mList = new ArrayList<NearbyParam>();
	NearBusinessAdapter adapter;
	/**
	 * A 1-based page index. New searches and refreshes set it to 1 and load-more adds 1, before
	 * request reads it.
	 */
	public int pageNo = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_business);

		context = this;

		findViewById(R.id.rlBack).setOnClickListener(this);
		findViewById(R.id.rlSearch).setOnClickListener(this);

		lat = getIntent().getDoubleExtra("lat", 0);
		lon= getIntent().getDoubleExtra("lon", 0);
		zoom = getIntent().getIntExtra("zoom", 0);

		lv = findView(R.id.shops_list); 
		edText = findView(R.id.etEdittext);

		netImg = findView(R.id.net_img);
		netTitle = findView(R.id.net_title);
		netRela = findView(R.id.net_rela);
		netReflesh= findView(R.id.net_refresh);
		
		
		// Load-more stays off until response sees that the last page came back full.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(true);
		lv.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {// 下拉刷新
				pageNo = 1;
				request(tagList, true);
			}

			@Override
			public void onLoadMore() {// 滚动刷新
				pageNo += 1;
				request(tagList, false);
			}
		});
		
		adapter = new NearBusinessAdapter(context, mList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position 0 is the list header
				if (position == 0|| position >= mList.size() + 1)
						return;
					Intent intent = new Intent();
					// Position 0 is the header, so position p maps to mList index p - 1; for
					// example, position 3 returns mList.get(2).
					intent.putExtra("result", GsonUtils.toJson(mList.get(position - 1)));
					// The result is set before leaving so the caller receives it when this
					// activity closes.
					setResult(RESULT_OK, intent);
					onBackPressed();
			}
		});

		edText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the IME send action or a hardware Enter. The event is consumed even when
				// the text is empty, in which case no request is made.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search = edText.getText().toString();
					if (!TextUtils.isEmpty(search)) {
						pageNo = 1;
						request(tagList, true);
					} 
					return true;
				} 
				return false;
			}
		});
	}
	
	@Override
	public void rightNavClick() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onBackPressed();
			break;
		case R.id.rlSearch:
			search = edText.getText().toString();
			if (!TextUtils.isEmpty(search)) {
				pageNo = 1;
				request(tagList, true);
			} else 
				MyToast.showToast(context, "搜索数据不能空白");
			break;
		}
	}

	/**
	 * Only tagList fills in a URL and parameters; any other tag is posted with an empty URL.
	 * pageSize 30 must match the 30 that response uses to judge whether more pages exist.
	 */
	void request(String tag, boolean isShow) {
		Map<String, Object> values = new HashMap<String, Object>();
		String url = "";
		if (tag.equals(tagList)) {
			url = Constants.WEB_NEAR;
			values.put("latitude", lat);
			values.put("longitude", lon);
			values.put("zoom", zoom);
			values.put("pageNo", pageNo);
			values.put("pageSize", 30);
			values.put("keywords", search);
		}
		new RequestTaskManager().requestDataByPost(context, isShow, url,tag, values, mHandler);
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String url, String tag) {
			// doComplete runs on both success and failure, so the pull animations end either way.
			response(result.toString(), tag);// 请求成功
			lv.doComplete();
		}

		@Override
		public void onFailure(Object result) {
			MyToast.showToast(context, result.toString());
			lv.doComplete();
			// An empty title, a 0 image and a null listener make loadFail show its default text
			// and image and keep any earlier retry listener.
			loadFail(true,"",0,null);
		}
	};

	void response(String result, String tag) {
		if (tag.equals(tagList)) {
			// An empty body is parsed as "[]", so list is empty rather than null.
			List<NearbyParam> list = (List<NearbyParam>) GsonUtils.fromJson(TextUtils.isEmpty(result) ? "[]" : result,
					new TypeToken<List<NearbyParam>>() {}.getType());
			if (pageNo == 1)
				mList.clear();
			mList.addAll(list);
			// For example, with pageNo 2 and 45 items, 45 < 60 turns load-more off; with 60 items
			// it stays on.
			lv.setPullLoadEnable(mList.size() < pageNo * 30 ? false : true);
			// The panel appears only when no results exist. Its retry reloads page 1.
			loadFail(mList.size() != 0 ? false : true, "暂无数据，换个搜索吧", R.drawable.ic_empty_history, new OnClickListener() {
				@Override
				public void onClick(View v) {
					pageNo = 1;
					request(tagList, true);
				}
			});
		}
	}

	@Override
	public void  loadFail(boolean isshow, String title, int resImg, OnClickListener listener){
		if(netRela != null){
			if(isshow){
				lv.setVisibility(View.GONE);
				netRela.setVisibility(View.VISIBLE);
				if(listener != null)
					netReflesh.setOnClickListener(listener);
				// A resImg of 0 falls back to the default no-network image.
				netImg.setImageResource(resImg ==0 ? R.drawable.not_net : resImg);
				netTitle.setText(TextUtils.isEmpty(title) ? "卫星被UFO吸走了!" : title);
			}else{
				netRela.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
		}
	} 
}
