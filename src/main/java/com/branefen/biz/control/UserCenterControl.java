/*
 * Keeps the caller's member-center callback in a static field for other code to read and opens the
 * MemberCenter activity. Close clears the callback.
 */
package com.branefen.biz.control;

import android.content.Intent;

import com.branefen.callback.MemberCenterCallBack;
import com.branefen.core.SDKInstace;
import com.branefen.view.membercenter.MemberCenter;

/**
 * 用户中心业务控制层
 */
public class UserCenterControl {
	public static MemberCenterCallBack callBack = null;
	
	/**
	 * 用户中心显示方法
	 */
	public static void Show(MemberCenterCallBack _callBack) {
		// Replaces any earlier callback.
		callBack = _callBack;
		UserCenterActivity();
	}
	
	/**
	 * 显示用户中心
	 */
	private static void UserCenterActivity() {
		Intent info = new Intent(SDKInstace.Context, MemberCenter.class);
		SDKInstace.Context.startActivity(info);
	}
	
	/**
	 * 关闭控制层方法
	 */
	public static void Close() {
		callBack = null;
	}
}
