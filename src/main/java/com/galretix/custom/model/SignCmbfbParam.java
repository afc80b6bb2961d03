/*
 * Wraps a signing request whose business data sits in a nested ReqData under JsonRequestData, and
 * renders it in three forms. getData gives the map string of a JSON payload, getPostDatas a
 * URL-encoded form body, and getPostData plain JSON. All three read jsonRequestData and its
 * reqData, so both must be set before any call; a null in either throws NullPointerException. The
 * three outputs carry different key sets, so use the one the receiving side expects.
 */
package com.galretix.custom.model;

import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SignCmbfbParam {

    /**
     * Envelope for the request: signing metadata plus the reqData payload.
     */
    class JsonRequestData {
        public ReqData reqData;
        public String sign;
        public String version;
        public String charset;
        public String signType;
    }

    /**
     * Payload fields. getData and getPostDatas send only a subset of them.
     */
    class ReqData {

        public String agrNo;// 协议号
        public String branchNo;// 发展机构
        public String dateTime;// 时间
        public String lat;// 纬度
        public String lon;// 经度
        public String mobile;// *用户预留手机号
        public String noticePara;// 说明：协议签约成功通知地址用户上送的原样返回参数
        public String noticeUrl;// 协议签约成功通知地址 ,必送
        public String returnUrl;// 同步回掉地址
        public String riskLevel;// 风险评估指标
        public String merchantNo;// 商户号,必送
        public String merchantSerialNo;// 商户流水号,必送
        public String userID;
    }

    public JsonRequestData jsonRequestData;
    public String result;
    public String postUrl;

    /**
     * Sends six reqData keys and a fixed version "1.0", ignoring jsonRequestData.version. The JSON
     * is wrapped in a one-entry map and returned through HashMap.toString, which gives
     * "{jsonRequestData=<json>}" rather than a form or JSON body.
     */
    public String getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("agrNo", jsonRequestData.reqData.agrNo);
        map.put("branchNo", jsonRequestData.reqData.branchNo);
        map.put("dateTime", jsonRequestData.reqData.dateTime);
        map.put("merchantNo", jsonRequestData.reqData.merchantNo);
        map.put("merchantSerialNo", jsonRequestData.reqData.merchantSerialNo);
        map.put("noticeUrl", jsonRequestData.reqData.noticeUrl);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("version", "1.0");
        param.put("charset", jsonRequestData.charset);
        param.put("sign", jsonRequestData.sign);
        param.put("signType", jsonRequestData.signType);

        param.put("reqData", map);
        Map<String, String> postData = new HashMap<>();
        // Key order in the JSON follows HashMap iteration, not the order of the put calls.
        String postJson = new Gson().toJson(param);
        postData.put("jsonRequestData", postJson);
        return postData.toString();
    }
    
    
    /**
     * Flattens the envelope and five reqData fields into one form body. Every value used must be
     * non-null, because URLEncoder.encode rejects null. On UnsupportedEncodingException the
     * partial body is returned.
     */
    public String getPostDatas() {
        String postData = "";
        try {
            postData += "version=" + URLEncoder.encode(jsonRequestData.version, "UTF-8") + "&";
            postData += "charset=" + URLEncoder.encode(jsonRequestData.charset, "UTF-8") + "&";
            postData += "sign=" + URLEncoder.encode(jsonRequestData.sign, "UTF-8") + "&";
            postData += "signType=" + URLEncoder.encode(jsonRequestData.signType, "UTF-8") + "&";
            postData += "agrNo=" + URLEncoder.encode(jsonRequestData.reqData.agrNo, "UTF-8") + "&";
            postData += "branchNo=" + URLEncoder.encode(jsonRequestData.reqData.branchNo, "UTF-8") + "&";
            postData += "dateTime=" + URLEncoder.encode(jsonRequestData.reqData.dateTime, "UTF-8") + "&";
            postData += "merchantNo=" + URLEncoder.encode(jsonRequestData.reqData.merchantNo, "UTF-8") + "&";
            postData += "merchantSerialNo=" + URLEncoder.encode(jsonRequestData.reqData.merchantSerialNo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * Sends every reqData field as JSON via GsonUtils. Optional fields that CommonUtil.isEmpty
     * reports empty are replaced with "". agrNo, branchNo, dateTime, merchantNo, merchantSerialNo,
     * noticeUrl and userID are passed as they are.
     */
    public String getPostData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("agrNo", jsonRequestData.reqData.agrNo);
        map.put("branchNo", jsonRequestData.reqData.branchNo);
        map.put("dateTime", jsonRequestData.reqData.dateTime);
        map.put("lat", !CommonUtil.isEmpty(jsonRequestData.reqData.lat) ? jsonRequestData.reqData.lat : "");
        map.put("lon", !CommonUtil.isEmpty(jsonRequestData.reqData.lon) ? jsonRequestData.reqData.lon : "");
        map.put("merchantNo", jsonRequestData.reqData.merchantNo);
        map.put("merchantSerialNo", jsonRequestData.reqData.merchantSerialNo);
        map.put("mobile", !CommonUtil.isEmpty(jsonRequestData.reqData.mobile) ? jsonRequestData.reqData.mobile : "");
        map.put("noticePara", !CommonUtil.isEmpty(jsonRequestData.reqData.noticePara) ? jsonRequestData.reqData.noticePara : "");
        map.put("noticeUrl", jsonRequestData.reqData.noticeUrl);
        map.put("returnUrl", !CommonUtil.isEmpty(jsonRequestData.reqData.returnUrl) ? jsonRequestData.reqData.returnUrl : "");
        map.put("riskLevel", !CommonUtil.isEmpty(jsonRequestData.reqData.riskLevel) ? jsonRequestData.reqData.riskLevel : "");

        map.put("userID", jsonRequestData.reqData.userID);
        System.out.println("打印签名sign信息：");
        
        // Unlike getData, version here comes from jsonRequestData.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("reqData", map);
        param.put("version", jsonRequestData.version);
        param.put("charset", jsonRequestData.charset);
        param.put("sign", jsonRequestData.sign);
        param.put("signType", jsonRequestData.signType);
        String json2 = GsonUtils.toJson(param);
        
        return json2;
    }
}
