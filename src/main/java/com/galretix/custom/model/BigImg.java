/*
 * A serializable picture entry with public url and caption fields and no accessors.
 */
package com.galretix.custom.model;

import java.io.Serializable;

/**
 * 大图浏览中的一张：图片地址与说明
 */
public class BigImg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String url;
    public String content;
}
