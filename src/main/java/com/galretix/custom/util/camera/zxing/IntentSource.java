package com.galretix.custom.util.camera.zxing;

/**
 * The source of the intent that started the capture activity, if any.
 */
public enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    /**
     * Used when the capture activity was not started by an intent.
     */
    NONE
}
