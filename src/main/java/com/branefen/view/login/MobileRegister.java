/*
 * Registers a user by phone number on a screen built in code. The send button (id 106) checks the
 * number and asks SDKHttpBiz.SendSMS for a code. A reply whose first field is 1 stores the
 * returned code in SMSCode and starts a 60-second Timer, whose ticks reach the main thread through
 * handler. The finish button (id 113) checks the phone number and the typed code against SMSCode
 * and the countdown. It then calls UserHttpBiz.UserReg with the phone number as the password. On
 * success it saves the user in SDKInstace.uEntity and the local DB, notifies
 * UserRegLoginControl.callBack and closes. SMSCode, seconds and timer are state shared between the
 * two clicks and the timer thread.
 */
package com.branefen.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.UserRegLoginControl;
import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.core.ValidateUtilImpl;
import com.branefen.entity.UserInfoEntity;
import com.branefen.view.base.BaseFragmentActivity;
import com.branefen.view.common.FloatingPanel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号注册页面
 */
public class MobileRegister extends BaseFragmentActivity implements View.OnClickListener {

	private EditText phoneEdit; // 手机注册用户名输入框
	private EditText codeEdit;  // 验证码输入框
	private Button sendBtn;     // 发送验证码按钮
	/**
	 * Starts at 0, so pressing finish before any code was sent is rejected as timed out. It is set
	 * to 60 by a successful send and decremented on the timer thread.
	 */
	private int seconds;        // 计时器时间(60秒)
	/**
	 * Stays null until a send reply reports status 1.
	 */
	private String SMSCode;     // 验证码
	/**
	 * A new Timer is created for each successful send. It is cancelled when the countdown reaches
	 * 0 and in onDestroy.
	 */
	private Timer timer;
	/**
	 * Created in onCreate. Used only after a successful registration, to look up and insert the
	 * user.
	 */
	private DBUtilImpl dbUtil;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView(), getLLayoutParams(MATCH_PARENT, MATCH_PARENT));
		dbUtil = new DBUtilImpl(MobileRegister.this);
		// Touches outside the window do not finish the activity.
		this.setFinishOnTouchOutside(false);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can change the
	 * button. msg.what carries the remaining seconds. A value of 0 re-enables the button and stops
	 * the timer; any other value is shown as a countdown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				sendBtn.setEnabled(true);
				sendBtn.setText("重新获取");
				timer.cancel();
			} else {
				sendBtn.setText(msg.what + "秒后再次获取");
			}
		};
	};

	/**
	 * Cancelling the timer stops its thread from posting ticks into handler after the activity is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * A touch that no child view consumes hides the soft keyboard of the focused view before the
	 * default handling runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (MobileRegister.this.getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(MobileRegister.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Builds the tree and returns it for setContentView: a 350x180dp card, centred in a
	 * full-screen layout, with four rows. The rows are the logo and title header, the phone number
	 * with the send button on the right, the code field, and the two action buttons.
	 */
	private RelativeLayout initView() {
		RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
		outsideRelativeLayout.setId(101);
		RelativeLayout.LayoutParams outsideParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout insideRelativeLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams insideParams = new RelativeLayout.LayoutParams(
				dip2px(350), dip2px(180));
		insideRelativeLayout.setOrientation(LinearLayout.VERTICAL);
		insideRelativeLayout.setBackgroundDrawable(getLogoDrawable("login_new.png"));
		// The non-zero id acts as "true" for this on/off centring rule.
		insideParams.addRule(RelativeLayout.CENTER_IN_PARENT, outsideRelativeLayout.getId());
		insideRelativeLayout.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(20));

		LinearLayout oneRelativeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		oneRelativeLayout.setOrientation(LinearLayout.HORIZONTAL);
		oneRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView logoImage = new ImageView(this);
		logoImage.setBackgroundDrawable(getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams logoImageParams = new LinearLayout.LayoutParams(
				dip2px(100), dip2px(36));
		
		View logoTextxian = new View(this);
		LinearLayout.LayoutParams  logoTextxianParams=new LinearLayout.LayoutParams(dip2px(1), dip2px(18));
		logoTextxian.setBackgroundColor(Color.parseColor("#CDCDCD"));
		logoTextxianParams.setMargins(dip2px(5), dip2px(0), dip2px(5), dip2px(0));
		
		TextView logoText = new TextView(this);
		LinearLayout.LayoutParams  logoTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoText.setText("手机注册");
		logoText.setTextColor(Color.WHITE);
		logoText.setTextSize(17);
		oneRelativeLayout.addView(logoImage, logoImageParams);
		oneRelativeLayout.addView(logoTextxian,logoTextxianParams);
		oneRelativeLayout.addView(logoText, logoTextParams);


		LinearLayout twoLinearLayout = new LinearLayout(this);
		twoLinearLayout.setId(201);
		LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(30));
		twoLinearLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5), dip2px(1));
		RelativeLayout twoRelativeLayout = new RelativeLayout(this);
		twoRelativeLayout.setId(202);
		RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(30));
		twoRelativeLayout.setBackgroundColor(Color.WHITE);
		
		
		twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);
		

		TextView accountText = new TextView(this);
		accountText.setId(203);
		accountText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		accountText.setText("手机号：");
		userTextParams.leftMargin = dip2px(5);
		accountText.setTextSize(13);
		
		userTextParams.addRule(RelativeLayout.CENTER_VERTICAL,twoRelativeLayout.getId());
		accountText.setTextColor(Color.BLACK);

		phoneEdit = new EditText(this);
		phoneEdit.setTextColor(Color.BLACK);
		phoneEdit.setTextSize(13);
		phoneEdit.setHint("请输入手机号");
		phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
		phoneEdit.setPadding(dip2px(3), dip2px(7), dip2px(0), dip2px(0));
		// Limits typing to 12 characters. The format is still checked by matchPhone on each click.
		phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		phoneEdit.setSelection(phoneEdit.getText().length());
		phoneEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		phoneEdit.setSingleLine(true);
		phoneEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams phoneEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneEditParams.addRule(RelativeLayout.RIGHT_OF, accountText.getId());
		userTextParams.addRule(RelativeLayout.CENTER_VERTICAL,twoRelativeLayout.getId());


		sendBtn = new Button(this);
		// Id 106 sends this click to the SMS branch of onClick.
		sendBtn.setId(106);
		sendBtn.setText("发送验证码");
		sendBtn.setBackgroundDrawable(getLogoDrawable("yanzinput.png"));
		sendBtn.setTextColor(Color.parseColor("#ec811a"));
		sendBtn.setTextSize(12);
		sendBtn.setOnClickListener(this);

		RelativeLayout.LayoutParams sendBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		sendBtn.setPadding(dip2px(8), dip2px(2), dip2px(8), dip2px(2));
		sendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,twoRelativeLayout.getId());

		twoRelativeLayout.addView(accountText, userTextParams);
		twoRelativeLayout.addView(phoneEdit, phoneEditParams);
		twoRelativeLayout.addView(sendBtn, sendBtnParams);

		LinearLayout threeLinearLayout = new LinearLayout(this);
		threeLinearLayout.setId(301);
		LinearLayout.LayoutParams threeLinearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(30));
		threeLinearLayoutParams.setMargins(dip2px(5), dip2px(0), dip2px(5), dip2px(0));
		RelativeLayout threeRelativeLayout = new RelativeLayout(this);
		threeRelativeLayout.setId(302);
		RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(30));
		threeRelativeLayout.setBackgroundColor(Color.WHITE);
		threeLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

		TextView pwdTipText = new TextView(this);
		pwdTipText.setId(303);
		pwdTipText.setTextSize(13);
		pwdTipText.setTextColor(Color.BLACK);
		pwdTipText.setEnabled(false);
		pwdTipText.setText("验证码：");
		pwdTipText.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams pwdTipParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pwdTipParams.leftMargin = dip2px(5);
		pwdTipParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());


		codeEdit = new EditText(this);
		codeEdit.setTextColor(Color.BLACK);
		codeEdit.setTextSize(13);
		codeEdit.setHint("请输入验证码");
		// Masked as password text and limited to 16 characters.
		codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		codeEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		codeEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
		codeEdit.setSingleLine(true);
		codeEdit.setGravity(Gravity.CENTER_VERTICAL);
		codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		codeEdit.setBackgroundDrawable(null);

		RelativeLayout.LayoutParams codeEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		codeEditParams.addRule(RelativeLayout.CENTER_VERTICAL,threeRelativeLayout.getId());
		codeEditParams.addRule(RelativeLayout.RIGHT_OF, pwdTipText.getId());


		threeRelativeLayout.addView(pwdTipText, pwdTipParams);
		threeRelativeLayout.addView(codeEdit, codeEditParams);

		LinearLayout fourLinearLayout = new LinearLayout(this);
		fourLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(30));
		fourLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5), dip2px(5));

		Button phoneRegisterBtn = new Button(this);
		// This button, labelled 返回, carries id 111, which onClick handles as a return to the login
		// page.
		phoneRegisterBtn.setId(111);
		phoneRegisterBtn.setOnClickListener(this);
		phoneRegisterBtn.setText("返回");
		phoneRegisterBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		phoneRegisterBtn.setTextColor(Color.WHITE);
		phoneRegisterBtn.setTextSize(13);
		// With a width of 0 and a weight of 1, the two buttons split the row equally.
		LinearLayout.LayoutParams phoneRegisterBtnParams = new LinearLayout.LayoutParams(dip2px(0), LayoutParams.MATCH_PARENT);
		phoneRegisterBtnParams.weight = 1;
		phoneRegisterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));


		Button fastLoginBtn = new Button(this);
		// This button, labelled 完成注册, carries id 113, the registration branch.
		fastLoginBtn.setId(113);
		fastLoginBtn.setOnClickListener(this);
		fastLoginBtn.setText("完成注册");
		fastLoginBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		fastLoginBtn.setTextColor(Color.WHITE);
		fastLoginBtn.setTextSize(13);
		LinearLayout.LayoutParams fastLoginBtnParams = new LinearLayout.LayoutParams(dip2px(0), LayoutParams.MATCH_PARENT);
		fastLoginBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		fastLoginBtnParams.rightMargin = dip2px(5);
		fastLoginBtnParams.weight = 1;
		
		
		// Added first, so the register button sits to the left of the back button.
		fourLinearLayout.addView(fastLoginBtn, fastLoginBtnParams);
		fourLinearLayout.addView(phoneRegisterBtn, phoneRegisterBtnParams);

		insideRelativeLayout.addView(oneRelativeLayout, oneLayoutParams);
		insideRelativeLayout.addView(twoLinearLayout, twoLinearLayoutParams);
		insideRelativeLayout.addView(threeLinearLayout, threeLinearLayoutParams);
		insideRelativeLayout.addView(fourLinearLayout, fourLayoutParams);
		outsideRelativeLayout.addView(insideRelativeLayout, insideParams);

		return outsideRelativeLayout;
	}

	/**
	 * Dispatches on the hard-coded view ids set in initView.
	 */
	@Override
	public void onClick(View v) {
		String phone;
		switch (v.getId()) {
			case 106: {  
				//获取输入的手机账号
				phone = phoneEdit.getText().toString();
				//判断输入的手机账号是否为空
				if (ValidateUtilImpl.isEmpty(phone)) {
					Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断输入的手机账号是否符合标准，否则提示用户输入
				else if (!ValidateUtilImpl.matchPhone(phone)) {
					Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
					return;
				}


				//正在发送短信验证码..         显示对话框
				final Dialog progressDialog = ProgressDialog.show(MobileRegister.this, "提示","验证码发送中..");

				//发送短信 
				SDKHttpBiz.SendSMS(phone, "", 1, new HttpDataCallBack() {

					@Override
					public void HttpSuccess(String _result) {
						//请求结束，关闭对话框
						progressDialog.cancel();
						//判断返回结果中是否包含“|”
						if (_result.indexOf('|') > 0) {
							//返回结果中以“|”分割相关信息
							String[] ReturnInfo = _result.split("\\|",-1);   

							// A first field that is not numeric becomes -1 and takes the failure
							// branch.
							int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
							
							if (errNum == 1) { //短信发送成功
								// The returned code is kept only here and compared locally when
								// finish is pressed.
								SMSCode = ReturnInfo[1];

								sendBtn.setEnabled(false);

								sendBtn.setBackgroundColor(Color.parseColor("#c0c0c0"));

								// Resets the countdown for this send. The disabled button stops
								// another send until handler re-enables it at 0.
								seconds = 60;

								timer = new Timer();
								// 开始倒计时 60 秒 
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										handler.sendEmptyMessage(seconds--);
									}

								}, 0, 1000);

							} else {
								
								// Any status other than 1 shows the server's second field as the
								// reason.
								CommonControl.MsgBoxShow("发送失败", "原因：" + ReturnInfo[1], MobileRegister.this);
							}
						} else {
							
							CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
						}

					}

					@Override
					public void HttpFail(int ErrCode) {
						//发送失败,关闭对话框
						progressDialog.cancel();
						
						// Besides the error dialog, a registered callBack is told of the failure
						// with the code "9999".
						CommonControl.ServerTranError(ErrCode, MobileRegister.this, false);
						// 如果回调不为空则回传数据
						if (UserRegLoginControl.callBack != null) {
							UserRegLoginControl.callBack.Fail("9999");
						}
					}
				});
				break;
			}
			case 111://返回登录页面
			{
				Intent intent = new Intent();
				intent.setClass(this, MemberLogin.class);
				startActivity(intent);
				finish();
				break;
			}
			case 113: {
				//获取输入的手机账号
				phone = phoneEdit.getText().toString();

				//判断输入的手机账号是否为空
				if (ValidateUtilImpl.isEmpty(phone)) {
					Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断输入的手机账号是否符合标准，否则提示用户输入
				else if (!ValidateUtilImpl.matchPhone(phone)) {
					Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
					return;
				}

				//获取输入的验证码 
				String code = codeEdit.getText().toString();

				//判断输入的验证码是否符合标准，否则提示用户输入
				if (ValidateUtilImpl.isEmpty(code)) {
					Toast.makeText(this, "请填写验证码!", Toast.LENGTH_SHORT).show();
					return;
				} else if (seconds <= 0) {
					Toast.makeText(this, "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
					return;
				} else if (!code.equals(SMSCode)) {
					Toast.makeText(this, "验证码校验失败", Toast.LENGTH_SHORT).show();
					return;
				}

				//注册会员的密码默认等于输入的手机账号
				String pwd = phone;

				//正在与服务器通信...
				final Dialog regDialog = ProgressDialog.show(MobileRegister.this, "提示", "正在与服务器通信...");

				//请求会员注册
				UserHttpBiz.UserReg(phone, "", pwd, new HttpDataCallBack() {
					@Override
					public void HttpSuccess(String _result) {
						//注册结束，关闭对话框
						regDialog.cancel();

						//判断返回结果中是否包含“|”
						if (_result.indexOf('|') > 0
								&& UserRegLoginControl.callBack != null) {

							// The login time in milliseconds since the epoch, as a string.
							String loginDate = String.valueOf(System
									.currentTimeMillis());//获取系统当前时间
							//返回结果中以“|”分割相关信息
							String[] ReturnInfo = _result.split("\\|",-1);

							// A positive first field is both the success flag and the user id
							// passed to Long.valueOf. Success reads fields 1 to 3, so the reply
							// needs at least four fields. A first field of exactly 0 matches
							// neither branch below, so nothing is shown after the dialog closes.
							int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
							
							if (errNum > 0) { //注册成功

								//会员信息文件
								SDKInstace.uEntity = new UserInfoEntity(Long
										.valueOf(ReturnInfo[0]), ReturnInfo[1],
										ReturnInfo[3], ReturnInfo[2], loginDate,
										true);
								SDKInstace.uEntity.Mobile = ReturnInfo[1];

								//如果该用户没有登录过(用户存储表中)，则添加该会员信息到本地用户存储表
								if (!dbUtil.CheckUserInfoForName(ReturnInfo[1])) {
									dbUtil.InsertUser(SDKInstace.uEntity);
								}


								//建立监听事件返回回调函数中的参数
								UserRegLoginControl.callBack.Success(Long
										.valueOf(ReturnInfo[0]), ReturnInfo[2]);
								
								UserRegLoginControl.Close();//执行关闭方法
								MobileRegister.this.finish();//结束该活动
								FloatingPanel.singleton().createFloatView(SDKInstace.Context);
								
							} else if(errNum < 0) {//注册失败
								CommonControl.MsgBoxShow("注册失败", ReturnInfo[1],
										MobileRegister.this);
							}

						} else {
							// Without a separator, the whole reply is read as a number. A bare 0
							// means the user name already exists; any other value, including
							// non-numeric text mapped to -1, shows the generic server error.
							int SDKResult=ParseInt.ConvertInt(_result, -1);
							
							if(SDKResult==0){
							CommonControl
									.MsgBoxShow("注册失败",
											SDKResult==0? "原因：用户名已存在!":"原因：注册信息不完整!!",
											MobileRegister.this);
							}else{
								
								CommonControl.ServerTranErrNOErrCode(MobileRegister.this);
							}
						}

					}

					@Override
					public void HttpFail(int ErrCode) {
						//注册结束，关闭对话框
						regDialog.cancel();
						
						// Unlike the SMS failure path, this one does not notify
						// UserRegLoginControl.callBack.
						CommonControl.ServerTranError(ErrCode, MobileRegister.this, false);
					}
				});
				break;
			}
			default:
				break;
		}
	}

}
