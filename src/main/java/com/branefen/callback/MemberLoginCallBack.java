package com.branefen.callback;

/**
 * Login outcome: Success with user id and token, Fail with a message, or Canel with nothing.
 */
public abstract class MemberLoginCallBack {

	/**
	 * 用户登录成功
	 * @param UserID 用户ID
	 * @param Token 登录令牌
	 */
	public abstract void Success(long UserID, String Token);
	
	/**
	 * 用户登录失败
	 * @param msg 错误信息
	 */
	public abstract void Fail(String msg);
	
	/**
	 * 用户取消登录
	 */
	public abstract void Canel();
}
