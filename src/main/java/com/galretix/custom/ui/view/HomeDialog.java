/*
 * Full-width menu dialog whose items report a numeric position to the ItemPosition callback
 * supplied by the host activity, then close. onCreate binds the click handlers and view
 * references. onStart reads the center item's position and starts a translate animation on the
 * home item. The nearby item goes through setImage instead: it shows a bitmap generated from the
 * user number, or for a logged-out user it closes the dialog and navigates away.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galretix.custom.R;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.event.ActivityToActivity;

public class HomeDialog extends Dialog implements View.OnClickListener {

    Activity context;
    ItemPosition click;

    public HomeDialog(Activity context, ItemPosition click) {
        super(context, R.style.MyDialog_pro);
        this.context = context;
        this.click = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is stretched to the full display width in pixels, as reported by
        // Display.getWidth.
        p.width = d.getWidth();    //宽度为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        findViewById(R.id.dh_close).setOnClickListener(this);
        findViewById(R.id.dh_home).setOnClickListener(this);
        findViewById(R.id.dh_center).setOnClickListener(this);
        findViewById(R.id.dh_found).setOnClickListener(this);
        findViewById(R.id.dh_near).setOnClickListener(this);
        findViewById(R.id.dh_map).setOnClickListener(this);
        findViewById(R.id.dh_mine).setOnClickListener(this);
        findViewById(R.id.dh_search).setOnClickListener(this);
        findViewById(R.id.home_command).setOnClickListener(this);
        findViewById(R.id.home_command).setVisibility(View.VISIBLE);
        centerView = findViewById(R.id.dh_center);
        homeView = findViewById(R.id.dh_home);
        nearView = findViewById(R.id.dh_near);
        foundView = findViewById(R.id.dh_found);
        mineView = findViewById(R.id.dh_mine);
        searchView = findViewById(R.id.dh_search);
        mapView = findViewById(R.id.dh_map);
        core = (ImageView) findViewById(R.id.home_core);
        center = findViewById(R.id.dh_center1);
        titleView = findViewById(R.id.home_core_tv);
    }

    /**
     * When logged in, it hides the center placeholder and shows the image and caption; the image
     * is generated at 200dp square only if userNo is non-empty. When logged out, it dismisses and
     * opens target 20001 through ActivityToActivity.
     */
    void setImage() {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (userInfo.isLogin) {
            center.setVisibility(View.INVISIBLE);
            core.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            if (!CommonUtil.isEmpty(userInfo.userNo)) {
                core.setImageBitmap(CommonUtil.generateBitmap(userInfo.userNo, DisplayUtil.dip2px(context, 200), DisplayUtil.dip2px(context, 200)));
            }
        } else {
            dismiss();
            ActivityToActivity.toActivity(context, 20001, "");
        }
    }

    View centerView, homeView, nearView, foundView, mineView, searchView, mapView;
    ImageView core;
    View center;
    View titleView;

    int fromX, toX, fromY, toY;

    @Override
    protected void onStart() {
        super.onStart();
        // The start point is the center item's offset within its parent. The home item moves from
        // here to toX/toY over 2000 ms, and the end callback does nothing.
        fromX = centerView.getLeft();
        fromY = centerView.getTop();
        startAnim(homeView, new AnimUtil.AnimEnd() {
            @Override
            public void end() {
            }
        });
    }

    void startAnim(View v, AnimUtil.AnimEnd animend) {
        AnimUtil util = new AnimUtil(animend);
        util.translate(v, fromX, toX, fromY, toY, 2000);
    }

    public void showDialog() {
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public void onClick(View v) {
        // Codes sent are home 1, found 2, map 4, mine 5, search 6 and command 7; close and center
        // have no case, so they only dismiss.
        switch (v.getId()) {
            case R.id.dh_home:
                click.back(1);
                break;
            case R.id.dh_found:
                click.back(2);
                break;
            case R.id.dh_near:
                setImage();
                break;
            case R.id.home_command:
                click.back(7);
                break;
            case R.id.dh_mine:
                click.back(5);
                break;
            case R.id.dh_search:
                click.back(6);
                break;
            case R.id.dh_map:
                click.back(4);
                break;
        }
        // The nearby item keeps the dialog open so setImage's result stays visible; every other
        // click, including ids with no case, closes it.
        if (v.getId() != R.id.dh_near)
            dismiss();
    }

    public interface ItemPosition {
        public void back(int pos);
    }
}
