/*
 * Sends the account requests of the SDK, such as registration, login, entering a game, profile and
 * password changes, logout and order creation. Each method builds on HttpBizBase's shared
 * parameter table and issues its URL through HttpUntilImpl.getStringFromUrl with the caller's
 * callback. Several methods take PUserID and often PUserName from SDKInstace.uEntity, so that
 * object must be set before they run. UserLogout clears it, so after logout those methods need a
 * new session.
 */
package com.branefen.biz.http;

import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.HttpUntilImpl;
import com.branefen.core.SDKInstace;

import java.util.HashMap;

public class UserHttpBiz extends HttpBizBase{

	/**
	 * Mobile must be non-null. A non-empty Mobile registers by phone and sends no password; an
	 * empty Mobile sends PPassword instead, so the two are never sent together.
	 */
	public static void UserReg(String UserName,String PassWord,String Mobile,HttpDataCallBack callBack){
		String URL = BaseUrl + "Register.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
		if(Mobile.length()>0){
			parms.put("Mobile", Mobile);
		}else {
			parms.put("PPassword", PassWord);
		}
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Credentials are passed as given; this method neither reads nor sets SDKInstace.uEntity.
	 */
	public static void UserLogin(String UserName,String PassWord,HttpDataCallBack callBack){
		String URL = BaseUrl + "SDKLogin.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
		parms.put("PPassword", PassWord);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Requires a session. The server and role identifiers are sent as given, and the query is
	 * built with GetEnterGameParams, unlike most methods in this class, which use GetParams.
	 */
	public static void EnterGame(String ServerNo,String CP_ServerID,int RoleID,String RoleName,HttpDataCallBack callBack){

		String URL = BaseUrl + "EnterGame.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		parms.put("ServerNo", ServerNo);
		parms.put("CP_ServerID", CP_ServerID);
		parms.put("RoleID", String.valueOf(RoleID));
		parms.put("RoleName", RoleName);
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Takes the user ID as an argument instead of reading SDKInstace.uEntity, so this method does
	 * not depend on a session.
	 */
	public static void BindUser(long UserID,String PUserName,String PWD ,HttpDataCallBack callBack){
		String URL = BaseUrl + "BindUser.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(UserID));
		parms.put("PUserName", PUserName);
		parms.put("PWD", PWD);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * Sends the profile fields currently held in SDKInstace.uEntity, so new values must be written
	 * into that object first; uEntity.IDNum goes out under the key IDCard.
	 */
	public static void UserInfoUpdate(HttpDataCallBack callBack){
		String URL = BaseUrl + "UpdateInfo.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		parms.put("QQ", SDKInstace.uEntity.QQ);
		parms.put("Email", SDKInstace.uEntity.Email);
		parms.put("RealName", SDKInstace.uEntity.RealName);
		parms.put("IDCard", SDKInstace.uEntity.IDNum);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * Shares UpdatePwd.ashx with SMSPassUpdate; this variant identifies the user by session and
	 * sends the old password under OPWD and the new one under PWD.
	 */
	public static void UserPassUpdate(String OPassWord,String NPassWord,HttpDataCallBack callBack){
		String URL = BaseUrl + "UpdatePwd.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		parms.put("OPWD", OPassWord);
		parms.put("PWD", NPassWord);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	public static void UserMobileUpdate(String Mobile,HttpDataCallBack callBack){
		String URL = BaseUrl + "UpdatePhone.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);		
		parms.put("Mobile", Mobile);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	public static void UserLogout(HttpDataCallBack callBack){
		String URL = BaseUrl + "Logout.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		String Params = GetParams(parms);
		// Cleared only after the query string is built, so this request still carries the user's
		// ID and name; any later call that reads uEntity needs a new session first.
		SDKInstace.uEntity=null;
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	public static void UserUpLevel(String ServerNo,String RoleName,int Level ,HttpDataCallBack callBack){
		String URL = BaseUrl + "LevelUp.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);		

		parms.put("ServerNo", ServerNo);
		parms.put("RoleName", RoleName);
		parms.put("Level", String.valueOf(Level));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Sends PUserID but not PUserName; QuesType goes out under QuestionID.
	 */
	public static void UserQuesBind(String QuesType,String Answer,HttpDataCallBack callBack){
		String URL = BaseUrl + "BindSecret.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("QuestionID", QuesType);		
		parms.put("Answer", Answer);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Creates an order from explicit int amounts. Money and PMoney are sent as decimal strings and
	 * OutPayNo under OutOrderNo, the same keys the PayHttpBiz payment calls use.
	 */
	public static void UserPayAction(String OutPayNo,String ServerNo,int PayType,int Money,int PMoney,HttpDataCallBack callBack){
		String URL = BaseUrl + "PayOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);		
		parms.put("OutOrderNo", OutPayNo);
		parms.put("ServerNo", ServerNo);
		parms.put("PayType", String.valueOf(PayType));
		parms.put("Money", String.valueOf(Money));
		parms.put("PMoney", String.valueOf(PMoney));		
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Resets the password through a security answer and identifies the user only by name, so no
	 * session is read.
	 */
	public static void QuesPassUpdate(String UserName,String QuesType,String Answer,String PassWord,HttpDataCallBack callBack){
		String URL = BaseUrl + "UpdatePwdBySecret.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
		parms.put("QuestionID", QuesType);
		parms.put("Answer", Answer);		
		parms.put("PWD", PassWord);		
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Same endpoint as UserPassUpdate, but keyed by user name and mobile and with no old password.
	 */
	public static void SMSPassUpdate(String UserName,String Mobile,String PWD,HttpDataCallBack callBack){
		String URL = BaseUrl + "UpdatePwd.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserName", UserName);
		parms.put("Mobile", Mobile);
		parms.put("PWD", PWD);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	public static void GetIPUrl(HttpDataCallBack callBack){
		String URL = BaseUrl + "GetIpUrl.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// No extra fields are added; the query comes from GetEnterGameParams.
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
	}

	public static void GetIP(HttpDataCallBack callBack,String IPUrl){
		// IPUrl is requested as given: no BaseUrl prefix and no shared parameters are added.
		HttpUntilImpl.getStringFromUrl(IPUrl, callBack);
	}
	
	public static void GetNotice(HttpDataCallBack callBack){
		String URL = BaseUrl + "SDKNotice.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
}
