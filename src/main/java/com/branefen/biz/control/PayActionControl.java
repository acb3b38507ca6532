/*
 * Holds the pending order, its bank info and the game's payment callback in static fields. Show
 * fills them and then starts PayCenter. Close clears only the callback and leaves pEntity and
 * bEntity from the last order in place.
 */
package com.branefen.biz.control;

import android.content.Intent;

import com.branefen.callback.MemberPayCallBack;
import com.branefen.core.SDKInstace;
import com.branefen.entity.BankInfoEntity;
import com.branefen.entity.PayOrderModel;
import com.branefen.view.payment.PayCenter;

/**
 * 支付业务控制层
 */
public class PayActionControl {
	public static PayOrderModel pEntity = null;
	public static BankInfoEntity bEntity = null;
	public static MemberPayCallBack callBack = null;

	/**
	 * 支付界面显示方法
	 */
	public static void Show(String OutPayNo, String ServerNo, int Money, int PMoney, String MoneyName, MemberPayCallBack _callBack) {
		// Each Show replaces the order and callback of any earlier call.
		callBack = _callBack;
		pEntity = new PayOrderModel();
		pEntity.OutPayNo = OutPayNo;
		pEntity.ServerNo = ServerNo;
		pEntity.Money = Money;
		pEntity.PMoney = PMoney;
		pEntity.MName = MoneyName;
		bEntity = new BankInfoEntity();
		Intent info = new Intent(SDKInstace.Context, PayCenter.class);
		SDKInstace.Context.startActivity(info);
	}

	/**
	 * 关闭控制层方法
	 */
	public static void Close() {
		callBack = null;
	}
}
