/*
 * Sends SDK-level requests that read no user session: startup, SMS sending, the GetQQ lookup and
 * the parameter fetches for external payment channels. Each method fills HttpBizBase's shared
 * parameter table, converts it with GetParams and hands the full URL and the caller's callback to
 * HttpUntilImpl.getStringFromUrl.
 */
package com.branefen.biz.http;

import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.HttpUntilImpl;
import com.branefen.core.SDKInstace;

import java.util.HashMap;
import java.util.Locale;

public class SDKHttpBiz extends HttpBizBase{
	//SDK初始化
	public static void InitSDK(HttpDataCallBack callBack){
		String URL = BaseUrl + "SDKInit.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// Locale.US keeps the decimal separator a dot on every device, and %.4f fixes four
		// decimals, so a version of 1.5 is sent as 1.5000 rather than 1,5000 under a comma locale.
		parms.put("Version", String.format(Locale.US, "%.4f", SDKInstace.sEntity.Version));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	public static void SendSMS(String Mobile,String UserName,int sType,HttpDataCallBack callBack){
		String URL = BaseUrl + "SendMsg.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// UserName must be non-null; an empty name leaves PUserName out. sType is sent as its
		// decimal string under TypeCode.
		if(UserName.length()>0){
			parms.put("PUserName", UserName);
		}
		parms.put("Mobile", Mobile);
		parms.put("TypeCode", String.valueOf(sType));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	public static void GetQQ(HttpDataCallBack callBack){
		String URL = BaseUrl + "GetQQ.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	

	//获取SevenPay支付参数
		public static void GetParam(HttpDataCallBack callBack, String OrderNo, String channel){
			// OrderNo and channel are passed through unchanged under those keys.
			String URL = BaseUrl + "SevenPay.ashx?";
			HashMap<String, String> parms = GetParamsTable();
			parms.put("OrderNo", OrderNo);
			parms.put("channel", channel);
			String Params = GetParams(parms);
			HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
	}
	//支付宝支付
		public static void GetZhifubaoParam(HttpDataCallBack callBack, String OrderNo){
			String URL = BaseUrl + "AliPay.ashx?";
			HashMap<String, String> parms = GetParamsTable();
			parms.put("OrderNo", OrderNo);
			String Params = GetParams(parms);
			HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
		}
		
		//微信支付
		public static void GetWeixinWebUrl(HttpDataCallBack callBack, String OrderNo, String device_info, String mch_app_id){
			// device_info and mch_app_id are forwarded as given, under keys of the same names.
			String URL = BaseUrl + "WPay.ashx?";
			HashMap<String, String> parms = GetParamsTable();
			parms.put("OrderNo", OrderNo);
			parms.put("device_info", device_info);
			parms.put("mch_app_id", mch_app_id);
			
			String Params = GetParams(parms);
			HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
		}
}
