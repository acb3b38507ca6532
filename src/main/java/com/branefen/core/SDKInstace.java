/*
 * Static entry point for the host app, holding the current activity, the SDK settings and the
 * logged-in user that helpers such as CommonUntilImpl and DBUtilImpl read. SDKInitialize must run
 * first: it records the activity and, while sEntity is null, runs SDKControl.Init and fetches
 * contact details into the "contact" preferences. The other methods hand their arguments to
 * control or HTTP classes. InGame also writes role data onto uEntity, so it needs a user in place.
 * MemberLogout ends the whole process.
 */
package com.branefen.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.control.SDKControl;
import com.branefen.biz.control.UserCenterControl;
import com.branefen.biz.control.UserRegLoginControl;
import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.callback.MemberCenterCallBack;
import com.branefen.callback.MemberLoginCallBack;
import com.branefen.callback.MemberPayCallBack;
import com.branefen.entity.SDKInfoEntity;
import com.branefen.entity.UserInfoEntity;
import com.branefen.view.common.FloatingPanel;

public class SDKInstace {

	/**
	 * 当前activity
	 */
	public static Activity Context;
	
	/**
	 * SDK信息
	 */
	public static SDKInfoEntity sEntity = null;
	
	/**
	 * 用户登录信息
	 */
	public static UserInfoEntity uEntity = null;
	
	/**
	 * 渠道方初始化接口
	 * @param _context 当前activity
	 */
	public static void SDKInitialize(Activity _context){
		//记录当前activity
		Context = _context;
		
		// Once sEntity is non-null, a call only replaces Context.
		if(sEntity == null){
			//初始化SDK
			SDKControl.Init();
			
			//获取客服联系方式
			SDKHttpBiz.GetQQ(new HttpDataCallBack() {
				
				@Override
				public void HttpSuccess(String _result) {
					Log.i("test", "=====_result=222====="+_result);
					if(_result != null && _result.length() > 0){
						try {
							// Expects "qq|weixin". A limit of -1 keeps trailing empties, so "123|"
							// gives ["123", ""]. A reply without "|" has one element, and reading
							// index 1 throws into the catch, which stores the defaults.
							String[] ReturnInfo = _result.split("\\|",-1);
							
							// Mode 0 is private; commit writes synchronously.
							SharedPreferences sp = Context.getSharedPreferences("contact", 0);
							sp.edit().putString("qq", ReturnInfo[0])
										.putString("weixin", ReturnInfo[1]).commit();
						} catch (Exception e) {
							SharedPreferences sp = Context.getSharedPreferences("contact", 0);
							sp.edit().putString("qq","100000000")
										.putString("weixin", "support_contact").commit();
						}
					}
					else{
						// A null or empty reply stores the same defaults as a parse failure.
						SharedPreferences sp = Context.getSharedPreferences("contact", 0);
						sp.edit().putString("qq","100000000")
										.putString("weixin", "support_contact").commit();
					}
				}
				
				// On failure nothing is written, so any previously saved contact values stay.
				@Override
				public void HttpFail(int ErrCode) {
					
				}
			});
		}
	}
	
	/**
	 * 弹出用户登录窗口
	 * @param callBack 成功事件回调事件
	 * @param isFastLogin 是否尝试快速登录
	 */
	public static void MemberRegLoginPanel(MemberLoginCallBack callBack,boolean isFastLogin){
		UserRegLoginControl.Show(callBack,isFastLogin);
	}
	
	/**
	 * 用户个人中心
	 * @param callBack 回调事件对象
	 */
	public static void MemberCenterPanel(MemberCenterCallBack callBack){
		UserCenterControl.Show(callBack);
	}
	
	/**
	 * 进入游戏时调用
	 * @param ServerNo 区服码
	 * @param CP_ServerID CP端服务器ID
	 * @param RoleID 角色ID
	 * @param RoleName 角色姓名
	 * @param callBack 事件回调对象
	 */
	public static void InGame(String ServerNo,String CP_ServerID,int RoleID,String RoleName,HttpDataCallBack callBack){
    	// Throws if no user entity exists. The fields are set before the request, so they persist
    	// even if the request fails.
    	uEntity.RoleName = RoleName;
		uEntity.ServerNo = ServerNo;
		uEntity.CP_ServerID = CP_ServerID;
		
		UserHttpBiz.EnterGame(ServerNo, CP_ServerID, RoleID, RoleName, callBack);
    }
    
    /**
     * 用户等级发生变化时调用
     * @param ServerNo 区服码
     * @param RoleName 角色名
     * @param Level 当前等级
     * @param callBack 事件回调对象
     */
    public static void MemberLevelUp(String ServerNo,String RoleName,int Level,HttpDataCallBack callBack){
    	UserHttpBiz.UserUpLevel(ServerNo, RoleName, Level, callBack);
    }
    
    /**
     * 弹出支付窗口
     * @param OutPayNo 外网支付单号
     * @param ServerNo 区服码
     * @param Money 支付价格
     * @param PMoney 商品金额
     * @param MoneyName 商品名称
     * @param callBack 事件回调对象
     */
    public static void PayOperatePanel(String OutPayNo,String ServerNo,int Money,int PMoney,String MoneyName,MemberPayCallBack callBack){
    	PayActionControl.Show(OutPayNo, ServerNo, Money, PMoney, MoneyName, callBack);
    }
    
    /**
     * 用户登出
     */
    public static void MemberLogout(){
    	// A null callback means the logout result is not reported back.
    	UserHttpBiz.UserLogout(null);
    	FloatingPanel.singleton().close();
    	Context.finish();
    	// Terminates the process after the panel is closed and the activity finished, so nothing
    	// after this call runs.
    	System.exit(0);
    }
}
