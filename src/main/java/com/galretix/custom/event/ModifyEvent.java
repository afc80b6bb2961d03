package com.galretix.custom.event;

/** A profile value changed: type "1" mobile, "2" nickname, "3" sex, "4" group orders to reload. */
public class ModifyEvent {

	private String type;
	private String content;

	public ModifyEvent(String type, String content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
