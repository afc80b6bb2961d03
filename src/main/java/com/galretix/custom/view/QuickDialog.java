/*
 * Shows a grid of shortcut entries in a positioned popup, and tapping one closes the popup and
 * opens BlankActivity for that entry's shop category. Entries come from the constructor's list or,
 * when that list is empty, from a network request whose callback fills mList and attaches the
 * adapter. showDialog places the window at the given offsets before showing it.
 */
package com.galretix.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.KnapsackAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.KnapsackParam;
import com.galretix.custom.model.ShortcutModel;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickDialog extends Dialog {
    
    Activity context;
    
    public GridView gv;
    
    KnapsackAdapter adapter;
    
    Window window = null;
    
    List<KnapsackParam> mList;
    
    public QuickDialog(Activity context, List<ShortcutModel> children) {
        super(context);
        this.context = context;
        if (children != null && children.size() > 0) {
            // Converts by serialising to JSON and parsing the result as KnapsackParam, so only
            // fields whose JSON names match carry over; a null or empty list leaves mList null
            // until onCreate.
            mList = (List<KnapsackParam>) GsonUtils.fromJson(GsonUtils.toJson(children),
                    new TypeToken<List<KnapsackParam>>() {
                    }.getType());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick);
        gv = (GridView) findViewById(R.id.index_gv1);
        // Uses integer arithmetic: with a 1080 px screen and 50 dp equal to 150 px, (1080-150)/4 =
        // 232, /3 = 77, *4 = 308, and the grid height is then 308*2 plus 10 dp, for example 616+30
        // = 646.
        int w = (DeviceInfoUtil.getWidth(context)
                - DisplayUtil.dip2px(context, 50)) / 4 / 3 * 4;
        DisplayUtil.setViewSize(context, gv, 0,
                (w * 2 + DisplayUtil.dip2px(context, 10)));
        if (mList == null || mList.size() == 0) {
            // The empty list is created before the request so that the callback can append to it.
            mList = new ArrayList<KnapsackParam>();
            request();
        } else {
            setAdater();
        }
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuickDialog.this.dismiss();
                Intent intent = new Intent(context, BlankActivity.class);
                intent.putExtra("title", "商户");
                intent.putExtra("layoutId", R.layout.activity_shops);
                // position indexes mList, which is the same list the adapter was built from.
                intent.putExtra("url", mList.get(position).url);
                intent.putExtra("categoryId", mList.get(position).shopCategoryId);
                intent.putExtra("categoryName", mList.get(position).name);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }
    
    void setAdater() {
        adapter = new KnapsackAdapter(context, mList);
        gv.setAdapter(adapter);
    }
    
    void request() {
        String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
        // Without a stored login phone and a user id nothing is requested, and the grid stays
        // without an adapter.
        if (!TextUtils.isEmpty(phone) && Constants.loginConfig != null && Constants.loginConfig.getUserId() != null) {
            AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_KNAPSACK_LIST,
                    new HashMap<String, String>(), back);
        }
    }
    
    AsyncRequestCallback back = new AsyncRequestCallback() {
        
        @Override
        public void requestResult(int statusCode, String content) {
            if (JsonUtil.formJson(getContext(), statusCode, content)) {
                String data = JsonUtil.formJson(getContext(), statusCode, content, "array");
                List<KnapsackParam> list = (List<KnapsackParam>) GsonUtils.fromJson(data,
                        new TypeToken<List<KnapsackParam>>() {
                        }.getType());
                // A null or empty list returns early, leaving the grid without an adapter.
                if (list == null || list.size() == 0) {
                    return;
                }
                // 只保留已设置的快捷项
                for (int i = 0; i < list.size(); i++) {
                    if ("1".equals(list.get(i).isSet)) {
                        mList.add(list.get(i));
                    }
                }
                // Builds a new adapter over mList after the filtered entries are appended.
                setAdater();
            }
        }
    };
    
    /**
     * Positions the window, and makes the popup close on an outside touch or the back key, before
     * showing it.
     */
    public void showDialog(int x, int y) {
        windowDeploy(x, y);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.show();
    }
    
    public void windowDeploy(int x, int y) {
        window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // WindowManager interprets these values as offsets according to the window's gravity.
        wl.x = x;
        wl.y = y;
        window.setAttributes(wl);
    }
}
