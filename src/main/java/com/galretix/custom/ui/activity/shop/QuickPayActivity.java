/*
 * A quick-pay screen where the user enters an order total and, optionally, an amount that no
 * discount applies to, then submits to get an order id and a payment dialog. Two text watchers
 * keep totalAmount, noDiscountAmount and calculationAmount in step with the fields, and every edit
 * resets the chosen coupon state through updateLineCouponAmount. getOrderId sends shopId and
 * totalAmount under the tag "getOrderId"; response reads orderId from the reply and opens
 * DialogApply. Cancelling that dialog first asks for confirmation through DialogTips.
 */
package com.galretix.custom.ui.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.DialogApply;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;

/**
 * 快捷支付
 */
public class QuickPayActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_input_money)
    EditText etInputMoney;
    @Bind(R.id.et_input_no_discount_money)
    EditText etInputNoDiscountMoney;
    @Bind(R.id.bt_submit)
    SpecialButton btSubmit;
    @Bind(R.id.tv_choose_sho_discount)
    TextView tvChooseShoDiscount;
    @Bind(R.id.rl_no_discount_money)
    RelativeLayout rlNoDiscountMoney;
    @Bind(R.id.tv_other)
    TextView tvOther;

    private DialogApply apply;


    private int shopId;
    private String chooseLineCouponList;// 用户选择的优惠券列表


    /**
     * -1 until the field is first edited, and 0 after it is cleared or fails to parse; getOrderId
     * refuses both cases.
     */
    private double totalAmount = -1;// 订单总额
    /**
     * The total minus the excluded amount, e.g. 100 and 30 give 70. It is recomputed only when the
     * edited field is non-empty, and the toggle in onClick resets it to the total.
     */
    private double calculationAmount = -1;// 进行与优惠相关算的元
    private double noDiscountAmount = 0;// 不可参与优惠的金额

    private int selectIndex = -1; // 选择的优惠位置

    private double lineCouponAmount = -1;// 店铺线下优惠总额

    /**
     * Tracks whether the row for the excluded amount is shown; tvOther toggles it.
     */
    private boolean isShowOther = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_quick_pay);
        setTitle("快捷买单");
        set_Tvright("消费提示");
        set_TvrightColor(R.color.red);
        ButterKnife.bind(this);
        btSubmit.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        // React opens this screen with no int shopId; shop 1 stays the default then.
        shopId = getIntent().getIntExtra("shopId", 1);
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank field counts as 0. Input that will not parse, such as "." alone, also
                // gives 0 instead of throwing.
                if (CommonUtil.isEmpty(s.toString().trim())) {
                    totalAmount = 0;
                } else {
                    try {
                        totalAmount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        totalAmount = 0;
                    }
                    calculationAmount = totalAmount - noDiscountAmount;
                }
                // Any change to the total makes the selected coupon stale, so it is reset.
                updateLineCouponAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // A lone "0" is removed as soon as it is typed, so the amount cannot start with
                // that digit. The clear fires onTextChanged again with empty text, which sets
                // totalAmount to 0.
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        });

        etInputNoDiscountMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same parsing rules as the total field: blank or unparsable input counts as 0.
                if (CommonUtil.isEmpty(s.toString().trim())) {
                    noDiscountAmount = 0;
                } else {
                    try {
                        noDiscountAmount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        noDiscountAmount = 0;
                    }
                    calculationAmount = totalAmount - noDiscountAmount;
                }
                updateLineCouponAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
                }
            }
        });
    }


    /**
     * 更新线下优惠可优惠金额
     */
    private void updateLineCouponAmount() {
        // Resets the coupon choice to none with amount 0 and restores the prompt label. It runs on
        // every edit of either amount.
        chooseLineCouponList = null;
        lineCouponAmount = 0;
        tvChooseShoDiscount.setText("请选择优惠");
    }


    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_other:
                // Hiding the row also clears its field and zeroes the excluded amount, so a hidden
                // value cannot affect calculationAmount.
                isShowOther = !isShowOther;
                Drawable drawable;
                if (isShowOther) {
                    drawable = getResources().getDrawable(R.drawable.ic_map_reduce);
                    rlNoDiscountMoney.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_map_plus);
                    // setText fires the watcher, which zeroes noDiscountAmount and resets the
                    // coupon before the explicit assignments below.
                    etInputNoDiscountMoney.setText("");
                    rlNoDiscountMoney.setVisibility(View.GONE);
                    noDiscountAmount = 0;
                    calculationAmount = totalAmount;
                }
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvOther.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.bt_submit:
                getOrderId();
                break;
            default:
                break;
        }

    }

    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);
        // Reads orderId from the reply and opens the payment dialog with it.
        String orderId = JsonUtil.getJsonObject(result.toString()).optString("orderId");
        showApplyDialog(orderId);
    }

    private void getOrderId() {
        // -1 when the field was never edited, 0 when it was cleared: no order is asked for then.
        if (totalAmount <= 0) {
            MyToast.showToast(context, "请输入金额");
            return;
        }
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("shopId", shopId);
        // Only the total is sent.
        reqMap.put("totalAmount", totalAmount);
        // The reply to this request arrives through response.
        requestMap(true, Constants.SHOP_CHECKOUT_FLASHBUY, "getOrderId", reqMap);
    }

    //显示申请弹框
    private void showApplyDialog(String orderId) {
        // Closing the payment dialog does not dismiss it directly; it opens a confirmation first.
        // Only the sure button dismisses both dialogs, and the cancel button closes just the
        // confirmation.
        apply = new DialogApply(context, orderId, new DialogApply.OnClickCloseListener() {
            @Override
            public void clickCancel(View view) {

                // apply is assigned before showDialog runs, so by the time the dialog can be
                // cancelled the check passes.
                if (apply != null) {
                    DialogTips.showDialog(QuickPayActivity.this, "提示", "您确定要放弃结算吗？", "取消", "确定", new DialogTips.OnClickCancelListener() {
                        @Override
                        public void clickCancel(View view) {
                            DialogTips.dismissDialog();
                        }
                    }, new DialogTips.OnClickSureListener() {
                        @Override
                        public void clickSure(View view) {
                            apply.dismiss();
                            DialogTips.dismissDialog();
                        }
                    });
                }
            }
        });
        apply.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
