/*
 * Member-center callback whose Logout method receives the ID of the user.
 */
package com.branefen.callback;

public abstract class MemberCenterCallBack {

	/**
	 * 用户登出回调
	 */
	public abstract void Logout(long UserID);
}
