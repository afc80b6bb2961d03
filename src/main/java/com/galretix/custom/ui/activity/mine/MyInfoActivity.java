/*
 * Shows the logged-in user's profile and lets each row open an edit screen, change the avatar or
 * log out. The avatar flow runs as follows: the picker reports a path, the image is shown at once
 * and kept in file; if upload credentials (model) are present the upload starts, otherwise a
 * tagKey request fetches them and response uploads the pending file. A successful upload saves the
 * key into the stored user and tells the server with a tagPic request. onResume reloads the stored
 * user each time, so edits made in other screens appear on return.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.QiniuModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.activity.SetPwdActivity;
import com.galretix.custom.ui.view.DialogBottomChoose;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialLinearLayout;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.net.UpLoadQiniu;
import com.galretix.custom.util.photo.ExtendMediaPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的个人信息
 */
public class MyInfoActivity extends BaseActivity {


    @Bind(R.id.my_info_pic)
    ImageView pic;
    @Bind(R.id.my_info_name)
    SpecialLinearLayout mName;
    @Bind(R.id.my_info_sex)
    SpecialLinearLayout mSex;
    @Bind(R.id.my_info_phone)
    SpecialLinearLayout mPhone;
    @Bind(R.id.my_info_id)
    SpecialLinearLayout myId;
    @Bind(R.id.my_info_pwd)
    SpecialLinearLayout pwd;


    /**
     * Holds the upload key and token from the tagKey answer. It stays null until the first answer
     * arrives, and upload needs it non-null.
     */
    QiniuModel model;
    final String tagKey = "tagKey";
    final String tagPic = "tagPic";
    ExtendMediaPicker picker;

    /**
     * Refreshed from stored user info in onCreate and in each onResume; click and upload read it.
     */
    UserInfo user;
    File file;
    /**
     * The locally picked photo path, which getMyHead prefers over the saved URL for as long as
     * this activity lives.
     */
    String myHead;

    ExtendMediaPicker.OnMediaPickerListener listener = new ExtendMediaPicker.OnMediaPickerListener() {

        @Override
        public void onSelectedMediaChanged(String mediaUri) {
            LogUtils.i("照片路径：" + mediaUri);
            myHead = mediaUri;
            // The picked image is shown before any upload, so the avatar changes even if the
            // upload later fails.
            GlideUtil.loadCircleFile(context, pic, mediaUri, R.drawable.ic_head_del);
            file = new File(mediaUri);
            // Without credentials, they are requested with progress shown, and response uploads
            // the file once they arrive.
            if (model != null)
                upload(file);
            else
                request(true, tagKey);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_info);
        ButterKnife.bind(this);
        setTitle("个人信息");
        picker = new ExtendMediaPicker(this);
        picker.setOnMediaPickerListener(listener);
        user = UserInfo.getUserInfo(context);
        // When no user is logged in, the login screen is started; init in onResume then skips
        // filling the rows.
        if (user != null && user.isLogin) {
            LogUtils.e("MyInfoActivity", "信息：" + GsonUtils.toJson(user));

        } else {
            startAnimActivity(new Intent(context, LoginActivity.class), true);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here, rather than only in onCreate, picks up name, sex or password changes
        // saved by the edit screens.
        init();
    }

    void init() {
        user = UserInfo.getUserInfo(context);
        if (user != null && user.isLogin) {
            mName.setRightText(user.userName);
            mPhone.setRightText(user.mobile);
            myId.setRightText(user.userNo);

            // "0" shows 女, "1" shows 男, and any other value, including null, shows an empty text.
            mSex.setRightText(TextUtils.equals("0", user.sex) ? "女" : TextUtils.equals("1", user.sex) ? "男" : "");
            // An isHasPwd of 1 shows 设置 and later opens SetPwdActivity; any other value shows 修改
            // and opens ModifyPwdActivity.
            pwd.setRightText(user.isHasPwd == 1 ? "设置" : "修改");

            GlideUtil.loadCircle(context, pic, getMyHead(), R.drawable.ic_head_del, true);

        }
    }

    @Override
    public void rightNavClick() {

    }

    @OnClick({R.id.my_info_photo, R.id.my_info_name, R.id.my_info_sex, R.id.my_info_unlogin,
            R.id.my_info_pwd, R.id.my_info_phone})
    void click(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_info_photo:
                // A photo click fetches credentials quietly (isShow false) while the picker is
                // open, so they may already be present when a photo is chosen.
                if (model == null) {
                    request(false, tagKey);
                }
                choosePhoto();
                break;
            case R.id.my_info_name:
                intent = new Intent(context, ModifyNameActivity.class);
                startActivity(intent);
                break;
            case R.id.my_info_sex:
                intent = new Intent(context, ModifySexActivity.class);
                startActivity(intent);
                break;
            case R.id.my_info_pwd:
                if (user.isHasPwd == 1) {
                    intent = new Intent(context, SetPwdActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, ModifyPwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_info_unlogin:
                getLoginOut();
                break;
        }

        // Runs after every branch, including the photo and logout clicks.
        startAnimActivity(true);
    }

    void getLoginOut() {
        List<String> list = new ArrayList<>();
        list.add("退出当前账号");
        DialogBottomChoose.ItemClickListener clickListener = new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // The logout request carries an empty map and its answer is only logged. The
                // stored user is replaced with "{}" and the saved mobile and pwd values are
                // blanked without waiting for the server, then the app returns home and this
                // screen goes back.
                Map<String, Object> map = new HashMap<>();
                requestMap(false, Constants.WEB_LOGOUT, "logout", map);
                UserInfo.saveUserInfo(context, "{}");
                SharedPreferencesUtil.getInstance(context);
                SharedPreferencesUtil.saveData("mobile", "");
                SharedPreferencesUtil.getInstance(context);
                SharedPreferencesUtil.saveData("pwd", "");
                AppManager.getInstance().goHome();
                onBackPressed();
            }
        };

        DialogBottomChoose dialog = new DialogBottomChoose(context, clickListener, list);
        dialog.showDialog();

    }


