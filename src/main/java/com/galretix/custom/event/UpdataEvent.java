package com.galretix.custom.event;

/** The older screens' name for util.event.UpdataEvent. */
public class UpdataEvent extends com.galretix.custom.util.event.UpdataEvent {

	public UpdataEvent(boolean isUpdate) {
		super(isUpdate);
	}
}
