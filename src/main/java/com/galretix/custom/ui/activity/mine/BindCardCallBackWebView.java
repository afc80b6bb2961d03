/*
 * A WebView subclass that only adds a constructor taking a context.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Context;
import android.webkit.WebView;

public class BindCardCallBackWebView extends WebView {
    public BindCardCallBackWebView(Context context) {
        super(context);
    }
}
