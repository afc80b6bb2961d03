/*
 * Holds thirteen public String fields and turns twelve of them into a form-style post body through
 * the static getPostData method.
 */
package com.galretix.custom.model;

public class ApplyTypeResult {
    public String MfcISAPICommand;
    public String BranchID;
    public String Cono;
    public String BillNo;
    public String Amount;
    public String Date;
    public String ExpireTimeSpan;
    public String MerchantUrl;
    public String MerchantPara;
    public String MerchantRetUrl;
    public String MerchantRetPara;
    public String MerchantCode;
    /**
     * Url is kept on the model but is never written by getPostData.
     */
    public String Url;


    /**
     * Joins the twelve fields as name=value pairs in declaration order, separated by '&' with no
     * trailing '&' after MerchantCode. Values are concatenated unchanged, so a null field becomes
     * the text null; e.g. BillNo "42" yields "...&BillNo=42&Amount=...". A null model throws
     * NullPointerException.
     */
    public static String getPostData(ApplyTypeResult model) {
        String data = "";
        data += "MfcISAPICommand=" + model.MfcISAPICommand + "&";
        data += "BranchID=" + model.BranchID + "&";
        data += "Cono=" + model.Cono + "&";
        data += "BillNo=" + model.BillNo + "&";
        data += "Amount=" + model.Amount + "&";
        data += "Date=" + model.Date + "&";
        data += "ExpireTimeSpan=" + model.ExpireTimeSpan + "&";
        data += "MerchantUrl=" + model.MerchantUrl + "&";
        data += "MerchantPara=" + model.MerchantPara + "&";
        data += "MerchantRetUrl=" + model.MerchantRetUrl + "&";
        data += "MerchantRetPara=" + model.MerchantRetPara + "&";
        data += "MerchantCode=" + model.MerchantCode;
        return data;
    }
}
