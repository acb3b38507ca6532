/*
 * Initializes the SDK: it fills the shared SDKInstace.sEntity with device data, loads the game
 * config, looks up the client IP through two chained requests, then calls the init endpoint behind
 * a progress dialog. The init reply is a '|'-separated string whose first field picks one action:
 * an upgrade check, old-user binding, a notice, or unlocking login through LockLogin.
 * UserRegLoginControl checks LockLogin before it shows any login screen.
 */
package com.branefen.biz.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Looper;

import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.HttpUntilImpl;
import com.branefen.core.LoadConfigImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.core.UpgradeUtil;
import com.branefen.entity.SDKInfoEntity;
import com.branefen.view.common.CHProgressDialog;
import com.branefen.view.common.NoticePanel;
import com.branefen.view.login.QuickRegister;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK业务控制层
 */
public class SDKControl {
	/**
	 * Written by the URL-check thread for an upgrade reply, and read only after that thread has
	 * ended.
	 */
	public static boolean checkurl=false;
	public static String downUrl=null;
	/**
	 * Starts true, so login stays blocked. Only an init reply with a code of 1 or more, other than
	 * 2, 3 or 4, sets it to false.
	 */
	public static boolean LockLogin = true;
	
	/**
	 * SDK自动初始化
	 */
	public static void Init() {
		SDKInstace.sEntity = new SDKInfoEntity();
		SDKInstace.sEntity.DeviceNo = CommonUntilImpl.GetDeviceNo();
		SDKInstace.sEntity.IMEI = CommonUntilImpl.GetIMEI();
		SDKInstace.sEntity.DeviceModel = CommonUntilImpl.GetDeviceModel();
		//加载游戏配置
		LoadConfigImpl.Init();
		//获取IP网络地址
		UserHttpBiz.GetIPUrl(new HttpDataCallBack() {
			@SuppressLint("NewApi") @Override
			public void HttpSuccess(String result) {
				String IPUrl = result;
				// An empty reply skips the IP lookup and leaves Ip unset.
				if(!result.isEmpty()) {
					//获取用户网络IP地址
					UserHttpBiz.GetIP(new HttpDataCallBack() {
						@Override
						public void HttpSuccess(String _result) {
							// The IP is the text between the first '[' and the first ']'. For
							// a[b]c, start is 1, end is 3 and the IP is b. Without a ']', end is
							// -1 and substring throws.
							int start=_result.indexOf("[");
							int end=_result.indexOf("]");
							String ip=_result.substring(start+1,end);			
							SDKInstace.sEntity.Ip = ip;
							System.out.println("我的IP:"+ip);
						}
						@Override
						public void HttpFail(int ErrCode) {

						}
					}, IPUrl);
				}
			}
			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode, SDKInstace.Context,false);
			}
		});		
		final CHProgressDialog progressDialog = new CHProgressDialog(
				SDKInstace.Context);
		progressDialog.showDialog();
		//初始化SDK接口
		SDKHttpBiz.InitSDK(new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String result) {
				progressDialog.dismiss();
				//公告
				UserHttpBiz.GetNotice(new HttpDataCallBack() {
					@Override
					public void HttpSuccess(String _result) {
						try {
							JSONObject obj = new JSONObject(_result);  
							JSONArray content=obj.getJSONArray("NoticeList"); 
							if(content.length()>0) {
								System.out.println("公告"+_result);
								GameNoticeShow(_result);
							}							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void HttpFail(int ErrCode) {
						CommonControl.ServerTranError(ErrCode, SDKInstace.Context,false);
					}
				});
				
				// The reply must contain a '|' after its first character. For 1|42, errNum is 1,
				// DeviceID becomes 42 and the final else unlocks login. The -1 limit keeps empty
				// trailing fields.
				if(result.indexOf('|')>0) {
					final String[] ReturnInfo = result.split("\\|",-1);
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if(errNum >= 1) {						
						SDKInstace.sEntity.DeviceID = Long.valueOf(ReturnInfo[1]);
						SDKInstace.sEntity.IsInit = true;
						// Codes 2, 3 and 4 each read a third field and leave LockLogin true.
						if(ReturnInfo[0].equals("2")) {
							//提示升级
							final Thread thread =new Thread(new Runnable() {	
								@Override
								public void run(){
									checkurl=HttpUntilImpl.checkURL(ReturnInfo[2]);
								}	
							}); 	
							// The URL check runs on its own thread while this callback polls once
							// a second until the thread ends, so checkurl is read only after it
							// has been written.
							thread.start();
							while(thread.isAlive()){
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if(checkurl){
								System.out.println("========="+checkurl);
								downUrl=ReturnInfo[2];
								GameUpgrade(ReturnInfo[2]);
							}else{
								System.out.println("========="+checkurl);
							}
						} else if(ReturnInfo[0].equals("3")) {
							//老用户绑定账号
							OLDUserBind(Long.valueOf(ReturnInfo[2]));
						} else if(ReturnInfo[0].equals("4")) {
							//公告
							GameNoticeShow(ReturnInfo[2]);
						} else{
							LockLogin = false;
						}
					} else if(errNum < 0) {
						CommonControl.MsgBoxShow("提示", ReturnInfo[1],
								SDKInstace.Context);
					}
				} else {
					CommonControl.ServerTranErrNOErrCode(SDKInstace.Context);
				}
			}
			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.dismiss();
				CommonControl.ServerTranError(ErrCode, SDKInstace.Context,false);
			}
		});
	}
	
	/**
	 * 游戏更新
	 */
	private static void GameUpgrade(String DownLoadUrl) {
		UpgradeUtil Upgrade = new UpgradeUtil(SDKInstace.Context, DownLoadUrl);
		Upgrade.start();
	}
	
	
	/**
	 * 游戏公告
	 */
	private static void GameNoticeShow(String Content) {
		Intent intent = new Intent();
		intent.setClass(SDKInstace.Context, NoticePanel.class);
		// The notice passes through EnBase64 before it goes into the Content extra. It is either
		// the full notice JSON or the third init field.
		intent.putExtra("Content", CommonUntilImpl.EnBase64(Content));
		SDKInstace.Context.startActivity(intent);
	}
	
	/**
	 * 老用户绑定账号
	 */
	private static void OLDUserBind(long UserID) {
		Intent intent = new Intent();
		intent.setClass(SDKInstace.Context, QuickRegister.class);
		intent.putExtra("UserID", UserID);
		SDKInstace.Context.startActivity(intent);
	}
	
	/**
	 * 关闭控制层方法
	 */
	public static void Close() {
		
	}

}
