/*
 * Builds a centred account panel in code and either registers a new account or binds an account
 * name and password to an existing user, depending on the UserID intent extra. onCreate reads that
 * extra and builds the views; onClick checks both fields locally and then calls UserReg or
 * UserBind. Each network path hashes the password with CommonUntilImpl.GetMD5Code and shows a
 * progress dialog until the reply arrives. On success it stores the user through DBUtilImpl unless
 * that name is already stored. Only registration also sets SDKInstace.uEntity, notifies
 * UserRegLoginControl.callBack, closes the flow and shows the floating panel.
 */
package com.branefen.view.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.SDKControl;
import com.branefen.biz.control.UserRegLoginControl;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.core.ValidateUtilImpl;
import com.branefen.entity.UserInfoEntity;
import com.branefen.view.base.BaseFragmentActivity;
import com.branefen.view.common.FloatingPanel;

/****
 * 注册或绑定用户
 * **/
public class QuickRegister extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Both fields are created in initView and read in onClick, so onClick depends on initView
	 * having run first.
	 */
	private EditText accountEdit, pwdEdit;
	private DBUtilImpl dbUtil;
	/**
	 * Holds the mode for the whole screen: any value below 1 means registration, and a positive
	 * value means binding to that existing user.
	 */
	private long UserID;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		dbUtil = new DBUtilImpl(this);
		// A missing extra gives 0, which selects registration mode.
		UserID = getIntent().getLongExtra("UserID", 0);
		super.onCreate(savedInstanceState);
		// initView reads UserID to pick the hint and prefill, so UserID has to be assigned before
		// this line.
		setContentView(initView(), getLLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Keeps the screen open when the user touches outside its window, so the only ways out are
		// the two buttons.
		setFinishOnTouchOutside(false);
	}

	/**
	 * Builds an outer RelativeLayout that fills the screen and a centred 350x180 dp vertical panel
	 * inside it. The panel has four rows: logo header, account row, password row and buttons. Ids
	 * are set by hand so RelativeLayout rules can point at sibling views, and so onClick can tell
	 * the buttons apart.
	 */
	private RelativeLayout initView() {
		RelativeLayout OutRelativeLayout = new RelativeLayout(this);
		OutRelativeLayout.setId(101);

		// 背景布局
		RelativeLayout.LayoutParams OutRelativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout InRelativeLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams InRelativeLayoutParams = new RelativeLayout.LayoutParams(dip2px(350), dip2px(180));
		InRelativeLayout.setOrientation(LinearLayout.VERTICAL);
		InRelativeLayout.setBackgroundDrawable(getLogoDrawable("login_new.png"));
		// CENTER_IN_PARENT is an on/off rule, and any nonzero second argument turns it on, so the
		// outer layout's id only serves as "true" here.
		InRelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, OutRelativeLayout.getId());
		InRelativeLayout.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(20));

		// Logo区域
		LinearLayout oneRelativeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40));
		oneRelativeLayout.setOrientation(LinearLayout.HORIZONTAL);
		oneRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Logo图片
		ImageView logoImage = new ImageView(this);
		logoImage.setBackgroundDrawable(getLogoDrawable("logo.png"));
		LinearLayout.LayoutParams logoImageParams = new LinearLayout.LayoutParams(dip2px(100), dip2px(36));
		// 文字线
		View logoTextxian = new View(this);
		LinearLayout.LayoutParams logoTextxianParams = new LinearLayout.LayoutParams(dip2px(1), dip2px(18));
		logoTextxian.setBackgroundColor(Color.parseColor("#CDCDCD"));
		logoTextxianParams.setMargins(dip2px(5), dip2px(0), dip2px(5), dip2px(0));
		// 线文字LOGO
		TextView logoText = new TextView(this);
		LinearLayout.LayoutParams logoTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		logoText.setText("注册账户");
		logoText.setTextColor(Color.WHITE);
		logoText.setTextSize(17);
		oneRelativeLayout.addView(logoImage, logoImageParams);
		oneRelativeLayout.addView(logoTextxian, logoTextxianParams);
		oneRelativeLayout.addView(logoText, logoTextParams);

		// 用户区域
		LinearLayout twoLinearLayout = new LinearLayout(this);
		twoLinearLayout.setId(201);
		LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		twoLinearLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5), dip2px(1));
		// 背景色
		RelativeLayout twoRelativeLayout = new RelativeLayout(this);
		twoRelativeLayout.setId(202);
		RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		twoRelativeLayout.setBackgroundColor(Color.WHITE);
		twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);

		// 用户名称文字
		TextView accountText = new TextView(this);
		accountText.setId(203);
		accountText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		accountText.setText("账号：");
		accountText.setTextColor(Color.BLACK);
		userTextParams.leftMargin = dip2px(5);
		accountText.setTextSize(13);
		// The same on/off rule applies to CENTER_VERTICAL, so the row id only acts as "true".
		userTextParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());
		// 用户编辑框
		accountEdit = new EditText(this);
		accountEdit.setTextColor(Color.BLACK);
		accountEdit.setTextSize(13);
		accountEdit.setHint("请输入账号/手机号");
		accountEdit.setGravity(Gravity.CENTER_VERTICAL);
		accountEdit.setPadding(dip2px(3), dip2px(7), dip2px(0), dip2px(0));
		// Caps input at 12 characters, which is the upper bound of the account rule shown in
		// onClick's toast.
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

		// In registration mode this hint replaces the one set just above, and the field is
		// prefilled with the current millisecond count minus its first four digits. A 13-digit
		// count leaves 9 digits, which fits both the 12-character cap and the 5–12 rule.
		if (UserID < 1) {
			accountEdit.setHint("请输入账号");
			String TimeTick = String.valueOf(System.currentTimeMillis());
			accountEdit.setText(TimeTick.substring(4));
		} else {
			accountEdit.setHint("请输入要绑定的账号");
		}

		// Puts the caret after any prefilled text; in bind mode the field is empty, so the caret
		// sits at 0.
		accountEdit.setSelection(accountEdit.getText().length());
		accountEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		accountEdit.setSingleLine(true);
		accountEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		accountEditParams.addRule(RelativeLayout.RIGHT_OF, accountText.getId());

		userTextParams.addRule(RelativeLayout.CENTER_VERTICAL, twoRelativeLayout.getId());
		twoRelativeLayout.addView(accountText, userTextParams);
		twoRelativeLayout.addView(accountEdit, accountEditParams);

		// 密码区域
		LinearLayout threeLinearLayout = new LinearLayout(this);
		threeLinearLayout.setId(301);
		LinearLayout.LayoutParams threeLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		threeLinearLayoutParams.setMargins(dip2px(5), dip2px(0), dip2px(5), dip2px(0));
		// 背景色
		RelativeLayout threeRelativeLayout = new RelativeLayout(this);
		threeRelativeLayout.setId(302);
		RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		threeRelativeLayout.setBackgroundColor(Color.WHITE);
		threeLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

		// 密码文字
		TextView pwdTipText = new TextView(this);
		pwdTipText.setId(303);
		pwdTipText.setTextSize(13);
		pwdTipText.setTextColor(Color.BLACK);
		pwdTipText.setEnabled(false);
		pwdTipText.setText("密码：");
		pwdTipText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams pwdTipParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pwdTipParams.leftMargin = dip2px(5);
		pwdTipParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		// 密码编辑框
		pwdEdit = new EditText(this);
		pwdEdit.setTextColor(Color.BLACK);
		pwdEdit.setTextSize(13);
		pwdEdit.setHint("请输入密码");
		// A 16-character cap matches the upper bound of the password rule checked in onClick.
		pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		pwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		pwdEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
		pwdEdit.setSingleLine(true);
		pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
		// The password variation masks the typed characters.
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL, threeRelativeLayout.getId());
		pwdEditParams.addRule(RelativeLayout.RIGHT_OF, pwdTipText.getId());
		threeRelativeLayout.addView(pwdTipText, pwdTipParams);
		threeRelativeLayout.addView(pwdEdit, pwdEditParams);

		// 按钮区域
		LinearLayout fourLinearLayout = new LinearLayout(this);
		fourLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		fourLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5), dip2px(5));

		Button phoneRegisterBtn = new Button(this);
		// Id 111 is the back button that onClick handles.
		phoneRegisterBtn.setId(111);
		phoneRegisterBtn.setOnClickListener(this);
		phoneRegisterBtn.setText("返回");
		phoneRegisterBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		phoneRegisterBtn.setTextColor(Color.WHITE);
		phoneRegisterBtn.setTextSize(13);
		// A width of 0 plus weight 1 on both buttons splits the row into equal halves.
		LinearLayout.LayoutParams phoneRegisterBtnParams = new LinearLayout.LayoutParams(dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);
		phoneRegisterBtnParams.weight = 1;
		phoneRegisterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

		Button fastLoginBtn = new Button(this);
		fastLoginBtn.setId(113);
		fastLoginBtn.setOnClickListener(this);
		fastLoginBtn.setText("完成注册");
		fastLoginBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		fastLoginBtn.setTextColor(Color.WHITE);
		fastLoginBtn.setTextSize(13);
		LinearLayout.LayoutParams fastLoginBtnParams = new LinearLayout.LayoutParams(dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);
		fastLoginBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		fastLoginBtnParams.rightMargin = dip2px(5);
		fastLoginBtnParams.weight = 1;

		// The submit button is added first, so it sits on the left and the back button on the
		// right.
		fourLinearLayout.addView(fastLoginBtn, fastLoginBtnParams);
		fourLinearLayout.addView(phoneRegisterBtn, phoneRegisterBtnParams);

		InRelativeLayout.addView(oneRelativeLayout, oneLayoutParams);
		InRelativeLayout.addView(twoLinearLayout, twoLinearLayoutParams);
		InRelativeLayout.addView(threeLinearLayout, threeLinearLayoutParams);
		InRelativeLayout.addView(fourLinearLayout, fourLayoutParams);

		OutRelativeLayout.addView(InRelativeLayout, InRelativeLayoutParams);

		return OutRelativeLayout;
	}

	/**
	 * Dispatches on the hand-set ids from initView: 111 is back and 113 is submit.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case 111:
			// Back only acts in registration mode, where it opens MemberLogin and finishes this
			// screen. In bind mode a tap does nothing.
			if (UserID < 1) {
				Intent intent = new Intent();
				intent.setClass(this, MemberLogin.class);
				startActivity(intent);
				this.finish();
			}

			break;
		case 113:
			// 完成注册
			String account = accountEdit.getText().toString();
			// Both checks run locally before any network call; the first failing field shows its
			// rule as a toast and stops here.
			boolean UserValidate = ValidateUtilImpl.CheckUserName(account);
			if (!UserValidate) {
				Toast.makeText(this, "账号提示：5-12位字符,支持字母、数字及\"_\"组合。", Toast.LENGTH_SHORT).show();
				return;
			}
			String pwd = pwdEdit.getText().toString();
			boolean pwdValidate = ValidateUtilImpl.CheckPassword(pwd);
			if (!pwdValidate) {
				Toast.makeText(this, "密码提示：6-16位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT).show();
				return;
			}

			if (UserID > 0) {
				UserBind(account, pwd);
				// LockLogin is cleared as soon as the bind request is started, without waiting for
				// the server reply.
				SDKControl.LockLogin = false;
			} else {
				UserReg(account, pwd);
			}

			break;
		}
	}

	// 用户注册函数
	private void UserReg(final String UserName, final String pwd) {

		// Both callbacks cancel this dialog first, so it closes on success and on failure.
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		// The same hashed value is sent to the server and stored in the local user record.
		final String PassWord = CommonUntilImpl.GetMD5Code(pwd);

		UserHttpBiz.UserReg(UserName, PassWord, "", new HttpDataCallBack() {
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// A pipe-separated reply is handled only when the pipe is not the first character
				// and a callback is registered. Any other reply falls through to the plain-number
				// branch below.
				if (_result.indexOf('|') > 0 && UserRegLoginControl.callBack != null) {
					String loginDate = String.valueOf(System.currentTimeMillis());
					// The -1 limit keeps trailing empty fields, so "5|name|" still yields three
					// entries.
					String[] ReturnInfo = _result.split("\\|",-1);
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					// A positive first field is the new user id. For example, "123|name|x" creates
					// user 123 named "name" and passes "x" to the callback. A negative first field
					// shows the second field as the error text, and 0 shows nothing.
					if (errNum > 0) {

						SDKInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[0]), ReturnInfo[1], PassWord, ReturnInfo[2], loginDate, true);
						// The name check avoids adding a second local row for an account that is
						// already stored.
						if (!dbUtil.CheckUserInfoForName(ReturnInfo[1])) {
							dbUtil.InsertUser(SDKInstace.uEntity);
						}
						UserRegLoginControl.callBack.Success(Long.valueOf(ReturnInfo[0]), ReturnInfo[2]);
						UserRegLoginControl.Close();
						QuickRegister.this.finish();
						// Uses the SDK-wide context rather than this activity, because the
						// activity has just been asked to finish.
						FloatingPanel.singleton().createFloatView(SDKInstace.Context);
					} else if (errNum < 0) CommonControl.MsgBoxShow("注册失败", ReturnInfo[1], QuickRegister.this);

				} else {
					// A reply of plain 0 is reported as an existing user name; any other value
					// gets the generic server error.
					int SDKResult = ParseInt.ConvertInt(_result, -1);
					if (SDKResult == 0)// 后台传回0，注册失败
					{
						CommonControl.MsgBoxShow("注册失败", SDKResult == 0 ? "原因：用户名已存在!" : "原因：注册信息不完整!!", QuickRegister.this);
					} else CommonControl.ServerTranErrNOErrCode(QuickRegister.this);
				}
			}

			// Transport failures go through the shared error handler with the code the HTTP layer
			// supplied.
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, QuickRegister.this, false);
			}

		});
	}

	private void UserBind(final String UserName, final String Pwd) {

		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		final String PassWord = CommonUntilImpl.GetMD5Code(Pwd);
		// Sends the existing UserID together with the new name and hashed password.
		UserHttpBiz.BindUser(UserID, UserName, PassWord, new HttpDataCallBack() {
			public void HttpSuccess(String result) {

				progressDialog.cancel();

				// Only the exact reply "1" counts as success. "-1" is reported as a taken name,
				// and every other reply as missing user information.
				if (result.equals("1")) {
					String loginDate = String.valueOf(System.currentTimeMillis());
					// The local record reuses the existing UserID, and its third field is left
					// empty.
					UserInfoEntity entity = new UserInfoEntity(UserID, UserName, PassWord, "", loginDate, true);
					if (!dbUtil.CheckUserInfoForName(UserName)) {
						dbUtil.InsertUser(entity);
					}

					CommonControl.MsgBoxShowFinish("成功", "恭喜您,绑定用户操作成功!", QuickRegister.this);

				} else CommonControl.MsgBoxShow("失败", result.equals("-1") ? "对不起,账号名已存在!" : "对不起,用户信息不存在!", QuickRegister.this);

			}

			// Handled the same way as a registration failure: the dialog is closed and the error
			// code is passed to the shared handler.
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, QuickRegister.this, false);
			}

		});
	}

}
