/*
 * Payment callback whose PaySuccess method receives a PayOrderModel for the order.
 */
package com.branefen.callback;

import com.branefen.entity.PayOrderModel;

public abstract class MemberPayCallBack {

	/**
	 * 支付成功
	 */
	public abstract void PaySuccess(PayOrderModel PayOrder);
}
