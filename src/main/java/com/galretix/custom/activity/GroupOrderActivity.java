/*
 * Shows a paged, filterable list of group-buy orders from the order-list endpoint. Status tabs,
 * start/end date pickers, pull-to-refresh and a ModifyEvent of type "4" each reset paging through
 * clearData and then call connGroupOrder. connGroupOrder builds the request from the shared fields
 * orderStatus, pageNo, startTimeS and endTimeS. Each response is parsed into GroupOrder items
 * appended to listGroupOrders and handed to the adapter, and its isNext flag turns pull-to-load on
 * or off. The list reference captured when a request starts lets the callback drop responses whose
 * list has since been replaced.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.GroupOrderAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.ModifyEvent;
import com.galretix.custom.model.GroupOrder;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.DateSelectCallBack;
import com.galretix.custom.util.DateUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupOrderActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout llSelAll;
	private LinearLayout llSelNoPay;
	private LinearLayout llSelNoSpending;
	private LinearLayout llSelSpending;
	private TextView tvSelAll;
	private TextView tvSelNoPay;
	private TextView tvSelNoSpending;
	private TextView tvSelSpending;
	private View viewLine1;
	private View viewLine2;
	private View viewLine3;
	private View viewLine4;
	private XListView lvGroupOrder;	
	private GroupOrderAdapter adapter;
	private ArrayList<GroupOrder> listGroupOrders;	
	private TextView startTime,endTime;
	private RelativeLayout rlStartTime,rlEndTime;
	
	/**
	 * Values sent as the "status" parameter; an empty orderStatus sends no status, which lists
	 * every status.
	 */
	private final String ORDER_STATUS_WAITPAY = "waitpay";
	private final String ORDER_STATUS_PAY = "pay";
	private final String ORDER_STATUS_FINISH = "receipt";
	private String orderStatus = "";
	/**
	 * One-based page number. Load-more raises it before requesting, and a failed request lowers it
	 * again so the next load-more asks for the same page.
	 */
	int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_order);
		this.listGroupOrders = new ArrayList<GroupOrder>();
		EventBus.getDefault().register(this);
		initTitleBar();
		initView();
		setOnViewListener();
		
		connGroupOrder(true);
	}
	
	@Override
	public void rightNavClick() {
		
	}
	
	private void initTitleBar(){
		setTitle("促销记录");
		hidebtn_right();
	}
	
	private void initView(){
		lvGroupOrder = (XListView)findViewById(R.id.lv_group_order);
		
		llSelAll = (LinearLayout)findViewById(R.id.ll_group_order_sel_all);
		llSelNoPay = (LinearLayout)findViewById(R.id.ll_group_order_sel_noPay);
		llSelNoSpending = (LinearLayout)findViewById(R.id.ll_group_order_sel_noSpending);
		llSelSpending = (LinearLayout)findViewById(R.id.ll_group_order_sel_spending);
		tvSelAll = (TextView)findViewById(R.id.tv_group_order_sel_all);
		tvSelNoPay = (TextView)findViewById(R.id.tv_group_order_sel_noPay);
		tvSelNoSpending = (TextView)findViewById(R.id.tv_group_order_sel_noSpending);
		tvSelSpending = (TextView)findViewById(R.id.tv_group_order_sel_spending);
		viewLine1 = findViewById(R.id.view_group_order_sel_line1);
		viewLine2 = findViewById(R.id.view_group_order_sel_line2);
		viewLine3 = findViewById(R.id.view_group_order_sel_line3);
		viewLine4 = findViewById(R.id.view_group_order_sel_line4);
		
		findView(R.id.lin_startTime).setOnClickListener(this);
		findView(R.id.lin_endTime).setOnClickListener(this);
		startTime=(TextView) findViewById(R.id.tv_startTime);
		endTime=(TextView) findViewById(R.id.tv_endTime);
		rlStartTime=(RelativeLayout) findViewById(R.id.rl_startTime);
		rlEndTime=(RelativeLayout) findViewById(R.id.rl_endTime);
		
		// Refresh discards the list and starts again at page 1 without a dialog. Load-more keeps
		// the list, so its response appends to the current rows.
		lvGroupOrder.setPullLoadEnable(true);
		lvGroupOrder.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				clearData();
				connGroupOrder(false);
			}
			@Override
			public void onLoadMore() {
				pageNo++;
				connGroupOrder(false);
			}		
		});
		
	}
	
	private void setOnViewListener(){
		llSelAll.setOnClickListener(this);
		llSelNoPay.setOnClickListener(this);
		llSelNoSpending.setOnClickListener(this);
		llSelSpending.setOnClickListener(this);
	}
	
	/**
	 * The first call after a reset creates a new adapter and sets it on the list view. Later calls
	 * pass the same list instance to the existing adapter.
	 */
	private void setAdapter(){
		if(adapter == null){
			adapter = new GroupOrderAdapter(this,listGroupOrders);
			lvGroupOrder.setAdapter(adapter);
		} else {
			adapter.setData(listGroupOrders);
		}
	}
	
	/**
	 * Replaces the list instead of clearing it, so callbacks still holding the old reference fail
	 * the identity check in connGroupOrderService and are dropped. The adapter is nulled so the
	 * next setAdapter attaches a new one; until then the old rows stay on screen.
	 */
	private void clearData(){
		listGroupOrders = new ArrayList<GroupOrder>();
		pageNo = 1;
		adapter = null;
	}
	
	/**
	 * Reads data.result and appends one GroupOrder per order. If "result" is missing, the
	 * exception text is shown as a toast and setAdapter is skipped, but any orders added before
	 * the failure stay in the list.
	 */
	private void initGroupOrderData(JSONObject dataJson){
		try {
			GroupOrder groupOrder = null;
			JSONArray dataArray = dataJson.getJSONArray("result");
			for(int i=0; i<dataArray.length(); i++){
				// 订单
				JSONObject orderJson = dataArray.optJSONObject(i);
		        String id = orderJson.optString("orderId");
		        String isgroupbuy=orderJson.optString("isgroupbuy");
		        // This local shadows the filter field; it holds the order's own status as returned
		        // by the server.
		        String orderStatus = orderJson.optString("orderstatus");
		        String consignee=orderJson.optString("consignee");
		        String tel=orderJson.optString("tel");
		        String paytime=orderJson.optString("paytime");
		        String orderamount=orderJson.optString("orderamount");
		        String tobuyer=orderJson.optString("tobuyer");
		        String ordersn=orderJson.optString("ordersn");
		        String createTime = orderJson.optString("createtime");
		        String shippingname=orderJson.optString("shippingname");
		        String extendcode=orderJson.optString("extendcode");
		        String advancepay=orderJson.optString("advancepay");
		        String confirmtime=orderJson.optString("confirmtime");
		        String payname=orderJson.optString("payname");
		        String shopName = orderJson.optString("shopname");
		        String groupbuycode = orderJson.optString("groupbuycode");
		        String shopId = orderJson.optString("shopId");
				
		        // Only the first goods entry fills the item fields, because the loop breaks once j
		        // passes 0. An order with an empty goods array keeps "" for all five goods fields.
		        JSONArray goodsArray = orderJson.optJSONArray("goods");
		        // 商品
		        String imgUrl = "",content = "",price = "",number = "",goodsId = "";
		        for(int j=0; j<goodsArray.length(); j++){
		        	if(j>0){
		        		break;
		        	}
		        	JSONObject goodsJson = goodsArray.optJSONObject(j);
		        	imgUrl = goodsJson.optString("goodsthumb");
		        	content = goodsJson.optString("goodsname");			        	
		        	price = goodsJson.optString("goodsprice");
		        	number = goodsJson.optString("goodsnumber");
		        	goodsId = goodsJson.optString("goodsid");
		        }
		        
		        groupOrder = new GroupOrder(id,imgUrl,content,price,number,orderStatus,goodsId,shopId,createTime);
		        groupOrder.setShopname(shopName);
		        groupOrder.setGroupbuycode(groupbuycode);
				listGroupOrders.add(groupOrder);
				
			}
			
			setAdapter();
			
		} catch (JSONException e) {
			e.printStackTrace();
			MyToast.showToast(getApplicationContext(), e.toString());
		}
	}
	
	private void connGroupOrderService(HashMap<String,String > requestParams,String requestUrl,boolean showDialog){
		if(showDialog){
			showDialog();
		}
		// Captured so the callback can tell whether clearData ran while this request was in
		// flight.
		final ArrayList<GroupOrder> requestList = listGroupOrders;
		AsyncRequestUtil.getInstance().doAsyncRequest(requestUrl,requestParams,new AsyncRequestCallback() {
			@Override
			public void requestResult(int result, String data) {
				if(requestList != listGroupOrders){
					return;
				}
				// Both are stopped because either refresh or load-more may have started this
				// request.
				dismissDialog();
				lvGroupOrder.stopRefresh();
				lvGroupOrder.stopLoadMore();
				// A non-zero result is a transport failure, and data then carries the message
				// shown in the toast.
				if(result==0){
					if(!data.equals("")){
						try {
							JSONObject resultJson = new JSONObject(data);
							String msg = resultJson.optString("msg");
							int status = resultJson.optInt("status");
							String type = resultJson.optString("type");
							if(status==0){
								if(type.equals("object")){
									JSONObject dataJson = resultJson.optJSONObject("data");
									// An empty data object resets and disables load-more only when
									// nothing is listed yet, so an empty later page keeps the rows
									// already shown.
									if(dataJson.length()>0){
										initGroupOrderData(dataJson);
										// optBoolean returns false when isNext is absent, so a
										// response without it also disables pull-to-load.
										boolean isNext = dataJson.optBoolean("isNext");
										if(!isNext){
											lvGroupOrder.setPullLoadEnable(false);
										} else {
											lvGroupOrder.setPullLoadEnable(true);
										}
									} else {
										if(listGroupOrders == null || listGroupOrders.isEmpty()){
											clearData();
											lvGroupOrder.setPullLoadEnable(false);
											setAdapter();
										}
									}
								} else if(type.equals("string")){
									String dataStr = resultJson.optString("data");
								} else if(type.equals("array")){
									JSONArray dataArray = resultJson.getJSONArray("data");
								}
							} else {
								// Example: load-more from page 2 requests page 3; if the server
								// rejects it, pageNo returns to 2, and the next load-more requests
								// 3 again.
								if(pageNo > 1){
									pageNo--;
								}
								MyToast.showToast(getApplicationContext(), msg);
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					if(pageNo > 1){
						pageNo--;
					}
					MyToast.showToast(getApplicationContext(), data);
				}
				
				// Runs after every handled response. An empty list shows the empty state, with its
				// message and image only when the transport succeeded; otherwise the placeholder
				// is hidden.
				if(listGroupOrders == null || listGroupOrders.size() == 0){
					loadFail(true,result==0?"你还没有相关信息":"", result==0?R.drawable.ic_empty_tuan:0, null);
				} else {
					loadFail(false);
				}
			}
		});
	}
	/**
	 * Date bounds set by the pickers; an empty value omits that bound from the request.
	 */
	String startTimeS="";
	String endTimeS="";
	/**
	 * t, isGroupBuy=1, orderType=R and pageNo are sent on every call, and status, startTime and
	 * endTime only when non-empty. Example: the waitpay tab on page 2 with no dates sends t,
	 * isGroupBuy, orderType, status=waitpay and pageNo=2.
	 */
	private  void connGroupOrder(boolean showDialog){
		HashMap<String,String > requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("isGroupBuy", "1");
		requestParams.put("orderType", "R");
		if(!TextUtils.isEmpty(orderStatus)){
		       requestParams.put("status", orderStatus);
		}
		requestParams.put("pageNo", pageNo+"");
		if(!TextUtils.isEmpty(startTimeS))
		requestParams.put("startTime",startTimeS);
		if(!TextUtils.isEmpty(endTimeS))
		requestParams.put("endTime", endTimeS);
		connGroupOrderService(requestParams, Constants.WEB_ORDER_LIST_URL,showDialog);
	}
	
	/**
	 * Indexes 1 to 3 select the first three tabs, and any other value selects the fourth. The
	 * selected tab shows its underline and the btn_color text, and the others are set to
	 * tv_color5.
	 */
	private void showLine(int index){
		if(index==1){
			viewLine1.setVisibility(View.VISIBLE);
			viewLine2.setVisibility(View.INVISIBLE);
			viewLine3.setVisibility(View.INVISIBLE);
			viewLine4.setVisibility(View.INVISIBLE);
			
			tvSelAll.setTextColor(getResources().getColor(R.color.btn_color));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoSpending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelSpending.setTextColor(getResources().getColor(R.color.tv_color5));
		} else if(index==2){
			viewLine1.setVisibility(View.INVISIBLE);
			viewLine2.setVisibility(View.VISIBLE);
			viewLine3.setVisibility(View.INVISIBLE);
			viewLine4.setVisibility(View.INVISIBLE);
			
			tvSelAll.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
			tvSelNoSpending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelSpending.setTextColor(getResources().getColor(R.color.tv_color5));
		} else if(index==3){
			viewLine1.setVisibility(View.INVISIBLE);
			viewLine2.setVisibility(View.INVISIBLE);
			viewLine3.setVisibility(View.VISIBLE);
			viewLine4.setVisibility(View.INVISIBLE);
			
			tvSelAll.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoSpending.setTextColor(getResources().getColor(R.color.btn_color));
			tvSelSpending.setTextColor(getResources().getColor(R.color.tv_color5));
		} else {
			viewLine1.setVisibility(View.INVISIBLE);
			viewLine2.setVisibility(View.INVISIBLE);
			viewLine3.setVisibility(View.INVISIBLE);
			viewLine4.setVisibility(View.VISIBLE);
			
			tvSelAll.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoPay.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelNoSpending.setTextColor(getResources().getColor(R.color.tv_color5));
			tvSelSpending.setTextColor(getResources().getColor(R.color.btn_color));
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.lin_startTime:
			// Cancelling the picker clears both the shown date and the bound, then reloads without
			// that bound.
			DateUtils.ydData(this,startTime, new DateSelectCallBack() {
				
				@Override
				public void setDate(String yymm) {
						startTimeS=yymm;
						clearData();
						connGroupOrder(true);
				}

				@Override
				public void cancle() {
					startTime.setText("");
					startTimeS="";
                    clearData();
					connGroupOrder(true);
				}
			});
			break;
		case R.id.lin_endTime:
			DateUtils.ydData(this,endTime, new DateSelectCallBack() {
				
				@Override
				public void setDate(String yymm) {
						endTimeS=yymm;
						clearData();
						connGroupOrder(true);
				}

				@Override
				public void cancle() {
					endTime.setText("");
					endTimeS="";
                    clearData();
					connGroupOrder(true);
				}
			});
			break;
		case R.id.ll_group_order_sel_all:
			showLine(1);
			orderStatus = "";
			clearData();
			connGroupOrder(true);
			break;	
		case R.id.ll_group_order_sel_noPay:
			showLine(2);
			orderStatus = ORDER_STATUS_WAITPAY;
			clearData();
			connGroupOrder(true);
			break;	
		case R.id.ll_group_order_sel_noSpending:
			showLine(3);
			orderStatus = ORDER_STATUS_PAY;
			clearData();
			connGroupOrder(true);
			break;	
		case R.id.ll_group_order_sel_spending:
			showLine(4);
			orderStatus = ORDER_STATUS_FINISH;
			clearData();
			connGroupOrder(true);
			break;	
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Matches the registration in onCreate, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Type "4" is posted by GroupOrderCodeActivity when it closes. It reloads from page 1 without
	 * a dialog, and other types are ignored.
	 */
	public void onEventMainThread(ModifyEvent eventType){
		if(eventType.getType().equals("4")){
			//刷新本页面
			clearData();
			connGroupOrder(false);
			return;
		}
	}
	
}
