/*
 * Receives a picker's chosen date string or its cancellation.
 */
package com.galretix.custom.util;

public interface DateSelectCallBack {
    abstract void setDate(String date);
    abstract void cancle();
}
