/*
 * Shows the dishes pre-ordered on one order, identified by the intent extra "orderId", and lets
 * the user cancel the ticked ones. initCD fetches the order, and dealJson turns the payload into
 * ydFood and binds its items to the list. Each item's select flag marks it for cancellation. The
 * confirm button checks that something is ticked and asks for confirmation, then delete posts the
 * ticked goods ids. On success dealDeletaData trims ydFood to the unticked items. ydFood stays
 * null until the first load succeeds.
 */
package com.galretix.custom.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galretix.custom.R;
import com.galretix.custom.adapter.YdFoodAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.YdFood;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.StandardSettingsDialog;
import com.galretix.custom.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户预订单activity
 *
 */
public class CustomerYDAcitiviy extends BaseActivity {
    @Res(R.id.lv_goodslist)
    XListView lvGoodslist;
    @Res(R.id.bt_sure)
    Button btSure;
    String orderId;                                // 订单ID
    /**
     * Created on the first successful load and reused after that through setData.
     */
    YdFoodAdapter ydFoodAdapter;
    /**
     * The parsed order; its item list is the list the adapter shows and the list delete and
     * isSelect read.
     */
    YdFood ydFood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.listview);
        AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
        hidebtn_right();
        setTitle("客户预订菜单");
        orderId = getIntent().getStringExtra("orderId");
        // Paging and pull-to-refresh are off because the whole order comes back in one request.
        lvGoodslist.setPullLoadEnable(false);
        lvGoodslist.setPullRefreshEnable(false);
        lvGoodslist.setDividerHeight(1);
        btSure.setVisibility(View.VISIBLE);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sureClick();
            }
        });

        initCD();
    }

    public void sureClick() {
        // Asks for confirmation only when at least one item is ticked; otherwise, including before
        // any data has loaded, it shows a toast.
        if (isSelect()) {
            showStandardSettingsDialog();
        } else {
            Toast.makeText(this, "请先选择菜品", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 标准设置对话框
     */
    private void showStandardSettingsDialog() {
        StandardSettingsDialog.Builder builder = new StandardSettingsDialog.Builder(this);
        builder.setTitle("确定取消菜品吗?");
        // The negative button carries the confirm label and performs the cancellation, while the
        // positive button only closes the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                StringBuffer string = new StringBuffer();
                // Joins the ids of the ticked items with commas, for example ticked goods 12 and
                // 15 give "12,15," and then "12,15" once the trailing comma is cut.
                for (YdFood.OrderItemsEntity bean : ydFood.getOrderItems()) {
                    if (bean.select) {
                        string.append(bean.getGoodsid()).append(",");
                    }
                }
                // Guards the substring call, which would fail on an empty buffer if nothing were
                // ticked by the time the dialog is confirmed.
                if (string.length() > 0) {
                    String goodsIds = string.substring(0, string.length() - 1);
                    delete(goodsIds);
                }
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 取消时判断是否选择
     */
    private boolean isSelect() {
        boolean isSelect = false;
        // Returns false while nothing has loaded, so the confirm dialog cannot open before ydFood
        // exists.
        if (ydFood == null) {
            return false;
        }
        for (YdFood.OrderItemsEntity bean : ydFood.getOrderItems()) {
            if (bean.select) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    /**
     * 取消
     */
    private void delete(String goods) {
        // One order-operation request cancels all the listed goods at once, with the operation
        // name telling the server what to do.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("orderId", orderId);
        params.put("operation", "cancelgoods");
        params.put("goodsIds", goods);
        // The dialog is shown before the request and closed first thing in the callback, whatever
        // the outcome.
        dialog.show();
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_ORDER_OPERATION_URL, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int code, String result) {
                        dialog.cancel();
                        // A non-zero code shows the raw result text as the toast, and the local
                        // list is left unchanged.
                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.optInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        MyToast.showToast(CustomerYDAcitiviy.this.getApplicationContext(), msg);
                                        // On success the list is filtered locally instead of being
                                        // reloaded. ydFood keeps only the unticked items.
                                        dealDeletaData();
                                    } else {
                                        MyToast.showToast(CustomerYDAcitiviy.this.getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(CustomerYDAcitiviy.this.getApplicationContext(), result);
                        }
                    }
                });
    }

    /**
     * 更新列表数据
     */
    private void dealDeletaData() {
        // Keeps only the unticked items; the shown list changes only when an adapter exists
        // already.
        List<YdFood.OrderItemsEntity> list = new ArrayList<YdFood.OrderItemsEntity>();
        for (YdFood.OrderItemsEntity bean : ydFood.getOrderItems()) {
            if (!bean.select) {
                list.add(bean);
            }
        }
        // The item list is changed in place, so ydFood keeps the same list object and isSelect and
        // later cancellations see only the remaining items.
        ydFood.getOrderItems().clear();
        ydFood.getOrderItems().addAll(list);
        if (ydFoodAdapter != null) {
            if (ydFoodAdapter == null) {
                ydFoodAdapter = new YdFoodAdapter(this, list);
                lvGoodslist.setAdapter(ydFoodAdapter);
            } else {
                ydFoodAdapter.setData(list);
            }
        }
    }

    /**
     * 预订单数据
     */
    private void initCD() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("orderId", orderId);
        dialog.show();
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.CUSTOMET_YD_FOOD, params,
                new AsyncRequestCallback() {
                    @Override
                    public void requestResult(int code, String result) {
                        dialog.dismiss();
                        // Only a response of type "object" with a non-empty data object fills the
                        // list; other types are read but change nothing.
                        if (code == 0) {
                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.optInt("status");
                                    String type = resultJson.optString("type");
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            JSONObject dataJson = resultJson.optJSONObject("data");
                                            // An empty data object means the order has no
                                            // pre-ordered dishes, and the user is told nothing was
                                            // found.
                                            if (dataJson.length() > 0) {
                                                dealJson(dataJson.toString());
                                            } else {
                                                MyToast.showToast(CustomerYDAcitiviy.this.getApplicationContext(), "未找到相关信息");
                                            }
                                        } else if (type.equals("string")) {
                                            String dataJson = resultJson.optString("data");

                                        } else if (type.equals("array")) {
                                            JSONArray dataJSON = resultJson.optJSONArray("data");
                                        }
                                    } else {
                                        MyToast.showToast(CustomerYDAcitiviy.this.getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            MyToast.showToast(CustomerYDAcitiviy.this.getApplicationContext(), result);
                        }
                    }
                });
    }

    private void dealJson(String data) {
        // Each load replaces ydFood with a freshly parsed model.
        ydFood = GsonUtils.fromJson(data, YdFood.class);
        // The first load builds the adapter and attaches it to the list; any later load only hands
        // the new items to the existing adapter.
        if (ydFoodAdapter == null) {
            ydFoodAdapter = new YdFoodAdapter(this, ydFood.getOrderItems());
            lvGoodslist.setAdapter(ydFoodAdapter);
        } else {
            ydFoodAdapter.setData(ydFood.getOrderItems());
        }
    }

    @Override
    public void rightNavClick() {

    }

}
