/*
 * Shows the user's bound bank cards in a pull-to-refresh list and handles unbinding, adding cards
 * and checking the payment password. Each server call goes through request, which picks an
 * endpoint by tag and sends the token. The reply comes back to response with the same tag, and
 * response updates mList, isCmbfb and the adapter. The list reloads on each resume, on swipe and
 * on an UpdataEvent, and the adapter reports taps back through the callback methods.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.SignBankParam;
import com.galretix.custom.model.SignCmbfbParam;
import com.galretix.custom.model.WalletParam;
import com.galretix.custom.ui.activity.mine.adapter.MyWalletNewAdapter;
import com.galretix.custom.ui.activity.pay.BindCardActivity;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletActivity extends BaseActivity implements MyWalletNewAdapter.MyWalletCallBackListener {

    private MyWalletNewAdapter adapter;
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;//列表动态布局
    /**
     * position holds the row picked in onUnbind until the tagDel reply removes it; isPwd is 3
     * while a check started by onCallPwd is pending, and after each tagPwd reply it is 1 if a
     * password exists, else 2.
     */
    public int position, isPwd;//中间类型，我的钱包/从交易界面跳转到设置支付密码界面
    private boolean isGoTo = false;//从交易界面跳转到设置支付密码界面
    private SignBankParam cm;//验证服务
    private String code = "CMB";//请求绑定卡列表参数
    /**
     * 请求列表
     */
    final String tagList = "tagList",
            /**
             * 删除银行卡
             */
            tagDel = "tagDel",
            /**
             * 是否设置支付密码
             */
            tagPwd = "tagPwd",
            /**
             * 绑定招行一网通卡
             */
            tagAddCmbfb = "cmbfb";

    /**
     * Replaced by each list reply, with any CMBFB card moved to the front, and shortened by one
     * row when an unbind succeeds.
     */
    private List<WalletParam> mList = new ArrayList<>();
    private boolean isCmbfb = false;//存在招商钱包

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        initView();
        // Registered after the views are bound, so onEventMainThread can call request; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the progress indicator every time the screen is shown, so the list always
        // reflects the latest server reply.
        request(tagList, true);
    }

    void initView() {
        setTitle("我的钱包");
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads the same list but passes false, so no progress indicator is
                // shown on top of the swipe spinner.
                request(tagList, false);
            }
        });
        pull.setOnLoadMoreComplete();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initData() {
        // The first call creates and attaches the adapter with the empty list; later calls hand
        // the new list and CMBFB flag to the existing adapter.
        if (adapter == null) {
            adapter = new MyWalletNewAdapter(context, mList, this, isCmbfb);
            pull.setAdapter(adapter);
        } else adapter.setList(mList, isCmbfb);
    }

    @Override
    public void rightNavClick() {
        if (!CommonUtil.isFastClick())
            startAnimActivity(new Intent(context, AddBocCreditActivity.class), true);
    }

    /**
     * 按标签请求对应接口
     *
     * @param tag
     */
    private void request(String tag, boolean isShow) {
        // An unknown tag keeps ALLMETHOD as the url. For tagDel, position must still index mList,
        // because the card id is read from it here; isShow is passed on to requestMap.
        String url = Constants.ALLMETHOD;
        Map<String, Object> map = new HashMap<>();
        map.put("t", Constants.Token);

        if (tag.equals(tagList)) {//银行卡列表
            url = Constants.WALLET_CARDS;
        } else if (tag.equals(tagDel)) {//删除银行卡
            map.put("payment_user_sign_id", mList.get(position).id);
            url = Constants.WALLET_UNBIND;
        } else if (tag.equals(tagPwd)) {//是否有支付密码
            url = Constants.PAY_ISPWD;
        } else if (tag.equals(tagAddCmbfb)) {//绑定一网通卡
            url = Constants.CMBFB_BINDCARD;
        }
        requestMap(isShow, url, tag, map);
    }


    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);
        // A reply of any kind marks the network as reachable and stops the spinner before the tag
        // is handled; an empty list reply is parsed as "[]", which gives an empty list.
        isNet = true;
        pull.setOnRefreshComplete();
        if (tag.equals(tagList)) {
            mList = GsonUtils.fromJson(TextUtils.isEmpty(result) ? "[]" : result, new TypeToken<List<WalletParam>>() {
            }.getType());
            initSortList(mList);
            initData();
            showNoData();
        } else if (tag.equals(tagDel)) {
            MyToast.showToast(context, R.drawable.ic_bind_bank, "解绑成功");
            // Removes the row saved in position by onUnbind, then recomputes isCmbfb from the
            // remaining rows and installs a fresh adapter rather than calling setList.
            mList.remove(position);
            isCmbfb = false;
            for (WalletParam wp : mList)
                if ("CMBFB".equals(wp.bankCode)) isCmbfb = true;
            adapter = new MyWalletNewAdapter(context, mList, this, isCmbfb);
            pull.setAdapter(adapter);
        } else if (tag.equals(tagPwd)) {//设置支付密码
            String tradePassword = JsonUtil.getJsonObject(result).optString("tradePassword");
            // Example: after onCallPwd sets isPwd to 3, a reply with tradePassword set opens
            // AmendPayPwdActivity and leaves isPwd at 1, while an empty value opens
            // PayPwdCodeActivity and gives 2. A check started by an event has isPwd not equal to
            // 3, so it only updates the flag and list.
            if (isPwd == 3)
                startAnimActivity(new Intent(context, !TextUtils.isEmpty(tradePassword) ? AmendPayPwdActivity.class : PayPwdCodeActivity.class), true);
            isPwd = TextUtils.isEmpty(tradePassword) ? 2 : 1;
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else if (tag.equals(tagAddCmbfb)) {//绑定招行一网通卡
            SignCmbfbParam scp = GsonUtils.fromJson(result, SignCmbfbParam.class);
            goBindCard(scp);
        }
    }

    /**
     * 请求失败
     *
     * @param result 字符串
     * @param tag    标签
     * @param status 状态码
     */
    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag, status);
        // isNet is true only when getNetType maps the status to 0, and showNoData uses it to
        // choose the empty-state code.
        isNet = getNetType(status) == 0;
        showNoData();
        pull.setOnRefreshComplete();
    }

    /**
     * 隐藏列表无数据字样
     */
    void showNoData() {
        // With an empty adapter, loadFail gets 1 when the last call had no network and 3
        // otherwise; with rows, or before any adapter exists, the empty state is hidden.
        if (adapter != null && adapter.getItemCount() == 0) {
            loadFail(!isNet ? 1 : 3);
        } else {
            loadFail(false);
        }
    }

    @Override
    public void onCallBack(int position) {
        // Passes the tapped card to the details screen as JSON under the key "result".
        startAnimActivity(new Intent(context, BankCardDetailsActivity.class).putExtra("result", GsonUtils.toJson(mList.get(position))), true);
    }

    @Override
    public void onCallPwd() {
        // Set before the request, so the tagPwd reply knows it should open a password screen.
        isPwd = 3;
        request(tagPwd, true);
    }

    private void goBindCard(SignCmbfbParam scp) {
        Intent intent = new Intent(context, BindCardActivity.class);
        // Forwards the result field of the bind reply, under the key postData.
        intent.putExtra("postData", scp.result);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 增加银行卡
     */
    @Override
    public void onAddCard(int type) {
        // Type 1 asks the server for CMBFB binding data, which then continues in goBindCard; any
        // other type opens AddBocCreditActivity, ignoring rapid repeat taps.
        if (type == 1) {
            request(tagAddCmbfb, true);
        } else {
            if (!CommonUtil.isFastClick())
                startAnimActivity(new Intent(context, AddBocCreditActivity.class), true);
        }
    }

    /**
     * 删除银行卡
     *
     * @param position
     */
    @Override
    public void onUnbind(int position) {
        // Saved so that response removes this same row when the tagDel reply arrives; the request
        // is only sent from the dialog's confirm button.
        this.position = position;
        DialogTips.showDialog(context, "提示", "确定解绑尾号" + mList.get(position).bankCard + "银行卡？", "取消", "解绑",
                new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        request(tagDel, true);
                        DialogTips.dismissDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdataEvent event) {
        // An event with position 1 rechecks the payment password, and any other position reloads
        // the card list, both without the progress indicator.
        if (event != null && event.isUpdate)
            request(event.position == 1 ? tagPwd : tagList, false);
    }

    /**
     * 招行一网通排序，移置顶位置
     *
     * @param list
     */
    private void initSortList(List<WalletParam> list) {

        // isCmbfb is recomputed on every load, and a single-entry list is checked too.
        isCmbfb = false;
        // Moves each CMBFB card to index 0. Removing at i and inserting at 0 shifts the rows
        // already checked up by one, so each row is still visited once. For example, [A, CMBFB, B]
        // becomes [CMBFB, A, B], and i=2 then checks B.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ("CMBFB".equals(list.get(i).bankCode)) {
                    WalletParam wap = list.get(i);
                    list.remove(i);
                    list.add(0, wap);
                    isCmbfb = true;
                }
            }
        }
        mList = list;
    }

}
