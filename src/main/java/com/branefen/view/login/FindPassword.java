/*
 * An activity built entirely in code that resets a password in two steps: the send button asks the
 * server to text a code to the bound phone, then the finish button checks the typed code locally
 * against the one the server returned and submits the MD5 of the new password. SendSMS fills
 * SMSCode and starts a one-second Timer whose task decrements seconds and posts each value to
 * handler, which updates the button and cancels the timer at zero. onClick reads seconds and
 * SMSCode, so a submit before any successful send is refused as timed out, because seconds starts
 * at 0.
 */
package com.branefen.view.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.ValidateUtilImpl;
import com.branefen.entity.UserInfoEntity;
import com.branefen.view.base.BaseFragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码：通过账号绑定的手机短信重设密码
 */
public class FindPassword extends BaseFragmentActivity implements View.OnClickListener {

	private EditText accountEdit; // 账号输入框
	private EditText phoneEdit;   // 绑定手机号输入框
	private EditText codeEdit;    // 验证码输入框
	private EditText pwdEdit;     // 新密码输入框
	private Button sendBtn;       // 发送验证码按钮
	/**
	 * Counts down from 60. Submission is accepted only while it is above 0, and it ends at -1
	 * after the last tick.
	 */
	private int seconds;          // 计时器时间(60秒)
	/**
	 * Null until a send succeeds. The typed code is compared to it exactly, case and spaces
	 * included.
	 */
	private String SMSCode;       // 验证码
	private Timer timer;

