/*
 * Shows one order's details from the server and lets the user act on it. onCreate finds the views,
 * reads the "orderId" extra and calls connOrderDetail, whose reply is rendered by
 * initOrderDetailData. That method fills the text fields and goods list, and decides which action
 * buttons show from the server's "handler" map, copying the labels into result. A button click
 * matches the button's label against result to choose the operation sent by connOperationOrder.
 * After a successful operation updateBtnView hides the button named by requestTag, and a string
 * reply reloads the details.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.CategorySelAdapter;
import com.galretix.custom.adapter.GalleryAdapter;
import com.galretix.custom.adapter.GalleryClickCallback;
import com.galretix.custom.adapter.OrderGoodsAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.CategorySel;
import com.galretix.custom.model.OrderGoods;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DialogApply;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.ScrollListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llSelTakeInfo;
    private LinearLayout llSelGoodsInfo, ll_daohuo;
    private LinearLayout llSelOrderInfo;
    private TextView tvSelTakeInfo;
    private TextView tvSelGoodsInfo;
    private TextView tvSelOrderInfo;
    private View viewLine1;
    private View viewLine2;
    private View viewLine3;
    private ScrollListView lvGoods;
    private TextView msgNext;
    RecyclerView recycler;
    private TextView tvOrderCode, etPay;
    private TextView tvGetMode;
    private TextView tvAddress;
    private TextView tvContact;
    private TextView tvConsignee;
    private EditText tvBuyerMsg;
    private TextView tvOrderTime;
    private TextView tvClosed;
    private RelativeLayout rlcheckLogistics;
    /**
     * Operation key to button label, taken from the "handler" object of each detail reply and
     * replaced on every reload; dealHandler also reads it.
     */
    HashMap<String, String> handler = new HashMap<String, String>();
    /**
     * Created by initOrderDetailData and null until the first detail reply has been parsed;
     * onClick's label comparisons for the pay, close and confirm buttons read from it.
     */
    private HashMap<String, String> result;
    private OrderGoodsAdapter goodsAdapter;
    private ArrayList<OrderGoods> listGoods = new ArrayList<OrderGoods>();
    /**
     * Read from the intent extra "orderId" and sent with every detail, operation and message
     * request.
     */
    private String orderId = "";
    /**
     * Taken from the detail reply; when CommonUtil.isNull of it equals "2", the ll_daohuo row is
     * hidden.
     */
    private String shipping_id = "";
    /**
     * The last operation sent from the close or confirm button, which updateBtnView reads after a
     * successful reply. The starting value "tag" matches none of updateBtnView's branches, so no
     * button is hidden.
     */
    private String requestTag = "tag";
    /**
     * When true, dealHandler adds a "secondPay" entry labelled 重新支付 to the gallery buttons.
     */
    boolean isAddSecondPay = false;
    ScrollView scrollView;
    private TextView tvCompany;
    private PopupWindow popupWindow;
    /**
     * Logistics companies appended by initLogisticsSel and shown by the popup list adapter built
     * in initPopupLogistics.
     */
    private ArrayList<CategorySel> listCSel = new ArrayList<CategorySel>();
    /**
     * Code of the company last picked in the logistics popup.
     */
    private String logisticsCode = "";
    private Button btnCloseOrder;
    private Button btnOrderConfirm;
    private Button btnPay;

    /**
     * Views must be found before setOnViewListener attaches listeners to them. orderId must be
     * read before connOrderDetail, because the request map copies it at call time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_detail);
        initTitleBar();
        initView();
        setOnViewListener();

        orderId = getIntent().getStringExtra("orderId");
        connOrderDetail();
    }

    /**
     * The right title button is hidden here, which is why rightNavClick has nothing to do.
     */
    private void initTitleBar() {
        setTitle("订单详情");
        hidebtn_right();
    }

    private void initView() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        ll_daohuo = (LinearLayout) findViewById(R.id.ll_daohuo);
        rlcheckLogistics = (RelativeLayout) findViewById(R.id.rl_order_detail_checkLogistics);
        btnCloseOrder = (Button) findViewById(R.id.btn_order_detail_closeOrder);
        btnOrderConfirm = (Button) findViewById(R.id.btn_order_detail_confirm);
        btnPay = (Button) findViewById(R.id.btn_pay);
        etPay = (TextView) findViewById(R.id.et_order_detail_pay);
        tvClosed = (TextView) findViewById(R.id.tv_order_detail_closed);
        tvBuyerMsg = (EditText) findViewById(R.id.tv_order_detail_buyerMsg);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_detail_orderTime);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_detail_orderCode);
        tvAddress = (TextView) findViewById(R.id.tv_order_detail_address);
        tvContact = (TextView) findViewById(R.id.tv_order_detail_contact);
        tvConsignee = (TextView) findViewById(R.id.tv_order_detail_consignee);
        tvGetMode = (TextView) findViewById(R.id.tv_order_detail_getMode);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llSelTakeInfo = (LinearLayout) findViewById(R.id.ll_order_detail_sel_takeInfo);
        llSelGoodsInfo = (LinearLayout) findViewById(R.id.ll_order_detail_sel_goodsInfo);
        llSelOrderInfo = (LinearLayout) findViewById(R.id.ll_order_detail_sel_orderInfo);
        tvSelTakeInfo = (TextView) findViewById(R.id.tv_order_detail_sel_takeInfo);
        tvSelGoodsInfo = (TextView) findViewById(R.id.tv_order_detail_sel_goodsInfo);
        tvSelOrderInfo = (TextView) findViewById(R.id.tv_order_detail_sel_orderInfo);
        msgNext = (TextView) findViewById(R.id.order_datail_feedback);
        viewLine1 = findViewById(R.id.view_order_detail_sel_line1);
        viewLine2 = findViewById(R.id.view_order_detail_sel_line2);
        viewLine3 = findViewById(R.id.view_order_detail_sel_line3);
        lvGoods = (ScrollListView) findViewById(R.id.lv_order_detail_goods);
        // The buyer-message field starts read-only; the 编辑 action in onClick unlocks it.
        tvBuyerMsg.setFocusableInTouchMode(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The recycler scrolls horizontally and holds the gallery of operation buttons that
        // dealHandler fills.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
    }

    private void setOnViewListener() {
        msgNext.setOnClickListener(this);
        rlcheckLogistics.setOnClickListener(this);
        btnCloseOrder.setOnClickListener(this);
        btnOrderConfirm.setOnClickListener(this);
        llSelTakeInfo.setOnClickListener(this);
        llSelGoodsInfo.setOnClickListener(this);
        llSelOrderInfo.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    /**
     * A new adapter is built on each call because initOrderDetailData replaces listGoods with a
     * freshly parsed list, so an old adapter would still point at the previous list.
     */
    private void setAdapter() {
        goodsAdapter = new OrderGoodsAdapter(this, listGoods, listGoods.size(), false);
        lvGoods.setAdapter(goodsAdapter);
    }

    /**
     * Highlights one of three tabs: its underline is shown and its label gets btn_color, while the
     * other two are dimmed. Type 1 picks the first tab, 2 the second, and any other value, such as
     * 3, the third.
     */
    private void showLine(int type) {
        if (type == 1) {
            viewLine1.setVisibility(View.VISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            tvSelTakeInfo.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelGoodsInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelOrderInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else if (type == 2) {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.VISIBLE);
            viewLine3.setVisibility(View.INVISIBLE);
            tvSelTakeInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelGoodsInfo.setTextColor(getResources().getColor(R.color.btn_color));
            tvSelOrderInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
        } else {
            viewLine1.setVisibility(View.INVISIBLE);
            viewLine2.setVisibility(View.INVISIBLE);
            viewLine3.setVisibility(View.VISIBLE);
            tvSelTakeInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelGoodsInfo.setTextColor(getResources().getColor(R.color.color_tv_text));
            tvSelOrderInfo.setTextColor(getResources().getColor(R.color.btn_color));
        }
    }

    /**
     * Parses the "data" object of a detail reply and updates every field and button. A
     * JSONException, for example from getLong on a missing create_time, stops the update partway
     * and shows the exception text as a toast.
     */
    private void initOrderDetailData(JSONObject jsonData) {
        try {
            JSONObject jsonHandler = jsonData.optJSONObject("handler");
            Type mapType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // The handler JSON is turned into a String-to-String map through Gson, so each key
            // becomes an operation and its value the button label.
            handler = GsonUtils.fromJson(jsonHandler.toString(), mapType);

            String statusname = "";
            // statusname is read only when the handler object has entries; otherwise the status
            // text is set to an empty string.
            if (jsonHandler.length() > 0)
                statusname = jsonHandler.optString("statusname");

            JSONObject jsonExtend = jsonData.optJSONObject("extend");
            // The delivery address sits two levels deep, at extend.extend.address.
            JSONObject jsonExtend_ = jsonExtend.optJSONObject("extend");
            String address = jsonExtend_.optString("address");
            String orderStatus = jsonData.optString("orderStatus");
            String consignee = jsonData.optString("consignee");
            String tel = jsonData.optString("tel");
            String paytime = jsonData.optString("pay_time");
            String orderamount = jsonData.optString("orderamount");
            String tobuyer = jsonData.optString("tobuyer");
            String ordersn = jsonData.optString("ordersn");
            long create_time = jsonData.getLong("create_time");
            String shipping_name = jsonData.optString("shipping_name");
            shipping_id = jsonData.optString("shipping_id");
            String extend_code = jsonData.optString("extend_code");
            String confirm_time = jsonData.optString("confirm_time");
            String pay_name = jsonData.optString("pay_name");
            String payingStatus = jsonData.optString("payingStatus");

            // An order whose orderStatus and payingStatus are both "0" shows the pay button
            // labelled 重新支付. A non-empty "pay" entry in the handler later overwrites that label.
            if ("0".equals(orderStatus) && "0".equals(payingStatus)) {
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setText("重新支付");
            } else {
                btnPay.setVisibility(View.GONE);
            }

            JSONArray gJsonAry = jsonData.optJSONArray("goods");
            Type listType = new TypeToken<ArrayList<OrderGoods>>() {
            }.getType();
            // Goods are parsed straight into OrderGoods objects with Gson and replace the whole
            // list.
            listGoods = new Gson().fromJson(gJsonAry.toString(), listType);



            // 转化时间为2016-03-18 09:45:00类型
            Date date = new Date(create_time);
            // create_time is treated as milliseconds since the epoch and formatted in the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String orderTime = format.format(date);
            if (CommonUtil.isNull(shipping_id).equals("2")) {
                ll_daohuo.setVisibility(View.GONE);
            } else {
                ll_daohuo.setVisibility(View.VISIBLE);
            }
            tvGetMode.setText(shipping_name);
            tvConsignee.setText(consignee);
            tvContact.setText(tel);
            tvAddress.setText(address);
            tvOrderCode.setText(ordersn + "");
            tvOrderTime.setText("下单时间：" + orderTime);
            tvClosed.setText(statusname);
            // An empty orderamount or tobuyer leaves the view's previous text in place rather than
            // clearing it.
            if (!(TextUtils.isEmpty(orderamount))) {
                etPay.setText("¥" + orderamount);
            }
            if (!(TextUtils.isEmpty(tobuyer))) {
                tvBuyerMsg.setText(tobuyer);
            }
            // The edit control appears only for orderStatus "0". Any other status leaves its
            // current visibility unchanged.
            if ("0".equals(orderStatus)) {
                msgNext.setVisibility(View.VISIBLE);
            }
            result = new HashMap<String, String>();

            // Both action buttons are hidden first, so only buttons whose label is non-empty in
            // this reply become visible again.
            btnCloseOrder.setVisibility(View.GONE);
            btnOrderConfirm.setVisibility(View.GONE);
            // None of the checks depends on key. As a result, every handler key is copied into
            // result as soon as any one of the five labels is non-empty, and result stays empty
            // when none is. If both cancel and returning are present, the returning label is set
            // last and wins. Likewise pickup wins over receipt. For example, {cancel: "取消订单",
            // statusname: "待付款"} copies both keys and shows the close button labelled 取消订单.
            for (String key : handler.keySet()) {
                if (!TextUtils.isEmpty(handler.get("cancel"))) {
                    btnCloseOrder.setText(handler.get("cancel"));
                    btnCloseOrder.setVisibility(View.VISIBLE);
                    result.put(key, handler.get(key));
                }

                if (!TextUtils.isEmpty(handler.get("returning"))) {
                    btnCloseOrder.setText(handler.get("returning"));
                    btnCloseOrder.setVisibility(View.VISIBLE);
                    result.put(key, handler.get(key));
                }
                if (!TextUtils.isEmpty(handler.get("receipt"))) {
                    btnOrderConfirm.setText(handler.get("receipt"));
                    btnOrderConfirm.setVisibility(View.VISIBLE);
                    result.put(key, handler.get(key));
                }

                if (!TextUtils.isEmpty(handler.get("pickup"))) {
                    btnOrderConfirm.setText(handler.get("pickup"));
                    btnOrderConfirm.setVisibility(View.VISIBLE);
                    result.put(key, handler.get(key));
                }
                if (!TextUtils.isEmpty(handler.get("pay"))) {
                    btnPay.setText(handler.get("pay"));
                    btnPay.setVisibility(View.VISIBLE);
                    result.put(key, handler.get(key));
                }
            }

            setAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
            MyToast.showToast(getApplicationContext(), e.toString());
        }
    }

    /**
     * Builds the gallery's button map from handler. It skips statusname, updateorderamount and
     * empty labels, and hides the recycler when nothing is left.
     */
    private void dealHandler() {
        if (handler == null || handler.size() <= 0) return;
        HashMap<String, String> result = new HashMap<>();

        for (String key : handler.keySet()) {
            if (key.equals("statusname") || key.equals("updateorderamount") || TextUtils.isEmpty(handler.get(key))) {
                continue;
            }

            result.put(key, handler.get(key));
        }
        if (result.size() > 0) {
            recycler.setVisibility(View.VISIBLE);
            Log.e("secondPay", "" + isAddSecondPay);
            if (isAddSecondPay) {
                result.put("secondPay", "重新支付");
            }
            // A gallery click passes the operation key. "secondPay" shows a toast and is then also
            // sent as an operation, because only "deliver" is kept out of connOperationOrder.
            recycler.setAdapter(new GalleryAdapter(this, result, new GalleryClickCallback() {
                @Override
                public void click(String orderStus) {
                    if (orderStus.equals("secondPay")) {
                        MyToast.showToast(context, "再次支付");
                    }
                    if (!orderStus.equals("deliver")) {
                        connOperationOrder(orderStus);
                    }

                }
            }));
        } else {
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the detail reply envelope: status, msg, type and data. A non-zero tag is ignored
     * here, with no toast.
     */
    private void connOrderDetailService(HashMap<String, String> mapData, String url) {
        AsyncRequestUtil.getInstance().doAsyncRequest(url, mapData, new AsyncRequestCallback() {

            @Override
            public void requestResult(int tag, String value) {
                if (tag == 0 && !value.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(value);

                        String msg = jsonObj.optString("msg");
                        int status = jsonObj.getInt("status");
                        String type = jsonObj.optString("type");

                        if (status == 0) {
                            // Only an "object" payload is rendered. An empty object shows 未找到相关信息
                            // instead of clearing the screen.
                            if (type.equals("object")) {
                                JSONObject jsonData = jsonObj.optJSONObject("data");
                                if (jsonData.length() > 0) {
                                    initOrderDetailData(jsonData);
                                } else {
                                    MyToast.showToast(getApplicationContext(), "未找到相关信息");
                                }
                            } else if (type.equals("string")) {
                                String data = jsonObj.optString("data");
                            } else if (type.equals("array")) {
                                JSONArray jsonAry = jsonObj.getJSONArray("data");
                            }
                        } else {
                            // A non-zero status shows the server's msg text.
                            MyToast.showToast(getApplicationContext(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends an order operation. For status 0, updateBtnView runs whatever the payload type is. A
     * "string" payload also shows the server text and reloads the details.
     */
    private void connOrderOperationService(HashMap<String, String> mapData, String url) {
        AsyncRequestUtil.getInstance().doAsyncRequest(url, mapData, new AsyncRequestCallback() {

            @Override
            public void requestResult(int tag, String value) {
                if (tag == 0) {
                    if (!value.equals("")) {
                        try {
                            JSONObject jsonObj = new JSONObject(value);

                            String msg = jsonObj.optString("msg");
                            int status = jsonObj.getInt("status");
                            String type = jsonObj.optString("type");

                            if (status == 0) {
                                if (type.equals("object")) {
                                    JSONObject jsonData = jsonObj.getJSONObject("data");
                                } else if (type.equals("string")) {
                                    String data = jsonObj.optString("data");
                                    // The reload is asynchronous, so updateBtnView hides the used
                                    // button at once. The later detail reply then resets button
                                    // visibility from the new handler map.
                                    connOrderDetail();
                                    MyToast.showToast(getApplicationContext(), data);
                                } else if (type.equals("array")) {
                                    JSONArray jsonAry = jsonObj.getJSONArray("data");
                                }
                                updateBtnView();
                            } else {
                                MyToast.showToast(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-zero tag carries the error text in value, and it is shown as a toast.
                    MyToast.showToast(getApplicationContext(), value);
                }
            }
        });
    }

    /**
     * Requests the logistics company list; only an "array" payload is passed on to
     * initLogisticsSel.
     */
    private void connLogisticsListService(HashMap<String, String> mapData, String url) {
        AsyncRequestUtil.getInstance().doAsyncRequest(url, mapData, new AsyncRequestCallback() {

            @Override
            public void requestResult(int tag, String value) {
                if (tag == 0) {
                    if (!value.equals("")) {
                        try {
                            JSONObject jsonObj = new JSONObject(value);

                            String msg = jsonObj.optString("msg");
                            int status = jsonObj.getInt("status");
                            String type = jsonObj.optString("type");

                            if (status == 0) {
                                if (type.equals("object")) {
                                    JSONObject jsonData = jsonObj.getJSONObject("data");
                                } else if (type.equals("string")) {
                                    String data = jsonObj.optString("data");
                                } else if (type.equals("array")) {
                                    JSONArray jsonAry = jsonObj.getJSONArray("data");
                                    initLogisticsSel(jsonAry);
                                }
                            } else {
                                MyToast.showToast(getApplicationContext(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(getApplicationContext(), value);
                }
            }
        });
    }

    /**
     * The detail request carries the token under "t" and the order id.
     */
    private void connOrderDetail() {
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("t", Constants.TOKEN);
        mapData.put("orderId", orderId);

        connOrderDetailService(mapData, Constants.WEB_ORDER_DETAIL_URL);
    }

    /**
     * Public so the gallery callback can also call it. The operation string is a handler key such
     * as "cancel" or "receipt".
     */
    public void connOperationOrder(String operation) {
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("t", Constants.TOKEN);
        mapData.put("orderId", orderId);
        mapData.put("operation", operation);

        connOrderOperationService(mapData, Constants.WEB_ORDER_OPERATION_URL);
    }

    /**
     * The logistics list request carries only the token.
     */
    private void connLogisticsList() {
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("t", Constants.TOKEN);

        connLogisticsListService(mapData, Constants.WEB_ORDER_LOGISTICS_LIST_URL);
    }

    /**
     * Appends one CategorySel per element, taking the id from "code" and the name from "name". The
     * list is never cleared, so calling this again adds a second copy of each entry. If an element
     * fails to parse, the entries added before it remain.
     */
    private void initLogisticsSel(JSONArray jsonAry) {
        try {
            for (int i = 0; i < jsonAry.length(); i++) {
                JSONObject jsonObj = jsonAry.getJSONObject(i);
                String id = jsonObj.optString("code");
                String name = jsonObj.optString("name");
                listCSel.add(new CategorySel(id, name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup is 400 pixels wide and focusable. It has a transparent background drawable and is
     * set outside-touchable, so a tap outside it dismisses it.
     */
    private void initPopupLogistics() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_category_sel, null);
        ListView lvCategorySel = (ListView) view.findViewById(R.id.lv_popup_category_sel);
        CategorySelAdapter cSelAdapter = new CategorySelAdapter(this, listCSel);

        lvCategorySel.setAdapter(cSelAdapter);

        popupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        lvCategorySel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked row's code goes into logisticsCode, and its name is shown in
                // tvCompany before the popup closes.
                logisticsCode = listCSel.get(position).getId();
                String conpany = listCSel.get(position).getName();
                tvCompany.setText(conpany);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * The three tabs scroll the page to the top, to the top of the goods list and to its bottom,
     * in that order.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_order_detail_sel_takeInfo:
                showLine(1);
                scrollView.scrollTo(0, 0);
                break;
            case R.id.ll_order_detail_sel_goodsInfo:
                showLine(2);
                scrollView.scrollTo(0, lvGoods.getTop());
                break;
            case R.id.ll_order_detail_sel_orderInfo:
                showLine(3);
                scrollView.scrollTo(0, lvGoods.getBottom());
                break;
            case R.id.order_datail_feedback:
                // The label acts as the edit state. 编辑 unlocks the field and switches the label to
                // 完成. 完成 sends the text, and sendMsg switches the label back only on success.
                // Empty text shows 输入内容 and leaves the field editable.
                String msg = msgNext.getText().toString();
                if (msg.equals("编辑")) {
                    tvBuyerMsg.setFocusableInTouchMode(true);
                    tvBuyerMsg.setEnabled(true);
                    msgNext.setText("完成");
                } else if ("完成".equals(msg)) {
                    if (!TextUtils.isEmpty(tvBuyerMsg.getText().toString())) {
                        sendMsg(tvBuyerMsg.getText().toString());
                    } else {
                        MyToast.showToast(this, "输入内容");
                    }
                }
                break;
            case R.id.btn_pay:
                String pay = btnPay.getText().toString();
                // The payment dialog opens when the label equals the server's "pay" text, or when
                // it is the "重新支付" label set for an unpaid order.
                if (pay.equals(result.get("pay")) || "重新支付".equals(pay)) {
                    DialogApply apply = new DialogApply(this, orderId);
                    apply.showDialog();
                }
                break;

            // The label alone decides the operation. Because returning wins over cancel in
            // initOrderDetailData, a label equal to result's returning text sends "returning".
            // requestTag is set before the request so updateBtnView knows which button to hide.
            case R.id.btn_order_detail_closeOrder:
                String closeLabel = btnCloseOrder.getText().toString();
                if (closeLabel.equals(result.get("cancel"))) {
                    requestTag = "cancel";
                    connOperationOrder("cancel");
                } else if (closeLabel.equals(result.get("returning"))) {
                    requestTag = "returning";
                    connOperationOrder("returning");
                }
                break;
            case R.id.btn_order_detail_confirm:
                String confirmLabel = btnOrderConfirm.getText().toString();
                if (confirmLabel.equals(result.get("receipt"))) {
                    requestTag = "receipt";
                    connOperationOrder("receipt");
                } else if (confirmLabel.equals(result.get("pickup"))) {
                    requestTag = "pickup";
                    connOperationOrder("pickup");
                }
                break;

            // Opens the logistics page with orderId appended as a query parameter, but only once a
            // login configuration exists.
            case R.id.rl_order_detail_checkLogistics:
                if (Constants.loginConfig != null) {
                    WebViewActivity.openLink(this, Constants.loginConfig.getLogistics() + "?orderId=" + orderId, "", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the buyer message with orderId and toBuyer only. The base activity's dialog stays up
     * until the callback arrives.
     */
    void sendMsg(final String msg) {
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("orderId", orderId);
        mapData.put("toBuyer", msg);
        dialog.show();
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_ORDER_MSG_SEND, mapData, new AsyncRequestCallback() {

            @Override
            public void requestResult(int tag, String value) {
                dialog.dismiss();

                // On a reply that JsonUtil accepts, the field is locked again and the label goes
                // back to 编辑. Otherwise the field stays editable under 完成 so the user can resend.
                if (JsonUtil.formJson(OrderDetailActivity.this, tag, value)) {
                    tvBuyerMsg.setFocusableInTouchMode(false);
                    tvBuyerMsg.setEnabled(false);
                    msgNext.setText("编辑");
                }
            }
        });
    }

    /**
     * Hides the close button after cancel or returning, and the confirm button after receipt or
     * pickup.
     */
    private void updateBtnView() {
        if (requestTag.equals("cancel") || requestTag.equals("returning")) {
            btnCloseOrder.setVisibility(View.GONE);
        } else if (requestTag.equals("receipt") || requestTag.equals("pickup")) {
            btnOrderConfirm.setVisibility(View.GONE);
        }
    }
}
