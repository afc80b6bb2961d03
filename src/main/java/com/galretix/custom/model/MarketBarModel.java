/*
 * Two public String fields, actImg and actLink, both null until assigned.
 */
package com.galretix.custom.model;

public class MarketBarModel {
	public String actImg;
	public String actLink;
}
