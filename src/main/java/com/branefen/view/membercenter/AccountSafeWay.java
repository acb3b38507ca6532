/*
 * Shows the account security screen and lets the user bind a phone number or a security question,
 * depending on what the logged-in user in SDKInstace.uEntity already has. onCreate attaches an
 * empty container with id 203 and fills it with one of three inner fragments: BindPhone when
 * Mobile is empty, BindEncrypted when Mobile is set but QuesType is empty, and BindSuccess when
 * both are set. The two binding fragments build their views in code and check input locally. They
 * compare the MD5 of the typed password with the stored PassWord, call the user HTTP layer, and on
 * success write the new value back into uEntity. The fragments are non-static inner classes, so
 * they can call the outer setTextBold helper and depend on this activity instance.
 */
package com.branefen.view.membercenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.core.ValidateUtilImpl;
import com.branefen.view.base.BaseFragment;
import com.branefen.view.base.BaseFragmentActivity;
import com.branefen.view.base.ListViewAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户绑定功能
 */
@SuppressLint("ValidFragment")
public class AccountSafeWay extends BaseFragmentActivity{
	/**
	 * Container that every branch of onCreate fills with a fragment. Its id 203 is the target
	 * passed to transaction.replace, so it must be in the view tree before the transaction
	 * commits.
	 */
	private LinearLayout alertPwdLayout;
	/**
	 * manager and transaction are used only inside onCreate; each branch begins and commits
	 * exactly one transaction.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);	//内部类Fragment无法由系统重建,下面按绑定情况重新添加
		CommonUntilImpl.addActivity(AccountSafeWay.this);
		// Ids 100, 102 and 222 must already be in the content view at this point. linearLayout,
		// back and backLayout are dereferenced without a null check, so a missing view throws
		// NullPointerException here.
		LinearLayout linearLayout=(LinearLayout)findViewById(100);
		ImageView back=(ImageView)findViewById(102);
		// Both the back arrow and its surrounding layout explicitly start MemberCenter and then
		// finish this activity. Leaving this screen therefore always opens MemberCenter, whatever
		// activity lies beneath.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(AccountSafeWay.this, MemberCenter.class);
				startActivity(intent);
				finish();
			}
		});
		RelativeLayout backLayout=(RelativeLayout)findViewById(222);
		backLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(AccountSafeWay.this, MemberCenter.class);
				startActivity(intent);
				finish();				
				
			}
			
		});

		// Created hidden, with a fixed id so the fragment manager can find it as container 203.
		// Each branch below makes it visible before committing.
		alertPwdLayout=new LinearLayout(AccountSafeWay.this);
		alertPwdLayout.setVisibility(View.GONE);
		alertPwdLayout.setId(203);
		alertPwdLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams alertPwdLayoutParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(alertPwdLayout,alertPwdLayoutParams);
		//判断手机是否绑定
		if(SDKInstace.uEntity.Mobile.length()<1){
			alertPwdLayout.setVisibility(View.VISIBLE);
			manager=getSupportFragmentManager();
			transaction=manager.beginTransaction();
			BindPhone bindPhone=new BindPhone();
			// replace rather than add clears anything already in container 203. All three branches
			// use the tag "setQuestion", so a lookup by that tag finds whichever fragment is
			// showing.
			transaction.replace(203, bindPhone, "setQuestion");
			transaction.commit();
		}else{
			//判断密保问题是否绑定
			if(SDKInstace.uEntity.QuesType.length()<1){
				alertPwdLayout.setVisibility(View.VISIBLE);
				manager=getSupportFragmentManager();
				transaction=manager.beginTransaction();
				BindEncrypted bindEncrypted=new BindEncrypted();
				transaction.replace(203, bindEncrypted, "setQuestion");
				transaction.commit();	
			}else{
				// Reached only when both Mobile and QuesType are non-empty. BindSuccess then masks
				// Mobile and parses QuesType as a number, so both must be in that form.
				alertPwdLayout.setVisibility(View.VISIBLE);
				manager=getSupportFragmentManager();
				transaction=manager.beginTransaction();
				BindSuccess bindSuccess=new BindSuccess();
				transaction.replace(203, bindSuccess, "setQuestion");
				transaction.commit();	
			}
			
		}
		 
		
	}
	/**
	 * 绑定手机
	 */
	public class BindPhone extends BaseFragment{
		private LinearLayout bodyLayout;
		private EditText PwdEdit;
		private EditText curragePwdEdit;
		/**
		 * Code returned by the last successful SMS request. The submit handler compares the typed
		 * code against it locally before any bind request is sent. It is null until a send
		 * succeeds, and each later successful send overwrites it.
		 */
		private String SMSCode;
		private EditText validatedCodeEdit;
		private TextView validatedCodeText;
		private TextView hint;
		/**
		 * Countdown shared by the timer thread, which posts and decrements it once per second, and
		 * the submit handler, which treats 0 or less as expired. It starts at 0, so submitting
		 * before any code was sent reports a timeout.
		 */
		private int seconds;
		/**
		 * Created anew on each successful send and cancelled by the handler when the countdown
		 * reaches 0.
		 */
		private Timer timer;
		/**
		 * Builds the form in code, top to bottom: a security level row showing 低, two hint lines,
		 * a phone field with an overlaid label, an SMS code row with a send link, a password field
		 * and a submit button. A hint view sits below the body. Only the send link and the submit
		 * button carry behaviour; the other views are static.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			LinearLayout bindPhoneLayout=new LinearLayout(getActivity());
			bindPhoneLayout.setId(300);
			bindPhoneLayout.setOrientation(LinearLayout.VERTICAL);
			
			bodyLayout=new LinearLayout(getActivity());
			bodyLayout.setId(700);
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams bodyParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			
			LinearLayout accountLevel=new LinearLayout(getActivity());
			accountLevel.setId(701);
			accountLevel.setOrientation(LinearLayout.HORIZONTAL);
			accountLevel.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams accountLevelParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			TextView accountLevelText=new TextView(getActivity());
			accountLevelText.setId(702);
			accountLevelText.setText("您的账号安全级别：");
			accountLevelText.setTextColor(Color.BLACK);
			accountLevelText.setTextSize(setFontSize(50));
			TextPaint tp = accountLevelText.getPaint(); 
			tp.setFakeBoldText(true);	
			LinearLayout.LayoutParams accountLevelTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			accountLevel.addView(accountLevelText,accountLevelTextParams);
			
			TextView level=new TextView(getActivity());
			level.setId(703);
			level.setText("低");
			level.getPaint().setFakeBoldText(true);
			level.setTextSize(setFontSize(40));
			level.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams levelParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			accountLevel.addView(level,levelParams);
			
			TextView suggestText=new TextView(getActivity());
			suggestText.setId(704);
			suggestText.setText("建议绑定手机");
			suggestText.setTextSize(setFontSize(60));
			
			suggestText.setTextColor(Color.WHITE);
			suggestText.setGravity(Gravity.CENTER_HORIZONTAL);
			
			LinearLayout.LayoutParams suggestTextParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
			suggestTextParams.setMargins(dip2px(0),dip2px(10), 0, 0);
			
			TextView suggestText2=new TextView(getActivity());
			suggestText2.setId(705);
			suggestText2.setText("绑定后可以在忘记密码或账号被盗时找回密码");
			suggestText2.setTextColor(Color.WHITE);
			suggestText2.setTextSize(setFontSize(60));
			suggestText2.setGravity(Gravity.CENTER_HORIZONTAL);			
			LinearLayout.LayoutParams suggestTextParams2=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			suggestTextParams2.setMargins(dip2px(0),dip2px(10), 0, 0);
			//手机号码
			FrameLayout curragePwdFrameLayout=new FrameLayout(getActivity());
			curragePwdFrameLayout.setId(404);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(dip2px(0), dip2px(45), dip2px(0), dip2px(0));
			curragePwdEdit=new EditText(getActivity());
			curragePwdEdit.setId(403);
			curragePwdEdit.setSingleLine(true);
			curragePwdEdit.setTextSize(setFontSize(60));
			curragePwdEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			curragePwdEdit.setHint("请输入要绑定的手机号");
			curragePwdEdit.setTextColor(Color.parseColor("#c0c0c0"));
			curragePwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
			// The left padding pushes typed text past the overlaid label. Integer division
			// truncates before the multiply: if setDefaultDisplay3 returned 700, 700/30 is 23,
			// times 2 is 46, so the padding is dip2px(71).
			curragePwdEdit.setPadding(dip2px(25+setDefaultDisplay3()/30*2), dip2px(0), dip2px(0), dip2px(10));
			curragePwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
			LinearLayout.LayoutParams curragePwdEditParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
			TextView curragePwdText=new TextView(getActivity());	
			curragePwdText.setId(405);
			curragePwdText.setText("手机号：");
			curragePwdText.setTextSize(setFontSize(60));
			curragePwdText.setTextColor(Color.WHITE);				
			curragePwdText.setPadding(dip2px(25), dip2px(0), dip2px(0), dip2px(10));
			LinearLayout.LayoutParams curragePwdTextParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
			curragePwdFrameLayout.addView(curragePwdEdit,curragePwdEditParams);
			curragePwdFrameLayout.addView(curragePwdText,curragePwdTextParams);	
			//短信验证码
			RelativeLayout validatedCodeFrameLayout=new RelativeLayout(getActivity().getApplicationContext());
			validatedCodeFrameLayout.setId(404);
			validatedCodeFrameLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
			LinearLayout.LayoutParams validatedCodeFrameLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);	
			
			validatedCodeEdit=new EditText(getActivity().getApplicationContext());
			validatedCodeEdit.setId(403);
			validatedCodeEdit.setBackgroundDrawable(null);
			validatedCodeEdit.setSingleLine(true);
			validatedCodeEdit.setTextSize(setFontSize(60));
			validatedCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);			
			
			validatedCodeEdit.setHint("请输入短信验证码");
			validatedCodeEdit.setTextColor(Color.WHITE);
			validatedCodeEdit.setPadding(dip2px(25), dip2px(10), dip2px(0), dip2px(10));
			validatedCodeEdit.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams validatedCodeEditParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			// CENTER_VERTICAL and ALIGN_PARENT_RIGHT are boolean rules, so the anchor argument
			// only has to be non-zero to turn them on. The ids passed here (404) act as TRUE, not
			// as references to other views.
			validatedCodeEditParams.addRule(RelativeLayout.CENTER_VERTICAL, validatedCodeFrameLayout.getId());
			validatedCodeText=new TextView(getActivity().getApplicationContext());
			validatedCodeText.setId(405);
			validatedCodeText.setText("获取验证码");
			// Clickable lets this text view act as the send button. Disabling it during the
			// countdown blocks repeat sends until the handler re-enables it.
			validatedCodeText.setClickable(true);
			validatedCodeText.setTextSize(setFontSize(60));
			validatedCodeText.setTextColor(Color.parseColor("#f0831a"));
			RelativeLayout.LayoutParams validatedCodeTextParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			validatedCodeTextParams.addRule(RelativeLayout.CENTER_VERTICAL, validatedCodeFrameLayout.getId());
			validatedCodeTextParams.setMargins(0, dip2px(10), dip2px(25), 0);
			validatedCodeTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, curragePwdFrameLayout.getId());
			// The send link rejects an empty number first, then a number that fails checkString.
			// Only after both pass does it show a progress dialog and request an SMS.
			validatedCodeText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String phone = curragePwdEdit.getText().toString();
					if(phone==null || phone.equals("")){
						Toast.makeText(getActivity(), "手机号码不能为空！",
								Toast.LENGTH_SHORT).show();
					}else{
						if(checkString(phone)){
							// The dialog is cancelled in both HttpSuccess and HttpFail, so it
							// closes whatever the request's outcome.
							Dialog progressDialog = ProgressDialog.show(
									getActivity(), "提示", "验证码发送中..");
							SDKHttpBiz.SendSMS(phone, "",2,new HttpDataCallBack() {
								
								@Override
								public void HttpSuccess(String _result) {
									progressDialog.cancel();
									// A reply counts as well-formed only if it holds '|' after its
									// first character. A reply that starts with '|' or has none
									// goes to ServerTranErrNOErrCode. With limit -1, split keeps
									// trailing empty parts, so "0|" still yields a second element.
									if (_result.indexOf('|') > 0) { // 找到分割符
										String[] ReturnInfo = _result
												.split("\\|",-1);

										// Status "1" means sent: for a reply "1|4821", SMSCode
										// becomes "4821", seconds resets to 60 and the link is
										// disabled until the countdown ends. Any other status
										// shows the second field as the reason.
										if (ReturnInfo[0].equals("1")) {
											SMSCode = ReturnInfo[1];
											seconds=60;
											validatedCodeText.setEnabled(false);
											// The task runs on the Timer's own thread, so it only
											// posts the current value to handler, which updates
											// the view on the thread that created it. With delay 0
											// and period 1000, it posts 60 at once, then 59, 58
											// and so on, reaching 0 after 60 seconds.
											timer=new Timer();
				                            timer.schedule(new TimerTask()   						  
				                            {
				                            public void run() 
					                            {            
				                            		// Post-decrement sends the old value: the message
				                            		// carries 60 while seconds becomes 59.
				                            		handler.sendEmptyMessage(seconds--);
					                            }
				                            },  
				                            0,
				                            1000);
										} else {
											CommonControl
													.MsgBoxShow(
															"发送失败",
															("原因：" + ReturnInfo[1]),
															getActivity());
										}
									} else {
										CommonControl.ServerTranErrNOErrCode(getActivity());
									}
								}
								
								@Override
								public void HttpFail(int ErrCode) {
									// On a transport failure the dialog closes and the error code
									// goes to ServerTranError. SMSCode and the countdown keep
									// their previous values.
									progressDialog.cancel();
									CommonControl.ServerTranError(ErrCode, getActivity(), false);
								}
							});
							
						}else{
							Toast.makeText(getActivity(), "手机号码不正确！",
									Toast.LENGTH_SHORT).show();
						}	
					}
				}
			});
			
			
			validatedCodeFrameLayout.addView(validatedCodeEdit,validatedCodeEditParams);
			validatedCodeFrameLayout.addView(validatedCodeText,validatedCodeTextParams);
			//登录密码
			PwdEdit=new EditText(getActivity().getApplicationContext());
			PwdEdit.setId(403);
			PwdEdit.setSingleLine(true);
			PwdEdit.setTextSize(setFontSize(60));
			PwdEdit.setHint("验证当前登录密码");
			// TYPE_TEXT_VARIATION_PASSWORD must be combined with TYPE_CLASS_TEXT for the input to
			// be masked.
			PwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			PwdEdit.setTextColor(Color.WHITE);				
			PwdEdit.setPadding(dip2px(10), dip2px(0), dip2px(0), dip2px(0));
			PwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
			LinearLayout.LayoutParams PwdEditParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			PwdEdit.setPadding(dip2px(25), dip2px(10), dip2px(20), dip2px(10));
			Button submit=new Button(getActivity());
			submit.setId(414);
			submit.setText("立即绑定");
			submit.setTextSize(setFontSize(60));
			submit.setTextColor(Color.WHITE);
			submit.setBackgroundDrawable(getLogoDrawable("user_sub.png"));
			LinearLayout.LayoutParams submitParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			submitParams.setMargins(dip2px(0), dip2px(25), dip2px(0), 0);

			// Checks run in a fixed order and stop at the first failure: empty phone, checkString,
			// empty code, empty password, expired countdown, code mismatch, then wrong password.
			// The mobile update request is sent only when every check passes.
			submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String phone = curragePwdEdit.getText().toString();
					String passWord = PwdEdit.getText().toString();					
					String CodeNum = validatedCodeEdit.getText().toString();
					if(phone==null || phone.equals("")){
						Toast.makeText(getActivity(), "手机号码不能为空!",
								Toast.LENGTH_SHORT).show();
					}else{
						if(checkString(phone)){
							if(ValidateUtilImpl.isEmpty(CodeNum)){
								Toast.makeText(getActivity(), "请填验证码!",
										Toast.LENGTH_SHORT).show();
							}else{
								if(ValidateUtilImpl.isEmpty(passWord)){
									Toast.makeText(getActivity(), "请填输入密码!",
											Toast.LENGTH_SHORT).show();
								}else{
									// seconds reaches 0 sixty seconds after a successful send, so
									// an older code is refused here before it is even compared.
									if(seconds<=0){
										Toast.makeText(getActivity(), "验证码已超时,请重新发送!",
												Toast.LENGTH_SHORT).show();
									}else{
										// Compared against the code from the most recent
										// successful send. A newer send replaces it, so only the
										// latest code is accepted.
										if(!CodeNum.equals(SMSCode)){
											Toast.makeText(getActivity(), "验证码校验失败!",
													Toast.LENGTH_SHORT).show();
										}else{
											// The typed password is hashed with GetMD5Code and
											// compared with uEntity.PassWord using equals. The
											// stored value must therefore be in exactly the same
											// digest form and letter case that GetMD5Code returns.
											passWord=CommonUntilImpl.GetMD5Code(passWord);
											if(!passWord.equals(SDKInstace.uEntity.PassWord)){
												Toast.makeText(getActivity(), "密码输入错误!",
														Toast.LENGTH_SHORT).show();
											}else{
												Dialog progressDialog = ProgressDialog.show(
														getActivity(), "提示", "正在与服务器通信...");
												UserHttpBiz.UserMobileUpdate(phone,  new HttpDataCallBack() {
													
													@Override
													public void HttpSuccess(String _result) {
														progressDialog.cancel();
														// Any value of 0 or more counts as success. -1 is
														// the default given to ConvertInt, and any negative
														// value takes the failure path.
														int result = ParseInt.ConvertInt(
																_result, -1);
														if (result >= 0) { // 绑定成功												
															// Writing the number back into uEntity means the
															// next onCreate of this activity skips BindPhone and
															// moves on to BindEncrypted or BindSuccess.
															SDKInstace.uEntity.Mobile = phone;																			
															CommonControl
																	.MsgBoxShowOpen(
																			"成功",
																			"恭喜您,绑定手机操作成功!",
																			getActivity(),
																			MemberCenter.class);
														} else {
															// A failure reply such as "-2|reason" shows
															// "reason". A reply without a '|' after its first
															// character gets the generic server error instead.
															if (_result.indexOf("|") > 0) {
																CommonControl
																		.MsgBoxShow(
																				"操作失败",
																				_result
																						.split("\\|",-1)[1],
																				getActivity());
															} else {
																CommonControl
																		.ServerTranErrNOErrCode(getActivity());
															}
														}			
													}
													
													@Override
													public void HttpFail(int Errcode) {
														progressDialog.cancel();
														CommonControl.ServerTranError(
																Errcode, getActivity(),
																false);
														
													}
												});
											}
										}	
									}
								}
							}	
						}else{
							Toast.makeText(getActivity(), "手机号码不正确!",
									Toast.LENGTH_SHORT).show();
						}
					}

				}
			});
			// Children are added in their on-screen order: level row, two hints, phone row, code
			// row, password, submit.
			bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			bodyLayout.addView(accountLevel,accountLevelParams);
			bodyLayout.addView(suggestText,suggestTextParams);
			bodyLayout.addView(suggestText2,suggestTextParams2);
			bodyLayout.addView(curragePwdFrameLayout,layoutParams);	
			bodyLayout.addView(validatedCodeFrameLayout,validatedCodeFrameLayoutParams);	
			bodyLayout.addView(PwdEdit,PwdEditParams);	
			bodyLayout.addView(submit,submitParams);	
			
			// Added below the body but given no text here. LinkMovementMethod is what lets
			// ClickableSpan regions in its text receive taps once text is set.
			hint=new TextView(getActivity());
			hint.setId(204);
			
			hint.setTextColor(Color.parseColor("#666666"));
			hint.setMovementMethod(LinkMovementMethod.getInstance());
			LinearLayout.LayoutParams hintParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			hintParams.setMargins(dip2px(25), dip2px(25), dip2px(25), dip2px(15));
			
			bindPhoneLayout.addView(bodyLayout,bodyParams);			
			bindPhoneLayout.addView(hint, hintParams);
				
			return bindPhoneLayout;
		}
		
		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	    private String text;  
	    /**
		 * 验证码倒计时机制
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// At 0 the link is re-enabled with 重新获取 and the timer is cancelled, which stops
				// further ticks. Any other value becomes the countdown label: 42 shows 42秒后再次获取.
				if (msg.what == 0) {
					validatedCodeText.setEnabled(true);
					validatedCodeText.setText("重新获取");	
					timer.cancel();
				} else {
					validatedCodeText.setText(msg.what+"秒后再次获取");
				}
			}
		};
		/**
		 * ClickableSpan.onClick(View) and OnClickListener.onClick(View) share one signature, so
		 * this single method serves both roles and forwards to the wrapped listener.
		 */
		class Clickable extends ClickableSpan implements OnClickListener{    
	        private final OnClickListener mListener;    
	        public Clickable(OnClickListener i) {    
	            mListener = i;             
	        }    
	            
