/*
 * Shows SDK alert dialogs with one confirm button, and opens the user center. All message methods
 * go through MsgBox and differ only in what confirm does: nothing, finish the calling activity, or
 * start another activity and then finish. The two server-error helpers build the text from the
 * error code and use isFinish to choose between the plain and the finishing variant.
 * UserCenterActivity depends on SDKInstace.Context already being set.
 */
package com.branefen.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.branefen.core.HttpUntilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.view.membercenter.MemberCenter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 公共业务控制层：提示框、错误提示、用户中心
 */
public class CommonControl {

	/**
	 * 提示框显示
	 */
	public static void MsgBoxShow(String title, String msg, Activity content) {
		MsgBox(title, msg, content, null);
	}

	/**
	 * 提示框显示，点击确定后关闭当前界面
	 */
	public static void MsgBoxShowFinish(String title, String msg, final Activity content) {
		MsgBox(title, msg, content, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				content.finish();
			}
		});
	}

	/**
	 * 提示框显示，点击确定后打开指定界面并关闭当前界面
	 */
	public static void MsgBoxShowOpen(String title, String msg, final Activity content, final Class<?> cls) {
		MsgBox(title, msg, content, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts the next screen before finishing, while the calling activity is still a
				// live context for the intent.
				content.startActivity(new Intent(content, cls));
				content.finish();
			}
		});
	}

	/**
	 * 网络请求失败提示
	 * @param ErrCode 错误码(HttpUntilImpl.NET_ERROR或Http状态码)
	 * @param isFinish 点击确定后是否关闭当前界面
	 */
	public static void ServerTranError(int ErrCode, Activity content, boolean isFinish) {
		// NET_ERROR gets the connectivity text. Any other code is treated as an HTTP status and
		// shown in the text, so 502 ends with "(错误码:502)".
		String msg = (ErrCode == HttpUntilImpl.NET_ERROR) ? "网络连接失败,请检查网络后重试!"
				: "服务器繁忙,请稍后再试!(错误码:" + ErrCode + ")";
		if (isFinish) {
			MsgBoxShowFinish("提示", msg, content);
		} else {
			MsgBoxShow("提示", msg, content);
		}
	}

	/**
	 * 服务器返回错误信息提示
	 * @param ErrCode 服务器返回的错误码
	 * @param msg 服务器返回的错误信息
	 * @param isFinish 点击确定后是否关闭当前界面
	 */
	public static void ServerTranErr(int ErrCode, String msg, Activity content, boolean isFinish) {
		// The parameter is rewritten in place, so code 3 with "x" becomes "原因：x(错误码:3)".
		msg = "原因：" + msg + "(错误码:" + ErrCode + ")";
		if (isFinish) {
			MsgBoxShowFinish("操作失败", msg, content);
		} else {
			MsgBoxShow("操作失败", msg, content);
		}
	}

	/**
	 * 服务器返回数据无法识别时提示
	 */
	public static void ServerTranErrNOErrCode(Activity content) {
		MsgBoxShow("提示", "服务器返回数据异常,请稍后再试!", content);
	}

	/**
	 * 打开用户中心
	 * @param Action 0账户中心 1客服中心 2礼包中心 3玩家论坛
	 */
	public static void UserCenterActivity(int Action) {
		// Uses the SDK-wide Context rather than an activity, so it can be called from outside any
		// screen; the Action value goes along as an int extra named "Action".
		Intent intent = new Intent(SDKInstace.Context, MemberCenter.class);
		intent.putExtra("Action", Action);
		SDKInstace.Context.startActivity(intent);
	}

	/**
	 * 密保问题列表，QuesType为从1开始的序号
	 */
	public static ArrayList<String> GetQuesList() {
		// Builds a new list on each call, so callers may change it freely; index i holds the
		// question whose QuesType is i+1.
		return new ArrayList<String>(Arrays.asList("您母亲的姓名是？", "您父亲的姓名是？",
				"您配偶的姓名是？", "您的出生地是？", "您小学班主任的姓名是？", "您最喜欢的食物是？"));
	}

	private static void MsgBox(String title, String msg, Activity content, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(content);
		alertbBuilder.setTitle(title);
		alertbBuilder.setMessage(msg);
		// A null listener, as from MsgBoxShow, still gives a button; pressing it only dismisses
		// the dialog.
		alertbBuilder.setPositiveButton("确定", listener);
		alertbBuilder.show();
	}
}
