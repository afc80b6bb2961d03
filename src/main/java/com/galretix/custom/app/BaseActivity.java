/*
 * Base screen that installs a shared shell layout with a title bar, left and right buttons, a
 * background, a content container and a network-error panel, then lets subclasses fill it. A
 * subclass calls super.onCreate first, which binds the shell views, and then adds its own layout
 * through setContentLayout or setContentNoTitle; calls made earlier find the container null and
 * add nothing. Network calls go through requestMap or requestGetMap with one shared handler that
 * forwards results to response and responseError, which subclasses override. Each instance
 * registers with AppManager on create, leaves it on destroy, and reports resume and pause to
 * MobclickAgent.
 */
package com.galretix.custom.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.JsModel;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.LoadingDialog;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.constant.Signature;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.net.MyRequestHandler;
import com.galretix.custom.util.net.RequestTaskManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {

    /* 渲染容器 */
    private LinearLayout ly_content;

    /**
     * 标题栏
     */
    private RelativeLayout ll_titleBar;
    /**
     * 中间标题
     */
    public TextView tv_title;

    /**
     * 左侧按钮
     */
    private LinearLayout rl_left;

    /**
     * 右侧按钮
     */
    private LinearLayout rl_right;

    /**
     * 左或右按钮
     */
    public ImageView iv_left;
    public ImageView iv_right;

    public TextView tv_right;


    /**
     * 全局请求dialog
     */
    public LoadingDialog dialog1;
    //网络错误
    public boolean isNet;
    //网络错误
    ImageView netImg;
    TextView netTitle;
    RelativeLayout netRela;
    LinearLayout netReflesh;

    private View contentView;

    /**
     * Set in onCreate to the class name after its last dot, e.g. com.a.HomeActivity gives
     * HomeActivity.
     */
    private String mPageName = "";

    /**
     * 背景
     */
    private LinearLayout llBg;

    /**
     * 当前activity
     */
    public BaseActivity context;

    /**
     * 页面跳转处理
     */
    public Handler mBaseHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and obj must be a JsModel. Code 10001 takes param.url as
            // the target and every other code takes param.data; code 11013 then prefixes
            // param.data with FILE_WEB_SHOP when param.type is "1", otherwise with
            // FILE_WEB_SHOPPING. The code string goes through CommonUtil.getInteger before
            // reaching ActivityToActivity.
            if (msg.what == 1) {
                JsModel model = (JsModel) msg.obj;
                String uri = "";
                if ("10001".equals(model.code)) {
                    uri = model.param.url;
                } else {
                    uri = model.param.data;
                }
                if ("11013".equals(model.code)) {

                    uri = "1".equals(model.param.type)?Constants.FILE_WEB_SHOP + model.param.data:Constants.FILE_WEB_SHOPPING + model.param.data;
                }

                ActivityToActivity.toActivity(context, CommonUtil.getInteger(model.code),uri
                );
            }
        }
    };

    /**
     * 设置页面布局
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new Signature().setConstants(this);
        /**
         *加载进度条
         */
        dialog1 = new LoadingDialog(this, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
        // Back dismisses the loading dialog, but a touch outside it does not.
        dialog1.setCancelable(true);
        dialog1.setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_base);
        // Must follow setContentView, since the lookups in initView need the inflated base layout.
        initView();
        String name = this.getClass().getName();
        mPageName = name.substring(name.lastIndexOf(".") + 1);
        // context points at this activity; the message handler and the request helpers pass it on.
        context = this;
        // Added to AppManager here and popped in onDestroy.
        AppManager.getInstance().addActivity(this);
    }


    public void noTitleView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().popActivity(context);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 设置内容布局
     */
    public void setContentLayout(int ly) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are not applied and
        // match_parent is set explicitly; its background is cleared so the shell background shows
        // through.
        contentView = inflater.inflate(ly, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        contentView.setBackgroundDrawable(null);
        if (ly_content != null) {
            ly_content.addView(contentView);
        }
    }

    /**
     * 没有标题的的页面使用这个方法填充
     */
    public void setContentNoTitle(int ly) {
        if (ll_titleBar != null) {
            // Hides only the title bar; hideTitleView also hides the base_line divider.
            ll_titleBar.setVisibility(View.GONE);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(ly, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        contentView.setBackgroundDrawable(null);
        if (ly_content != null) {
            ly_content.addView(contentView);
        }
    }


    /**
     * 设置内容布局
     *
     * @param layout 自定义的内容
     */
    public void setContentLayout(View layout) {
        // The view is added with whatever layout params it already has.
        if (ly_content != null) {
            ly_content.addView(layout);
        }
    }

    /**
     * 重新定义标题栏
     *
     * @param ly 自定义的title内容
     */
    public void setTitleView(View ly) {
        if (ll_titleBar != null) {
            ll_titleBar.removeAllViews();
            ll_titleBar.addView(ly);
        }
    }

    /**
     * 获取内容视图
     */
    public View getLyContentView() {
        return contentView;
    }

    /**
     * 获取左按钮资源
     */
    public ImageView getbtn_left() {
        return iv_left;
    }

    /**
     * 获取右按钮资源
     */
    public ImageView getbtn_right() {
        return iv_right;
    }

    /**
     * 设置中间标题
     */
    public void setTitle(String res) {
        if (tv_title != null) {
            tv_title.setText(res);
        }
    }

    /**
     * 设置中间标题颜色
     */
    public void setTitleColors(String res) {
        if (tv_title != null) {
            tv_title.setTextColor(Color.parseColor(res));
        }
    }

    /**
     * 设置中间标题
     */
    @Override
    public void setTitle(int res) {
        // Overrides Activity.setTitle so the text goes into the custom bar's tv_title; the window
        // title is left unchanged.
        tv_title.setText(getString(res));
    }

    /**
     * 设置body的背景资源
     */
    public void setBackgroundResource(int color) {
        // llBg is bound in initView, so the three background setters work only after onCreate.
        llBg.setBackgroundResource(color);
    }

    /**
     * 设置body的背景色
     */
    public void setBackgroundColor(String res) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        llBg.setBackgroundColor(Color.parseColor(res));
    }

    /**
     * 设置body的背景色
     */
    public void setBackgroundColor(int res) {
        llBg.setBackgroundColor(res);
    }

    /**
     * 设置左按钮侦听器
     */
    public View.OnClickListener leftNavClickListener = new View.OnClickListener() {
        // Left icon taps go to leftNavClick, which by default acts as Back with the slide
        // animation.
        @Override
        public void onClick(View v) {
            leftNavClick();
        }
    };

    /**
     * 设置右按钮侦听器
     */
    public View.OnClickListener rightNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rightNavClick();
        }
    };

    /**
     * Same effect as rightNavClickListener; set_Tvright swaps this one out for that one.
     */
    public View.OnClickListener tvrightNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rightNavClick();
        }
    };

    /**
     * 设置左按钮的图片
     */
    public void setbtn_leftRes(int res) {
        if (iv_left != null) {
            iv_left.setImageResource(res);
        }
    }

    public void setbtn_leftRes(Drawable res) {
        if (iv_left != null) {
            iv_left.setImageDrawable(res);
        }
    }

    /**
     * 设置右按钮的图片
     */
    public void setbtn_rightRes(int res) {
        if (iv_right != null) {
            iv_right.setImageResource(res);
            // Showing a right icon hides the right text, so only one of them is visible; the
            // Drawable overload leaves tv_right as it is.
            tv_right.setVisibility(View.GONE);
        }
    }

    public void setbtn_rightRes(Drawable res) {
        if (iv_right != null) {
            iv_right.setImageDrawable(res);
        }
    }

    /**
     * 隐藏titleView
     */
    public void hideTitleView() {
        if (ll_titleBar != null) {
            ll_titleBar.setVisibility(View.GONE);
            findViewById(R.id.base_line).setVisibility(View.GONE);
        }
    }

    /**
     * 设置Tvright
     */
    public void set_Tvright(String color) {
        // Switches the right slot from icon to text and makes the slot visible again, undoing
        // hidebtn_right; the argument is the text shown.
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        rl_right.setVisibility(View.VISIBLE);
        tv_right.setText(color);
        tv_right.setOnClickListener(rightNavClickListener);
    }

    /**
     * 设置Tvright颜色
     */
    public void set_TvrightColor(int color) {
        // The argument is a color resource id, resolved through ContextCompat.
        tv_right.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * 设置左按钮是否显示
     */
    public void hidebtn_left() {
        if (rl_left != null) {
            // INVISIBLE keeps the button's space in the bar, unlike GONE.
            rl_left.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置右按钮是否显示
     */
    public void hidebtn_right() {
        if (rl_right != null) {
            rl_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置左按钮的视图
     */
    public void setNavLeftView(View view) {
        if (rl_left != null) {
            rl_left.removeAllViews();
            rl_left.addView(view);
        }
    }

    /**
     * 设置右按钮的视图
     */
    public void setNavRightView(View view) {
        if (rl_right != null) {
            rl_right.removeAllViews();
            rl_right.addView(view);
        }
    }

    /**
     * 右按钮点击事件
     */
    public abstract void rightNavClick();


    /**
     * 设置网络连接情况
     */
    public void loadFail(boolean isNet) {
        // Image 0 falls back to the no-network picture in the full overload.
        loadFail(isNet, "", 0, null);
    }

    public void loadFail(int errCode) {
        // 1 selects the no-network picture, 2 the no-data picture, any other code the no-content
        // picture, and isNet is passed as true so the panel is shown once bound. Pairs with
        // getNetType: "1025" gives 2 and so ic_no_data.
        int image = errCode == 1 ? R.drawable.ic_no_net : (errCode == 2 ? R.drawable.ic_no_data : R.drawable.ic_no_content);
        loadFail(true, "", image, null);
    }

    /**
     * 获取网络错误返回信息
     */
    public int getNetType(String errorCode) {
        LogUtils.e("errorCode", errorCode);
        LogUtils.e("errorCode", "1024");
        LogUtils.e("errorCode", "1025");
        // Maps "1024" to 1 and "1025" to 2; null, empty or any other code gives 0.
        if (!CommonUtil.isEmpty(errorCode)) {
            if (errorCode.equals("1024")) {
                return 1;
            } else if (errorCode.equals("1025")) {
                return 2;
            }
        }
        return 0;
    }

    public void loadFail(boolean isNet, String title, int image, View.OnClickListener listener) {
        // Does nothing before initView has bound the panel. The refresh listener is replaced only
        // when a new one is given, so an earlier listener stays otherwise; an empty title clears
        // the text.
        if (netRela != null) {
            if (isNet) {
                netRela.setVisibility(View.VISIBLE);
                if (listener != null) {
                    netReflesh.setOnClickListener(listener);
                }
                netImg.setImageResource(image == 0 ? R.drawable.ic_no_net : image);
                netTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            } else {
                netRela.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isNull(String str) {
        // True for null, the empty string or the literal text "null"; "".equals is null-safe, so
        // the order of the tests does not matter.
        boolean resultStr = "".equals(str) || str == null || "null".equals(str) ? true : false;
        return resultStr;
    }

    /**
     * 左按钮点击事件
     */
    public void leftNavClick() {
        onBackPressed();
    }

    /**
     * * 显示dialog
     */
    public void showDialog1() {
        // Skips when the activity is finishing or the dialog is already up, so repeated calls
        // leave one dialog showing.
        if (!isFinishing() && !dialog1.isShowing()) {
            dialog1.show();
        }
    }

    /**
     * * 显示dialog
     */
    public void showDialog1(String src) {
        if (!isFinishing()) {
            if (!dialog1.isShowing()) {
                // The message is set only when the dialog is hidden; calling again while it shows
                // leaves the old text.
                dialog1.setMessage(src);
                dialog1.show();
            }
        }
    }

    /**
     * 关闭dialog
     */
    public void dismiss1() {
        if (!isFinishing() && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation to the transition that super.onBackPressed started.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 启动活动进入的动画
     */
    public void startAnimActivity(boolean isPop) {
        // Animations are applied on API levels above GINGERBREAD_MR1 only; isPop picks the
        // push-right pair, otherwise login_enter with alpha.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (isPop) {
                overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_left_out);
            } else {
                overridePendingTransition(R.anim.login_enter, R.anim.alpha);
            }
        }
    }

    /**
     * 实现逻辑跳转
     */

    public void startAnimActivity(Intent intent, boolean isPop) {
        startActivity(intent);
        startAnimActivity(isPop);
    }

    /**
     * 实现逻辑跳转
     */
    public void startAnimActivity(Intent intent, int isPop) {
        if (intent != null) {
            // The int argument is used as the request code. The push animation runs even when
            // intent is null and nothing starts.
            startActivityForResult(intent, isPop);
        }
        startAnimActivity(true);

    }

    /**
     * 判断后退提醒
     */
    public void backRemind() {
        // Confirm dialog: cancel just closes it, confirm closes it, finishes this activity and
        // plays the back animation.
        DialogTips.showDialog(this, "", "是否放弃本次操作?",
                "", "", new DialogTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogTips.dismissDialog();
                    }
                }, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogTips.dismissDialog();
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                    }
                }, true);
    }

    private void initView() {
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_titleBar = (RelativeLayout) findViewById(R.id.ll_titlebar);
        tv_title = (TextView) findViewById(R.id.tv_title_center);
        rl_left = (LinearLayout) findViewById(R.id.btn_left);
        rl_right = (LinearLayout) findViewById(R.id.btn_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        ly_content = (LinearLayout) findViewById(R.id.ll_content);

        netImg = (ImageView) findViewById(R.id.net_img);
        netTitle = (TextView) findViewById(R.id.net_title);
        netRela = (RelativeLayout) findViewById(R.id.net_rela);
        netReflesh = (LinearLayout) findViewById(R.id.net_refresh);

        // These three views are used without null checks, so activity_base must contain them.
        iv_left.setOnClickListener(leftNavClickListener);
        iv_right.setOnClickListener(rightNavClickListener);
        tv_right.setOnClickListener(tvrightNavClickListener);
    }

    /**
     * 网络链接
     */
    public void request(String url, Map<String, Object> val) {
        this.requestMap(false, url, "", val);
    }

    public void requestMap(boolean dialog, String url, String tag, Map<String, Object> val) {
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        // An empty or null tag becomes "tag" before it reaches the handler.
        requestTaskManager.requestDataByPost(context, dialog, url,
                TextUtils.isEmpty(tag) ? "tag" : tag, val, myRequestHandler);
    }

    /**
     * 网络链接
     */
    public void requestGetMap(boolean dialog, String url, String tag, Map<String, Object> val) {
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        // requestDataByGet takes the tag before the url, the reverse of the order used for
        // requestDataByPost.
        requestTaskManager.requestDataByGet(context, dialog,
                TextUtils.isEmpty(tag) ? "tag" : tag, url, val, myRequestHandler);
    }

    /**
     * 请求回调
     */
    public MyRequestHandler myRequestHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String msg, String tag) {
            // response receives the handler's msg as status and the request tag as its third
            // argument.
            response(result.toString(), msg, tag);
        }

        @Override
        public void onFailure(Object result, String pseq, String errorCode) {
            // result.toString() arrives as errorNo; the three-argument responseError by default
            // drops msg and falls through to the two-argument form, which only logs.
            responseError(result.toString(), pseq, errorCode);
        }
    };

    /**
     * 成功回调处理
     */
    public void response(String data, String status, String msg) {

    }

    /**
     * 网络错误
     */
    public void responseError(String errorNo, String pseq) {
        LogUtils.i("" + errorNo);
    }

    /**
     * 网络错误
     */
    public void responseError(String errorNo, String pseq, String msg) {
        responseError(errorNo, pseq);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are paired per activity for session statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