	        @Override
	        public void onClick(View v) {    
	            mListener.onClick(v);    
	        }    
	    }    

	}
	/**
	 * 绑定密保
	 */
	public class BindEncrypted extends BaseFragment{

		EditText checkPwdEdit;
		EditText newPwdEdit;
		TextView newPwdEdit2;
		TextView MyButton;
		private EditText curragePwdEdit;
		private LinearLayout linearLayout;
		/**
		 * Zero-based index into list of the chosen question. It starts at 0 to match list.get(0),
		 * which is shown before the user picks anything. The submit handler sends it as a
		 * one-based code.
		 */
		private int clickPsition=0;
		/**
		 * Rebuilt on every showPopUp call; the item click handler dismisses the most recent one.
		 */
		PopupWindow pw;
		/**
		 * Question texts from CommonControl.GetQuesList. The list must hold at least one entry,
		 * since list.get(0) fills the question field on creation.
		 */
		ArrayList<String> list;
		/**
		 * Builds a form with a 中 security level, two explanatory lines, a question picker row, an
		 * answer field, a password field and a submit button. The picker row pairs a disabled
		 * EditText showing the chosen question with an arrow image that opens the popup list.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			RelativeLayout findPwdLayout=new RelativeLayout(getActivity());
			findPwdLayout.setId(400);
			LinearLayout findPwdBodyLayout=new LinearLayout(getActivity());
			findPwdBodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			findPwdBodyLayout.setId(401);
			findPwdBodyLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams findPwdBodyParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			//账号安全等级
			LinearLayout accountLevel=new LinearLayout(getActivity());
			accountLevel.setId(701);
			accountLevel.setOrientation(LinearLayout.HORIZONTAL);
			accountLevel.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams accountLevelParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			TextView accountLevelText=new TextView(getActivity());
			accountLevelText.setId(702);
			accountLevelText.setText("您的账号安全级别：");
			accountLevelText.setTextColor(Color.BLACK);
			accountLevelText.setTextSize(setFontSize(50));
			TextPaint tp = accountLevelText.getPaint(); 
			tp.setFakeBoldText(true);	
			LinearLayout.LayoutParams accountLevelTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			accountLevel.addView(accountLevelText,accountLevelTextParams);
			
			TextView level=new TextView(getActivity());
			level.setId(703);
			level.setText("中");
			TextPaint tp1 = level.getPaint(); 
			tp1.setFakeBoldText(true);
			level.setTextSize(setFontSize(40));
			level.setTextColor(Color.parseColor("#ff8a00"));
			LinearLayout.LayoutParams levelParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			accountLevel.addView(level,levelParams);
			
			//已绑定手机，建议再绑定密保
			TextView textV=new TextView(getActivity());
			textV.setId(703);
			textV.setTextSize(setFontSize(60));			
			textV.setText("您已绑定手机，建议再绑定密保增强账号安全性");		
			textV.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams textVParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
			textVParams.setMargins(0, dip2px(20), 0, dip2px(5));
			//密保用途说明
			TextView msgFindPwd=new TextView(getActivity());
			msgFindPwd.setId(415);
			msgFindPwd.setText("设置密保问题后，忘记密码可通过此方法找回密码。");
			msgFindPwd.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams msgFindPwdParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			msgFindPwd.setTextSize(setFontSize(60));	
			msgFindPwdParams.setMargins(dip2px(0), 0, 0, dip2px(20));	

			//请选择密保问题
			TextView bindPhoneText=new TextView(getActivity());
			bindPhoneText.setId(417);
			bindPhoneText.setText("请选择密保问题：");
			bindPhoneText.setTextSize(setFontSize(50));
			bindPhoneText.setTextColor(Color.WHITE);
			bindPhoneText.getPaint().setFakeBoldText(true);
			RelativeLayout.LayoutParams bindPhoneTextParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout=new LinearLayout(getActivity());
			linearLayout.setId(423);
			linearLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayoutParams.setMargins(0, dip2px(10), 0, dip2px(15));
			curragePwdEdit=new EditText(getActivity());
			curragePwdEdit.setId(403);
			curragePwdEdit.setTextSize(setFontSize(60));
			// Disabled so the question can change only through the popup list, which keeps the
			// shown text and clickPsition in step.
			curragePwdEdit.setEnabled(false);
			curragePwdEdit.setHint("验证当前登录密码");
			curragePwdEdit.setBackgroundDrawable(null);
			curragePwdEdit.setTextColor(Color.WHITE);
			curragePwdEdit.setPadding(dip2px(25), dip2px(10), 0, dip2px(10));
			// Width 0 with weight 8 lets this field take the space left in the row after the
			// fixed-size arrow image.
			LinearLayout.LayoutParams curragePwdEditParams=new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			curragePwdEditParams.weight=8;
			list=CommonControl.GetQuesList();
			curragePwdEdit.setText(list.get(0));
			ImageView image=new ImageView(getActivity());
			image.setId(424);
			image.setBackgroundDrawable(getLogoDrawable("input.png"));
			// The arrow's size follows setDefaultDisplay3 with integer division, giving a width
			// half its height. For a value of 800 it is dip2px(20) wide by dip2px(40) high.
			LinearLayout.LayoutParams	 imageParams=new LinearLayout.LayoutParams(dip2px(setDefaultDisplay3()/40),dip2px(setDefaultDisplay3()/20));
			imageParams.gravity=Gravity.CENTER_VERTICAL;
			imageParams.rightMargin=dip2px(5);
			linearLayout.addView(curragePwdEdit,curragePwdEditParams);
			linearLayout.addView(image,imageParams);
			
			
			newPwdEdit=new EditText(getActivity());
			newPwdEdit.setId(409);
			newPwdEdit.setSingleLine(true);
			newPwdEdit.setTextSize(setFontSize(60));
			newPwdEdit.setHint("设置密保答案");
			newPwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
			newPwdEdit.setTextColor(Color.parseColor("#c0c0c0"));
			newPwdEdit.setPadding(dip2px(25), dip2px(10), dip2px(0), dip2px(10));
			newPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
			LinearLayout.LayoutParams newPwdEditParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
							showPopUp(v);
					
				}
			});
			
			
			checkPwdEdit=new EditText(getActivity());
			checkPwdEdit.setId(412);
			checkPwdEdit.setSingleLine(true);
			checkPwdEdit.setTextSize(setFontSize(60));
			checkPwdEdit.setHint("验证当前登录密码");
			checkPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			checkPwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
			checkPwdEdit.setTextColor(Color.parseColor("#c0c0c0"));
			checkPwdEdit.setPadding(dip2px(25), dip2px(0), dip2px(0), dip2px(15));
			checkPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
			LinearLayout.LayoutParams checkPwdEditParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			checkPwdEditParams.setMargins(0, dip2px(15), 0, dip2px(15));
			Button submit=new Button(getActivity());
			submit.setId(414);
			submit.setTextSize(setFontSize(60));
			submit.setBackgroundDrawable(getButtonBg("#ff5000", false, 0, null));
			submit.setText("设置完成");
			submit.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams submitParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			submitParams.setMargins(dip2px(20), dip2px(15), dip2px(20), dip2px(15));
			// Checks the answer, then the password, then the password's MD5 against
			// uEntity.PassWord. UserQuesBind is called only after all of these pass.
			submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The question code is the one-based position: choosing the third entry
					// (position 2) sends "3".
					final String question=clickPsition+1+"";
					final String answer=newPwdEdit.getText().toString();
					String pwd=checkPwdEdit.getText().toString();
					if(question==null || question.equals("")){
						Toast.makeText(getActivity(), "密保问题不能为空！",
								Toast.LENGTH_SHORT).show();
					}else {
						if(answer==null || answer.equals("")){
							Toast.makeText(getActivity(), "密保答案不能为空！",
									Toast.LENGTH_SHORT).show();
						}else{
							if(pwd==null || pwd.equals("")){
								Toast.makeText(getActivity(), "密码不能为空！",
										Toast.LENGTH_SHORT).show();
							}else{
								pwd=CommonUntilImpl.GetMD5Code(pwd);
								if(!pwd.equals(SDKInstace.uEntity.PassWord)){
									Toast.makeText(getActivity(), "密码输入错误!",
											Toast.LENGTH_SHORT).show();
								}else{
									final Dialog progressDialog = ProgressDialog.show(
											getActivity(), "提示", "正在与服务器通信...");
									UserHttpBiz.UserQuesBind(question,answer,new HttpDataCallBack() {
										
										@Override
										public void HttpSuccess(String _result) {
											progressDialog.cancel();
											int result = ParseInt.ConvertInt(
													_result, -1);
											if (result >= 0) {
												// Storing the code in uEntity makes the next
												// onCreate show BindSuccess, which turns it back
												// into list index QuesType-1.
												SDKInstace.uEntity.QuesType=question;
												CommonControl.MsgBoxShowOpen("成功",
														"恭喜您,设置密保操作成功!", getActivity(), MemberCenter.class);	
											}else {
												// As in BindPhone, "-1|reason" shows "reason", and a
												// reply without a '|' after its first character gets
												// the generic server error.
												if (_result.indexOf("|") > 0) {
													CommonControl
															.MsgBoxShow(
																	"操作失败",
																	_result
																			.split("\\|",-1)[1],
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
											CommonControl.ServerTranError(ErrCode, getActivity(), false);
										}
									});
								}
								
							}		
						}
					}
					
				}
			});
			
			findPwdBodyLayout.addView(accountLevel,accountLevelParams);
			findPwdBodyLayout.addView(textV,textVParams);
			findPwdBodyLayout.addView(msgFindPwd,msgFindPwdParams);
			findPwdBodyLayout.addView(bindPhoneText,bindPhoneTextParams);
			findPwdBodyLayout.addView(linearLayout,linearLayoutParams);
			
			findPwdBodyLayout.addView(newPwdEdit,newPwdEditParams);
			findPwdBodyLayout.addView(checkPwdEdit,checkPwdEditParams);
			findPwdBodyLayout.addView(submit,submitParams);
			findPwdLayout.addView(findPwdBodyLayout, findPwdBodyParams);		
			
			return findPwdLayout;
		}		
		
		/**
		 * Opens a drop-down list of every question below the question field. Picking one updates
		 * the field text and clickPsition, then closes the popup.
		 */
		private void showPopUp(View v) {
			LinearLayout layout=new LinearLayout(getActivity());
			layout.setBackgroundColor(Color.WHITE);
			ListView tv=new ListView(getActivity());
			tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
			layout.addView(tv);	
			tv.setAdapter(new ListViewAdapter(getActivity(),list));
			tv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					curragePwdEdit.setText(list.get(position));
					if(clickPsition!=position){
						clickPsition=position;
					}					
					pw.dismiss();
				}
				
			});
			// The width copies the measured width of the picker row, so this must run after
			// layout; it is called only from a click. The height is a fixed 350 pixels.
			pw = new PopupWindow(layout, linearLayout.getWidth(), 350);

			// A non-null background is what lets a PopupWindow close on outside touches and the
			// back key on older Android releases. Together with focusable and outsideTouchable,
			// tapping elsewhere dismisses it.
			pw.setBackgroundDrawable(new BitmapDrawable());

			pw.setFocusable(true);

			pw.setOutsideTouchable(true);

			int[] location=new int[2];
			v.getLocationOnScreen(location);
			// Anchored to the question field, so the list opens directly below it.
			pw.showAsDropDown(curragePwdEdit);

		}
	}
	
	/**
	 * 手机和密保均已绑定
	 */
	public class BindSuccess extends BaseFragment{
		int clickPsition=-1;
		EditText checkPwdEdit;
		EditText newPwdEdit;
		TextView newPwdEdit2;
		TextView MyButton;
		PopupWindow pw;		
		ArrayList<String> list;
		/**
		 * Shows a read-only summary: a 高 level, a congratulation line, the masked phone number and
		 * the bound question text. It reads uEntity directly, so it reflects values written by the
		 * other fragments.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			RelativeLayout findPwdLayout=new RelativeLayout(getActivity());
			findPwdLayout.setId(400);
			LinearLayout findPwdBodyLayout=new LinearLayout(getActivity());
			findPwdBodyLayout.setId(401);
			findPwdBodyLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams findPwdBodyParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			//账号安全等级
			LinearLayout accountLevel=new LinearLayout(getActivity());
			accountLevel.setId(701);
			accountLevel.setOrientation(LinearLayout.HORIZONTAL);
			accountLevel.setGravity(Gravity.CENTER_HORIZONTAL);			
			LinearLayout.LayoutParams accountLevelParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);			
			TextView accountLevelText=new TextView(getActivity());
			accountLevelText.setId(702);
			accountLevelText.setText("您的账号安全级别：");
			accountLevelText.setTextColor(Color.BLACK);
			accountLevelText.setTextSize(setFontSize(50));
			TextPaint tp = accountLevelText.getPaint(); 
			tp.setFakeBoldText(true);	
			LinearLayout.LayoutParams accountLevelTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			accountLevel.addView(accountLevelText,accountLevelTextParams);
			
			TextView level=new TextView(getActivity());
			level.setId(703);
			level.setText("高");
			level.getPaint().setFakeBoldText(true);
			level.setTextSize(setFontSize(40));
			level.setTextColor(Color.RED);
			LinearLayout.LayoutParams levelParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			accountLevel.addView(level,levelParams);	
			
			TextView textV=new TextView(getActivity());
			textV.setId(703);
			textV.setText("恭喜您");
			textV.setTextSize(setFontSize(50));
			textV.setTextColor(Color.RED);			
			LinearLayout.LayoutParams textVParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
			textVParams.setMargins(0, dip2px(10), 0, dip2px(10));
			textVParams.gravity=Gravity.CENTER_HORIZONTAL;

			//账号不易被盗
			TextView msgFindPwd=new TextView(getActivity());
			msgFindPwd.setId(415);
			msgFindPwd.setTextSize(setFontSize(60));
			msgFindPwd.setText("您的账号保护状态已经为最高，您的帐户坚不可摧。");
			msgFindPwd.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams msgFindPwdParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			msgFindPwdParams.setMargins(dip2px(20), 0, 0, dip2px(20));
			TextView bindPhoneText=new TextView(getActivity());
			bindPhoneText.setId(415);
			tp.setFakeBoldText(true);	
			bindPhoneText.setTextSize(setFontSize(60));
			String Mobile=SDKInstace.uEntity.Mobile;		
			// Keeps the first three characters and everything from the eighth on, hiding four
			// digits: "12345678901" becomes "123****8901". Mobile must be at least 7 characters
			// long, or substring throws.
			bindPhoneText.setText(setTextBold("已绑定手机号码： "+Mobile.substring(0,3)+"****"+Mobile.substring(7)));
			bindPhoneText.setTextColor(Color.parseColor("#f0831a"));
			LinearLayout.LayoutParams bindPhoneTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bindPhoneTextParams.setMargins(dip2px(20), 0, 0, dip2px(20));
			
			TextView BindEncryptedText=new TextView(getActivity());
			BindEncryptedText.setId(417);
			BindEncryptedText.setTextSize(setFontSize(60));
			// QuesType is the one-based code saved by BindEncrypted, so "2" selects list index 1.
			// A non-numeric value throws NumberFormatException, and the code must not exceed the
			// size of GetQuesList.
			int QuesType=Integer.valueOf(SDKInstace.uEntity.QuesType);
			BindEncryptedText.setText(setTextBold("已绑定密保问题： "+CommonControl.GetQuesList().get(QuesType-1)));
			BindEncryptedText.setTextColor(Color.parseColor("#f0831a"));
			LinearLayout.LayoutParams BindEncryptedTextParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			BindEncryptedTextParams.setMargins(dip2px(20), 0, 0, dip2px(20));
			findPwdBodyLayout.addView(accountLevel,accountLevelParams);
			findPwdBodyLayout.addView(textV,textVParams);	
			findPwdBodyLayout.addView(msgFindPwd,msgFindPwdParams);
			findPwdBodyLayout.addView(bindPhoneText,bindPhoneTextParams);			
			findPwdBodyLayout.addView(BindEncryptedText,BindEncryptedTextParams);
			findPwdLayout.addView(findPwdBodyLayout, findPwdBodyParams);		
			
			return findPwdLayout;
		}
	
	}
	/**
	 * Bolds the first eight characters, which cover the eight-character labels 已绑定手机号码： and
	 * 已绑定密保问题： that BindSuccess passes in. The text must be at least 8 characters long or setSpan
	 * throws. EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge.
	 */
	private SpannableString setTextBold(String text){
		SpannableString spanableInfo = new SpannableString(text);
		int start = 0;
		int end = 8;
		spanableInfo.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
}
