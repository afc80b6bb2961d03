package com.galretix.custom.event;

/** An operation (e.g. "cancel") on the order shown at position. */
public class OrderEvent {

	private String operation;
	private int position;

	public OrderEvent(String operation, int position) {
		this.operation = operation;
		this.position = position;
	}

	public String getOperation() {
		return operation;
	}

	public int getPosition() {
		return position;
	}
}
