/*
 * Runs HTTP requests off the main thread through a shared singleton. doAsyncRequest adds the "t"
 * parameter, records the request in preRequest and starts an AsyncHttpRequest. That task calls
 * WebServiceUtil in the background, then on the main thread reads the JSON "status": 200 sends the
 * user to LoginActivity, 700 triggers a location fix and a city lookup, and any other value goes
 * to the caller's callback. When the city lookup succeeds, loadLocationCity replays the stored
 * request with its original URL, params and callback; otherwise that callback receives a
 * network-error message.
 */
package com.galretix.custom.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestUtil {
	private static AsyncRequestUtil mAsyncRequestUtil;
	private AsyncRequestCallback mAsyncRequestCallback;
	/**
	 * The most recently issued request. loadLocationCity reads it to know which request to replay
	 * after the 700 path.
	 */
	private Request preRequest = new Request();

	public static AsyncRequestUtil getInstance() {
		if (mAsyncRequestUtil == null) {
			mAsyncRequestUtil = new AsyncRequestUtil();
		}
		return mAsyncRequestUtil;
	}

	public synchronized void doAsyncRequest(String requestURL,HashMap<String, String> params,
			AsyncRequestCallback requestCallback) {
		// The caller's params map is changed in place when "t" is added.
		this.preRequest = new Request();
		this.preRequest.setRequestURL(requestURL);
		this.preRequest.setParams(params);
		this.preRequest.setRequestCallback(requestCallback);
		mAsyncRequestCallback = requestCallback;
		params.put("t", Constants.TOKEN);
		// The arguments are passed untyped in positions 0 to 3, and doInBackground casts them back
		// in that order.
		new AsyncHttpRequest().execute(requestURL,params,requestCallback,preRequest);
	}
	
	private class AsyncHttpRequest extends AsyncTask<Object, Void, Object> {
		private AsyncRequestCallback mTaskCallback;
		private Request mTaskRequest;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String requestURL = (String) params[0];
			// The callback and request are kept per task, so each response reaches the callback of
			// the request that produced it even after newer calls replace preRequest.
			mTaskCallback = (AsyncRequestCallback) params[2];
			mTaskRequest = (Request) params[3];
		    HashMap<String, String> requestObj = (HashMap<String, String>) params[1];
		    LogUtils.error("API-request", requestURL+"?"+getMap(requestObj));
		    HashMap<String, String> resultMap = WebServiceUtil.getInstance().serviceConn2(
		        requestURL, requestObj);
		    return resultMap;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// When offline, the result is dropped without calling the callback. Only a toast is
			// shown and the shared loading dialog is dismissed.
			if(!CommonUtil.isNetworkConnected(MyApplication.getInstance().getApplicationContext())){
				MyToast.showToast(MyApplication.getInstance().getApplicationContext(), "似乎已断开与互联网的连接");
				if (BaseActivity.dialog != null) {
					BaseActivity.dialog.dismiss();
				}
				return;
			}
			HashMap<String, String> resultMap = (HashMap<String, String>) result;
			String codeStr = resultMap.get("response_code");
			String msg = resultMap.get("response_result");
			// The response code is passed unchanged to the callback. loadLocationCity treats 0 as
			// success.
			int code = Integer.parseInt(codeStr);
			LogUtils.error("API-response", "result:"+msg);
			try {
				JSONObject jsonObj = new JSONObject(msg);
				int status = jsonObj.getInt("status");
				if(status == 200){//引导用户去登录
					if(Constants.ACTIVITY != null){
						((BaseActivity) Constants.ACTIVITY).dismissDialog();
						Intent intent = new Intent(MyApplication.getInstance(),LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Constants.ACTIVITY.startActivity(intent);
						DialogTips.dismissDialog();
					}
				}else if(status == 700){//重新定位并获取城市后重试请求
					LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
						
						public void onLocation(AMapLocation aMapLocation, String cityCode) {
							// A null cityCode is treated as a successful fix. A non-null value is
							// shown as a toast, and the original request is then not retried.
							if(cityCode == null){
								Constants.Location.lat = aMapLocation.getLatitude();
								Constants.Location.lng = aMapLocation.getLongitude();
								// Restores this task's request into preRequest because
								// loadLocationCity reads it from there.
								preRequest = mTaskRequest;
								loadLocationCity(Constants.Location.lat, Constants.Location.lng);
							}else{
						    	MyToast.showToast(MyApplication.getInstance().getApplicationContext(), cityCode);
						    }
						}
					});
				} else {
					mTaskCallback.requestResult(code, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not JSON produces this fallback message together with the
				// original code.
				mTaskCallback.requestResult(code, "网络异常");
			}
		}
	}

	public static class Request {
		private HashMap<String, String> params;
		private AsyncRequestCallback requestCallback;
		private String requestURL;

		public AsyncRequestCallback getRequestCallback() {
			return requestCallback;
		}
		
		public void setRequestCallback(AsyncRequestCallback requestCallback) {
			this.requestCallback = requestCallback;
		}
		
		public String getRequestURL() {
			return requestURL;
		}
		
		public void setRequestURL(String requestURL) {
			this.requestURL = requestURL;
		}
		
		public HashMap<String,String> getParams() {
			return params;
		}
		
		public void setParams(HashMap<String,String> params) {
			this.params = params;
		}
	}
	
	private void loadLocationCity(double lat,double lng){
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Captured before doAsyncRequest below replaces preRequest with the city request.
		final Request retryRequest = preRequest;
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("lat", lat+"");
		requestParams.put("lng", lng+"");
		getInstance().doAsyncRequest(Constants.WEB_HOME_GET_CITY, requestParams, new AsyncRequestCallback() {

			public void requestResult(int code, String result) {
				// The replay happens only when code is 0, the body is non-empty, status is 0 and
				// "city" is non-empty. Every other outcome, including JSON errors, falls through
				// to the failure call at the end.
				if(code == 0 && !result.equals("")) {
					try {
						JSONObject resultJson = new JSONObject(result);
						int status = resultJson.getInt("status");
						JSONObject dataObject = resultJson.getJSONObject("data");
						if(status == 0){
							try {
								String city = dataObject.getString("city");
								if (!TextUtils.isEmpty(city)) {
									//定位+获取运营城市成功后：仍然用缓存的Url重新请求网络
									getInstance().doAsyncRequest(retryRequest.getRequestURL(),retryRequest.getParams(), retryRequest.requestCallback);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				retryRequest.getRequestCallback().requestResult(code, "网络异常");
			}
		});
	}

	/**
	 * Builds "k1=v1&k2=v2&" for logging, with a trailing "&" and no entries that have null keys or
	 * values. Entry order follows the HashMap's iteration order.
	 */
	private String getMap(Map<String,String> map){
		String result = "";
		if(map != null){
			StringBuffer sb = new StringBuffer();   
			Object[] os = map.keySet().toArray();
			for(int i = 0; i < os.length; i++){
				Object key = os[i];
				Object value = map.get(key);
				// 不在日志中输出令牌
				if("t".equals(key)){
					continue;
				}
				if(key != null && value != null ){
					sb.append(key+"="+value.toString()).append("&");
				}
			}
			result = sb.toString();
		}
		return result;
	}
	
}
