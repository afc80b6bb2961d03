/*
 * Runs file uploads off the main thread through one lazily created shared instance. doAsyncRequest
 * starts an AsyncTask, which calls WebServiceUtil's upload in the background. The task then parses
 * the returned code and message on the main thread and hands them to the callback given for that
 * task.
 */
package com.galretix.custom.util;

import android.os.AsyncTask;

import com.galretix.custom.callback.AsyncRequestCallback;

import java.util.HashMap;

public class UploadFileUtil {
	
	private static UploadFileUtil mAsyncRequestUtil;
	
	private AsyncRequestCallback mAsyncRequestCallback;
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static UploadFileUtil getInstance()
	{
		if (mAsyncRequestUtil == null)
		{
			mAsyncRequestUtil = new UploadFileUtil();
		}
		
		return mAsyncRequestUtil;
	}

	public synchronized void doAsyncRequest(String requestURL, HashMap<String, String> params,
			AsyncRequestCallback callback)
	{
		// Each task keeps its own callback, so each result goes to the caller that started it.
		mAsyncRequestCallback = callback;
		AsyncHttpRequest asyncHttpRequest = new AsyncHttpRequest();
		asyncHttpRequest.mTaskCallback = callback;
		asyncHttpRequest.execute(requestURL, params, callback);
	}
	
	private class AsyncHttpRequest extends AsyncTask<Object, Void, Object> 
	{
		private AsyncRequestCallback mTaskCallback;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Arguments arrive in the order passed to execute (URL, params map, callback); the
			// callback entry is not read here.
			String requestURL = (String) params[0];
			HashMap<String, String> requestObj = (HashMap<String, String>) params[1];
			
			HashMap<String,String> resultMap = WebServiceUtil.getInstance().serviceConnUploadFile(requestURL, requestObj);
			return resultMap;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			HashMap<String, String> resultMap = (HashMap<String, String>) result;
			// response_code must be an integer string, since Integer.parseInt throws
			// NumberFormatException otherwise; e.g. "200" becomes 200.
			String codeStr = resultMap.get("response_code");
			String msg = resultMap.get("response_result");
			
			int code = Integer.parseInt(codeStr);
			
			mTaskCallback.requestResult(code, msg);
		}
		
	}
}
