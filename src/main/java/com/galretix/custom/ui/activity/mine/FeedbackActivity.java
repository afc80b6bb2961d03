/*
 * Collects free-text feedback and posts it under the key content to the suggestion endpoint. The
 * commit button sends the text only when CommonUtil.isEmpty says it is not empty. A text watcher
 * turns the button's check off as soon as the field holds at least one character. Every response
 * shows a thank-you toast and goes back. An error whose status is "200" is passed to
 * ActivityToActivity with code 20001.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.btn_commit)
    SpecialButton btn_commit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_feedback);
        ButterKnife.bind(this);
        setTitle("意见反馈");

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                // Empty input is dropped here without a message, so nothing is sent.
                if (!CommonUtil.isEmpty(content)) {
                    request(true,content);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" gives length 1 and setIsNeedCheck(false); deleting back to length 0
                // sets it to true again.
                if (s.toString().length() > 0) {
                    btn_commit.setIsNeedCheck(false);
                } else {
                    btn_commit.setIsNeedCheck(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
    @Override
    public void rightNavClick() {}

    void request(boolean isShow, String content){
        Map<String,Object> map=new HashMap<>();
        map.put("content", content);
        // The fixed tag "tag" is not read by response, which handles every reply the same way.
        requestMap(isShow, Constants.WEB_SAVE_SUGGESTION,"tag",map);
    }
    @Override
    public void response(String result, String msg, String tag) {
        // Ignores result and tag, so any successful reply counts as saved feedback.
        MyToast.showToast(context,"反馈成功！");
        onBackPressed();
    }

    @Override
    public void responseError(String result, String tag, String status) {
        // Writes the literal first so a null status gives false instead of throwing; any other
        // status does nothing here.
        if("200".equals(status)){
            ActivityToActivity.toActivity(context,20001,"");
        }
    }
}
