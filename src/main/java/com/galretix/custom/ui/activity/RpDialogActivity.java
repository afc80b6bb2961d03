/*
 * Shows a coupon dialog screen built from a JSON string passed in the launching intent's "result"
 * extra. onCreate binds the views and wires the two buttons. It then parses the extra into a
 * PacketInfoParam and fills the views through initView; when the extra is missing or empty, the
 * activity just finishes. initView picks the amount format and the cancel button's visibility from
 * discountType, writes the condition and validity dates, and loads the image. It then uses the
 * discount name's length to choose paddings in setLineChange.
 */
package com.galretix.custom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.PacketInfoParam;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.event.ActivityToActivity;

/**
 * @Describe:获取到福利弹框
 */
public class RpDialogActivity extends BaseActivity {

    @Bind(R.id.iv_shop_img)
    ImageView iv_shop_img;
    @Bind(R.id.tv_shop_name)
    TextView tv_shop_name;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_condition)
    TextView tv_condition;
    @Bind(R.id.tv_djq)
    TextView tv_djq;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.bt_my_rp)
    Button bt_my_rp;
    @Bind(R.id.bt_my_cancel)
    Button bt_my_cancel;

    /**
     * Parsed once in onCreate. initView reads its fields directly, so it runs only after a parse.
     */
    PacketInfoParam param;

    void initView() {
        //商户名称
        tv_shop_name.setText(param.discountName);
        tv_djq.setText("代金券");
        // Hidden by default; only discountType 5 and 6 make it visible again.
        bt_my_cancel.setVisibility(View.GONE);
        //面额
        if (param.discountType == 5) {
            // Type 6 shows the amount followed by the 折 suffix and relabels the tag. Type 5 and
            // every other type show it after a ￥ sign, for example amount 20 gives ￥20.
            tv_money.setText("￥" + param.discountAmount);
            bt_my_cancel.setVisibility(View.VISIBLE);
        }
        else if (param.discountType == 6) {
            tv_money.setText(param.discountAmount + "折");
            bt_my_cancel.setVisibility(View.VISIBLE);
            tv_djq.setText("折扣券");
        } else {
            tv_money.setText("￥" + param.discountAmount);
        }
        //满减条件

        tv_condition.setText("•" + param.name);

        // Both bounds go through the same longTimeToData mode, so they print in one format.
        String beginDate = CommonUtil.longTimeToData(param.dayBegin, 1);
        String endDate = CommonUtil.longTimeToData(param.dayEnd, 1);

        tv_time.setText("•有效期" + beginDate + "至" + endDate);

        //商户图片
        GlideUtil.loadRound(context, iv_shop_img, param.img, R.drawable.ic_money_other);
        // A name longer than 16 characters selects 2, for example a 20-character name. A null,
        // empty or shorter name keeps 1.
        int line = 1;
        if (!TextUtils.isEmpty(param.discountName) && param.discountName.length() > 16) {
            line = 2;
        }
        setLineChange(line);
    }

    /**
     * A value of 2 removes the bottom padding of the amount and the label. Any other value gives
     * each a 12dp bottom padding, converted to pixels for the screen.
     */
    void setLineChange(int line){
        if (line==2){
            tv_money.setPadding(0,0,0,0);
            tv_djq.setPadding(0,0,0,0);
        }else {
            tv_money.setPadding(0,0,0,DisplayUtil.dip2px(context,12));
            tv_djq.setPadding(0, 0,0, DisplayUtil.dip2px(context, 12));
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_rp);

        noTitleView();

        ButterKnife.bind(this);
        bt_my_rp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去使用
                // Launches through ActivityToActivity with code 20006 and an empty string, without
                // finishing this dialog.
                ActivityToActivity.toActivity(context, 20006, "");
            }
        });

        bt_my_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // This local string shadows the field until it is parsed into this.param.
        String param = getIntent().getStringExtra("result");
        if (CommonUtil.isEmpty(param)) {
            // Missing or empty data ends the screen before initView, which would otherwise read a
            // null param.
            finish();
        } else {
            this.param = GsonUtils.fromJson(param, PacketInfoParam.class);
            initView();
        }

    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, and the cancel button's onBackPressed call routes here as well.
        finish();
    }
}
