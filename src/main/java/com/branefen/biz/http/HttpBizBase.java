/*
 * Builds signed query strings for API requests. GetParamsTable seeds a map with the app's IDs.
 * GetParams or GetEnterGameParams then adds device fields, a timestamp and the SDK version, signs
 * the raw values and returns key=value pairs joined by '&' with Sign last. Both read
 * SDKInstace.sEntity, so it must be set before they are called.
 */
package com.branefen.biz.http;

import com.branefen.core.CommonUntilImpl;
import com.branefen.core.SDKInstace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络交互业务接口基类
 */
public class HttpBizBase {
	
	//API提交地址
	public static String Basepath="sdk.example";	
		
	/**
	 * Computed once when the class loads, so a later change to Basepath does not reach BaseUrl.
	 */
	protected static final String BaseUrl = "http://" + Basepath + "/Api/";

	/**
	 * 获取Get提交外网方法
	 */
	protected static HashMap<String, String> GetParamsTable() {
		HashMap<String, String> list = new HashMap<String, String>();
		list.put("AppID", String.valueOf(SDKInstace.sEntity.AppID));
		list.put("UserID", String.valueOf(SDKInstace.sEntity.AppUserID));
		list.put("SourceID", String.valueOf(SDKInstace.sEntity.AppSourceID));
		return list;
	}
	
	/**
	 * SDK获取Get提交外网方法
	 */
	protected static String GetParams(HashMap<String, String> parms) {
		parms.put("DeviceNo", SDKInstace.sEntity.DeviceNo);
		parms.put("IMEI", SDKInstace.sEntity.IMEI);
		parms.put("DeviceModel", SDKInstace.sEntity.DeviceModel);
		parms.put("Ip", SDKInstace.sEntity.Ip);
		parms.put("Times", CommonUntilImpl.GetNowUnixTime());
		parms.put("SDKVersion", "1.21");
		String UrlParms = "";
		String Sign = "";
		// The signature is GetMD5Code of all unencoded values joined in map iteration order,
		// followed by AppKey. Values 7 and ab with key K hash 7abK. A null value adds the text
		// null.
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";
			Sign += Value;
		}
		Sign = CommonUntilImpl.GetMD5Code(Sign + SDKInstace.sEntity.AppKey);
		UrlParms = "";
		// The map is unchanged since signing, so values are written in the same order they were
		// hashed.
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			if(Key == "RoleName") {
				try {
					Value = URLEncoder.encode(Value,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(Key != "RoleName" && Value != null) { //其余参数值同样编码,以免&、+等字符破坏参数
				try {
					Value = URLEncoder.encode(Value,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			UrlParms += Key + "=" + Value + "&";
		}
		UrlParms += "Sign=" + Sign;
		return UrlParms;
	}
	
	/**
	 * 进入游戏后SDK获取Get提交外网方法
	 */
	protected static String GetEnterGameParams(HashMap<String, String> parms) {
		parms.put("DeviceNo", SDKInstace.sEntity.DeviceNo);
		// Unlike GetParams, this adds no IMEI, DeviceModel or Ip.
		parms.put("Times", CommonUntilImpl.GetNowUnixTime());
		parms.put("SDKVersion", "1.21");
		String UrlParms = "";
		String Sign = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			UrlParms += Key + "=" + Value + "&";
			Sign += Value;
		}
		Sign = CommonUntilImpl.GetMD5Code(Sign + SDKInstace.sEntity.AppKey);
		UrlParms = "";
		for (Map.Entry<String, String> entry : parms.entrySet()) {
			String Key = entry.getKey();
			String Value = entry.getValue();
			// A null value is left unencoded and written as Key=null.
			if(Value != null) { //参数值做UTF-8编码,以免&、+等字符破坏参数
				try {
					Value = URLEncoder.encode(Value,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			UrlParms += Key + "=" + Value + "&";
		}
		UrlParms += "Sign=" + Sign;
		return UrlParms;
	}
	
}
