/*
 * Account record filled only by its constructor; no member reads or changes the three fields
 * afterwards.
 */
package com.galretix.custom.model;

/**
 * 当前登录账号：手机号、(加密后的)密码、token
 */
public class User {
    private String account;
    private String password;
    private String token;

    public User(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }
}
