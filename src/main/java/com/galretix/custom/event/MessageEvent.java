package com.galretix.custom.event;

/** Posted when the pinned categories change (or after login): content and content2 are the two JSON lists. */
public class MessageEvent {

	public String content;
	public String content2;

	public MessageEvent(String content, String content2) {
		this.content = content;
		this.content2 = content2;
	}
}
