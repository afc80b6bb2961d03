/*
 * Wraps one public isOk flag, set by its only constructor.
 */
package com.galretix.custom.util.event;

public class PayEvent {
    public boolean isOk = false;
    public PayEvent(boolean isOk){
        this.isOk = isOk;
    }
}