    void request(boolean isShow, String tag) {
        // Only tagKey builds a request; any other tag is ignored. The prefix "head" is sent with
        // it.
        if (tag.equals(tagKey)) {
            Map<String, Object> map = new HashMap<>();
            map.put("prefix", "head");
            requestMap(isShow, Constants.WEB_QINIU_T, tagKey, map);
        }
    }


    @Override
    public void response(String result, String msg, String tag) {

        if (tag.equals(tagKey)) {
            // Captured before model is overwritten, so that a refresh of the credentials does not
            // start a second upload of the same file.
            boolean firstModel = model == null;
            model = GsonUtils.fromJson(result, QiniuModel.class);
            // The file is set only after a photo was picked. Fetching credentials on the photo
            // click alone uploads nothing. Only the first answer uploads; later ones just refresh model.
            if (file != null && firstModel)
                upload(file);
        } else if (tag.equals(tagPic)) {
            // The tagPic answer only shows a success toast; the new key was already saved locally
            // in upload.
            MyToast.showToast(context, "修改成功！");
        } else if ("logout".equals(tag)) {
            LogUtils.i("登出成功");
        }
    }


    void choosePhoto() {
        picker.setIspeitu(false);
        picker.showPickerView(true);
    }


    /**
     * 上传图片
     *
     * @param file
     */
    void upload(File file) {
        UpLoadQiniu upLoadQiniu = new UpLoadQiniu(new UpLoadQiniu.onSuccess() {
            @Override
            public void back(boolean isSuccess, JSONObject jsonObject) {
                LogUtils.e("upload", jsonObject);
                // perImgUrl and the saved user info take model.key only when the upload
                // succeeded. The server is told only on success, using the key returned by the
                // upload.
                if (isSuccess) {
                    user.perImgUrl = model.key;
                    UserInfo.saveUserInfo(context, GsonUtils.toJson(user));
                    Map<String, Object> map = new HashMap<>();
                    map.put("perImg", jsonObject.optString("key"));
                    requestMap(true, Constants.WEB_UPDATE_IMG, tagPic, map);
                }

            }
        });
        // model must be non-null here. Both callers ensure this, since the listener checks it and
        // response sets it just before calling. The file is stored under model.key using
        // model.token.
        upLoadQiniu.upload(file, model.key, model.token);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are forwarded so the picker can report the chosen path through listener.
        picker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After a photo such as /sdcard/a.jpg is picked, myHead holds that path and the avatar loads
     * the local file; before any pick, myHead is empty and the saved perImgUrl is used.
     */
    String getMyHead() {
        return CommonUtil.isEmpty(myHead) ? user.perImgUrl : myHead;

    }


}
