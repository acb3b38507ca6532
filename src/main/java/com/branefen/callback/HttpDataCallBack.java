/*
 * HTTP result callback: HttpSuccess gets the response text, HttpFail an integer error code.
 */
package com.branefen.callback;

public abstract class HttpDataCallBack {

	/**
	 * Http请求成功
	 */
	public abstract void HttpSuccess(String ReturnValue);
	
	/**
	 * Http请求失败
	 */
	public abstract void HttpFail(int ErrCode);
}
