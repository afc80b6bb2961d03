/*
 * Pairs an integer code with a string payload in two public fields.
 */
package com.galretix.custom.model;

public class ToCodeActivity {
	public int code;
	public String data;
	
	public ToCodeActivity(int code, String data) {
		this.code = code;
		this.data = data;
	}
}
