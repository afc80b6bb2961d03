/*
 * Version holder for two response shapes: versionCode, content and download cover one, and the
 * c_-prefixed fields cover the other, so a caller reads whichever set its source filled.
 * versionCode is an int while c_version_code is text, and an unfilled int field reads as 0.
 */
package com.galretix.custom.model;

/**
 * 版本信息：androidVersion.json(versionCode/content/download)，
 * 旧接口 version/config.json(c_version_code/c_version/c_content/c_download)。
 */
public class VersionModel {
    private int versionCode;
    private String content;
    private String download;
    private String c_version_code;
    private String c_version;
    private String c_content;
    private String c_download;

    public int getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }

    public String getC_version_code() {
        return c_version_code;
    }

    public String getC_version() {
        return c_version;
    }

    public String getC_content() {
        return c_content;
    }

    public String getC_download() {
        return c_download;
    }
}
