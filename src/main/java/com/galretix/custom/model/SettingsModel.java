/*
 * Read-only holder for one settings entry: name, content, type and code, all Strings and each
 * reachable only through its getter.
 */
package com.galretix.custom.model;

/**
 * 设置项
 */
public class SettingsModel {
    private String name;
    private String content;
    private String type;
    private String code;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
