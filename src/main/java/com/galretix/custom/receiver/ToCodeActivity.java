/*
 * Holds one received push message, serialized to JSON as the "data" extra; code and data come from
 * the message extras, and the other fields are set afterwards.
 */
package com.galretix.custom.receiver;

/**
 * 存储通知栏信息实体
 */

public class ToCodeActivity {

	public int code;
	public String title;
	public String content;
	public String id;
	public String data;
	public String data1;
	public String data2;
	public int isRead;//0：未读，1：已读
	public String time;

	public ToCodeActivity(int code, String data) {
		this.code = code;
		this.data = data;
	}

	public ToCodeActivity(int code, String data, String data1, String data2) {
		this.code = code;
		this.data = data;
		this.data1 = data1;
		this.data2 = data2;
	}
}
