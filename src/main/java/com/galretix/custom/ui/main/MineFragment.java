/*
 * Builds the profile tab: a header with avatar, nickname and home location, plus a set of entries
 * that open app screens, web pages or an external browser. updateInfo runs on resume and whenever
 * the fragment is shown again. When no login phone is saved or Constants.configModel is null, it
 * shows a login label and a default avatar and sets login so that any tap opens LoginActivity.
 * Otherwise it posts a profile request whose response, routed through mHandler by tag, fills the
 * header. Screens started with REQUEST_CODE can report a login back through onActivityResult,
 * which triggers another profile fetch.
 */
package com.galretix.custom.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.ApplyActivity;
import com.galretix.custom.activity.GroupOrderActivity;
import com.galretix.custom.activity.MyCardListActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ProfileModel;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.mine.MyOrdersActivity;
import com.galretix.custom.ui.mine.ProfileActivity;
import com.galretix.custom.ui.mine.SettingsAtivity;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.CircleImageView;
import com.galretix.custom.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi")
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The code comes from Constants at class load and is shared by all instances. onActivityResult
     * only reacts when this same code comes back.
     */
    public static int REQUEST_CODE = Constants.getAutoAccRequestCode();
    @Res(R.id.lyHistory)
    private View lyHistory;
    @Res(R.id.lyLike)
    private View lyLike;
    @Res(R.id.lyTuan)
    private View lyTuan;
    @Res(R.id.lyProfile)
    private View lyProfile;
    @Res(R.id.siMyDianCai)
    private View siMyDianCai;
    @Res(R.id.siMyDingDan)
    private View siMyDingDan;
    @Res(R.id.siMyMsg)
    private View siMyMsg;
    @Res(R.id.siSettings)
    private View siSettings;
    @Res(R.id.siMygouwuche)
    private View siMygouwuche;
    @Res(R.id.siShangjia)
    private View siShangjia;
    @Res(R.id.siMyCardPkg)
    private View siMyCardPkg;
    @Res(R.id.ivAvatar)
    private CircleImageView ivAvatar;

    @Res(R.id.sizhifu)
    private View sizhifu;

    @Res(R.id.tvNickName)
    private TextView tvNickName;
    @Res(R.id.tv_longaddress)
    private TextView tv_longaddress;
    @Res(R.id.ivMessage)
    private ImageView ivMessage;

    /**
     * True means the user still has to log in: onClick then ignores which view was tapped and
     * always opens LoginActivity.
     */
    private boolean login = false;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_mine;
    }

    private Button btnLogout;

    RequestTaskManager manager;

    @Override
    protected void init(Bundle savedInstanceState) {
        lyTuan.setOnClickListener(this);
        lyHistory.setOnClickListener(this);
        lyLike.setOnClickListener(this);
        lyProfile.setOnClickListener(this);
        siMyDianCai.setOnClickListener(this);
        siMyDingDan.setOnClickListener(this);
        siMyMsg.setOnClickListener(this);
        siSettings.setOnClickListener(this);
        siShangjia.setOnClickListener(this);
        sizhifu.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        siMyCardPkg.setOnClickListener(this);
        siMygouwuche.setOnClickListener(this);
        manager = new RequestTaskManager();
    }
    @Override
    public void onResume() {
        super.onResume();
        updateInfo();
    }
    /**
     * The logged-out branch resets the header without a network call. The logged-in branch leaves
     * the header unchanged until the profile response arrives.
     */
    private void updateInfo() {
        String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
        if(TextUtils.isEmpty(phone) || Constants.configModel == null){
            tvNickName.setText("登录");
            ImageLoader.getInstance().displayImage(null, ivAvatar, MyApplication.getImageOptions(R.drawable.ic_default_head));
            login = true;
        }else{
            login = false;
            updateProfile("updateProfile");

        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateInfo();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == LoginActivity.RESULT_CODE_LOGEDIN) {
            updateProfile("updateProfile");
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        if(login){
            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }else{
            switch (id) {
                case R.id.lyTuan:
                    intent = new Intent(getRealActivity(), GroupOrderActivity.class);
                    break;
                case R.id.lyHistory:
                    WebViewActivity.openLink(getRealActivity(), Constants.configModel.getHistory(), "浏览历史", false);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return ;
                case R.id.lyLike:
                    WebViewActivity.openLink(getRealActivity(), Constants.configModel.getCollect(), "我的收藏", false);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return ;
                case R.id.siMyDianCai:
                    intent = new Intent(getRealActivity(), BlankActivity.class);
                    intent.putExtra("title", "我的点菜");
                    intent.putExtra("isHideTitle", true);
                    intent.putExtra("layoutId", R.layout.activity_my_foods);
                    break;
                case R.id.siMyDingDan:
                    intent = new Intent(getRealActivity(), MyOrdersActivity.class);
                    break;
                case R.id.siMyCardPkg:
                    intent = new Intent(getRealActivity(), MyCardListActivity.class);
                    break;
                case R.id.siMygouwuche:
                    // This is the only link read from Constants.loginConfig rather than
                    // Constants.configModel.
                    WebViewActivity.openLink(getRealActivity(), Constants.loginConfig.getShoppingCart(),"购物车", false);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return ;
                case R.id.ivMessage:
                    WebViewActivity.openLink(getRealActivity(), Constants.configModel.getCollect(), "消息设置", false);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return ;
                case R.id.siMyMsg:
                    WebViewActivity.openLink(getRealActivity(), Constants.configModel.getMsg(), "我的消息", false);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return ;
                case R.id.lyProfile:
                    intent = new Intent(getRealActivity(), ProfileActivity.class);
                    break;
                case R.id.siSettings:
                    intent = new Intent(getRealActivity(), SettingsAtivity.class);
                    break;
                case R.id.siShangjia:
                    String url = "http://www.merchant.example/b"; //要跳转的网页
                    Uri uri = Uri.parse(url);
                    // ACTION_VIEW hands the address to whatever app on the device handles web
                    // links, outside this app.
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    return ;
                case R.id.sizhifu:
                    Intent intent1 = new Intent(getActivity(), ApplyActivity.class);
                    startActivity(intent1);
                    return ;
            }
            // Each of the thirteen views registered in init has its own case, so intent is set
            // whenever this line is reached.
            startActivityForResult(intent, REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

    }

    /**
     * The tag is passed back to mHandler, which uses it to decide how to parse the response.
     */
    private void updateProfile(String tag) {
        manager.requestDataByPost(getActivity(),Constants.WEB_UPDATE_PROFILE, tag, null, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {

        @Override
        public void onSuccess(Object result, String value,String tag) {
            if (tag.equals("updateProfile")) {
                ProfileModel profileModel = GsonUtils.fromJson(result.toString(), ProfileModel.class);
                if (profileModel != null) {
                    ImageLoader.getInstance().displayImage(profileModel.getPerImgUrl(), ivAvatar, MyApplication.getImageOptions(R.drawable.ic_default_head));
                    tvNickName.setText(profileModel.getUserName());
                    tv_longaddress.setText("常居地："+MyApplication.tvLocation);
                }
            }

        }

        @Override
        public void onFailure(Object result, String tag) {
            if (getActivity() != null) {
                MyToast.showToast(getActivity(), result.toString());
            }
        }
    };

}
