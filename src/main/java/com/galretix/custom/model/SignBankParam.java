/*
 * Holds the fields of a bank agreement signing request. getPostData encodes them as a form body of
 * key=value pairs joined by "&", each value URL-encoded as UTF-8. Url is not part of the body.
 */
package com.galretix.custom.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignBankParam {

    public String CUSTARGNO;// * 协议号
    public String TIMESTAMP;// * 请求时 间
    public String MERCHANTNO;// * 商户号
    public String REQSERIAL;// * 请求流水
    public String NOTICEURL;// * 签约结果服务器通知地址
    public String NOTICEPARA;// 协议签约成功通知地址用户上送的原样返回参数
    public String USERID; // 手机号码+唯一标志区分同一手机号多用户
    public String MOBILE;// * 用户预留手机号
    public String LAT;// * 纬度
    public String LON;// * 经度
    public String RISKLEVEL;// * 风险评估指标
    public String SIGN;// * 签名

    public String Url;

    /**
     * Every field must be non-null, because URLEncoder.encode throws NullPointerException on null
     * and that is not caught here. LON is written before LAT. If UnsupportedEncodingException were
     * thrown, the stack trace is printed and the body built so far is returned.
     */
    public String getPostData() {
        String postData = "";
        try {
            postData += "CUSTARGNO=" + URLEncoder.encode(CUSTARGNO, "UTF-8") + "&";
            postData += "TIMESTAMP=" + URLEncoder.encode(TIMESTAMP, "UTF-8") + "&";
            postData += "MERCHANTNO=" + URLEncoder.encode(MERCHANTNO, "UTF-8") + "&";
            postData += "REQSERIAL=" + URLEncoder.encode(REQSERIAL, "UTF-8") + "&";
            postData += "NOTICEURL=" + URLEncoder.encode(NOTICEURL, "UTF-8") + "&";
            postData += "NOTICEPARA=" + URLEncoder.encode(NOTICEPARA, "UTF-8") + "&";
            postData += "USERID=" + URLEncoder.encode(USERID, "UTF-8") + "&";
            postData += "MOBILE=" + URLEncoder.encode(MOBILE, "UTF-8") + "&";
            postData += "LON=" + URLEncoder.encode(LON, "UTF-8") + "&";
            postData += "LAT=" + URLEncoder.encode(LAT, "UTF-8") + "&";
            postData += "RISKLEVEL=" + URLEncoder.encode(RISKLEVEL, "UTF-8") + "&";
            postData += "SIGN=" + URLEncoder.encode(SIGN, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postData;
    }
}
