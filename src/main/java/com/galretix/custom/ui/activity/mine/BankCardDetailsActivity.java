/*
 * Shows one bound bank card and lets the user unbind it or open the payment-password screen.
 * onCreate turns the JSON in the "result" intent extra into walletParam, which initView and
 * request both read. The right title action opens a confirm dialog. Confirming sends an unbind
 * request tagged tagDel. When a response comes back with that tag, the activity shows a toast,
 * posts an UpdataEvent(true) on the default EventBus and closes itself.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.WalletParam;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BankCardDetailsActivity extends BaseActivity{

    @Bind(R.id.iwb_lin)
    LinearLayout iwbLin;
    @Bind(R.id.iwb_img)
    ImageView iwbImg;
    @Bind(R.id.tv_bank_name)
    TextView bankName;
    @Bind(R.id.rl_modify)
    RelativeLayout rlModify;
    @Bind(R.id.tv_bind_time)
    TextView tvBindTime;

    WalletParam walletParam;
    /**
     * Request tag that links the unbind call sent in request to its handling in response.
     */
    final String tagDel="tagDel";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bank_card_details);
        ButterKnife.bind(this);
        String result = getIntent().getStringExtra("result");
        // The parsed card is kept for the life of the screen; request reads its id when the user
        // confirms the unbind.
        walletParam = GsonUtils.fromJson(result, WalletParam.class);
        setTitle("中国银行卡");
        set_Tvright("管理");
        set_TvrightColor(R.color.tv_color_blue);
        initView();
    }

    void initView(){
        // A null or empty bankName is shown as blank text.
        bankName.setText(TextUtils.isEmpty(walletParam.bankName)?"":walletParam.bankName);
        // The bind-time line is fixed text and does not come from walletParam.
        tvBindTime.setText("2017年3月20日 通过一网通绑定");
        rlModify.setVisibility(View.VISIBLE);
        iwbLin.setBackgroundResource(R.drawable.bg_boc_bank);
        iwbImg.setImageResource(R.drawable.ic_boc_transparent);
        /**
         * 修改支付密码
         */
        rlModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment-password screen with the slide-in animation used elsewhere in
                // this package.
                Intent intent=new Intent(context,BocPayPwdActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }
    @Override
    public void rightNavClick() {
        DialogTips.showDialog(context, "提示", "您确定要解绑吗？", "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogTips.dismissDialog();
            }
        }, new DialogTips.OnClickSureListener() {
            @Override
            public void clickSure(View view) {
                // The request is started before the dialog is dismissed; if request returns early,
                // the dialog still closes and no toast appears.
                request(tagDel);
                DialogTips.dismissDialog();
            }
        });
    }

    private void request(String tag){
        String url= Constants.WALLET_UNBIND;
        Map<String,Object> map=new HashMap<>();
        // The check runs after the map is created, so no request is sent when there is no card or
        // the card has no id.
        if(walletParam==null||TextUtils.isEmpty(walletParam.id)){
            return;
        }
        // The card's id is sent as payment_user_sign_id to the unbind endpoint, and the loading
        // indicator is shown.
        map.put("payment_user_sign_id",walletParam.id);
        requestMap(true,url,tag,map);
    }
    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);
        // super.response runs for every tag; only the unbind tag leads to the toast, the event and
        // the closing of the screen.
        if(tag.equals(tagDel)){
            MyToast.showToast(context, R.drawable.ic_bind_bank,"解绑成功");
            // Tells any UpdataEvent subscriber on the default bus about the change before this
            // screen goes back.
            EventBus.getDefault().post(new UpdataEvent(true));
            CommonUtil.onBackPressed(this);
        }
    }

    @Override
    public void responseError(String result, String tag) {
        // Only shows the error text; the screen stays open so the user can try again.
        MyToast.showToast(context,result);
    }
}
