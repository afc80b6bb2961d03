/*
 * Screen that loads the URL passed as the "url" extra into a progress web view.
 */
package com.galretix.custom.ui.activity.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebViewClient;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.PrograssWebView;

/**
 * 测试网页：打开设置页输入的 "url"
 */
public class TestWebViewActivity extends BaseActivity {

    PrograssWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web);
        setTitle("测试网页");
        webView = (PrograssWebView) findViewById(R.id.web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.getWebView().setWebViewClient(new WebViewClient());
        // The extra is passed on without any check, so a missing extra reaches loadUrl as null.
        webView.getWebView().loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void rightNavClick() {

    }
}
