/*
 * Serializable holder for a list of BigImg, created empty so callers can add to it directly.
 */
package com.galretix.custom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BigImgs implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<BigImg> bigImgs = new ArrayList<BigImg>();
}
