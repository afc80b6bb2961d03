/*
 * Shows the user's cards and opens either a card's payment screen or a bank-signing flow. onCreate
 * requests the card list and the signing parameters for the default code. Both replies reach
 * mHandler and are routed by tag through response, which replaces mList and the adapter's list, or
 * stores the signing parameters in cm. goSign opens ApplyActivity with cm's Url and post data, or
 * requests cm first when it is null. Pull-to-refresh and an UpdataEvent with isUpdate set reload
 * only the list.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.MyCardsAdapter;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.UpdataEvent;
import com.galretix.custom.model.ApplyType;
import com.galretix.custom.model.SignBankParam;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.PullToRefreshView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCardListActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener {
    MyCardsAdapter adapter;
    ListView lv;
    PullToRefreshView pull;
    List<ApplyType> mList = new ArrayList<ApplyType>();
    RequestTaskManager manager;
    /**
     * Set when an item asks for signing, so that a later sign reply goes straight into goSign.
     * Nothing here resets it to false.
     */
    boolean isGo;
    /**
     * Bank code sent with each sign request. It starts as "CMB" and is replaced by the code of a
     * tapped item whose id is "-1".
     */
    String code = "CMB";
    /**
     * Last signing parameters parsed from the sign endpoint. It is null until the first such
     * reply, and goSign requests it while null.
     */
    SignBankParam cm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_card_list);
        setTitle("我的卡包");
        initView();
        // The list request passes isShow true and the first sign request passes false; the manager
        // receives the flag.
        request(tagList, true);
        request(tagUrl, false);
        EventBus.getDefault().register(this);
    }

    void initView() {
        hidebtn_right();
        lv = findView(R.id.card_list);
        pull = findView(R.id.card_pull);
        pull.setOnHeaderRefreshListener(this);
        manager = new RequestTaskManager();
        adapter = new MyCardsAdapter(context, mList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Taps that CommonUtil reports as too fast are ignored entirely.
                if (!CommonUtil.isFastClick()) {
                    // A position at or beyond the adapter's count has no item, so the tap goes
                    // straight to signing.
                    if (arg2 >= adapter.getCount()) {
                        goSign();
                    } else {
                        ApplyType cm = (ApplyType) adapter.getItem(arg2);
                        // An id of "-1" marks an item that leads to signing rather than to the
                        // payment screen, which receives the item as JSON under "data".
                        if (!TextUtils.equals(cm.getId(), "-1")) {
                            Intent intent = new Intent(context, CardPayActivity.class);
                            intent.putExtra("data", GsonUtils.toJson(cm));
                            startBaseActivity(intent, true);
                        } else {
                            // isGo lets the next sign response open ApplyActivity. The re-request
                            // sends the item's code, which becomes the field code.
                            isGo = true;
                            // If the code is unchanged, goSign reuses cm, or fetches it if it is
                            // still null. A new code always fetches fresh parameters.
                            if (TextUtils.equals(code, cm.getCode()))
                                goSign();
                            else {
                                code = cm.getCode();
                                request(tagUrl, true);
                            }
                        }
                    }
                }
            }
        });

        // Without a login config, the login screen opens and this one finishes.
        if (Constants.loginConfig == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread because of the method's name. It works only between
     * register in onCreate and unregister in onDestroy.
     */
    public void onEventMainThread(UpdataEvent event) {
        if (event != null && event.isUpdate) {
            request(tagList, false);
        }
    }

    /**
     * Tags tie each reply to its request, and response branches on them.
     */
    final String tagList = "tagList", tagUrl = "tagUrl";

    /**
     * Every request carries the token. tagUrl adds code and targets WALLET_SIGN, and any other tag
     * uses ALLMETHOD.
     */
    void request(String tag, boolean isShow) {
        String url = Constants.ALLMETHOD;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("t", Constants.TOKEN);
        if (tag.equals(tagList)) {
            url = Constants.ALLMETHOD;
        } else if (tag.equals(tagUrl)) {
            map.put("code", code);
            url = Constants.WALLET_SIGN;
        }
        manager.requestDataByGet(context, isShow, tag, url, map, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object response, String url, String tag) {
            // Clears the failure view before the reply is parsed.
            loadFail(false);
            response(response.toString(), tag);
        }

        @Override
        public void onFailure(Object response, String tag, String errorCode) {
            // Ends any pull-to-refresh in progress so the header does not stay in its loading
            // state after an error.
            pull.onHeaderRefreshComplete();
            MyToast.showToast(context, response.toString());
            // The failure view appears only when there is no list to keep showing; an existing
            // list stays visible with just a toast.
            if (mList == null || mList.size() == 0)
                loadFail(true);
        }
    };

    void response(String result, String tag) {
        if (tag.equals(tagList)) {
            // An empty body becomes "[]", so the list is cleared instead of the parse failing.
            // Example: result "" gives "[]", which gives an empty list and zero rows.
            mList = (List<ApplyType>) GsonUtils.fromJson(TextUtils.isEmpty(result) ? "[]" : result,
                    new TypeToken<List<ApplyType>>() {
                    }.getType());
            // mList is replaced rather than merged, and the adapter receives the same new list.
            adapter.setList(mList);
            pull.onHeaderRefreshComplete();
        } else if (tag.equals(tagUrl)) {
            // Each sign reply overwrites cm. Because isGo stays true once set, every later sign
            // reply also calls goSign.
            cm = GsonUtils.fromJson(result, SignBankParam.class);
            if (isGo)
                goSign();
        }
    }

    void goSign() {
        // With cm null, this requests parameters with isShow true; the reply calls goSign again
        // only if isGo is set. Example: the first sign request failed, and a tap past the last
        // item sends a new request; when it returns with isGo still false, cm is stored but
        // nothing opens until the next tap.
        if (cm == null) {
            request(tagUrl, true);
        } else {
            String postData = cm.getPostData();
            Log.e("goSign", postData);
            Intent intent = new Intent(context, ApplyActivity.class);
            intent.putExtra("url", cm.Url);
            intent.putExtra("postData", postData);
            startActivity(intent);
            // Applies the slide-in animation for ApplyActivity right after it is started.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh reloads only the card list. The signing parameters in cm are kept.
        request(tagList, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering UpdataEvent to this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
