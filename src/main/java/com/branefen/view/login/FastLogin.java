/*
 * Runs a timed automatic login with stored credentials behind a small dialog that shows the
 * account name, a spinner and a switch-account button. The constructor starts a Timer that posts a
 * countdown to a Handler once a second. When the count reaches 0, the timer stops and
 * UserQuickLogin sends the name and password through UserHttpBiz. The switch button cancels the
 * timer, sets isSwitch and opens the regular login screen. The login callback binds the returned
 * data and, unless isSwitch is set, reports success, closes the dialog and shows the floating
 * panel.
 */
package com.branefen.view.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.UserRegLoginControl;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.SDKInstace;
import com.branefen.view.common.FloatingPanel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class FastLogin 
{
	Activity 	activity;
	private String  UserName;
	private String  PassWord;
	/**
	 * Static, so every instance shares it; showDialog assigns it, and dismiss relies on it having
	 * been assigned.
	 */
	public  static  AlertDialog dialog;
	/**
	 * Countdown value sent as the message code; the constructor sets it to 3.
	 */
	private int seconds;
	
	public FastLogin(Activity  activity,String userName,String Password)
	{
		this.activity=activity;
		this.UserName=userName;
		this.PassWord=Password;
		seconds=3;
		timer= new Timer();
		// The first run has no delay and later runs come 1000 ms apart, so the handler receives 3,
		// 2, 1, 0 and the login starts about three seconds after construction. The decrement
		// happens on the timer thread.
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() {
                // 需要做的事:发送消息  
                handler.sendEmptyMessage(seconds--);  
             }  
		    }, 0, 1000); 
	}
	/**
	 * Cancelled when the countdown reaches 0, when the user switches account, or after a
	 * successful login.
	 */
	public Timer timer;
	/**
	 * Set only by the switch button; once it is true, a login response still binds user info but
	 * skips the success callback and the closing steps.
	 */
	public Boolean isSwitch=false;
	
	/**
	 * Field initializers run before the constructor body, so this handler exists before the
	 * timer's first tick. Handler() binds to the looper of the thread that builds this object, so
	 * handleMessage and the login call run on that thread, not on the timer thread.
	 */
	private  Handler handler=new Handler()
	{
		
		@Override
	    public void handleMessage(Message msg) 
		{
			// Only the 0 tick acts; earlier counts are ignored, since the dialog shows no number.
			if (msg.what == 0) 
			{ 
			  timer.cancel();
			  UserQuickLogin();
			} 
	    }
	};
	
	
	public void showDialog() 
	{
		RelativeLayout MainLayout=new RelativeLayout(activity);
		MainLayout.setId(1423);
		
		
		RelativeLayout.LayoutParams MainParams=new RelativeLayout.LayoutParams(
																   RelativeLayout.LayoutParams.MATCH_PARENT, 
																   RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout checkNumLayout=new RelativeLayout(activity);
		checkNumLayout.setId(1400);
		checkNumLayout.setBackgroundDrawable(getLogoDrawable("fast_login_bg.png"));
		
		// The card is a fixed 320 by 120 dp, centred in the full-size root.
		RelativeLayout.LayoutParams checkNumParams=new RelativeLayout.LayoutParams(
				dip2px(320),
				dip2px(120));
		checkNumParams.addRule(RelativeLayout.CENTER_IN_PARENT,MainLayout.getId());
		
		RelativeLayout checkNumLayout2=new RelativeLayout(activity);
		checkNumLayout2.setId(1402);
		RelativeLayout.LayoutParams checkNumParams2=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		checkNumParams2.addRule(RelativeLayout.CENTER_HORIZONTAL,checkNumLayout.getId());
		checkNumParams2.setMargins(0, dip2px(20), 0, dip2px(15));
		
		TextView  accountText=new TextView(activity);
		accountText.setId(1403);
		accountText.setText("尚玩账号：");
		accountText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams accountTextParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		TextView  acount=new TextView(activity);
		acount.setId(1404);
		acount.setText(UserName);
		acount.setTextColor(Color.parseColor("#ffa500"));
		RelativeLayout.LayoutParams accountParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountParams.addRule(RelativeLayout.RIGHT_OF, accountText.getId());
		
		RelativeLayout checkNumLayout3=new RelativeLayout(activity);
		checkNumLayout3.setId(1406);
		RelativeLayout.LayoutParams checkNumParams3=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		checkNumParams3.setMargins(0, dip2px(0), 0, 0);
		checkNumParams3.addRule(RelativeLayout.BELOW,checkNumLayout2.getId());
		checkNumParams3.addRule(RelativeLayout.CENTER_HORIZONTAL,MainLayout.getId());
		
		ProgressBar progressBar=new ProgressBar(activity);
		progressBar.setId(1405);
		RelativeLayout.LayoutParams progressBarParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		TextView load=new TextView(activity);
		load.setId(1407);
		load.setText("正在登录……");
		load.setTextSize(15);
		load.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams loadParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadParams.addRule(RelativeLayout.RIGHT_OF, progressBar.getId());
		loadParams.addRule(RelativeLayout.CENTER_VERTICAL, checkNumLayout3.getId());
		
		Button ChangeAcount=new Button(activity);
		ChangeAcount.setId(1408);
		ChangeAcount.setBackgroundColor(Color.parseColor("#f0831a"));
		ChangeAcount.setText("切换账号");
		ChangeAcount.setTextColor(Color.WHITE);
		ChangeAcount.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Stopping the timer first keeps the countdown from starting a login once the user
				// has chosen to switch; a request already sent is handled through isSwitch.
				timer.cancel();
				isSwitch=true;
				dismiss();
				UserRegLoginControl.UserLoginActivity();
			}
		});
		ChangeAcount.setTextSize(14);
		RelativeLayout.LayoutParams ChangeAcountParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				dip2px(35));
		ChangeAcountParams.addRule(RelativeLayout.RIGHT_OF, load.getId());
		ChangeAcountParams.setMargins(dip2px(10), dip2px(5), 0, 0);
		
		checkNumLayout2.addView(accountText, accountTextParams);
		checkNumLayout2.addView(acount, accountParams);
		
		checkNumLayout3.addView(progressBar, progressBarParams);
		checkNumLayout3.addView(load, loadParams);
		checkNumLayout3.addView(ChangeAcount, ChangeAcountParams);
		
		checkNumLayout.addView(checkNumLayout2, checkNumParams2);
		checkNumLayout.addView(checkNumLayout3, checkNumParams3);
		
		MainLayout.addView(checkNumLayout, checkNumParams);
		
		// Content and size are applied to the window after show(), stretching it to full width
		// with wrapped height, centred.
		dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(MainLayout,MainParams);
		window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}
	
	public void dismiss()
	{
		dialog.dismiss();
	}
	
	/**
	 * 快速登陆
	 */
	private void UserQuickLogin() 
	{
		UserHttpBiz.UserLogin(UserName, PassWord, new HttpDataCallBack() {
			
			@Override
			public void HttpSuccess(String _result) 
			{
				// A '|' anywhere after the first character marks success. Otherwise the whole body
				// is read as an integer code, where -1 means the registration was not found and
				// any other value means a wrong password.
				if (_result.indexOf('|')>0) 
				{
					// Login data is bound even when isSwitch is set, so pressing switch
					// mid-request still stores this account.
					UserRegLoginControl.BindUserLoginInfo(_result, UserName, PassWord,true,activity);
					if (!isSwitch) 
					{
						// The UserID and Token reported here are read from SDKInstace.uEntity
						// after the binding call.
						UserRegLoginControl.callBack.Success(SDKInstace.uEntity.UserID, SDKInstace.uEntity.Token);
						UserRegLoginControl.Close();
						timer.cancel();
						dismiss();
						FloatingPanel.singleton().createFloatView(SDKInstace.Context);
					}
				}else
				{
					UserRegLoginControl.MsgBoxShow("失败",Integer.valueOf(_result)==-1?"原因：注册信息不存在!":"原因：用户密码错误!",activity);
					dismiss();
				}
			}
			
			@Override
			public void HttpFail(int ErrCode) 
			{
				// On a transport failure the dialog closes before the error code is passed to
				// CommonControl.
				dismiss();
				CommonControl.ServerTranError(ErrCode, activity,false);
			}
		});
	}
	
	/**
	 * Rounds to the nearest pixel: at density 1.5, 10 dp gives 10*1.5+0.5 = 15.5, truncated to 15,
	 * and 25 dp gives 38.
	 */
	private int dip2px(float dipValue) 
	{
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * Reads an image from the assets folder GAMESDK/Images. If opening fails, the error is printed
	 * and a drawable wrapping a null bitmap is returned instead of throwing. The stream is closed
	 * in finally whether or not decoding worked.
	 */
	protected BitmapDrawable getLogoDrawable(String fileName)
	{
		AssetManager assetManager=activity.getAssets();
		Bitmap bitmap=null;
		InputStream inputStream=null;
		try
		{
			inputStream=assetManager.open("GAMESDK/Images/"+fileName);
			bitmap=BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}finally
		{
			if(inputStream!=null)try
			{
				inputStream.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return new BitmapDrawable(bitmap);
	}
}
