/*
 * Screen with two payment-password fields and a next button; the bank card details screen opens
 * it. onCreate sets the layout, binds the views and then calls initView, which sets the title and
 * makes the activity the button's click listener. request builds a GET call to the general
 * endpoint that carries only the stored token.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class BocPayPwdActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_pay_pwd)
    EditText etPayPwd;
    @Bind(R.id.et_pay_pwd2)
    EditText etPayPwd2;
    @Bind(R.id.btn_next)
    SpecialButton btnNext;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_boc_pay_pwd);
        // Runs after setContentLayout, so the ids are looked up in the layout that was just set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void rightNavClick() {}

    void initView(){
        setTitle("添加中银信用卡");
        btnNext.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    private void request(String tag,boolean isShow){
        String url= Constants.ALLMETHOD;
        Map<String,Object> map=new HashMap<>();
        // Constants.Token is read when request runs and sent under the key t.
        map.put("t", Constants.Token);

        requestGetMap(isShow,url,tag,map);
    }
    @Override
    public void response(String result, String msg, String tag) {
        // Only passes the result to the base class handling.
        super.response(result, msg, tag);

    }
}
