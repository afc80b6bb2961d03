/*
 * Hosts one of several service screens chosen by the "type" intent extra, placing the matching
 * fragment into R.id.ll_content while also acting as a React Native host. onCreate reads type and
 * the "params" extra, then initData sets the title and copies values from the params JSON into
 * public static fields, then initFragment commits the fragment, so the static fields already hold
 * their new values when the fragment is created. onResume and onPause forward the lifecycle to the
 * ReactInstanceManager. For type "6", onResume also passes user info to the shop fragment once, if
 * UserInfo's t field has become non-empty since creation.
 */
package com.galretix.custom.ui.activity.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.other.fragment.BankFragment;
import com.galretix.custom.ui.activity.other.fragment.BankListFragment;
import com.galretix.custom.ui.activity.other.fragment.FavorableFragment;
import com.galretix.custom.ui.activity.other.fragment.FavorableInfoFragment;
import com.galretix.custom.ui.activity.other.fragment.FavorableNewFragment;
import com.galretix.custom.ui.activity.other.fragment.FavorableShopsFragment;
import com.galretix.custom.ui.activity.other.fragment.PropertyFragment;
import com.galretix.custom.ui.activity.other.fragment.ServeFragment;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * 物业服务
 */
public class PropertyServiceActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * 0物业服务  1房贷银行  2房贷:招商银行  3上门服务   4小区优惠
     */
    public String type;
    /**
     * Set in initData when UserInfo's t is empty at creation; onResume clears it after the one
     * forward to the type "6" fragment, so user info is sent at most once per activity instance.
     */
    boolean isSendUserT = false;
    /**
     * These four are static, so they outlive the activity and are shared by every instance; a
     * launch overwrites only the ones its type sets, e.g. a type "1" launch leaves areaId, bankId,
     * name and row as an earlier launch left them.
     */
    public static String areaId = "0";
    public static String bankId = "0";
    public static String name = "";
    public static String row;
    private ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        // isEmpty is checked first, so contains never sees null; for null, empty, "0", "3" or "4"
        // the raw params string becomes areaId, whereas types 2, 6 and 7 parse params as JSON in
        // initData.
        if (TextUtils.isEmpty(type) || "0".contains(type) || "4".contains(type) || "3".contains(type))
            areaId = getIntent().getStringExtra("params");
        initData();
        mReactInstanceManager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        setbtn_leftRes(R.drawable.ic_back_green);
        initFragment();
    }

    @Override
    public void rightNavClick() {

    }

    void initData() {
        // Types 4, 5 and 6 share one title, and anything unlisted, including null or "0", falls
        // through to the property-service title; for 2, 6 and 7 with params present, name replaces
        // this title below.
        setTitle("1".equals(type) ? "房贷银行" : "2".equals(type) ? "房贷.招商银行" : "3".equals(type) ? "上门服务" : "4".equals(type) ? "小区优惠" : "5".equals(type) ? "小区优惠" : "6".equals(type) ? "小区优惠" : "7".equals(type) ? "优惠券" : "物业服务");
        Log.e("type", type + "");
        if ("2".equals(type) || "6".equals(type) || "7".equals(type)) {
            // Parsing runs only when params is non-empty; otherwise the static fields keep their
            // earlier values.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("params"))) {
                String json = getIntent().getStringExtra("params");
                if ("2".equals(type)) {
                    bankId = JsonUtil.getJsonObject(json).optString("shopId");
                    name = JsonUtil.getJsonObject(json).optString("shopName");
                } else if ("6".equals(type)) {
                    // For type 6, areaId comes from the JSON's communityId rather than from the
                    // plain-string rule in onCreate.
                    areaId = JsonUtil.getJsonObject(json).optString("communityId");
                    name = JsonUtil.getJsonObject(json).optString("communityName");
                } else if ("7".equals(type)) {
                    // Type 7 keeps the whole JSON string in row instead of extracting single
                    // fields.
                    row = json;
                    name = JsonUtil.getJsonObject(json).optString("shopName");
                }
                setTitle(name);
                Log.e("json", json);
            }
        }

        // Checked once here at creation; onResume later compares the current t against this flag.
        if (TextUtils.isEmpty(UserInfo.getUserInfo(context).t)) {
            isSendUserT = true;
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when its JavaScript side does not handle the back press, so the
        // normal activity back behaviour runs.
        super.onBackPressed();
    }

    //RN 需要
    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
        // The field fragment is assigned only in the type "6" branch of initFragment; user info is
        // sent, as GsonUtils JSON with code 1, only when t is now non-empty but was empty at
        // creation.
        if ("6".equals(type)&&fragment!=null) {
            if (!TextUtils.isEmpty(UserInfo.getUserInfo(context).t)&&isSendUserT) {
                fragment.onHandleResult(1, GsonUtils.toJson(UserInfo.getUserInfo(context)));
                isSendUserT=false;
            }
        }
    }

    //RN 需要
    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }
    /**
     * Kept as a field because onResume needs it; inside initFragment a local variable also named
     * fragment shadows it, so the type "6" branch must write this.fragment.
     */
    FavorableShopsFragment fragment;
    void initFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Log.e("type", type + "");
        BankListFragment fragment;
        BankFragment fragment_1;
        ServeFragment fragment_2;
        FavorableFragment fragment_3;
        FavorableNewFragment fragment_4;


        FavorableInfoFragment fragment7;

        // At most one branch replaces R.id.ll_content; a type outside "0" to "7" leaves the
        // container unchanged and commits an empty transaction.
        if (CommonUtil.isEmpty(type) || "0".equals(type)) {
            PropertyFragment fragment6 = new PropertyFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment6);
        } else if ("1".equals(type)) {
            fragment = new BankListFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment);
        } else if ("2".equals(type)) {
            fragment_1 = new BankFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment_1);
        } else if ("3".equals(type)) {
            fragment_2 = new ServeFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment_2);
        } else if ("4".equals(type)) {
            fragment_3 = new FavorableFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment_3);
        } else if ("5".equals(type)) {
            fragment_4 = new FavorableNewFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment_4);
        } else if ("6".equals(type)) {
        this.fragment=new FavorableShopsFragment();
        fragmentTransaction.replace(R.id.ll_content,this.fragment);
        } else if ("7".equals(type)) {
            fragment7 = new FavorableInfoFragment();
            fragmentTransaction.replace(R.id.ll_content, fragment7);
        }

        fragmentTransaction.commit();
    }

}
