/*
 * Sends HTTP POST requests to a server through one shared client and reports each outcome as a
 * small map. getInstance creates the singleton and the static DefaultHttpClient that every request
 * method runs on, so it must be called before any request. serviceConn2 posts URL-encoded fields.
 * serviceConn3 posts the same fields as multipart text parts. serviceConnUploadFile posts either
 * fields or a single file, and serviceConn posts fields and drops the reply. The three
 * map-returning methods share one pattern: 15-second timeouts per request, a check for status 200,
 * then response_code and response_result in the returned map.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络服务器交互工具类
 */
public class WebServiceUtil {
    // 设置请求超时15秒钟
    private static final int TIME_OUT = 15 * 1000;
    /**
     * Lazily created singleton returned by getInstance; the class keeps no per-instance state, so
     * all callers share the client below.
     */
    private static WebServiceUtil connectionService;
    /**
     * Used by every request method and assigned only in getInstance, so getInstance must have run
     * before any request method is called.
     */
    private static HttpClient httpClient;
    /**
     * Synchronized so that concurrent first calls create one instance and one client; later calls
     * return the same pair.
     */
    public static synchronized WebServiceUtil getInstance(){
        if (connectionService == null) {
            connectionService = new WebServiceUtil();
        }
        if (httpClient == null) {
            httpClient = new DefaultHttpClient() ;
        }
        return connectionService ;
     }

