/*
 * Shows bank-card binding HTML passed in the params extra and watches the page's navigations for
 * two callback addresses. Either address records flags and closes the screen through
 * onBackPressed, which returns the close and update booleans with RESULT_OK.
 */
package com.galretix.custom.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.PrograssWebView;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

public class WebCardActivity extends BaseActivity {

    boolean isUpate,isClose;

    @Override
    public void rightNavClick() {

    }

    @Bind(R.id.web)
    PrograssWebView webView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web);
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("params");
        webView.getWebView().setWebViewClient(new WebViewClient(){
            // Returning false lets the WebView load every URL itself; the checks only set flags
            // and close the screen. The exact bind-response URL marks update and not close. A URL
            // containing the authPay callback marks close and posts UpdataEvent(true), so
            // subscribers such as PayActivity can refresh.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url",url);
                if("http://bindcard.example/FrontRcvResponse/BindCard_FrontRcvResponse".equals(url)){
                    isUpate=true;
                    isClose=false;
                    onBackPressed();
                }else if(url.contains("/mobile/authPay/callback.action?transNumber")){
                    isClose=true;
                    EventBus.getDefault().post(new UpdataEvent(true));
                    onBackPressed();
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        setTitle("填写绑卡资料");
        // The string is loaded as text/html with no base URL, and the page's own form then drives
        // the navigations checked above.
        webView.getWebView().loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("close",isClose);
        intent.putExtra("update",isUpate);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
