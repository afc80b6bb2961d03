/*
 * Callback that receives one string result through complete.
 */
package com.galretix.custom.util;

public interface CompletionHandler {
    public void complete(String ret);

}
