/*
 * Holds an update flag, a position and a message; each constructor sets only some fields, leaving
 * the rest at false, 0 or null.
 */
package com.galretix.custom.util.event;

public class UpdataEvent {

    public boolean isUpdate = false;
    public int position = 0;
    public String msg;

    public UpdataEvent(boolean isUpdate) {
    this.isUpdate = isUpdate;
    }

    public UpdataEvent(int position) {
    this.position = position;
    }

    public UpdataEvent(int position, boolean isUpdate) {
        this.isUpdate = isUpdate;
        this.position = position;
    }
}
