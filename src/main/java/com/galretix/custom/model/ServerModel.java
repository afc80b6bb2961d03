/*
 * Holds seven string fields that the constructor sets together, each readable and replaceable
 * through its own getter and setter. months, authPrice, endtime and isopen are all text, so
 * callers parse them before arithmetic or comparison. Nothing is validated; null and empty strings
 * are stored as given.
 */
package com.galretix.custom.model;

public class ServerModel {

    private String authCode ;

    /**
     * Text such as "12" must be parsed, for example with Integer.parseInt, before counting with
     * it.
     */
    private  String months;

    private String authPrice ;

    private String authName ;

    private String endtime ;

    private String authDesc ;

    private String isopen;

    /**
     * All seven parameters are Strings, so the compiler cannot catch a swapped argument, such as
     * months and authPrice; callers must keep this order.
     */
    public ServerModel(String authCode, String months, String authPrice, String authName, String endtime, String authDesc, String isopen) {
        this.authCode = authCode;
        this.months = months;
        this.authPrice = authPrice;
        this.authName = authName;
        this.endtime = endtime;
        this.authDesc = authDesc;
        this.isopen = isopen;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getAuthPrice() {
        return authPrice;
    }

    public void setAuthPrice(String authPrice) {
        this.authPrice = authPrice;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }
}