	/**
	 * Created on the main thread, so it receives the Timer thread's messages there; msg.what
	 * carries the remaining seconds.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The tick that sends 0 re-enables the button and stops the timer, so a new code can
			// be requested.
			if (msg.what == 0) {
				sendBtn.setEnabled(true);
				sendBtn.setText("重新获取");
				timer.cancel();
			} else {
				sendBtn.setText(msg.what + "秒后再次获取");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(initView(), getLLayoutParams(MATCH_PARENT, MATCH_PARENT));
		setFinishOnTouchOutside(false);
	}

	@Override
	public void onDestroy() {
		// Stops the countdown thread so it no longer posts to handler after the activity is gone.
		// timer is null if no code was ever sent.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private RelativeLayout initView() {
		RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
		// Fixed ids: onClick tests 106 for send, 113 for finish and 111 for back. Rows use
		// 201-204, and their labels use the row id plus 100, so 301-304.
		outsideRelativeLayout.setId(101);
		LinearLayout insideLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams insideParams = new RelativeLayout.LayoutParams(dip2px(350), dip2px(250));
		insideLayout.setOrientation(LinearLayout.VERTICAL);
		insideLayout.setBackgroundDrawable(getLogoDrawable("login_new.png"));
		insideParams.addRule(RelativeLayout.CENTER_IN_PARENT, outsideRelativeLayout.getId());
		insideLayout.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(20));

		TextView logoText = new TextView(this);
		logoText.setText("找回密码");
		logoText.setTextColor(Color.WHITE);
		logoText.setTextSize(17);
		insideLayout.addView(logoText, getLLayoutParams(WRAP_CONTENT, dip2px(40)));

		accountEdit = getEdit("请输入账号");
		phoneEdit = getEdit("请输入账号绑定的手机号");
		codeEdit = getEdit("请输入验证码");
		pwdEdit = getEdit("请输入新密码");
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		sendBtn = new Button(this);
		sendBtn.setId(106);
		sendBtn.setText("发送验证码");
		sendBtn.setBackgroundDrawable(getLogoDrawable("yanzinput.png"));
		sendBtn.setTextColor(Color.parseColor("#ec811a"));
		sendBtn.setTextSize(12);
		sendBtn.setPadding(dip2px(8), dip2px(2), dip2px(8), dip2px(2));
		sendBtn.setOnClickListener(this);

		insideLayout.addView(getRow(201, "账号：", accountEdit, null), getRowParams());
		insideLayout.addView(getRow(202, "手机号：", phoneEdit, sendBtn), getRowParams());
		insideLayout.addView(getRow(203, "验证码：", codeEdit, null), getRowParams());
		insideLayout.addView(getRow(204, "新密码：", pwdEdit, null), getRowParams());

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = getLLayoutParams(MATCH_PARENT, dip2px(30));
		buttonLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5), dip2px(5));
		buttonLayout.addView(getButton(113, "完成"), getLLayoutParams(0, MATCH_PARENT, 1));
		LinearLayout.LayoutParams backParams = getLLayoutParams(0, MATCH_PARENT, 1);
		backParams.leftMargin = dip2px(5);
		buttonLayout.addView(getButton(111, "返回"), backParams);
		insideLayout.addView(buttonLayout, buttonLayoutParams);

		outsideRelativeLayout.addView(insideLayout, insideParams);
		return outsideRelativeLayout;
	}

	private EditText getEdit(String hint) {
		EditText edit = new EditText(this);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(13);
		edit.setHint(hint);
		edit.setHintTextColor(Color.parseColor("#D1D1D1"));
		edit.setSingleLine(true);
		edit.setGravity(Gravity.CENTER_VERTICAL);
		edit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
		edit.setBackgroundDrawable(null);
		return edit;
	}

	/**
	 * 白底输入行：文字、输入框、右侧按钮
	 */
	private RelativeLayout getRow(int id, String label, EditText edit, Button button) {
		RelativeLayout row = new RelativeLayout(this);
		row.setId(id);
		row.setBackgroundColor(Color.WHITE);
		TextView labelText = new TextView(this);
		labelText.setId(id + 100);
		labelText.setText(label);
		labelText.setTextSize(13);
		labelText.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams labelParams = getRLayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		labelParams.leftMargin = dip2px(5);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(labelText, labelParams);
		RelativeLayout.LayoutParams editParams = getRLayoutParams(MATCH_PARENT, WRAP_CONTENT);
		// The field starts right of the label and is MATCH_PARENT, so on the phone row the send
		// button, aligned to the right edge and added later, is drawn over the field's right end.
		editParams.addRule(RelativeLayout.RIGHT_OF, labelText.getId());
		editParams.addRule(RelativeLayout.CENTER_VERTICAL);
		row.addView(edit, editParams);
		if (button != null) {
			RelativeLayout.LayoutParams buttonParams = getRLayoutParams(WRAP_CONTENT, MATCH_PARENT);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			row.addView(button, buttonParams);
		}
		return row;
	}

	private LinearLayout.LayoutParams getRowParams() {
		LinearLayout.LayoutParams rowParams = getLLayoutParams(MATCH_PARENT, dip2px(30));
		rowParams.setMargins(dip2px(5), dip2px(1), dip2px(5), dip2px(1));
		return rowParams;
	}

	private Button getButton(int id, String text) {
		Button button = new Button(this);
		button.setId(id);
		button.setOnClickListener(this);
		button.setText(text);
		button.setBackgroundColor(Color.parseColor("#ec811a"));
		button.setTextColor(Color.WHITE);
		button.setTextSize(13);
		button.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		return button;
	}

