/*
 * Base fragment for payment screens, with shared drawable and size helpers, regex input checks, an
 * SMS verification dialog and polling for the payment result. ShowSMSFrame builds the dialog in
 * code. Its send button calls PayHttpBiz.SendSMSCode and, on code "2", restarts the one-second
 * countdown that waitTimer drives through WaitHandler. Its pay button checks the six-digit code,
 * calls PayHttpBiz.PaySuccess and, on "1", starts GetPayOrderResult. That method's timer feeds
 * TranHandler every two seconds, and TranHandler queries PayHttpBiz.GetPayResult until it gets a
 * final result, an HTTP failure or a timeout. All requests share progressDialog and read the order
 * from PayActionControl.pEntity.
 */
package com.branefen.view.base;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.PayHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.view.payment.CHMoneyFragment;
import com.branefen.view.payment.PayCenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayBaseFragment extends Fragment {
	protected AlertDialog dialog;
	protected Button checkBtn;
	/**
	 * Countdown for result polling, sent and then decremented once per 2000 ms tick: messages
	 * carry 60, 59, … 0, so the timeout branch fires on the 61st tick, about 120 seconds after
	 * GetPayOrderResult starts.
	 */
	protected int TranTimes = 60;
	/**
	 * Resend countdown, one tick per second: the button shows 60 down to 1 seconds and is
	 * re-enabled when the message value reaches 0.
	 */
	protected int WaitTimes = 60;
	/**
	 * Set by GetPayOrderResult: 1 closes the activity after a successful payment; 2 only changes
	 * the success text; any value other than 1 swaps in CHMoneyFragment instead of closing.
	 */
	private int selectType;
	private Timer TranTimer;
	private Timer waitTimer;
	/**
	 * Shared by every request in this class; each new ProgressDialog.show overwrites the
	 * reference, so a callback cancels whichever dialog was shown last.
	 */
	private Dialog progressDialog;
	private EditText checkNumEdit;
	/**
	 * Guard that drops timer ticks while a GetPayResult request is still in flight; it is cleared
	 * only when a response says to keep polling.
	 */
	private Boolean isTraning = false;
	/**
	 * Timer threads post here so dialogs and fragment work run on the thread this Handler was
	 * created on, not on the timer thread.
	 */
	private Handler TranHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A count of 0 or below means no final result arrived within the polling window.
			if (msg.what <= 0) {
				TranTimer.cancel();
				progressDialog.cancel();
				AlertDialog.Builder builder = new Builder(getActivity());
				builder.setTitle("支付失败");
				builder.setMessage("获取支付结果超时,请联系客服!");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						getActivity().finish();
					}
				});
				builder.show();
			} else {
				// Skipped ticks are not queued, but TranTimes still decrements, so the timeout
				// measures elapsed time rather than the number of requests.
				if (!isTraning) {
					isTraning = true;
					Log.i("test", "--->>TranHandler");
					PayHttpBiz.GetPayResult(PayActionControl.pEntity.OrderNo,PayActionControl.pEntity.PayType, new HttpDataCallBack() {
						@Override
						public void HttpSuccess(String _result) {
							Log.i("test", "--->>TranHandler _result=" + _result);
							// Expected response is "code|reason"; a missing separator, or one at
							// index 0, goes to the "no result" message and polling continues.
							if (_result.indexOf("|") > 0) {
								// A limit of -1 keeps trailing empty fields, so "x|" still yields
								// an index 1 entry.
								String[] ReturnInfo = (_result).split("\\|",-1);
								int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
								// A negative code is a final failure: polling stops and the second
								// field is shown as the reason before the activity finishes.
								if (errNum < 0) {
									TranTimer.cancel();
									progressDialog.cancel();
									AlertDialog.Builder builder = new Builder(getActivity());
									builder.setTitle("支付失败");
									builder.setMessage("原因："+ReturnInfo[1]);
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogInterface, int i) {
											getActivity().finish();
										}
									});
									builder.show();
									return;
								} else if (errNum == 0) {
									TranTimer.cancel();
									progressDialog.cancel();
									AlertDialog.Builder builder = new Builder(getActivity());
									if (selectType==2) {
										builder.setTitle("充值成功");
										builder.setMessage("钱包充值成功，您现在可以用账号余额进行游戏充值!");
									}else {
										builder.setTitle("支付成功");
										builder.setMessage("支付成功，祝您游戏愉快!");
									}
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogInterface, int i) {
											// The user's confirm triggers navigation only when a
											// PayActionControl.callBack is registered; otherwise
											// the dialog just closes.
											if (PayActionControl.callBack != null) {
												PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
												if (selectType==1) {
													PayActionControl.Close();
													getActivity().finish();
												}
												else {
													// Returns to the wallet view by replacing container
													// id 1116 with a new CHMoneyFragment tagged
													// "caohuaFragment".
													PayCenter.changeBack(PayCenter.caohuaPay);
													PayCenter.manager = getActivity().getSupportFragmentManager();
													// 下面是碎片的替换
													PayCenter.transaction = PayCenter.manager.beginTransaction();
													CHMoneyFragment caohuaFragment = new CHMoneyFragment();
													PayCenter.transaction.replace(1116, caohuaFragment,"caohuaFragment");
													PayCenter.transaction.commit();
												}
											}
										}
									});
									builder.show();
									return;
								} else if (errNum == 2) {
									isTraning = false;	//仍在处理中,下次继续查询
									return;
								}
							} else
								CommonControl.MsgBoxShow("失败", "原因：未查询到结果", getActivity());
							// Reached for unrecognised codes and for responses without a
							// separator, letting the next tick query again.
							isTraning = false;
						}

						@Override
						public void HttpFail(int ErrCode) {
							TranTimer.cancel();
							progressDialog.cancel();
						}
					});
				}
			}
		}
	};
	/**
	 * Drives the resend button's label from the countdown and restores its enabled green state
	 * when the count reaches 0.
	 */
	private Handler WaitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what <= 0) {
				waitTimer.cancel();
				checkBtn.setEnabled(true);
				checkBtn.setText("重新获取");
				checkBtn.setTextColor(Color.parseColor("#FFFFFF"));
				checkBtn.setBackgroundColor(Color.parseColor("#3baa24"));
			} else
				checkBtn.setText(msg.what + "秒后再次获取");
		}
	};

	/**
	 * Loads an image from the assets folder "GAMESDK/Images/". An IOException is only printed, and
	 * a drawable is still built from whatever was decoded, which can be null.
	 */
	protected BitmapDrawable getLogoDrawable(String fileName) {
		AssetManager am = getActivity().getAssets();
		InputStream is = null;
		Bitmap TempBitmap = null;
		try {
			is = am.open("GAMESDK/Images/" + fileName);
			TempBitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Wraps the decoded bitmap without resource density, using the deprecated single-argument
		// constructor.
		return new BitmapDrawable(TempBitmap);
	}

	/**
	 * Input-field background: a 1 px light-grey border over a grey fill. The stroke width is in
	 * raw pixels, not dp.
	 */
	protected GradientDrawable getInputDrawable() {
		final int strokeWidth = 1;
		final int strokeColor = Color.parseColor("#cbcbcb");
		final int fillColor = Color.parseColor("#f1f1f1");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}

	/**
	 * Same border as getInputDrawable but with a white fill; it is used for the SMS code field.
	 */
	protected GradientDrawable getInputDrawable2() {
		final int strokeWidth = 1;
		final int strokeColor = Color.parseColor("#cbcbcb");
		final int fillColor = Color.parseColor("#ffffff");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}

	/**
	 * Despite the name, this installs touch feedback, not a click handler: it shows a lighter
	 * green while pressed and the normal green on release. Returning false lets the button's own
	 * click listener still fire.
	 */
	protected void setOnclick(Button button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					v.setBackgroundColor(Color.parseColor("#3baa24"));
				else if (event.getAction() == MotionEvent.ACTION_DOWN)
					v.setBackgroundColor(Color.parseColor("#63b422"));
				v.invalidate();
				return false;
			}
		});
	}

	/**
	 * Screen width in pixels from the deprecated Display.getWidth; it is the basis for
	 * setFontSize.
	 */
	protected int setDefaultDisplay(){
	  	Display mDisplay= getActivity().getWindowManager().getDefaultDisplay();
	  	int width=mDisplay.getWidth();
		return width;
	}
	
	/**
	 * Font size in pixels as the screen width divided by num, rounded up; for example 1000 px / 60
	 * = 16.67, giving 17, and 1080 / 40 gives 27.
	 */
	protected int setFontSize(int num){
		int width=setDefaultDisplay();
		return (int) Math.ceil((float) width/num);
	}
	
	/**
	 * Same scaling with a fixed divisor of 32; for example 1080 / 32 = 33.75, giving 34.
	 */
	protected int setLogoFontSize(){
		int width=setDefaultDisplay();
		return (int) Math.ceil((float) width/32);
	}
	
	/**
	 * Screen height in pixels, read from DisplayMetrics.
	 */
	protected int setDefaultDisplay2(){
		DisplayMetrics dm = new DisplayMetrics();   
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);   
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	/**
	 * Screen width in pixels read from DisplayMetrics, an alternative to setDefaultDisplay.
	 */
	protected int setDefaultDisplay3(){
		DisplayMetrics dm = new DisplayMetrics();   
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);   
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}
	
	/**
	 * Converts dp to px and rounds to the nearest pixel with +0.5; for example density 1.5 and 38
	 * dp gives 57.5, truncated to 57.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * A solid-colour button background, with corners rounded by Corner dp when flag is true and
	 * square otherwise. Color.parseColor throws IllegalArgumentException on a malformed colour
	 * string.
	 */
	protected GradientDrawable getButtonBg(String color,boolean flag, int Corner) {
		if (flag) {
			int nColor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(nColor);
			gd.setCornerRadius(dip2px(Corner));
			return gd;
		} else {
			int nColor = Color.parseColor(color);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(nColor);
			return gd;
		}
	}
	
	public boolean checkString(String str) {
		Pattern pn;
		Matcher mr;
	    // The first alternative already covers every "1xx" prefix, so in effect any 11-digit
	    // string starting with 1 is accepted.
	    pn=Pattern.compile("^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|6|7|8|9])\\d{8}$");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	public boolean checkIdCard(String str) {
		Pattern pn;
		Matcher mr;
	    // Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
	    pn=Pattern.compile("^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	public boolean checkBankCard(String str) {
		Pattern pn;
		Matcher mr;
	    // matches() requires the whole string to be 16 to 19 digits, with no spaces or separators.
	    pn=Pattern.compile("[0-9]{16,19}");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	public boolean checkJiaoyan(String str) {
		Pattern pn;
		Matcher mr;
	    // Exactly three digits; macthXingYong uses this for its third argument.
	    pn=Pattern.compile("[0-9]{3}");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	public boolean checkTime(String str) {
		Pattern pn;
		Matcher mr;
	    // Exactly four digits; macthXingYong uses this for its time argument.
	    pn=Pattern.compile("[0-9]{4}");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	public boolean checkValidate(String str) {
		Pattern pn;
		Matcher mr;
	    // Exactly six digits; the pay button uses this for the SMS code.
	    pn=Pattern.compile("[0-9]{6}");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	public boolean checkChinese(String str) {
		Pattern pn;
		Matcher mr;
	    // Two to four characters from the CJK range U+4E00–U+9FA5; letters, digits and spaces make
	    // it fail.
	    pn=Pattern.compile("(([\u4e00-\u9fa5]{2,4}))");
	    mr=pn.matcher(str);
	    return mr.matches();
	}
	
	/**
	 * Returns "isnull" for null or empty input, "ok" for 16 to 19 digits, and "error" otherwise.
	 * Inside the outer check only checkBankCard decides the result.
	 */
	public String macthBankCard(String bankCard){
		if (bankCard != null && !bankCard.equals("")) {
			if (bankCard == null && bankCard.equals("") || checkBankCard(bankCard))
				return "ok";
			else
				return "error";
		} else
			return "isnull";
	}
	
	/**
	 * Validates name, then ID number, then phone, and returns the first failing code: 1 name
	 * empty, 2 name not 2 to 4 Chinese characters, 3 ID empty, 4 ID format, 5 phone empty, 6 phone
	 * format, 0 all valid. For example, a valid name with an empty ID returns 3 without looking at
	 * the phone.
	 */
	public int macthInfo(String phone,String name,String cardNum){
		if (name != null && !name.equals("")) {
			if (name != null || !name.equals("")) {
				if (!checkChinese(name))
					return 2;
				else
					if (cardNum != null && !cardNum.equals("")) {
						if (cardNum != null || !cardNum.equals("")) {
							if (!checkIdCard(cardNum))
								return 4;
							else
								if (phone != null && !phone.equals("")) {
									if (phone != null || !phone.equals("")) {
										if (!checkString(phone))
											return 6;
									}
								} else
									return 5;
						}
					} else
						return 3;
			}
		} else
			return 1;
		return 0;
	}
	
	/**
	 * Same pattern for phone, four-digit time and three-digit value: 1 and 2 for the phone, 3 and
	 * 4 for the time, 5 and 6 for the third field, and 0 when all pass.
	 */
	public int macthXingYong(String phone,String time,String jiaoyan){
		if (phone != null && !phone.equals("")) {
			if (phone != null || !phone.equals("")) {
				if (!checkString(phone))
					return 2;
				else 
					if (time != null && !time.equals("")) {
						if (time != null || !time.equals("")) {
							if (!checkTime(time))
								return 4;
							else
								if (jiaoyan != null && !jiaoyan.equals("")) {
									if (jiaoyan != null || !jiaoyan.equals("")) {
										if (!checkJiaoyan(jiaoyan))
											return 6;
									}
								} else
									return 5;
						}
					} else
						return 3;
			}
		} else
			return 1;
		return 0;
	}
	
	/**
	 * Cancelling the timer stops new ticks, and clearing the handler drops ticks already queued,
	 * so no result dialog is built after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		// 离开支付界面后不再查询支付结果
		if (TranTimer != null) {
			TranTimer.cancel();
		}
		TranHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Resets the polling state on every call so it can be run again. A zero start delay makes the
	 * first query immediate, then ticks follow every 2000 ms.
	 */
	protected void GetPayOrderResult(int type) {
		Log.i("test", "--->>GetPayOrderResult");
		selectType=type;
		TranTimer = new Timer();
		isTraning = false;
		TranTimes = 60;
		// Stays up until a final result, a timeout or an HTTP failure cancels it.
		progressDialog = ProgressDialog.show(getActivity(), "提示", "正在获取支付结果...");
		TranTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TranHandler.sendEmptyMessage(TranTimes--);
			}
		}, 0, 2000);
	}
	
	/**
	 * Builds the SMS dialog entirely in code. The fixed view ids let RelativeLayout rules such as
	 * BELOW and RIGHT_OF refer to sibling views.
	 */
	protected void ShowSMSFrame() {
		RelativeLayout MainLayout = new RelativeLayout(getActivity());
		MainLayout.setId(1423);
		RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		RelativeLayout checkNumLayout = new RelativeLayout(getActivity());
		checkNumLayout.setId(1400);
		checkNumLayout.setBackgroundColor(Color.WHITE);
		// The verification panel has a fixed size of 400 × 200 dp, converted to pixels for the
		// current density.
		RelativeLayout.LayoutParams checkNumParams = new RelativeLayout.LayoutParams(dip2px(400), dip2px(200));
		checkNumParams.addRule(RelativeLayout.CENTER_IN_PARENT, MainLayout.getId());

		TextView checkNum = new TextView(getActivity());
		checkNum.setId(1401);
		checkNum.setText("短信验证码");
		checkNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, setFontSize(40));
		checkNum.setTextColor(Color.parseColor("#3baa24"));
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

		ImageView close = new ImageView(getActivity());
		close.setId(1402);
		close.setBackgroundDrawable(getLogoDrawable("close.png"));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dip2px(40), dip2px(40));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, checkNumLayout.getId());
		closeParams.setMargins(dip2px(0), dip2px(5), dip2px(10), dip2px(0));
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		View view = new View(getActivity());
		view.setId(1403);
		view.setBackgroundColor(Color.parseColor("#f1f1f1"));
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(1));
		viewParams.addRule(RelativeLayout.BELOW, checkNum.getId());
		viewParams.setMargins(dip2px(10), dip2px(0), dip2px(10), dip2px(10));

		TextView phTextView = new TextView(getActivity());
		phTextView.setId(1404);
		String Phone=PayActionControl.bEntity.Phone;
		// Masks the middle of the phone number; for example 13812345678 becomes 138****5678. The
		// number must have at least 7 characters or substring throws.
		phTextView.setText(".短信验证码已下发至"+Phone.substring(0,3)+"****"+Phone.substring(7));
		phTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setFontSize(60));
		RelativeLayout.LayoutParams phTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		phTextViewParams.addRule(RelativeLayout.BELOW, view.getId());
		phTextViewParams.setMargins(dip2px(10), dip2px(0), dip2px(10), dip2px(10));

		RelativeLayout numRelativeLayout = new RelativeLayout(getActivity());
		numRelativeLayout.setId(1434);
		RelativeLayout.LayoutParams numParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		numParams.setMargins(dip2px(10), dip2px(0), dip2px(10), dip2px(0));
		numParams.addRule(RelativeLayout.BELOW, phTextView.getId());

		checkNumEdit = new EditText(getActivity());
		checkNumEdit.setId(1405);
		checkNumEdit.setPadding(dip2px(5), dip2px(7), dip2px(60), dip2px(7));
		checkNumEdit.setHint("请输入短信校验码");
		checkNumEdit.setBackgroundDrawable(getInputDrawable2());
		RelativeLayout.LayoutParams checkNumEditParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		numRelativeLayout.addView(checkNumEdit, checkNumEditParams);

		checkBtn = new Button(getActivity());
		checkBtn.setId(1406);
		checkBtn.setText("获取验证码");
		checkBtn.setTextColor(Color.parseColor("#FFFFFF"));
		checkBtn.setBackgroundColor(Color.parseColor("#3baa24"));
		// The button takes the space between the edit field's right edge and the row's right edge.
		RelativeLayout.LayoutParams checkBtnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(38));
		checkBtnParams.addRule(RelativeLayout.RIGHT_OF, checkNumEdit.getId());
		checkBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,numRelativeLayout.getId());
		checkBtnParams.setMargins(dip2px(10), dip2px(0), dip2px(0), dip2px(0));
		numRelativeLayout.addView(checkBtn, checkBtnParams);

		// A first field of "2" means the code was sent and restarts the countdown; anything else
		// shows the second field, or the whole response if there is none.
		checkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog = ProgressDialog.show(getActivity(), "提示","执行发送短信操作中...");
				PayHttpBiz.SendSMSCode(PayActionControl.pEntity.OrderNo, new HttpDataCallBack() {
					@Override
					public void HttpSuccess(String _result) {
						progressDialog.cancel();
						String[] ReturnInfo = _result.split("\\|",-1);
						if (ReturnInfo[0].equals("2"))
							InitSendSMS();
						else {
							AlertDialog.Builder builder = new Builder(getActivity());
							builder.setTitle("发送失败");
							builder.setMessage("原因："+(ReturnInfo.length > 1 ? ReturnInfo[1] : _result));
							builder.setPositiveButton("确定", null);
							builder.show();
						}
					}

					@Override
					public void HttpFail(int ErrCode) {
						progressDialog.cancel();
					}
				});
			}
		});
		// The resend button starts disabled with a 60-second countdown as soon as the frame is
		// built.
		InitSendSMS();
		Button payBtn = new Button(getActivity());
		payBtn.setId(1407);
		payBtn.setText("立即支付");
		payBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty code shows one toast and a code that is not six digits shows another;
				// otherwise the code is submitted, and a first field of "1" starts result polling
				// with type 1.
				String valiCode=checkNumEdit.getText().toString();
				if (valiCode != null && !valiCode.equals("")) {
					if (!checkValidate(valiCode))
						Toast.makeText(getActivity(), "验证码不正确", Toast.LENGTH_SHORT).show();
					else {
						progressDialog = ProgressDialog.show(getActivity(), "提示","正在提交支请求...");
						PayHttpBiz.PaySuccess(PayActionControl.pEntity.OrderNo, valiCode, new HttpDataCallBack() {
							@Override
							public void HttpSuccess(String _result) {
								progressDialog.cancel();
								String[] ReturnInfo = _result.split("\\|",-1);
								if (ReturnInfo[0].equals("1"))
									GetPayOrderResult(1);
								else {
									AlertDialog.Builder builder = new Builder(getActivity());
									builder.setTitle("发送失败");
									builder.setMessage("原因："+(ReturnInfo.length > 1 ? ReturnInfo[1] : _result));
									builder.setPositiveButton("确定", null);
									builder.show();
								}
							}

							@Override
							public void HttpFail(int ErrCode) {
								progressDialog.cancel();
							}
						});
					}
				} else
					Toast.makeText(getActivity(), "请填写短信验证码", Toast.LENGTH_SHORT).show();
			}
		});
		payBtn.setTextColor(Color.parseColor("#FFFFFF"));
		payBtn.setBackgroundColor(Color.parseColor("#4bc349"));
		RelativeLayout.LayoutParams payBtnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		payBtnParams.addRule(RelativeLayout.BELOW, numRelativeLayout.getId());
		payBtnParams.setMargins(dip2px(10), dip2px(8), dip2px(10), dip2px(8));

		checkNumLayout.addView(checkNum, checkParams);
		checkNumLayout.addView(close, closeParams);
		checkNumLayout.addView(view, viewParams);
		checkNumLayout.addView(phTextView, phTextViewParams);
		checkNumLayout.addView(numRelativeLayout, numParams);
		checkNumLayout.addView(payBtn, payBtnParams);

		MainLayout.addView(checkNumLayout, checkNumParams);
		// The content view is set after show() so that it replaces the layout AlertDialog installs
		// when it is first shown.
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		// 允许对话框中的输入框弹出软键盘
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(MainLayout, MainParams);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Disables and greys the resend button and starts a fresh one-second timer whose ticks carry
	 * WaitTimes values 60 down to 0 to WaitHandler.
	 */
	private void InitSendSMS() {
		WaitTimes = 60;
		checkBtn.setEnabled(false);
		checkBtn.setTextColor(Color.parseColor("#000000"));
		checkBtn.setBackgroundColor(Color.parseColor("#c0c0c0"));
		waitTimer = new Timer();
		waitTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				WaitHandler.sendEmptyMessage(WaitTimes--);
			}
		}, 0, 1000);
	}
}
