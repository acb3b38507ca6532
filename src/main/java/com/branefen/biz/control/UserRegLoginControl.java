/*
 * Opens the login flow and records its result. Show does nothing while SDKControl.LockLogin is
 * true; otherwise it saves the callback and opens a fast-login dialog for the last stored user, or
 * else the full login activity. BindUserLoginInfo turns a '|'-separated login reply into
 * SDKInstace.uEntity and writes it to the local database.
 */
package com.branefen.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.branefen.callback.MemberLoginCallBack;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.entity.UserInfoEntity;
import com.branefen.view.login.FastLogin;
import com.branefen.view.login.MemberLogin;

/**
 * 用户注册登陆业务控制层
 */
public class UserRegLoginControl {
	public static MemberLoginCallBack callBack = null;
	private static UserInfoEntity uEntity = null;
	
	/**
	 * 用户登陆显示方法
	 */
	public static void Show(MemberLoginCallBack _callBack, boolean isFastLogin) {
		// Returns before the callback is stored, so a locked call leaves any earlier callback in
		// place.
		if(SDKControl.LockLogin){
			return;
		}
		callBack = _callBack;
		if(isFastLogin){
			//快速登陆用户
			DBUtilImpl dbUtil = new DBUtilImpl(SDKInstace.Context);
			uEntity = dbUtil.GetLastLoginUser();
			// With no stored user, fast login falls back to the full login screen.
			if(uEntity != null) {
				UserQuickActivity();
				return;
			}
		}
		//显示用户登陆
		UserLoginActivity();
	}
	
	/**
	 * 显示快速登陆
	 */
	private static void UserQuickActivity() {
		FastLogin _quickLogin = new FastLogin(SDKInstace.Context,
				uEntity.UserName, uEntity.PassWord);
		_quickLogin.showDialog();
	}
	
	/**
	 * 显示用户登陆
	 */
	public static void UserLoginActivity() {
		Intent info = new Intent(SDKInstace.Context, MemberLogin.class);
		SDKInstace.Context.startActivity(info);
	}
	
	/**
	 * 处理登陆返回信息，成功时保存用户信息，失败时显示错误
	 */
	public static void BindUserLoginInfo(String result, String UserName,
			String PassWord, Boolean isFastLogin, Activity content) {
		// A success reply needs nine fields. Field 0 is the user ID and also the status, so
		// 1001|... gives ID 1001, and fields 3 to 8 fill QQ, Email, Mobile, RealName, IDNum and
		// QuesType.
		final String[] ReturnInfo = result.split("\\|",-1);
		int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
		if(errNum > 0) {	
			String loginDate = "" + System.currentTimeMillis();
			SDKInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[0]), UserName,
					PassWord, ReturnInfo[2], loginDate, true);				
			SDKInstace.uEntity.QQ = ReturnInfo[3];
			SDKInstace.uEntity.Email = ReturnInfo[4];
			SDKInstace.uEntity.Mobile = ReturnInfo[5];
			SDKInstace.uEntity.RealName = ReturnInfo[6];
			SDKInstace.uEntity.IDNum = ReturnInfo[7];
			SDKInstace.uEntity.QuesType = ReturnInfo[8];
			DBUtilImpl dbUtil = new DBUtilImpl(SDKInstace.Context);		
			if(!dbUtil.CheckUserInfoForName(UserName)) {
				dbUtil.InsertUser(SDKInstace.uEntity);
			} else {
				dbUtil.UpdateUser(SDKInstace.uEntity);
			}
		} else {
			System.out.println("========="+errNum);
			// A zero, negative or unparsable first field counts as failure, and field 1 carries
			// the message.
			CommonControl.ServerTranErr(errNum, ReturnInfo[1], content,false);
		}
	}
	
	/**
	 * 提示框显示
	 */
	public static void MsgBoxShow(String title, String msg, Activity content) {
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(content);
		alertbBuilder.setTitle(title);
		alertbBuilder.setMessage(msg);
	    alertbBuilder.setPositiveButton("确定",
	    		new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	            	// Pressing OK reopens the login activity.
	            	UserLoginActivity();
	            }

	        });
	    alertbBuilder.show();
	}
	
	/**
	 * 关闭控制层方法
	 */
	public static void Close() {
		uEntity = null;
		callBack = null;
	}
}