	@Override
	public void onClick(View v) {
		final String account = accountEdit.getText().toString();
		final String phone = phoneEdit.getText().toString();
		// Back is handled before validation so the player can leave with empty fields.
		if (v.getId() == 111) {
			//返回登录页面
			startActivity(new Intent(this, MemberLogin.class));
			finish();
			return;
		}
		// Both the send and the finish buttons need a valid account and phone, so these checks run
		// before the ids are told apart.
		if (!ValidateUtilImpl.CheckUserName(account)) {
			Toast.makeText(this, "请填写正确的账号!", Toast.LENGTH_SHORT).show();
			return;
		} else if (ValidateUtilImpl.isEmpty(phone)) {
			Toast.makeText(this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
			return;
		} else if (!ValidateUtilImpl.matchPhone(phone)) {
			Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (v.getId() == 106) {
			SendSMS(account, phone);
			return;
		}
		String code = codeEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		if (ValidateUtilImpl.isEmpty(code)) {
			Toast.makeText(this, "请填写验证码!", Toast.LENGTH_SHORT).show();
		} else if (seconds <= 0) {
			Toast.makeText(this, "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
		} else if (!code.equals(SMSCode)) {
			Toast.makeText(this, "验证码校验失败", Toast.LENGTH_SHORT).show();
		} else if (!ValidateUtilImpl.CheckPassword(pwd)) {
			Toast.makeText(this, "密码提示：6-16位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT).show();
		} else {
			// Only the MD5 of the new password leaves the device, and UpdatePassWord also stores
			// that hash locally.
			UpdatePassWord(account, phone, CommonUntilImpl.GetMD5Code(pwd));
		}
	}

	/**
	 * 发送找回密码的短信验证码
	 */
	private void SendSMS(String account, String phone) {
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "验证码发送中..");
		SDKHttpBiz.SendSMS(phone, account, 3, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// The expected answer is "status|detail". A | at index 0, or no | at all, counts
				// as malformed. split with limit -1 keeps an empty detail, so ReturnInfo[1] always
				// exists here.
				if (_result.indexOf('|') > 0) {
					String[] ReturnInfo = _result.split("\\|",-1);
					if (ParseInt.ConvertInt(ReturnInfo[0], -1) == 1) { //短信发送成功
						SMSCode = ReturnInfo[1];
						sendBtn.setEnabled(false);
						// Set before the timer starts. The first tick runs at once and shows 60,
						// then one tick per second follows down to 0.
						seconds = 60;
						timer = new Timer();
						// 开始倒计时 60 秒
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// Runs on the Timer thread. The value posted is read before the
								// decrement, so the sequence posted is 60, 59, ... 0.
								handler.sendEmptyMessage(seconds--);
							}
						}, 0, 1000);
					} else {
						CommonControl.MsgBoxShow("发送失败", "原因：" + ReturnInfo[1], FindPassword.this);
					}
				} else {
					CommonControl.ServerTranErrNOErrCode(FindPassword.this);
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				// The progress dialog is cancelled in both outcomes, before any message box
				// appears.
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, FindPassword.this, false);
			}
		});
	}

	/**
	 * 重设密码，成功后更新本地保存的账号并返回登录
	 */
	private void UpdatePassWord(final String account, String phone, final String PassWord) {
		final Dialog progressDialog = ProgressDialog.show(this, "提示", "正在与服务器通信...");
		UserHttpBiz.SMSPassUpdate(account, phone, PassWord, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				progressDialog.cancel();
				// A non-negative number means success. Otherwise a "code|message" answer shows the
				// server's message, and anything else gets the generic error.
				if (ParseInt.ConvertInt(_result, -1) >= 0) {
					DBUtilImpl dbUtil = new DBUtilImpl(FindPassword.this);
					// Only an account already saved on this device is updated, so a later local
					// login uses the new hash; if none is saved, nothing is written.
					UserInfoEntity user = dbUtil.SelectUserInfoForName(account);
					if (user != null) {
						user.PassWord = PassWord;
						dbUtil.UpdateUser(user);
					}
					CommonControl.MsgBoxShowOpen("成功", "恭喜您,找回密码操作成功!", FindPassword.this, MemberLogin.class);
				} else if (_result.indexOf('|') > 0) {
					CommonControl.MsgBoxShow("操作失败", _result.split("\\|",-1)[1], FindPassword.this);
				} else {
					CommonControl.ServerTranErrNOErrCode(FindPassword.this);
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.cancel();
				CommonControl.ServerTranError(ErrCode, FindPassword.this, false);
			}
		});
	}
}
