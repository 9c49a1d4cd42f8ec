/*
 * Reads the status and message fields of the server's JSON replies with Gson, and patches an
 * empty-string data field into an empty object. Status maps the status text to an int code, and
 * msg returns the message text; each parses the whole reply again.
 */
package com.eldalia.rongxiaobao.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class GsonUtils {
	/**
	 * Returns 0 for empty input, for text lacking either word, or for error. Success or any
	 * numeric status gives 1, kickout gives 2 and quit gives 3. The contains check is a substring
	 * test on the raw text, not a key lookup.
	 */
	public static int Status(String result) {
		int res = 0;
		if (!TextUtils.isEmpty(result)) {
			if (result.contains("status") && result.contains("message")) {
				JsonParser parser = new JsonParser();
				JsonElement el = parser.parse(result);
				JsonObject jo = el.getAsJsonObject();
				JsonPrimitive Status = jo.getAsJsonPrimitive("status");
				JsonPrimitive message = jo.getAsJsonPrimitive("message");
				String s = Status.getAsString();
				if (s.equals("error")) {
					// 错误
					res = 0;
				} else if (s.equals("success")) {
					// 成功
					res = 1;// 正常情况下执行action
				} else if (s.equals("kickout")) {
					// 被挤下
					res = 2;// 被挤下
				} else if (s.equals("quit")) {
					// 退出
					res = 3;
				} else {
					// 执行action
					Status.getAsInt();
					res = 1;
				}
			}
		}
		return res;

	}

	public static String msg(String result) {
		JsonParser parser = new JsonParser();
		JsonElement el = parser.parse(result);
		JsonObject jo = el.getAsJsonObject();
		JsonPrimitive message = jo.getAsJsonPrimitive("message");
		String msg = message.getAsString();
		return msg;
	}

	/**
	 * 格式化json数据
     */
	public static String getData(String responseJson) {
     // The +6 skips the key, its closing quote and the colon. For {"data":{...}} the rest starts
     // with {, so the reply is returned unchanged, while {"data":""} becomes {"data":{}}.
     if(responseJson.substring(responseJson.indexOf("data")+6).startsWith("{")){
		 return responseJson;
	 }
		return responseJson.replace("\"data\":\"\"","\"data\":{}");
	}
}
