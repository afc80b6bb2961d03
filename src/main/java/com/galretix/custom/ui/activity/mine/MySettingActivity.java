/*
 * Shows the settings screen, where the version row displays the app's version name. One click
 * method handles every action: it opens feedback, opens the about page, counts taps on the version
 * row, or launches a web view test screen. Four taps on the version row reveal a URL field and a
 * button, and the button passes the typed text as the url extra.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.activity.pay.TestWebViewActivity;
import com.galretix.custom.ui.view.SpecialLinearLayout;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

public class MySettingActivity extends BaseActivity {

    @Bind(R.id.my_setting_version)
    SpecialLinearLayout version;
    @Bind(R.id.btn)
    Button btn;
    @Bind(R.id.editText)
    EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_setting);
        ButterKnife.bind(this);

        setTitle("设置");
        set_Tvright("保存");
        hidebtn_right();
        // The version name from CommonUtil is shown as the row's right-hand text.
        version.setRightText(CommonUtil.getVersionName(context));
    }

    @OnClick({R.id.my_setting_feedback,R.id.my_setting_us,R.id.my_setting_version,R.id.btn})
    void click(View v){
        switch (v.getId()){
            case R.id.my_setting_feedback:
                startAnimActivity(new Intent(context, FeedbackActivity.class),true);
                break;
            case R.id.my_setting_us:
                ActivityToActivity.toActivity(context,10002, Constants.FILE_ABOUT);
                break;
            case R.id.my_setting_version:
                // four taps on the version row reveal the test url input
                count++;
                // The count resets after the fourth tap, so taps five to eight reach four again;
                // the field and button stay visible once shown.
                if(count==4){
                    count=0;
                    editText.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn:
                Intent intent = new Intent(context,TestWebViewActivity.class);
                // The text is passed exactly as typed, including when it is empty.
                intent.putExtra("url",editText.getText().toString());
                startAnimActivity(intent,true);
                break;

        }
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Tap counter for the version row. It lives as long as the activity instance, and taps on
     * other rows do not reset it.
     */
    private int count = 0;

}
