/*
 * Shows one order passed in as JSON under the "params" extra: initView parses it into cm and fills
 * the rows, status text and icon. The same cm backs the continue-pay dialog and the shop link, so
 * initView must run before either is used. Back navigation goes to the orders list when that
 * screen is not the one AppManager reports as last.
 */
package com.galretix.custom.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.OrderModel;
import com.galretix.custom.ui.view.DialogApply;
import com.galretix.custom.ui.view.SpecialLinearLayout;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

public class OrderInfoActivity extends BaseActivity {
    @Bind(R.id.order_price)
    SpecialLinearLayout mPrice;
    @Bind(R.id.order_name)
    SpecialLinearLayout mName;
    @Bind(R.id.order_money)
    SpecialLinearLayout mMoney;
    @Bind(R.id.order_num)
    SpecialLinearLayout mNum;
    @Bind(R.id.order_time)
    SpecialLinearLayout mTime;
    @Bind(R.id.order_state)
    TextView mState;
    @Bind(R.id.order_state_img)
    ImageView img;
    OrderModel cm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order);
        ButterKnife.bind(this);
        setTitle("订单详情");
        initView();
    }


    void initView() {
        String params = getIntent().getStringExtra("params");
        // A missing or empty extra is parsed as an empty JSON object, so the rows show the model's
        // default values.
        params = TextUtils.isEmpty(params) ? "{}" : params;
        cm = GsonUtils.fromJson(params, OrderModel.class);
        mName.setTitleText(cm.shopName);
        // Status 1 shows as 待支付, 2 as 已支付 and any other value as 已完成; the icon only tells 1 apart
        // from the rest.
        mState.setText(cm.status == 1 ? "待支付" : (cm.status == 2 ? "已支付" : "已完成"));
        mPrice.setRightText(cm.meetAmount + "元");
        mMoney.setRightText(cm.realAmount + "元");
        mTime.setRightText(CommonUtil.longTimeToData(cm.createTime + "", 3));
        mNum.setRightText(cm.payOrderId);
        // Only pending orders get the "继续支付" nav button, which opens the pay dialog for this order.
        if (cm.status == 1) set_Tvright("继续支付");
        img.setImageResource(cm.status == 1 ? R.drawable.ic_wait_pay : R.drawable.ic_agree_red);
    }

    @Override
    public void rightNavClick() {
        new DialogApply(context, cm.payOrderId).showDialog();
    }

    @OnClick({R.id.order_name})
    void click(View v) {
        switch (v.getId()) {
            case R.id.order_name: {
                goShop();
                break;
            }
        }
    }

    void goShop() {
        // Shops with catId "1" use FILE_WEB_SHOP and all others use FILE_WEB_SHOPPING; both append
        // shopId, a slash and the shop name passed through cnToUnicode.
        if ("1".equals(cm.catId))
            ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP + cm.shopId + "/" + CommonUtil.cnToUnicode(cm.shopName), "");
        else
            ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOPPING + cm.shopId + "/" + CommonUtil.cnToUnicode(cm.shopName), "");
    }

    @Override
    public void onBackPressed() {
        Activity activity = AppManager.getInstance().getLastActivity();
        // When the last activity is missing or is already MyOrdersActivity, back works as usual;
        // otherwise the orders list is started and this screen is finished.
        if (activity == null || activity instanceof MyOrdersActivity) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(context, MyOrdersActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();
        }
    }
}
