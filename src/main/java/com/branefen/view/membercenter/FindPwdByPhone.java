/*
 * Builds, in code, a fragment for resetting the password with an SMS code sent to the account's
 * bound phone, and lets the user request that code and submit a new password. The send button asks
 * the server for a code and keeps the returned code in SMSCode. It then starts a one-second Timer
 * whose ticks pass the remaining seconds to the handler, which relabels the button and re-enables
 * it at zero. Submitting checks the fields in a fixed order, including that the countdown is still
 * running and that the input equals SMSCode. It then sends the MD5 hash of the new password and on
 * success stores it in SDKInstace.uEntity and through dbUtil. onDestroy stops any running timer.
 */
package com.branefen.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.branefen.core.SDKInstace;
import com.branefen.view.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdByPhone extends BaseFragment {
	// 定义验证码、新密码与确认密码文本编辑框
	private EditText curragePwdEdit, newPwdEdit, checkPwdEdit;
	
	/**
	 * Created in onCreateView and used after a successful password change to save the updated user
	 * entity locally.
	 */
	private DBUtilImpl dbUtil;
	/**
	 * Plays two roles: it sends the SMS code when a phone is bound and opens the binding screen
	 * when none is. The handler also uses it to show the countdown.
	 */
	private Button bindButton;
	/**
	 * Countdown in seconds. It is written by the timer thread and read by the submit check. It
	 * stays 0 until a code has been sent, so submitting before any send is reported as timed out.
	 */
	private int seconds;
	/**
	 * A new Timer is created on each successful send. The button stays disabled until the
	 * countdown reaches zero, so only one timer ticks at a time from this button.
	 */
	private Timer timer;
	/**
	 * Code returned by the server for the last successful send. The submit handler compares the
	 * typed code against it.
	 */
	private String SMSCode="";
	
	/**
	 * Receives the countdown value from the timer task in msg.what, so the button is changed on
	 * the handler's looper thread rather than the timer thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Zero is the last tick: the button becomes usable again with a resend label and the
			// timer is cancelled. The timer task has already decremented seconds to -1 by this
			// point.
			if(msg.what==0)
			{
				bindButton.setEnabled(true);
				bindButton.setText("重新获取");
				timer.cancel();
			}else
			{
				// Any other value is the seconds left, shown on the button, for example
				// "59秒后再次获取".
				bindButton.setText(msg.what+"秒后再次获取");
			}
			
		}
		
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The whole view tree is built in code. Ids are set on the views so that RelativeLayout
		// rules can refer to them.
		RelativeLayout findPwdLayout = new RelativeLayout(getActivity());
		findPwdLayout.setId(400);
		dbUtil=new DBUtilImpl(getActivity());
		
		// 主内容布局
		LinearLayout findPwdBodyLayout = new LinearLayout(getActivity());
		findPwdBodyLayout.setId(401);
		findPwdBodyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams findPwdBodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

		// 主提示内容
		TextView msgFindPwd = new TextView(getActivity());
		msgFindPwd.setId(415);
		msgFindPwd.setText("短信找回密码");
		msgFindPwd.setTextSize(setFontSize(60));// 设置字体属性大小
		msgFindPwd.setTextColor(Color.WHITE);
		TextPaint tp = msgFindPwd.getPaint();
		tp.setFakeBoldText(true);
		LinearLayout.LayoutParams msgFindPwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		msgFindPwdParams.setMargins(dip2px(25), dip2px(10), 0, 0);
		
		RelativeLayout bindPhone=new RelativeLayout(getActivity());
		bindPhone.setId(416);
		RelativeLayout.LayoutParams bindPhoneParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		TextView bindPhoneText=new TextView(getActivity());
		bindPhoneText.setId(417);
		bindPhoneText.setTextColor(Color.WHITE);
		bindPhoneText.setText("密保手机号：");
		bindPhoneText.setTextSize(setFontSize(60));
		RelativeLayout.LayoutParams bindPhoneTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bindPhoneTextParams.setMargins(dip2px(25), dip2px(10), 0, 0);
		bindPhone.addView(bindPhoneText, bindPhoneTextParams);
		
		TextView bindPhoneNum=new TextView(getActivity());
		bindPhoneNum.setId(418);
		bindPhoneNum.setTextSize(this.setFontSize(60));
		bindPhoneNum.setTextColor(Color.BLACK);
		
		// Reads the bound mobile number from the shared user entity. An empty string means no
		// phone is bound, which changes both the text shown and the button's action.
		String Mobile=SDKInstace.uEntity.Mobile;
		String ActionName="发送验证码";
		if(Mobile.length()>0)
		{
			// Masks the middle digits: "13812345678" becomes "138" + "****" + "5678".
			bindPhoneNum.setText(Mobile.substring(0, 3)+"****"+Mobile.substring(7));
		}else
		{
			// With no bound phone the number is replaced by a red notice, and the button is
			// relabelled to lead to binding.
			bindPhoneNum.setText("暂未绑定手机号");
			bindPhoneNum.setTextColor(Color.parseColor("#FF0000"));
			ActionName="立即绑定";
		}
		RelativeLayout.LayoutParams bindPhoneNumParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bindPhoneNumParams.addRule(RelativeLayout.RIGHT_OF,bindPhoneText.getId());
		bindPhoneNumParams.setMargins(dip2px(25), dip2px(10), 0, 0);
		bindPhone.addView(bindPhoneNum,bindPhoneNumParams);
		
		bindButton=new Button(getActivity());
		bindButton.setId(418);
		bindButton.setText(ActionName);
		bindButton.setTextColor(Color.WHITE);
		bindButton.setTextSize(this.setFontSize(60));
		
		bindButton.setBackgroundDrawable(getLogoDrawable("user_bind.png"));
		RelativeLayout.LayoutParams bindButtonParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the send/bind button to the right edge of the phone row, opposite the label and
		// masked number.
		bindButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,bindPhone.getId());
		bindButtonParams.setMargins(dip2px(25), 0, dip2px(25), 0);
		bindPhone.addView(bindButton,bindButtonParams);
		
		// 第一个输入框
		RelativeLayout curragePwdFrameLayout = new RelativeLayout(getActivity());
		curragePwdFrameLayout.setId(404);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		layoutParams.setMargins(0, dip2px(15), 0, dip2px(0));
		curragePwdEdit = new EditText(getActivity());
		curragePwdEdit.setId(403);
		curragePwdEdit.setSingleLine(true);
		curragePwdEdit.setTextSize(this.setFontSize(60));
		curragePwdEdit.setHint("请输入短信验证码");
		curragePwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		curragePwdEdit.setTextColor(Color.WHITE);
		// The large left padding keeps typed text clear of the icon and the label. Both are placed
		// in the same RelativeLayout over the left part of this field.
		curragePwdEdit.setPadding(dip2px((setDefaultDisplay3() / 30) * 3 + 35),
				dip2px(0), dip2px(0), dip2px(0));
		curragePwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		LinearLayout.LayoutParams curragePwdEditParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		ImageView yzImage = new ImageView(getActivity());
		yzImage.setBackgroundDrawable(getLogoDrawable("user_00.png"));// 验证码图标
		RelativeLayout.LayoutParams yzImageParams = new RelativeLayout.LayoutParams(
				dip2px((setDefaultDisplay3() / 30)), dip2px((setDefaultDisplay3() / 30)));
		yzImageParams.setMargins(dip2px(20), dip2px(setDefaultDisplay3() / 40),
				dip2px(0), dip2px(10));
		yzImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
				curragePwdFrameLayout.getId());
		TextView curragePwdText = new TextView(getActivity());
		curragePwdText.setId(405);
		curragePwdText.setText("验 证 码：");
		curragePwdText.setTextSize(this.setFontSize(60));// 字体大小
		curragePwdText.setGravity(Gravity.CENTER_VERTICAL);
		curragePwdText.setTextColor(Color.WHITE);
		curragePwdText.setPadding(dip2px((setDefaultDisplay3() / 30) + 20),
				dip2px(10), dip2px(0), dip2px(5));
		LinearLayout.LayoutParams curragePwdTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		curragePwdFrameLayout.addView(yzImage, yzImageParams);
		curragePwdFrameLayout.addView(curragePwdEdit, curragePwdEditParams);
		// The label is added last, so it is drawn above the edit field it overlays.
		curragePwdFrameLayout.addView(curragePwdText, curragePwdTextParams);

		// 新密码
		RelativeLayout newPwdFrameLayout = new RelativeLayout(getActivity());
		newPwdFrameLayout.setId(408);
		LinearLayout.LayoutParams newlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		newlayoutParams.setMargins(0, dip2px(5), 0, dip2px(5));
		newPwdEdit = new EditText(getActivity());
		newPwdEdit.setId(409);
		newPwdEdit.setSingleLine(true);
		newPwdEdit.setTextSize(this.setFontSize(60));
		newPwdEdit.setHint("请输入新密码");
		newPwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		// Password input type hides the characters as they are typed. The confirm field below uses
		// the same setting.
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdit.setTextColor(Color.parseColor("#c0c0c0"));
		newPwdEdit.setPadding(dip2px((setDefaultDisplay3() / 30) * 3 + 35),
				dip2px(0), dip2px(0), dip2px(0));
		newPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		LinearLayout.LayoutParams newPwdEditParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		ImageView yzImage2 = new ImageView(getActivity());
		yzImage2.setBackgroundDrawable(getLogoDrawable("user_02.png"));// 新密码图标
		RelativeLayout.LayoutParams yzImageParams2 = new RelativeLayout.LayoutParams(
				dip2px((setDefaultDisplay3() / 30)), dip2px((setDefaultDisplay3() / 30)));
		yzImageParams2.setMargins(dip2px(20), dip2px(setDefaultDisplay3() / 40),
				dip2px(0), dip2px(0));
		yzImageParams2.addRule(RelativeLayout.CENTER_VERTICAL,
				newPwdFrameLayout.getId());
		TextView newPwdText = new TextView(getActivity());
		newPwdText.setId(410);
		newPwdText.setText("新 密 码：");
		newPwdText.setTextSize(this.setFontSize(60));// 字体大小
		newPwdText.setTextColor(Color.WHITE);
		newPwdText.setGravity(Gravity.CENTER_VERTICAL);
		newPwdText.setPadding(dip2px((setDefaultDisplay3() / 30) + 20),
				dip2px(10), dip2px(0), dip2px(5));
		LinearLayout.LayoutParams newPwdTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		newPwdFrameLayout.addView(yzImage2, yzImageParams2);
		newPwdFrameLayout.addView(newPwdEdit, newPwdEditParams);
		newPwdFrameLayout.addView(newPwdText, newPwdTextParams);

		// 确认密码
		RelativeLayout checkPwdFrameLayout = new RelativeLayout(getActivity());
		checkPwdFrameLayout.setId(411);
		RelativeLayout.LayoutParams checklayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		checklayoutParams.setMargins(0, dip2px(0), 0, dip2px(20));
		checkPwdEdit = new EditText(getActivity());
		checkPwdEdit.setId(412);
		checkPwdEdit.setSingleLine(true);
		checkPwdEdit.setTextSize(this.setFontSize(60));
		checkPwdEdit.setTextColor(Color.parseColor("#666666"));
		checkPwdEdit.setHint("请再次输入密码，与新密码一致");
		checkPwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		checkPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		checkPwdEdit.setTextColor(Color.parseColor("#c0c0c0"));
		checkPwdEdit.setPadding(dip2px((setDefaultDisplay3() / 30) * 3 + 35),
				dip2px(0), dip2px(0), dip2px(0));
		checkPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		RelativeLayout.LayoutParams checkPwdEditParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		// Unlike the two rows above, this row is a RelativeLayout with params centred vertically
		// in its parent.
		checkPwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
				checkPwdFrameLayout.getId());
		ImageView yzImage3 = new ImageView(getActivity());
		yzImage3.setBackgroundDrawable(getLogoDrawable("user_03.png"));// 确认密码图标
		RelativeLayout.LayoutParams yzImageParams3 = new RelativeLayout.LayoutParams(
				dip2px((setDefaultDisplay3() / 30)), dip2px((setDefaultDisplay3() / 30)));
		yzImageParams3.setMargins(dip2px(20), dip2px(0), dip2px(0), dip2px(0));
		yzImageParams3.addRule(RelativeLayout.CENTER_VERTICAL,
				checkPwdFrameLayout.getId());
		TextView checkPwdText = new TextView(getActivity());
		checkPwdText.setId(413);
		checkPwdText.setText("确认密码：");
		checkPwdText.setGravity(Gravity.CENTER_VERTICAL);
		checkPwdText.setTextColor(Color.WHITE);
		checkPwdText.setTextSize(this.setFontSize(60));// 字体大小
		checkPwdText.setPadding(dip2px((setDefaultDisplay3() / 30) + 20),
				dip2px(0), dip2px(0), dip2px(0));
		RelativeLayout.LayoutParams checkPwdTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dip2px(setDefaultDisplay3() / 15));
		checkPwdTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				checkPwdFrameLayout.getId());
		checkPwdFrameLayout.addView(yzImage3, yzImageParams3);
		checkPwdFrameLayout.addView(checkPwdEdit, checkPwdEditParams);
		checkPwdFrameLayout.addView(checkPwdText, checkPwdTextParams);

		// 确定提交按钮
		Button submit = new Button(getActivity());
		submit.setId(414);
		submit.setBackgroundDrawable(getLogoDrawable("user_sub.png"));// 提交button背景图
		submit.setText("确认提交");
		submit.setTextSize(this.setFontSize(60));// 字体
		submit.setPadding(0, dip2px(10), 0, dip2px(10));
		submit.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(dip2px(40), dip2px(10), dip2px(40), dip2px(0));

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each empty or invalid field stops the chain at the first failure with its own
				// toast, so only one message is shown per tap.
				String CodeNum=curragePwdEdit.getText().toString();
				String newpwd = newPwdEdit.getText().toString();
				String checkPwd = checkPwdEdit.getText().toString();
				if (CodeNum == null || CodeNum.equals("")) {
					Toast.makeText(getActivity(), "验证码不能为空！",
							Toast.LENGTH_SHORT).show();
				}else if (!checkValidate(CodeNum)) {
					Toast.makeText(getActivity(), "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
				}else if (newpwd == null || newpwd.equals("")) {
					Toast.makeText(getActivity(), "新密码不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (!checkPassword(newpwd)) {
					Toast.makeText(getActivity(), "新密码长度为6-18位！",
							Toast.LENGTH_SHORT).show();
				} else if (checkPwd == null || checkPwd.equals("")) {
					Toast.makeText(getActivity(), "确认密码不能为空！",
							Toast.LENGTH_SHORT).show();
				} else if (!newpwd.equals(checkPwd)) {
					Toast.makeText(getActivity(), "两次密码不一样！", Toast.LENGTH_SHORT)
							.show();
				}else if(seconds<=0)
				{
					Toast.makeText(getActivity(), "验证码已超时,请重新发送!", Toast.LENGTH_SHORT).show();
				}else if(!CodeNum.equals(SMSCode))
				{
					Toast.makeText(getActivity(), "验证码校验失败!", Toast.LENGTH_SHORT).show();
				} else {
					// Only the MD5 hash of the new password is sent and stored. The current stored
					// value in the user entity is sent alongside it.
					final String passWord = CommonUntilImpl
							.GetMD5Code(newpwd);
					// A modal progress dialog is shown while the request runs. Both callbacks
					// cancel it before handling the result.
					final Dialog   progressDialog=ProgressDialog.show(getActivity(),"提示", "正在与服务器通信...");
					UserHttpBiz.UserPassUpdate(SDKInstace.uEntity.PassWord,
							passWord, new HttpDataCallBack() {
								@Override
								public void HttpSuccess(String _result) {
									progressDialog.cancel();
									// The response is read as an integer, with -1 as the fallback
									// value when it cannot be converted. So non-numeric text, such
									// as an error message, follows the failure branch.
									int SDKResult = ParseInt.ConvertInt(
											_result, -1);
									if (SDKResult >= 0) {
										// On success the new hash replaces the entity's password
										// before it is written to the local database, so later
										// requests use the new value.
										SDKInstace.uEntity.PassWord = passWord;
										dbUtil.UpdateUser(SDKInstace.uEntity);
										CommonControl.MsgBoxShowFinish("成功",
												"恭喜您,找回密码操作成功!",
												getActivity());
									} else if (SDKResult < 0) {
										// A reply such as "-1|reason" shows "reason", the part
										// after the first pipe. A negative reply without a pipe
										// after its first character falls back to a generic server
										// error.
										if (_result.indexOf("|") > 0) { // 返回的信息里包含错误说明
											CommonControl.MsgBoxShow("操作失败",
													_result.split("\\|",-1)[1],
													getActivity());

										} else {
											CommonControl
													.ServerTranErrNOErrCode(getActivity());
										}
									}
								}

								@Override
								public void HttpFail(int ErrCode) {
									progressDialog.cancel();
									// Transport failures are passed to the shared error display
									// with the error code.
									CommonControl.ServerTranError(ErrCode,
											getActivity(), false);
								}
							});
				}
			}
		});
		

		bindButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Checks the bound phone at click time, not when the view was built. No phone
				// closes the current activity and opens AccountSafeWay so the user can bind one.
				if(SDKInstace.uEntity.Mobile.length()<1)
				{
					getActivity().finish();
					Intent intent=new Intent();
					intent.setClass(getActivity(), AccountSafeWay.class);
					startActivity(intent);
				}else
				{
					final Dialog progressDialog= ProgressDialog.show(getActivity(), "提示", "验证码发送中..");
					// Requests an SMS for the bound number and user name. The reply is expected as
					// "status|code-or-reason".
					SDKHttpBiz.SendSMS(SDKInstace.uEntity.Mobile, SDKInstace.uEntity.UserName, 3, new HttpDataCallBack() {
						
						@Override
						public void HttpSuccess(String _result) {
							progressDialog.cancel();
							// A pipe at index 0, or no pipe at all, is not a valid reply and is
							// reported as a generic server error.
							if (_result.indexOf('|') > 0) { // 返回的信息以|分隔：状态|验证码或失败原因
								String[] ReturnInfo = _result.split("\\|",-1);
								// Status "1" means the code was sent. The second field is the code
								// itself and is kept for comparison on submit.
								if (ReturnInfo[0].equals("1")) {
									SMSCode=ReturnInfo[1];
									// The countdown must be set before the timer starts, because
									// the first tick runs immediately with delay 0 and sends 60.
									seconds=60;
									// Disabling the button here stops a second send, and a second
									// timer, until the handler re-enables it at zero.
									bindButton.setEnabled(false);
									timer = new Timer(); 
								
								     timer.schedule(new TimerTask() {
										@Override
										public void run() {
											// Posts the current value and then decrements it:
											// ticks send 60, 59 … 0, about one second apart.
											handler.sendEmptyMessage(seconds--); 
										}
								     }, 0,1000);
								} else {
									// Any other status is a send failure, and the second field is
									// shown as its reason.
									CommonControl.MsgBoxShow("发送失败", "原因："
											+ ReturnInfo[1], getActivity());
								}
							} else {
								CommonControl.ServerTranErrNOErrCode(getActivity());
							}

						}
						
						@Override
						public void HttpFail(int ErrCode) {
							progressDialog.cancel();
							CommonControl.ServerTranError(ErrCode, getActivity(), false);
						}
					});
				}
			}
		});

		// The rows are stacked top to bottom in this order: title, phone row, code, new password,
		// confirmation and submit.
		findPwdBodyLayout.addView(msgFindPwd, msgFindPwdParams);
		findPwdBodyLayout.addView(bindPhone, bindPhoneParams);
		findPwdBodyLayout.addView(curragePwdFrameLayout, layoutParams);
		findPwdBodyLayout.addView(newPwdFrameLayout, newlayoutParams);
		findPwdBodyLayout.addView(checkPwdFrameLayout, checklayoutParams);
		findPwdBodyLayout.addView(submit, submitParams);
		findPwdLayout.addView(findPwdBodyLayout, findPwdBodyParams);
		return findPwdLayout;
	}

	@Override
	public void onDestroy() {
		// The timer is null if no code was ever sent. Cancelling it stops further ticks from
		// posting to the handler after the fragment is destroyed.
		if(timer!=null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}
}
