/*
 * Empty class: no fields, methods or explicit constructor.
 */
package com.galretix.custom.model;

public class GroupCover {
	
}
