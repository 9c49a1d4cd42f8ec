/*
 * Intercepts every OkHttp call and returns the response unchanged, broadcasting an intent through
 * the constructor's context when the "status" header reads "kickout".
 */
package com.eldalia.rongxiaobao;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpListener implements Interceptor {
	private Context mContext;

	public HttpListener(Context context)
	{
		this.mContext=context;
	}
	@Override
	public okhttp3.Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Response response = chain.proceed(request);
		//这里可获取返回头，来判断status的值
		String state=response.header("status");
		// header() gives null when the header is absent, so that case sends nothing.
		if(state!=null&&state.equals("kickout")) {
			// 发送广播，相当于在这里传送数据
			Intent mIntent = new Intent("异地登录");
			mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
			mContext.sendBroadcast(mIntent);
		}
		return response;
	}
}
