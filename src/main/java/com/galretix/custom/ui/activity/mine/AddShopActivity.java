/*
 * Shows the merchant entry screen: onCreate sets the layout, binds views and sets the title, and
 * the screen takes no input, sends no request and ignores the right nav button.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;

/**
 * 描述:商家入住-界面
 */

public class AddShopActivity extends BaseActivity {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_shop);
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        setTitle("商家入住");
    }

    @Override public void rightNavClick() {

    }
}