    /**
     * 文件上传
     * @param requestURL
     * @param map
     * @return
     */
    public HashMap<String, String> serviceConnUploadFile(String requestURL, HashMap<String, String> map) {
        // Stays 0 when the failure happens before a response arrives, and that 0 is what the
        // generic exception message then reports.
        int rspCode = 0 ;
        HashMap<String, String> resultMap = new HashMap<String, String>() ;
        // Default reply text. It survives unchanged only on SocketTimeoutException, because every
        // other path overwrites it.
        String result = "访问超时，请稍后再试" ;
        try {
            HttpPost request = new HttpPost(requestURL) ;
            // Timeouts are built for each request and attached with setParams; they limit both
            // connecting and waiting for data to 15 seconds.
            HttpParams httpParams = new BasicHttpParams() ;
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT) ;
            HttpResponse response ;
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            String filePath = map.get("filePath");
            String fileType = map.get("fileType");
            // Plain form mode is chosen only when both filePath and fileType are empty. Then every
            // map entry, including any empty filePath or fileType keys, is sent URL-encoded as
            // UTF-8.
            if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(fileType)){
                for(Map.Entry<String, String> entry:map.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    NameValuePair nameValuePair1 = new BasicNameValuePair(key,value);
                    nameValuePair.add(nameValuePair1);
                }
                HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nameValuePair, "utf-8");
                request.setEntity(requestHttpEntity);
            }else{
                // In file mode only the file is sent; the other map entries are not added to this
                // entity.
                MultipartEntity reqEntity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                File file = new File(filePath) ;
                // fileType "1" sends the file as a PNG part named image, and "2" sends it as a
                // part named Filedata. Any other value leaves the multipart body with no parts.
                if (TextUtils.equals("1", fileType)){
                    ContentBody cbFile=new FileBody(file,"image/png");
                    reqEntity.addPart("image", cbFile);
                }else if (fileType.equals("2")){
                    ContentBody cbFile=new FileBody(file,"imultipart/form-data");
                    reqEntity.addPart("Filedata", cbFile);
                }
                request.setEntity(reqEntity) ;
            }
            // Attaching the params to this request applies the 15-second limits to this call.
            request.setParams(httpParams) ;
            response = httpClient.execute(request) ;
            rspCode = response.getStatusLine().getStatusCode() ;
            // Only 200 counts as success. Any other status, 201 or 204 included, gives
            // response_code "1".
            if(rspCode==200){
                HttpEntity entity = response.getEntity() ;
                StringBuilder builder = new StringBuilder() ;
                BufferedReader reader;
                //解析返回的内容
                reader = new BufferedReader(new InputStreamReader(entity.getContent())) ;
                for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                    builder.append(s);
                }
                resultMap.put("response_code", "0") ;
                result = builder.toString() ;
            }else{
                resultMap.put("response_code", "1") ;
                result = "访问失败，请稍后再试" ;
                HttpEntity entity = response.getEntity() ;
                if (entity != null) {
                    // The error body is thrown away but consumed, so the shared client's
                    // connection is released for the next request.
                    entity.consumeContent() ;
                }
            }
        } catch(SocketTimeoutException e) {
            // A timeout keeps the default text, so the caller sees code "1" with the timeout
            // message.
            resultMap.put("response_code", "1") ;
        } catch(Exception e) {
            resultMap.put("response_code", "1") ;
            // Any other failure reports the status code seen so far, followed by the exception's
            // toString; the code is 0 when no response arrived.
            result = "响应码："+rspCode+"\n"+e ;
        }
        // Every path reaches this line, so the returned map always holds both response_code and
        // response_result.
        resultMap.put("response_result", result) ;
        return resultMap ;
    }
    /** 
     * post方式网络请求，不返回结果
     */
    public void serviceConn(Context context, String url,HashMap<String, String> map){
       // Fire-and-forget variant: the status is read but never checked, the body is read to the
       // end and dropped, and every exception is swallowed, so the caller never learns the
       // outcome.
       try {
           HttpPost request = new HttpPost(url) ;
           HttpParams httpParams = new BasicHttpParams() ;
           HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
           HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT) ;
           HttpResponse response ;
           // Unlike serviceConn2, entries whose value is null are left out, because
           // getPramsFromMap skips them.
           List<NameValuePair> nameValuePair = getPramsFromMap(map) ;
           HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nameValuePair, "utf-8");  
           request.setEntity(requestHttpEntity) ;
           request.setParams(httpParams) ;
           response = httpClient.execute(request) ;
             @SuppressWarnings("unused")
            int rspCode = response.getStatusLine().getStatusCode() ;
               HttpEntity entity = response.getEntity() ;
               StringBuilder builder = new StringBuilder() ;
               BufferedReader reader ;
               //解析返回的内容
               reader = new BufferedReader(new InputStreamReader(entity.getContent())) ;
               for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                   builder.append(s);
               }
           }catch(SocketTimeoutException e){
               
           }catch(Exception e){
               
           }
   }
    /**
     *  网络请求类
     * @param url
     * @param map
     * @return
     */
    public HashMap<String, String> serviceConn2(String url,HashMap<String, String> map) {
        // Same flow as the form branch of serviceConnUploadFile: "0" with the body text on 200,
        // "1" with a message otherwise.
        int rspCode = 0 ;
        HashMap<String, String> resultMap = new HashMap<String, String>() ;
        String result = "访问超时，请稍后再试" ;
        try {
            HttpPost request = new HttpPost(url) ;
            HttpParams httpParams = new BasicHttpParams() ;
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT) ;
            HttpResponse response ;
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // Every entry is sent, null values included. A null map throws inside the try block
            // and is reported as code "1" with the exception text.
            for(Map.Entry<String, String> entry:map.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                NameValuePair nameValuePair1 = new BasicNameValuePair(key,value);
                nameValuePair.add(nameValuePair1);
            }
            HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nameValuePair, "utf-8");
            request.setEntity(requestHttpEntity) ;
            request.setParams(httpParams) ;
            response = httpClient.execute(request) ;
            rspCode = response.getStatusLine().getStatusCode() ;
            if(rspCode==200){
                HttpEntity entity = response.getEntity() ;
                StringBuilder builder = new StringBuilder() ;
                BufferedReader reader;
                //解析返回的内容
                reader = new BufferedReader(new InputStreamReader(entity.getContent())) ;
                for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                    builder.append(s);
                }
                resultMap.put("response_code", "0") ;
                result = builder.toString() ;
            }else{
                resultMap.put("response_code", "1") ;
                result = "访问失败，请稍后再试" ;
                HttpEntity entity = response.getEntity() ;
                if (entity != null) {
                    entity.consumeContent() ;
                }
            }
        } catch(SocketTimeoutException e) {
            resultMap.put("response_code", "1") ;
        } catch(Exception e) {
            resultMap.put("response_code", "1") ;
            result = "响应码："+rspCode+"\n"+e ;
        }
        resultMap.put("response_result", result) ;
        return resultMap ;
    }
    /** 
    * 遍历MAP，跳过值为null的项
    * @param map 
    * @return  
    */
    private List<NameValuePair> getPramsFromMap(HashMap<String, String> map) {   
    // Returns an empty list for a null or empty map, so callers can always build a form entity
    // from the result.
    List<NameValuePair> pairs = new ArrayList<NameValuePair>();   
    if (null != map && map.size() > 0) {   
    for (String key : map.keySet()) {   
    // Null values are skipped; for example {a=1, b=null} yields only a=1.
    if (map.get(key) == null) {   
    continue;   
    }          
    String value = map.get(key);   
    NameValuePair pair = new BasicNameValuePair(key, value);   
    pairs.add(pair); 
    }    
    }   
    return pairs;   
    }  
    /**
     * Posts every map entry as a UTF-8 text part of a browser-compatible multipart body, then
     * reports the outcome the same way serviceConn2 does.
     */
    public HashMap<String, String>serviceConn3(String url,HashMap<String, String> map){
        int rspCode = 0 ;
        HashMap<String, String> resultMap = new HashMap<String, String>() ;
        String result = "访问超时，请稍后再试" ;
        try {
            HttpPost post = new HttpPost(url);
            HttpParams httpParams = new BasicHttpParams() ;
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT) ;
            HttpResponse response ;
            //设置参数     
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE) ;//创建多媒体实体
            for(Map.Entry<String, String> entry:map.entrySet()){
                String key = entry.getKey();
                String value = entry.getValue();
                // The charset is given explicitly so that non-ASCII values are encoded as UTF-8 in
                // each text part.
                StringBody body = new StringBody(value, Charset.forName("utf-8")) ;
                reqEntity.addPart(key, body) ;
            }
            post.setEntity(reqEntity);
            post.setParams(httpParams) ;
            response = httpClient.execute(post) ;
            rspCode = response.getStatusLine().getStatusCode() ;
            if(rspCode==200){
                HttpEntity entity = response.getEntity() ;
                StringBuilder builder = new StringBuilder() ;
                BufferedReader reader;
                //解析返回的内容
                reader = new BufferedReader(new InputStreamReader(entity.getContent())) ;
                for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                    builder.append(s);
                }
                resultMap.put("response_code", "0") ;
                result = builder.toString() ;
            }else{
                resultMap.put("response_code", "1") ;
                result = "访问失败，请稍后再试" ;
                HttpEntity entity = response.getEntity() ;
                if (entity != null) {
                    entity.consumeContent() ;
                }
            }
        } catch(SocketTimeoutException e) {
            resultMap.put("response_code", "1") ;
        } catch(Exception e) {
            resultMap.put("response_code", "1") ;
            result = "响应码："+rspCode+"\n"+e ;
        }
        resultMap.put("response_result", result) ;
        return resultMap ;
    }
}
