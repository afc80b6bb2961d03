/*
 * Profile summary holder whose name, mobile and sex can be changed locally after loading; sex is
 * stored as an int while its setter takes text.
 */
package com.galretix.custom.model;

/**
 * 个人资料(user/personalInfo/getSummary.json)
 */
public class ProfileModel {
    private String perImgUrl;
    private String userName;
    private String mobile;
    private int sex; //1 男

    public String getPerImgUrl() {
        return perImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Parses the text, e.g. "1" stores 1; a null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setSex(String sex) {
        this.sex = Integer.parseInt(sex);
    }
}
