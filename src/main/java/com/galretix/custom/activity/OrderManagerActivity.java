/*
 * Shows a paged list of orders for one status tab at a time, filtered by an optional keyword and
 * date range, and lets each row start an order operation. Tab clicks, filter edits, pull refresh
 * and resume all call clearData and then connOrder, which builds the request from the shared
 * fields and sends it through connOrderService. Load-more only raises pageNo before calling
 * connOrder, so new rows are appended to what is shown. Replies are parsed by initOrderData into
 * listOrders and bound by setAdapter. An OrderEvent from the EventBus starts connOperationOrder,
 * and a successful string reply removes that order from the list by its id.
 */
package com.galretix.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.OrderAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.OrderEvent;
import com.galretix.custom.model.Order;
import com.galretix.custom.model.OrderGoods;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.DateSelectCallBack;
import com.galretix.custom.util.DateUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理界面
 */
public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack; //返回
    private EditText etSearchKey; //订单编号,关键词
    private LinearLayout llSearchLayout; //搜索layout
    private LinearLayout llSearchGoods; //搜索按钮
    private TextView tvSearchKey; //搜索底下的Next
    private RelativeLayout llSelPending; //待处理
    private LinearLayout llSelNoPay; //未付款
    private LinearLayout llSelRefundOrder; //退款单
    private LinearLayout llSelCompleted; //已完成
    private LinearLayout llSelClosed; //已关闭

    private TextView tvSelPending; //待处理
    private TextView tvSelNoPay; //未付款
    private TextView tvSelRefundOrder; //退款单
    private TextView tvSelCompleted; //已完成
    private TextView tvSelClosed; //已关闭

    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private View viewLine4;
    private View viewLine5;

    private XListView lvOrder; //listview
    private OrderAdapter orderAdapter;
    /**
     * Rows currently shown, in server page order; initOrderData appends each page to it. clearData
     * swaps in a new list instead of emptying this one.
     */
    private ArrayList<Order> listOrders = new ArrayList<Order>();
    /**
     * These five values are what connOrder sends as the status parameter; onClick picks one per
     * tab.
     */
    private final String ORDER_STATUS_PAY = "pay"; //待处理状态
    private final String ORDER_STATUS_WAITPAY = "waitpay"; //未付款状态
    private final String ORDER_STATUS_RETURN = "return"; //退款单状态
    private final String ORDER_STATUS_FINISH = "receipt"; //已完成状态
    private final String ORDER_STATUS_CANCEL = "cancel"; //已关闭状态
    /**
     * Status filter for list requests; it starts empty, and onCreate sets it to pay before
     * onResume sends the first request.
     */
    private String orderStatus = "";
    /**
     * 1-based page number sent as pageNo. Load-more raises it by one, and restorePageNo lowers it
     * again after a failed reply, so the same page is asked for next time.
     */
    int pageNo = 1; //页码
    String keyword = ""; //关键词
    /**
     * Date strings picked in onClick; an empty value leaves that bound out of the request.
     */
    String startTimeS = ""; //开始时间
    String endTimeS = ""; //结束时间
    /**
     * Index of the row last passed in an OrderEvent; -1 until one arrives.
     */
    private int calcelPosition = -1;
    /**
     * Count of list requests sent. Each request keeps its own number, so only the reply to the
     * newest one is applied.
     */
    private int listRequestSeq = 0;
    private TextView startTime;
    private TextView endTime;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        listOrders = new ArrayList<Order>();
        setTitle("订单管理");
        initView(); //初始化界面
        setOnViewListener(); //界面监听
        // Registration lets onEventMainThread receive OrderEvent posts on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // onResume runs after onCreate returns, so its first connOrder already uses this status.
        orderStatus = "pay";
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning from another screen shows current server
        // data instead of the pages kept from before.
        clearData();
        connOrder(); //获取订单信息
    }

    /**************************************************************************
     * 函数名称: initView()
     * 功能描述: 初始化界面
     **************************************************************************/
    private void initView() {
        etSearchKey = (EditText) findViewById(R.id.et_order_manager_searchNum);
        llSearchLayout = (LinearLayout) findViewById(R.id.ll_order_manager_searchLayout);
        llSearchGoods = (LinearLayout) findViewById(R.id.ll_order_manager_searchGoods);
        tvSearchKey = (TextView) findViewById(R.id.tv_order_manager_searchKey);

        llSelPending = (RelativeLayout) findViewById(R.id.ll_order_manager_sel_pending);
        llSelNoPay = (LinearLayout) findViewById(R.id.ll_order_manager_sel_noPay);
        llSelRefundOrder = (LinearLayout) findViewById(R.id.ll_order_manager_sel_refundOrder);
        llSelCompleted = (LinearLayout) findViewById(R.id.ll_order_manager_sel_completed);
        llSelClosed = (LinearLayout) findViewById(R.id.ll_order_manager_sel_closed);

        tvSelPending = (TextView) findViewById(R.id.tv_order_manager_sel_pending);
        tvSelNoPay = (TextView) findViewById(R.id.tv_order_manager_sel_noPay);
        tvSelRefundOrder = (TextView) findViewById(R.id.tv_order_manager_sel_refundOrder);
        tvSelCompleted = (TextView) findViewById(R.id.tv_order_manager_sel_completed);
        tvSelClosed = (TextView) findViewById(R.id.tv_order_manager_sel_closed);

        viewLine1 = findViewById(R.id.view_order_manager_line1);
        viewLine2 = findViewById(R.id.view_order_manager_line2);
        viewLine3 = findViewById(R.id.view_order_manager_line3);
        viewLine4 = findViewById(R.id.view_order_manager_line4);
        viewLine5 = findViewById(R.id.view_order_manager_line5);

        startTime = (TextView) findViewById(R.id.tv_startTime);
        endTime = (TextView) findViewById(R.id.tv_endTime);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_startTime);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_endTime);

        lvOrder = (XListView) findViewById(R.id.lv_order_manager);
        rlBack = (RelativeLayout) findViewById(R.id.rl_order_manager_back);

        // Load-more starts enabled; each list reply then turns it on or off from the isNext flag.
        lvOrder.setPullLoadEnable(true);
        lvOrder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the loaded pages and asks for page 1 again with the
                // current filters.
                clearData();
                connOrder(); //获取订单信息
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page with the same filters, and its rows are appended to
                // listOrders. If that request fails, restorePageNo takes the number back.
                pageNo++;
                connOrder(); //获取订单信息
            }
        });
    }


    /**************************************************************************
     * 函数名称: setOnViewListener()
     * 功能描述: 界面监听
     **************************************************************************/
    private void setOnViewListener() {
        // All of these clicks go to onClick, which switches on the view id.
        llSearchGoods.setOnClickListener(this); //搜索
        llSelPending.setOnClickListener(this); //待处理
        llSelNoPay.setOnClickListener(this); //未付款
        llSelRefundOrder.setOnClickListener(this); //退款单
        llSelCompleted.setOnClickListener(this); //已完成
        llSelClosed.setOnClickListener(this); //已关闭
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        rlBack.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);

        //输入
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from page 1 with the new keyword, so typing sends one request
                // per change. listRequestSeq makes sure only the last reply fills the list. For
                // example, typing two characters sends requests numbered n+1 and n+2, and the
                // reply to n+1 is dropped.
                clearData();
                keyword = s.toString();
                connOrder(); //获取订单信息
            }
        });
    }

    /**************************************************************************
     * 函数名称: setAdapter()
     * 功能描述: 设置订单数据
     **************************************************************************/
    private void setAdapter() {
        // A null adapter means clearData ran since the last bind, so a new adapter is built over
        // the new list and set on the ListView, which replaces the old rows. Otherwise setData
        // gets the list the adapter was built on, since only clearData replaces listOrders and it
        // also drops the adapter.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(this, listOrders);
            lvOrder.setAdapter(orderAdapter);
        } else {
            orderAdapter.setData(listOrders);
        }
    }

    /**************************************************************************
     * 函数名称: initOrderData()
     * 功能描述: 解析订单数据
     **************************************************************************/
    private void initOrderData(JSONObject dataJson) {
        // Rows are read from data.result and appended, never replacing, so page 2 lands after page
        // 1.
        JSONArray dataArray = dataJson.optJSONArray("result");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject orderJson = dataArray.optJSONObject(i);
            String id = orderJson.optString("orderId");
            String isGroupBuy = orderJson.optString("isgroupbuy");
            // This local shadows the tab filter field. It is the status the server reports for
            // this order and does not change what connOrder sends.
            String orderStatus = orderJson.optString("orderstatus");
            String consignee = orderJson.optString("consignee");
            String tel = orderJson.optString("tel");
            String payTime = orderJson.optString("paytime");
            String orderAmount = orderJson.optString("orderamount");
            String toBuyer = orderJson.optString("tobuyer");
            String ordersn = orderJson.optString("ordersn");
            String createTime = orderJson.optString("createtime");
            String shippingName = orderJson.optString("shippingname");
            String extendCode = orderJson.optString("extendcode");
            String advancePay = orderJson.optString("advancepay");
            String confirmTime = orderJson.optString("confirmtime");
            String payName = orderJson.optString("payname");
            // optInt yields 0 when needcancel is absent or not a number.
            int needcancel = orderJson.optInt("needcancel");
            JSONArray goodsArray = orderJson.optJSONArray("goods");
            // Gson needs the TypeToken subclass to keep the ArrayList<OrderGoods> element type at
            // runtime. The goods array is turned back into text and then mapped onto OrderGoods
            // objects.
            Type type = new TypeToken<ArrayList<OrderGoods>>() {
            }.getType();
            ArrayList<OrderGoods> listGoods = new Gson().fromJson(goodsArray.toString(), type);
            Order order = new Order(id, isGroupBuy, orderStatus, consignee, tel, payTime, orderAmount, toBuyer,
                    ordersn, createTime, shippingName, extendCode, advancePay, confirmTime, payName, false, listGoods);
            order.setNeedcancel(needcancel);
            listOrders.add(order);
        }
        // Binds once per page, after all of that page's rows are added.
        setAdapter();
    }


    /**************************************************************************
     * 函数名称: connOrderService()
     * 功能描述: 获取订单信息
     **************************************************************************/
    private void connOrderService(final HashMap<String, String> params, String url) {
        // The shared progress dialog stays up until the reply to the newest request arrives;
        // dropped replies leave it open.
        dialog.show();
        // Pre-increment, so this request's number equals the counter until another list request is
        // sent.
        final int requestSeq = ++listRequestSeq;
        AsyncRequestUtil.getInstance().doAsyncRequest(url, params,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int code, String result) {
                        // A reply to a list request that a newer one has replaced is dropped.
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        // Both the refresh and load-more indicators stop on every applied reply,
                        // whichever of them started the request.
                        dialog.cancel();
                        lvOrder.stopRefresh();
                        lvOrder.stopLoadMore();
                        if (code == 0) {
                            // An empty body is ignored: nothing is added and pageNo is not
                            // restored.
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    // getInt throws when status is missing or not numeric, which
                                    // lands in the catch below and rolls back the page. A status
                                    // of 0 is success.
                                    int status = resultJson.getInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            // JSONObject
                                            JSONObject dataJson = resultJson.getJSONObject("data");
                                            // A non-empty data object is parsed, and isNext from
                                            // the same object then decides whether another page
                                            // can be pulled.
                                            if (dataJson.length() > 0) {
                                                initOrderData(dataJson);
                                                // optBoolean gives false when isNext is absent,
                                                // which turns load-more off.
                                                boolean isNext = dataJson.optBoolean("isNext");
                                                if (!isNext) {
                                                    lvOrder.setPullLoadEnable(false);
                                                } else {
                                                    lvOrder.setPullLoadEnable(true);
                                                }

                                            } else {
                                                // An empty data object resets the view only when no
                                                // rows are loaded: clearData and then setAdapter
                                                // bind a new adapter over an empty list. If earlier
                                                // pages are shown, they stay and nothing changes.
                                                if (listOrders == null || listOrders.isEmpty()) {
                                                    MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                                    clearData();
                                                    lvOrder.setPullLoadEnable(false);
                                                    setAdapter();
                                                }

                                            }
                                        } else if (type.equals("string")) {
                                            // String
                                            resultJson.optString("data");
                                        } else if (type.equals("array")) {
                                            // JSONArray
                                            resultJson.getJSONArray("data");
                                        }
                                    } else {
                                        // Server-side failure: the msg text is shown and a
                                        // load-more page number is taken back.
                                        restorePageNo();
                                        MyToast.showToast(getApplicationContext(),
                                                msg);
                                    }
                                } catch (JSONException e) {
                                    // Unparseable JSON is handled like a failed page: the number
                                    // is taken back and only the stack trace is printed.
                                    restorePageNo();
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // Non-zero code: result is used as the toast text.
                            restorePageNo();
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    /**************************************************************************
     * 函数名称: connOrderOperationService()
     * 功能描述: 操作订单
     **************************************************************************/
    private void connOrderOperationService(final HashMap<String, String> params, String url) {

        // Operation replies carry no sequence number. Each one is handled and cancels the shared
        // dialog that onEventMainThread showed.
        AsyncRequestUtil.getInstance().doAsyncRequest(url, params,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int code, String result) {
                        dialog.cancel();
                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    // optInt returns 0 when status is missing, so such a reply
                                    // takes the success path; the list reply uses getInt instead.
                                    int status = resultJson.optInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            // JSONObject
                                            resultJson.optJSONObject("data");
                                        } else if (type.equals("string")) {
                                            // String
                                            String data = resultJson.optString("data");
                                            // The data string is the text shown to the user.
                                            MyToast.showToast(getApplicationContext(), data);
                                            // The operated order is looked up by its id in the
                                            // list as currently shown, so a refresh or filter
                                            // change before the reply arrives cannot remove a
                                            // different row. Removal happens only when the
                                            // reply's type is "string".
                                            removeOrderById(params.get("orderId"));
                                        } else if (type.equals("array")) {
                                            // JSONArray
                                            resultJson.getJSONArray("data");
                                        }
                                    } else {
                                        // Non-zero status: msg is shown and the list is left
                                        // unchanged.
                                        MyToast.showToast(getApplicationContext(),
                                                msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // Transport failure: result is shown as the message and no row is
                            // removed.
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }


    /**************************************************************************
     * 函数名称: clearData()
     * 功能描述: 清除数据
     **************************************************************************/
    private void clearData() {
        // A new list instance together with a null adapter forces setAdapter to build a fresh
        // adapter on the next bind, and pageNo goes back to 1. Nothing is sent here; callers
        // follow with connOrder.
        listOrders = new ArrayList<Order>();
        pageNo = 1; //页码
        orderAdapter = null;
    }

    /**
     * Undoes the increment made by onLoadMore. For example, if page 3 fails, pageNo goes back to 2
     * and the next load-more asks for 3 again. At 1 it stays 1, since a first-page request never
     * raised it.
     */
    private void restorePageNo() {
        if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * Removes only the first row whose id equals orderId, and TextUtils.equals treats two nulls as
     * equal. No match leaves the list untouched. The adapter, when one exists, is told to redraw
     * after the removal.
     */
    private void removeOrderById(String orderId) {
        for (int i = 0; i < listOrders.size(); i++) {
            if (TextUtils.equals(listOrders.get(i).getId(), orderId)) {
                listOrders.remove(i);
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**************************************************************************
     * 函数名称: connSearchOrder()
     * 功能描述: 获取搜索订单信息
     **************************************************************************/
    private void connSearchOrder() {
        // The search uses the keyword already captured by the text watcher. This step hides the
        // search layout and the keyboard, then reloads the list from page 1.
        llSearchLayout.setVisibility(View.GONE);
        etSearchKey.clearFocus();
        showOrHideSoftKeyboard();
        tvSearchKey.getText().toString();
        clearData();
        connOrder(); //获取订单信息
    }


    /**************************************************************************
     * 函数名称: connOperationOrder()
     * 功能描述: 操作订单
     **************************************************************************/
    private void connOperationOrder(String operation, String orderId) {
        // The orderId put here is read back by the reply handler to find the row to remove.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // Same token parameter t as the list requests.
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("orderId", orderId);
        requestParams.put("operation", operation);
        connOrderOperationService(requestParams, Constants.WEB_ORDER_OPERATION_URL);
    }

    /**************************************************************************
     * 函数名称: onEventMainThread
     * 功能描述: 事件分发
     **************************************************************************/
    public void onEventMainThread(OrderEvent event) {
        // The dialog is cancelled by the callback in connOrderOperationService when the reply
        // arrives.
        dialog.setMessage("正在操作...");
        dialog.show();
        int position = event.getPosition();
        // The event's position is an index into listOrders as currently shown. It is kept in
        // calcelPosition.
        String orderId = listOrders.get(position).getId();
        String operation = event.getOperation();
        this.calcelPosition = position;
        connOperationOrder(operation, orderId);
    }

    /**************************************************************************
     * 函数名称: connOrder()
     * 功能描述: 获取订单信息
     **************************************************************************/
    private void connOrder() {
        // Builds the list request from the shared filter fields, so callers set those fields, and
        // usually call clearData, before calling this. An empty keyword or date is left out of the
        // map rather than sent empty.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        if (!TextUtils.isEmpty(keyword)) {
            requestParams.put("searchKey", keyword);
        }
        // Fixed orderType sent with every list request from this screen.
        requestParams.put("orderType", "R");
        requestParams.put("status", orderStatus);
        // The page is sent as a decimal string; for example, 3 becomes "3".
        requestParams.put("pageNo", pageNo + "");

        if (!TextUtils.isEmpty(startTimeS)) {
            requestParams.put("startTime", startTimeS);
        }

        if (!TextUtils.isEmpty(endTimeS)) {
            requestParams.put("endTime", endTimeS);
        }
        connOrderService(requestParams, Constants.WEB_ORDER_LIST_URL);
    }

    /**************************************************************************
     * 函数名称: showLine()
     * 功能描述: 线显示
     **************************************************************************/
    private void showLine(int type) {
        // Tab index 1 to 4 selects that tab, and any other value selects the fifth. The chosen tab
        // gets a visible underline and btn_color text. The others get INVISIBLE lines, which keep
        // their space, and color_tv_text.
        if (type == 1) {
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            viewLine5.setVisibility(View.INVISIBLE);

            tvSelPending.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));

        } else if (type == 2) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            viewLine5.setVisibility(View.INVISIBLE);
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));

        } else if (type == 3) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            viewLine5.setVisibility(View.INVISIBLE);
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 4) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            viewLine5.setVisibility(View.INVISIBLE);
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelClosed.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            viewLine4.setVisibility(View.INVISIBLE);
            viewLine5.setVisibility(View.VISIBLE);
            tvSelPending.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelNoPay.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelRefundOrder.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelCompleted.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelClosed.setTextColor(getResources().getColor(R.color.btn_color));
        }
    }

    /**************************************************************************
     * 函数名称: showOrHideSoftKeyboard()
     * 功能描述: 隐藏键盘
     **************************************************************************/
    private void showOrHideSoftKeyboard() {
        // Only hides the keyboard, using the search field's window token; flag 0 adds no extra
        // hide conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearchKey.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared dialog is dismissed before the activity goes away, and unregistering ends the
        // OrderEvent delivery started in onCreate.
        dialog.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.rl_startTime:
                // The picker writes into startTime and reports back. A chosen date becomes the
                // lower bound and reloads page 1. Cancel clears both the shown text and the bound,
                // then reloads as well.
                DateUtils.ydData(this, startTime, new DateSelectCallBack() {
                    @Override
                    public void setDate(String date) {
                        startTimeS = date;
                        clearData();
                        connOrder();
                    }

                    @Override
                    public void cancle() {
                        startTime.setText("");
                        startTimeS = "";
                        clearData();
                        connOrder();
                    }
                });
                break;
            case R.id.rl_endTime:
                // Same flow as the start date, applied to the upper bound.
                DateUtils.ydData(this, endTime, new DateSelectCallBack() {
                    @Override
                    public void setDate(String date) {
                        endTimeS = date;
                        clearData();
                        connOrder();
                    }

                    @Override
                    public void cancle() {
                        endTime.setText("");
                        endTimeS = "";
                        clearData();
                        connOrder();
                    }
                });
                break;
            case R.id.rl_order_manager_back:
                finish();
                break;
            case R.id.ll_order_manager_searchGoods:
                connSearchOrder(); //获取搜索订单信息
                break;
            case R.id.ll_order_manager_sel_pending:
                // Each tab click sets the underline, the dialog's loading text and then the status
                // filter before clearing and reloading. orderStatus must be set before connOrder
                // reads it, and clearData puts the request back on page 1.
                showLine(1);
                dialog.setMessage("加载中...");
                orderStatus = ORDER_STATUS_PAY;
                clearData();
                connOrder(); //获取订单信息
                break;
            case R.id.ll_order_manager_sel_noPay:
                showLine(2);
                dialog.setMessage("加载中...");
                orderStatus = ORDER_STATUS_WAITPAY;
                clearData();
                connOrder(); //获取订单信息
                break;
            case R.id.ll_order_manager_sel_refundOrder:
                showLine(3);
                dialog.setMessage("加载中...");
                orderStatus = ORDER_STATUS_RETURN;
                clearData();
                connOrder(); //获取订单信息
                break;
            case R.id.ll_order_manager_sel_completed:
                showLine(4);
                dialog.setMessage("加载中...");
                orderStatus = ORDER_STATUS_FINISH;
                clearData();
                connOrder(); //获取订单信息
                break;
            case R.id.ll_order_manager_sel_closed:
                showLine(5);
                dialog.setMessage("加载中...");
                orderStatus = ORDER_STATUS_CANCEL;
                clearData();
                connOrder(); //获取订单信息
                break;
        }
    }
}
