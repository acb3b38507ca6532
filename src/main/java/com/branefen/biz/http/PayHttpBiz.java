/*
 * Builds and sends the payment requests: each static method starts from the shared parameter table
 * of HttpBizBase, adds its own fields, turns the table into a query string and hands the full URL
 * and the caller's HttpDataCallBack to HttpUntilImpl.getStringFromUrl, so the reply goes straight
 * back to the caller. Order, card-to-account and balance calls read the signed-in user from
 * SDKInstace.uEntity, so a session must be set before they run. GetPayResult picks a result-query
 * endpoint from a numeric pay type, and two of those queries also read PayActionControl.pEntity to
 * choose between two endpoints.
 */
package com.branefen.biz.http;

import android.util.Log;

import com.branefen.biz.control.PayActionControl;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.HttpUntilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.entity.BankInfoEntity;
import com.branefen.entity.PayOrderModel;

import java.util.HashMap;

public class PayHttpBiz extends HttpBizBase{
	
	/**
	 * Sends only the shared parameters; no user or order fields are added.
	 */
	public static void GetPayUserType(HttpDataCallBack callBack){
		String URL = BaseUrl + "PayUserType.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * The BankNo argument is sent under the key CardNo.
	 */
	public static void GetBankInfo(String BankNo,HttpDataCallBack callBack){
		String URL = BaseUrl + "BankInfo.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("CardNo", BankNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Submits a credit card payment, taking order fields from pentity, card fields from entity and
	 * user fields from SDKInstace.uEntity, which must be non-null. PayType is fixed at 4 here,
	 * whatever pentity.PayType holds.
	 */
	public static void CreditPay(BankInfoEntity entity,PayOrderModel pentity,HttpDataCallBack callBack){
		String URL = BaseUrl + "CreditPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		// OrderNo is added only when pentity already carries one; otherwise the key is left out of
		// the table.
		if(pentity.OrderNo!=null){
			parms.put("OrderNo",pentity.OrderNo);
		}
		// The model's OutPayNo field is sent under the key OutOrderNo.
		parms.put("OutOrderNo",pentity.OutPayNo);
		parms.put("ServerNo",pentity.ServerNo);
		parms.put("PayType","4");
		parms.put("Money",String.valueOf(pentity.Money));
		parms.put("PMoney",String.valueOf(pentity.PMoney));
		
		// Credit card fields: card number, CVV2, validity date and bound phone.
		parms.put("CardNo",entity.BankNo);
		parms.put("Cvv2",entity.CVV2);
		parms.put("Validthru",entity.ValiDate);
		parms.put("Phone",entity.Phone);

		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Debit card counterpart of CreditPay: same order and user fields, PayType fixed at 5, and the
	 * card is described by number, phone, holder ID number and holder name instead of CVV2 and
	 * validity date.
	 */
	public static void DebitPay(BankInfoEntity entity,PayOrderModel pentity,HttpDataCallBack callBack){
		String URL = BaseUrl + "DebitPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		if(pentity.OrderNo!=null){
			parms.put("OrderNo",pentity.OrderNo);
		}
		parms.put("OutOrderNo",pentity.OutPayNo);
		parms.put("ServerNo",pentity.ServerNo);
		parms.put("PayType","5");
		parms.put("Money",String.valueOf(pentity.Money));
		parms.put("PMoney",String.valueOf(pentity.PMoney));
		
		parms.put("CardNo",entity.BankNo);
		parms.put("Phone",entity.Phone);
		parms.put("idcard", entity.IDCode);
		parms.put("owner", entity.RealName);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * Asks the server to send a verification SMS for the order; PaySuccess takes the same OrderNo
	 * together with a message code.
	 */
	public static void SendSMSCode(String OrderNo,HttpDataCallBack callBack){
		String URL = BaseUrl + "SendCode.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	/**
	 * Confirms an order by sending OrderNo with the user-entered code under the key MessageCode.
	 */
	public static void PaySuccess(String OrderNo,String ValiCode,HttpDataCallBack callBack){
		String URL = BaseUrl + "PaySuccess.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		parms.put("MessageCode",ValiCode);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	/**
	 * Unlike CreditPay and DebitPay, PayType here comes from the model itself, and no OrderNo is
	 * sent.
	 */
	public static void CHMoneyPay(PayOrderModel entity,HttpDataCallBack callBack){
		String URL = BaseUrl + "PayByAYLB.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		parms.put("OutOrderNo",entity.OutPayNo);
		parms.put("ServerNo",entity.ServerNo);
		parms.put("PayType",String.valueOf(entity.PayType));
		parms.put("Money",String.valueOf(entity.Money));
		parms.put("PMoney",String.valueOf(entity.PMoney));
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * Card payment for an order: the order fields match CHMoneyPay, and the card amount, number,
	 * password and FrpID strings are sent as given, with no checks in this method.
	 */
	public static void KaPay(PayOrderModel entity,String Amt,String CardNo,String CardPwd,String FrpID,HttpDataCallBack callBack){
		String URL = BaseUrl + "CardPay.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PUserName", SDKInstace.uEntity.UserName);
		parms.put("OutOrderNo",entity.OutPayNo);
		parms.put("ServerNo",entity.ServerNo);
		parms.put("PayType", String.valueOf(entity.PayType));
		parms.put("Money",String.valueOf(entity.Money));
		parms.put("PMoney",String.valueOf(entity.PMoney));
		
		parms.put("CardAmt",Amt);
		parms.put("CardNo",CardNo);
		parms.put("CardPWD",CardPwd);
		parms.put("FrpID",FrpID);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}

	/**
	 * 获取充值折扣
	 * @param PayType  支付类型
	 * @param callBack
	 */
	public static void GetPayDisCount(int PayType,HttpDataCallBack callBack){
		// Only PayType is added, and the query string is built by GetEnterGameParams rather than
		// GetParams; for example, PayType 7 is sent as "7".
		String URL = BaseUrl + "GetPayDisCount.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PayType",PayType+"");
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
	}
	
	/**
	 * 点卡校验规则
	 * @param callBack
	 */
	public static void CardVerifyRule(HttpDataCallBack callBack){
		String URL = BaseUrl + "CardVerifyRule.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
	}
	
	/**
	 * 点卡支付到账户
	 * @param entity
	 * @param PayMoney  支付游戏币
	 * @param CardNo
	 * @param Amt
	 * @param CardPwd
	 * @param FrpID
	 * @param callBack
	 */
	public static void CardPayToAccount(PayOrderModel entity,String PayMoney,String CardNo,String Amt,String CardPwd,String FrpID,HttpDataCallBack callBack){
		// Unlike KaPay, this sends no user name, server or order money. PayMoney is passed through
		// as the caller's string, and the query string comes from GetEnterGameParams.
		String URL = BaseUrl + "CardPayToAccount.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("PayType", String.valueOf(entity.PayType));
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		parms.put("PayMoney", PayMoney);
		parms.put("CardAmt",Amt);
		parms.put("CardNo",CardNo);
		parms.put("CardPWD",CardPwd);
		parms.put("FrpID",FrpID);
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
	}
	
	/**
	 * 点卡支付到账户结果查询
	 * @param OrderNo
	 * @param callBack
	 */
	public static void CardQueryOrderToAccount(String OrderNo,HttpDataCallBack callBack){
		// GetPayResult routes pay types 4 to 18 here.
		String URL = BaseUrl + "CardQueryOrderToAccount.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * 根据支付方式,查询支付结果
	 * @param OrderNo
	 * @param PayType
	 * @param callBack
	 */
	public static void GetPayResult(String OrderNo,int PayType,HttpDataCallBack callBack){
		Log.i("test", "--->>GetPayResult PayType="+PayType );
		// Branch order matters: 19 is tested before the range, and the range excludes both ends,
		// so only 4 through 18 reach the card query. Worked cases: 1 goes to GetAliPayResult, 2 to
		// GetYeePayResult, 19 to GetWeiXinPayResult, 10 to CardQueryOrderToAccount, while 0, 3, 20
		// or any negative value falls through to GetBankPayResult.
		if(PayType==1){//支付宝
			GetAliPayResult(OrderNo, callBack);
		}else if(PayType==2){//易宝
			GetYeePayResult(OrderNo, callBack);
		}else if(PayType==19){//微信
			GetWeiXinPayResult(OrderNo, callBack);
		}else if(PayType>3&&PayType<19){//卡充值
			CardQueryOrderToAccount(OrderNo, callBack);
		}else{//网银
			GetBankPayResult(OrderNo, callBack);
		}
	}
	
	/**
	 * 查询网银支付结果
	 * @param OrderNo
	 * @param callBack
	 */
	public static void GetBankPayResult(String OrderNo,HttpDataCallBack callBack){
		// Default result query, reached from GetPayResult for any pay type not matched by an
		// earlier branch.
		String URL = BaseUrl + "QueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * 查询支付宝充值结果
	 * @param OrderNo
	 * @param callBack
	 */
	private static void GetAliPayResult(String OrderNo,HttpDataCallBack callBack){
		String URL;
		// PayActionControl.pEntity must be non-null, and a null ZhifubaoPayType counts as no
		// match. A value ending in z1 selects SevenQuery.ashx and any other value
		// AliQueryOrder.ashx; for example, "az1" picks SevenQuery, while "z1a" does not, because
		// endsWith checks only the tail.
		if(PayActionControl.pEntity.ZhifubaoPayType!=null && PayActionControl.pEntity.ZhifubaoPayType.endsWith("z1")){
			URL = BaseUrl + "SevenQuery.ashx?";
		}else {
			URL = BaseUrl + "AliQueryOrder.ashx?";
		}
		Log.i("test", "--->>GetAliPayResult URL="+URL );
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetParams(parms);
		Log.i("test", "--->>GetAliPayResult URL="+URL+Params );
		// The result queries in this class pass an extra true flag to getStringFromUrl, which the
		// other calls here do not.
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack,true);
	}
	
	/**
	 *  查询微信充值结果
	 * @param OrderNo
	 * @param callBack
	 */
	private static void GetWeiXinPayResult(String OrderNo,HttpDataCallBack callBack){
		String URL;
		// Same selection as GetAliPayResult, but keyed on WeixinPayType ending in w1, which also
		// routes to SevenQuery.ashx; any other value, or null, uses WQuery.ashx.
		if(PayActionControl.pEntity.WeixinPayType!=null && PayActionControl.pEntity.WeixinPayType.endsWith("w1")){
			Log.i("test", "=====GetWeiXinPayResult111======" );
			URL = BaseUrl + "SevenQuery.ashx?";
		}else {
			Log.i("test", "=====GetWeiXinPayResult222======" );
			URL = BaseUrl + "WQuery.ashx?";
		}
		Log.i("test", "--->>GetWeiXinPayResult URL="+URL );
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetParams(parms);
		Log.i("test", "--->>GetWeiXinPayResult URL="+URL+Params);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack,true);
	}
	
	/**
	 * 查询易宝充值结果
	 * @param OrderNo
	 * @param callBack
	 */
	private static void GetYeePayResult(String OrderNo,HttpDataCallBack callBack){
		String URL = BaseUrl + "WSFQuery.ashx.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack, true);
	}
	
	/**
	 * 点卡充值结果查询
	 * @param OrderNo
	 * @param callBack
	 */
	public static void GetKaPayResult(String OrderNo,HttpDataCallBack callBack){
		// GetPayResult does not route here; for pay types 4 to 18 it uses CardQueryOrderToAccount
		// instead.
		String URL = BaseUrl + "CardQueryOrder.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		parms.put("OrderNo",OrderNo);
		String Params = GetParams(parms);
		HttpUntilImpl.getStringFromUrl(URL+Params, callBack);
	}
	
	/**
	 * 获取用户游戏币
	 * @param callBack
	 */
	public static void GetUserMoney(HttpDataCallBack callBack){
		String URL = BaseUrl + "GetUserWealth.ashx?";
		HashMap<String, String> parms = GetParamsTable();
		// Needs a session, since PUserID comes from SDKInstace.uEntity; the query is built with
		// GetEnterGameParams.
		parms.put("PUserID", String.valueOf(SDKInstace.uEntity.UserID));
		String Params = GetEnterGameParams(parms);
		HttpUntilImpl.getStringFromUrl(URL + Params, callBack);
	}
}
