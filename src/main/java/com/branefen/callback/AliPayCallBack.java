/*
 * Payment result callback: Success takes nothing, Fail receives an error message.
 */
package com.branefen.callback;

public abstract class AliPayCallBack {

	/**
	 * 支付成功
	 */
	public abstract void Success();
	
	/**
	 * 支付失败
	 */
	public abstract void Fail(String msg);
}
