/*
 * Declares a single callback, onJsFunctionCalled, which receives one string tag.
 */
package com.galretix.custom.util;

public interface WebViewJavaScriptFunction {

    public void onJsFunctionCalled(String tag);


}
