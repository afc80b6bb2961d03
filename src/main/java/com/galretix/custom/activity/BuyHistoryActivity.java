/*
 * Shows the user's paged buy-order history from WEB_ORDER_LIST_URL in a pull-to-refresh XListView,
 * filtered by a search key typed into a text field. Refresh and every text edit reset the list to
 * page 1 and bump a sequence number, so responses to superseded requests are ignored. Load-more
 * asks for the next page and rolls the page back on failure. Each response appends rows, toggles
 * load-more from "isNext", and switches between the list and empty or failure views.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galretix.custom.R;
import com.galretix.custom.adapter.BuyHistoryAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.BuyHistory;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.SoftKeyboardUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyHistoryActivity extends BaseActivity implements View.OnClickListener {

	
	private EditText etKeyword;
	private LinearLayout llSearchOK;
	private XListView lvBuyHistory;
	private ArrayList<BuyHistory> listBuyHistory;
	private BuyHistoryAdapter adapter;
	/**
	 * 1-based page to request next. Load-more raises it, and failed requests lower it again.
	 */
	int pageNo = 1;
	String searchKey = "";
	/**
	 * Request generation. clearData increments it, and each request compares its captured copy so
	 * stale callbacks are dropped.
	 */
	private int searchSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_buy_history);
		listBuyHistory = new ArrayList<BuyHistory>();
		initTitleBar();
		initView();
		setOnViewListener();
		connBuyHistory();
	}

	private void initTitleBar() {
		setTitle("买单记录");
		hidebtn_right();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		etKeyword = (EditText) findViewById(R.id.et_buy_history_searchKey);
		llSearchOK = (LinearLayout) findViewById(R.id.ll_buy_history_searchOK);
		lvBuyHistory = (XListView) findViewById(R.id.lv_buy_history);
		lvBuyHistory.setPullLoadEnable(true);
		lvBuyHistory.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				clearData();
				connBuyHistory();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. Error paths decrement it so a retry
				// asks for the same page.
				pageNo++;
				connBuyHistory();
			}
		});
		
		etKeyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit restarts the search from page 1 with the new key.
				searchKey = s.toString();
				clearData();
				connBuyHistory();
			}
		});
		
	}
	

	private void setOnViewListener() {
		llSearchOK.setOnClickListener(this);
	}

	private void setAdapter() {
		// After clearData the adapter is null and the list is a new instance, so a new adapter is
		// bound to it. Otherwise the existing adapter is refreshed.
		if (adapter == null) {
			adapter = new BuyHistoryAdapter(this, listBuyHistory);
			lvBuyHistory.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initBuyHistoryData(JSONObject dataJson) {

		// Each result entry becomes one BuyHistory built from tel, orderamount, the formatted
		// createtime and shopname.
		JSONArray dataArray = dataJson.optJSONArray("result");
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject orderJson = dataArray.optJSONObject(i);
			String orderId = orderJson.optString("orderId");
			String isgroupbuy = orderJson.optString("isgroupbuy");
			String orderstatus = orderJson.optString("orderstatus");
			String consignee = orderJson.optString("consignee");
			String phone = orderJson.optString("tel");
			String paytime = orderJson.optString("paytime");
			String payMoney = orderJson.optString("orderamount");
			String tobuyer = orderJson.optString("tobuyer");
			String ordersn = orderJson.optString("ordersn");
			String payDatetime = orderJson.optString("createtime");
			String shippingname = orderJson.optString("shippingname");
			String extendcode = orderJson.optString("extendcode");
			String advancepay = orderJson.optString("advancepay");
			String confirmtime = orderJson.optString("confirmtime");
			String payname = orderJson.optString("payname");
			String shopName = orderJson.optString("shopname");
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// createtime is read as milliseconds since the epoch and formatted in the device's
			// time zone.
			Date date = new Date(Long.parseLong(payDatetime));
			String datetime = dateFormat.format(date);
			listBuyHistory.add(new BuyHistory(phone, payMoney, datetime,
					shopName));

		}
		setAdapter();
	}

	private void clearData() {
		// The list is replaced and the adapter dropped, so the next setAdapter binds a fresh
		// adapter to the new list.
		listBuyHistory = new ArrayList<BuyHistory>();
		pageNo = 1;
		adapter = null;
		searchSeq++;
	}
	/**
	 * 接口请求
	 * 
	 * @param params
	 * @param url
	 */
	private void connBuyHistoryService(HashMap<String, String> params, String url) {
		showDialog();
		// The generation is captured now, so a later refresh or search makes this response stale.
		final int requestSeq = searchSeq;
		AsyncRequestUtil.getInstance().doAsyncRequest(url, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int code, String result) {
						if (requestSeq != searchSeq) {
							return;
						}
						boolean parseFailed = false;
						// A code of 0 means the request completed. Rows are added only when status
						// is 0 and type is "object".
						if (code == 0) {
							lvBuyHistory.stopRefresh();
							lvBuyHistory.stopLoadMore();
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(
											result);
									String msg = resultJson.optString("msg");
									int status = resultJson.optInt("status");
									String type = resultJson.optString("type");
									if (status == 0) {
										if (type.equals("object")) {
											JSONObject dataJson = resultJson
													.getJSONObject("data");
											if (dataJson.length() > 0) {
												initBuyHistoryData(dataJson);
												boolean isNext = dataJson
														.optBoolean("isNext");
												// The server's isNext flag decides whether the list
												// offers another page.
												if (!isNext) {
													lvBuyHistory.setPullLoadEnable(false);
												}else{
													lvBuyHistory.setPullLoadEnable(true);
												}
											} else {
												// An empty data object shows a toast and resets only
												// when nothing is listed yet. An empty later page
												// leaves existing rows alone.
												if (listBuyHistory == null
														|| listBuyHistory.isEmpty()) {
													MyToast.showToast(
															getApplicationContext(),
															"未找到相关信息");
													clearData();
													lvBuyHistory.setPullLoadEnable(false);
													setAdapter();
												}
											}
										} else if (type.equals("string")) {
											String data = resultJson
													.optString("data");
										} else if (type.equals("array")) {
											JSONArray data = resultJson
													.getJSONArray("data");
										}

									} else {
										// A non-zero status undoes the page advance and shows the
										// server's message.
										if (pageNo > 1) {
											pageNo--;
										}
										MyToast.showToast(
												getApplicationContext(), msg);

									}
								} catch (JSONException e) {
									e.printStackTrace();
									parseFailed = true;
								}

							}
						} else {
							lvBuyHistory.stopRefresh();
							lvBuyHistory.stopLoadMore();
							if (pageNo > 1) {
								pageNo--;
							}
							MyToast.showToast(getApplicationContext(), result);
						}
						// With no rows, a transport failure or parse error shows the default
						// failure view, and a good but empty reply shows the "no history" message
						// and icon. With rows, the overlay is hidden.
						if (listBuyHistory == null
								|| listBuyHistory.size() == 0) {
							if (code != 0 || parseFailed) {
								loadFail(true, null, 0, null);
							} else {
								loadFail(true, "你还没有历史记录哦！",
										R.drawable.ic_empty_history, null);
							}
						} else {
							loadFail(false);
						}
						dismissDialog();
					}
				});
	}

	/**
	 * 接口请求
	 */
	private void connBuyHistory() {

		HashMap<String, String> requestParams = new HashMap<String, String>();
		// The token, order type "D" and page are always sent. searchKey is added only when
		// non-empty, so clearing the field lists all orders.
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("orderType","D");
		requestParams.put("pageNo", pageNo+"");
		if(!TextUtils.isEmpty(searchKey)){
			requestParams.put("searchKey", searchKey);
		}
		connBuyHistoryService(requestParams, Constants.WEB_ORDER_LIST_URL);
	}

	@Override
	public void rightNavClick() {
		
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.ll_buy_history_searchOK:
			// The search button only toggles the soft keyboard, because searching already runs
			// from the text watcher.
			SoftKeyboardUtil.showOrHideSoftKeyboard(this, etKeyword);
			break;
		default:
			break;
		}
	}
}
