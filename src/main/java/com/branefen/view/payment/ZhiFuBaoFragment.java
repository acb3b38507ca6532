/*
 * Builds a payment screen entirely in code: an amount field with a unit label, the user name, a
 * product label showing ten times the amount, two instruction lines and a pay button. The order
 * lives in the shared static PayActionControl.pEntity, which the text watcher, the click handlers
 * and the HTTP callbacks all read and write. Pressing the button stores the amount, submits the
 * order through UserHttpBiz.UserPayAction and, once an order number comes back, either opens
 * WebViewActivity with a fetched URL or runs the Alipay SDK PayTask on a background thread. Both
 * routes end in GetPayOrderResult(1), reached through onActivityResult or through mHandler.
 */
package com.branefen.view.payment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.entity.PayOrderModel;
import com.branefen.view.base.PayBaseFragment;
import com.branefen.webview.WebViewActivity;

import java.util.Map;

/**
 * Covers setBackgroundDrawable, which every background in this screen is set with.
 */
@SuppressWarnings("deprecation")
public class ZhiFuBaoFragment extends PayBaseFragment {
	/**
	 * Lowest accepted amount; the watcher resets the field to this value when it parses below 1.
	 */
	protected static final int MIN_MARK = 1;

	/**
	 * Highest accepted amount; the watcher rewrites larger entries to this value and warns with a
	 * toast.
	 */
	protected static final int MAX_MARK = 50000;
	
	TextView payMoneyNum;
	EditText edit;
	Button nextBtn;

	LinearLayout backCardLayout;
	RelativeLayout cardRelativeLayout;
	RelativeLayout bankLayout;
	RelativeLayout moneyRelativeLayout;
	/**
	 * Holds the amount; every later step reads it with Integer.parseInt, so its text is expected
	 * to be digits only.
	 */
	TextView moneyEdit;
	TextView moneyText;
	/**
	 * Shows the amount times ten followed by pEntity.MName; refreshed by the watcher and by
	 * tapping bankLayout.
	 */
	TextView productName;
	TextView supportTextView;

	AlertDialog dialog;

	protected Dialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// merID carries @TargetApi for this level, so it is only called here or above; it only
		// logs, so skipping it on older devices changes nothing else.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1){
			merID();
		}
	}

	boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Root view returned by onCreateView; its only child is bankLayout, which fills it.
		backCardLayout = new LinearLayout(getActivity());
		backCardLayout.setId(1200);
		// 充值账户布局
		bankLayout = new RelativeLayout(getActivity());
		bankLayout.setId(1207);
		RelativeLayout.LayoutParams bankParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Tapping anywhere on the card recomputes the product label from the amount, e.g. "25"
		// gives 250 followed by MName.
		bankLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				productName.setText(Integer.parseInt(moneyEdit.getText()+"")*10
						+ PayActionControl.pEntity.MName);
			}
		});
		// 布局
		moneyRelativeLayout = new RelativeLayout(getActivity());
		moneyRelativeLayout.setId(1201);
		moneyRelativeLayout.setPadding(dip2px(5), dip2px(10), dip2px(0),
				dip2px(10));
		moneyRelativeLayout.setBackgroundDrawable(getLogoDrawable("zhifu_content_bg.png"));

		RelativeLayout.LayoutParams moneyLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		moneyLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20),
				dip2px(20));
		// 金额容器
		RelativeLayout moneyLayout = new RelativeLayout(getActivity());
		moneyLayout.setId(1105);

		LayoutParams moneyRelativeLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		moneyEdit = new TextView(getActivity());
		moneyEdit.setId(1106);
		// Pre-filled from pEntity.Money; the pay button later writes the edited value back into
		// the same field.
		moneyEdit.setText(PayActionControl.pEntity.Money + "");

		moneyEdit.setTextSize(setFontSize(100));
		moneyEdit.setTextColor(Color.parseColor("#f0831a"));
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		moneyEdit.setPadding(dip2px(0), dip2px(5), dip2px(0), dip2px(5));
		moneyEdit.setGravity(Gravity.CENTER);

		moneyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// start is where the change begins, so 1 or more means text was typed after the
				// first character. The whole text is re-read: "5000" plus "7" gives 50007, which
				// is rewritten to "50000"; that setText re-enters the watcher with start 0, where
				// 50000 passes both checks. A value such as 12 sets the label to 120 plus MName.
				if (start >= 1) {
					int num = Integer.parseInt(s.toString());
					if (num > MAX_MARK) {
						moneyEdit.setText(String.valueOf(MAX_MARK));
					} else if (num < MAX_MARK) {
						productName.setText(Integer.parseInt(moneyEdit.getText()+"")*10
								+ PayActionControl.pEntity.MName);
					} else if (num < 1) {
						moneyEdit.setText(1);
						productName.setText(10 + PayActionControl.pEntity.MName);
					}

				} else {
					if (moneyEdit == null || moneyEdit.equals("")) {
						return;
					}
					// Start 0 covers edits at the front and every setText call. Empty or
					// non-numeric text parses to 0 and is treated as below the minimum, so it is
					// reset to 1 and the label becomes 10 plus MName; that reset re-enters the
					// watcher with 1, which passes both checks.
					int markVal = 0;
					try {
						markVal = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
						markVal = 0;
					}

					// E.g. pasting 60000: the label is set to 500000 plus MName before the text is
					// clamped to 50000.
					if (markVal > MAX_MARK) {
						productName.setText(MAX_MARK*10
								+ PayActionControl.pEntity.MName);
						Toast.makeText(getActivity(), "充值不能超过" + MAX_MARK,
								Toast.LENGTH_SHORT).show();
						moneyEdit.setText(String.valueOf(MAX_MARK));
					}

					if (markVal < 1) {
						Toast.makeText(getActivity(), "充值不能小于1",
								Toast.LENGTH_SHORT).show();
						moneyEdit.setText(String.valueOf(MIN_MARK));
						productName.setText(Integer.parseInt(moneyEdit.getText()+"")*10
								+ PayActionControl.pEntity.MName);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		RelativeLayout.LayoutParams moneyEditParams = null;
		// When PayCenter.YN_input is false the field takes no keyboard input, loses its background
		// and sizes to its text; otherwise it gets a fixed width of dip2px(80).
		if (!PayCenter.YN_input) {
			moneyEdit.setInputType(InputType.TYPE_NULL);
			moneyEdit.setBackgroundDrawable(null);
			moneyEditParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		} else {
			moneyEditParams = new LayoutParams(dip2px(80),
					LayoutParams.WRAP_CONTENT);
		}
		moneyLayout.addView(moneyEdit, moneyEditParams);

		moneyText = new TextView(getActivity());
		moneyText.setId(1202);
		moneyText.setText(" 元");
		moneyText.setTextSize(setFontSize(100));
		moneyText.setTextColor(Color.parseColor("#f0831a"));

		RelativeLayout.LayoutParams moneytextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moneytextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				moneyRelativeLayout.getId());

		// The unit label sits right of the amount, which is why moneyEdit needs an id.
		moneytextParams.addRule(RelativeLayout.RIGHT_OF, moneyEdit.getId());
		moneyLayout.addView(moneyText, moneytextParams);

		//静态顶部信息
		final RelativeLayout userRelativeLayout = new RelativeLayout(
				getActivity());
		userRelativeLayout.setId(1756);
		LayoutParams userParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The user row goes below the amount container; both are children of moneyRelativeLayout,
		// so the id rule resolves.
		userParams.addRule(RelativeLayout.BELOW, moneyLayout.getId());
		moneyRelativeLayout.addView(userRelativeLayout, userParams);

		
		TextView userText = new TextView(getActivity());
		userText.setId(1757);
		userText.setTextColor(Color.WHITE);
		userText.setTextSize(setFontSize(110));
		userText.setText("用户：");
		LayoutParams userTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userRelativeLayout.addView(userText, userTextParams);
		// The params object stays attached to the view, so margins set after addView still take
		// effect at layout.
		userTextParams.setMargins(0, dip2px(10), 0, 0);

		TextView userName = new TextView(getActivity());
		userName.setId(1758);
		userName.setText(SDKInstace.uEntity.UserName);
		userName.setTextColor(Color.WHITE);
		userName.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams userNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userNameParams.addRule(RelativeLayout.RIGHT_OF, userText.getId());
		userRelativeLayout.addView(userName, userNameParams);
		userNameParams.setMargins(0, dip2px(10), dip2px(10), 0);

		
		TextView productText = new TextView(getActivity());
		productText.setId(1759);
		productText.setText("商品：");
		productText.setTextSize(setFontSize(110));
		productText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams productTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		productTextParams.addRule(RelativeLayout.RIGHT_OF, userName.getId());
		userRelativeLayout.addView(productText, productTextParams);
		productTextParams.setMargins(0, dip2px(10), 0, 0);

		productName = new TextView(getActivity());
		productName.setId(1760);
		// The first label uses pEntity.PMoney as stored rather than recomputing it from Money.
		productName.setText(PayActionControl.pEntity.PMoney
				+ PayActionControl.pEntity.MName);
		productName.setTextColor(Color.WHITE);
		productName.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams productNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		productNameParams.addRule(RelativeLayout.RIGHT_OF, productText.getId());
		productNameParams.setMargins(0, dip2px(10), 0, 0);
		userRelativeLayout.addView(productName, productNameParams);
		ImageView image2 = new ImageView(getActivity());
		image2.setId(1304);
		image2.setPadding(0, dip2px(10), 0, 0);
		image2.setBackgroundDrawable(getLogoDrawable("baozhang.png"));
		RelativeLayout.LayoutParams imageParams2 = new LayoutParams(
				dip2px(setDefaultDisplay()/60), dip2px(setDefaultDisplay()/60));
		// The icon is pinned to the right edge of moneyRelativeLayout and centred vertically.
		imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				moneyRelativeLayout.getId());
		imageParams2.addRule(RelativeLayout.CENTER_VERTICAL,
				moneyRelativeLayout.getId());
		imageParams2.rightMargin=dip2px(10);

		// 支持网上银行
		supportTextView = new TextView(getActivity());
		supportTextView.setId(1205);
		supportTextView
				.setText("使用支付宝银行卡付款，完成一次支付流程即可开通快捷支付。");
		supportTextView.setTextColor(Color.WHITE);
		supportTextView.setTextSize(setFontSize(120));
		RelativeLayout.LayoutParams supportParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		supportParams.addRule(RelativeLayout.BELOW, moneyRelativeLayout.getId());
		supportParams.setMargins(dip2px(20), dip2px(0), dip2px(0), dip2px(0));

		TextView TishiText = new TextView(getActivity());
		TishiText.setText("点击去支付宝支付---确认付款---请点击返回商户确认付款成功");
		TishiText.setTextColor(Color.WHITE);
		TishiText.setTextSize(setFontSize(120));
		RelativeLayout.LayoutParams TishiTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Stacks under supportTextView, which stacks under the amount card, giving card, two text
		// lines, then the button.
		TishiTextParams.addRule(RelativeLayout.BELOW, supportTextView.getId());
		TishiTextParams.setMargins(dip2px(20), dip2px(10), dip2px(0), dip2px(0));
		// 下一步按钮
		Button zhifubaoPay = new Button(getActivity());
		zhifubaoPay.setId(1108);
		zhifubaoPay.setText("去支付宝付款");
		zhifubaoPay.setTextColor(Color.parseColor("#FFFFFF"));
		zhifubaoPay.setTextSize(setFontSize(100));
		zhifubaoPay.setBackgroundDrawable(getLogoDrawable("zhifu_btn.png"));
		RelativeLayout.LayoutParams zhifubaoPayParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, setDefaultDisplay2()/12);
		// Pins the button to the bottom of bankLayout, which fills the root.
		zhifubaoPayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, bankLayout.getId());
		zhifubaoPay.setPadding(0, 0, 0, 0);
		zhifubaoPayParams.setMargins(dip2px(20), dip2px(20), dip2px(20),
				dip2px(10));
		zhifubaoPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// pModel is the same object as pEntity, so the three writes below must come first:
				// they are the values UserPayAction sends. E.g. "30" sends Money 30 and PMoney
				// 300.
				final PayOrderModel pModel = PayActionControl.pEntity;
				PayActionControl.pEntity.PayType = 1;
				PayActionControl.pEntity.Money = Integer.parseInt(moneyEdit
						.getText() + "");
				PayActionControl.pEntity.PMoney = Integer.parseInt(moneyEdit
						.getText() + "") * 10;

				UserHttpBiz.UserPayAction(pModel.OutPayNo, pModel.ServerNo,
						pModel.PayType, pModel.Money, pModel.PMoney,
						new HttpDataCallBack() {

							@Override
							public void HttpSuccess(String _result) {
								// Expects "code|orderNo". indexOf > 0 also rejects a leading pipe,
								// and split with -1 keeps empty trailing fields, so ReturnInfo[1]
								// exists. E.g. "0|AB1234" stores AB1234; a non-numeric code
								// converts to -1 and shows the second field as the error.
								if (_result.indexOf("|") > 0) {
									String[] ReturnInfo = _result.split("\\|",-1);
									int errNum = ParseInt.ConvertInt(
											ReturnInfo[0], -1);
									if (errNum >= 0) {
										String OrderNo = ReturnInfo[1];
										// An order number of three characters or fewer ends the
										// flow with no message.
										if (OrderNo.length() > 3) {
											PayActionControl.pEntity.OrderNo = OrderNo;
											// The null check comes first because equals would
											// throw on an unset ZhifubaoPayType; "z1" selects the
											// web-page route, and anything else selects the SDK
											// route.
											if(PayActionControl.pEntity.ZhifubaoPayType!=null&&PayActionControl.pEntity.ZhifubaoPayType.equals("z1")){
					
												// Web route: fetches a URL for the order with the
												// "alipay" tag and opens it in WebViewActivity.
												SDKHttpBiz.GetParam(new HttpDataCallBack(){

													@Override
													public void HttpSuccess(
															String _result) {

														Log.i("test", "=====1111111111_result===z1==="+_result);
														if (_result != null
																&& _result.length() > 0) {
															try{
																String[] ReturnInfo = _result
																		.split("\\|",-1);
																// E.g. "1|someUrl" opens someUrl; any other first
																// field shows the second field in an error box. An
																// empty or null response does nothing.
																if (ReturnInfo[0]
																		.equals("1")) {
																	Log.i("test", "=====1111111111_result=222==z1==="+ReturnInfo[1]);
																	Intent intent = new Intent(getActivity(), WebViewActivity.class);
		                											Bundle bundle = new Bundle();
		                											bundle.putString("url", ReturnInfo[1]);
		                											intent.putExtras(bundle);
		                											// Request code 1; the outcome returns through
		                											// onActivityResult.
		                											startActivityForResult(intent, 1);
																} else {
																	CommonControl.MsgBoxShow("操作失败", ReturnInfo[1], getActivity());
																}
															}catch(Exception e){
																// Any exception here, such as a response with no
																// second field, ends in the generic server error.
																CommonControl.ServerTranErrNOErrCode(getActivity());
															}
														}
													}

													@Override
													public void HttpFail(
															int ErrCode) {
														CommonControl.ServerTranError(ErrCode, getActivity(), false);
													}
													
												},PayActionControl.pEntity.OrderNo,"alipay");
											}else{
												// SDK route: fetches the signed order string for the
												// order and passes it to PayTask.payV2.
												SDKHttpBiz.GetZhifubaoParam(new HttpDataCallBack(){

													@Override
													public void HttpSuccess(String _result) {
														Log.i("test", "=====1111111111_result===z2==="+_result);
														if (_result != null && _result.length()>0) {
															try{
																String[] ReturnInfo = _result.split("\\|",-1);
																if (ReturnInfo[0].equals("1")) {															
																	Log.i("test", "=====1111111111_result=222==z2==="+ReturnInfo[1]);
																	// payV2 blocks until the payment flow returns, so it
																	// runs on its own thread and hands the result map to
																	// mHandler instead of touching views.
																	Runnable payRunnable = new Runnable() {
													            		@Override
													            		public void run() {
													            			PayTask    alipay = new PayTask(getActivity());
													            			Map<String, String> result = alipay.payV2(ReturnInfo[1], true);
													            			
													            			Log.i("msp", result.toString());
													            			
													            			// what = SDK_PAY_FLAG is the only case mHandler acts
													            			// on.
													            			Message msg = new Message();
													            			msg.what = SDK_PAY_FLAG;
													            			msg.obj = result;
													            			mHandler.sendMessage(msg);
													            		}
													            	};
													            	Thread payThread = new Thread(payRunnable);
													            	payThread.start();
																} else {
																	CommonControl.MsgBoxShow("操作失败", ReturnInfo[1], getActivity());
																}
															}catch(Exception e){
																CommonControl.ServerTranErrNOErrCode(getActivity());
															}
														}
													}

													@Override
													public void HttpFail(int ErrCode) {
														CommonControl.ServerTranError(ErrCode, getActivity(), false);
													}
													
												},PayActionControl.pEntity.OrderNo);
											}
										}
									} else {
										// 失败
										CommonControl.MsgBoxShow("操作失败",
												ReturnInfo[1], getActivity());
									}
								} else {
									// A response without a pipe after the first character is
									// reported as an order submission error.
									CommonControl.MsgBoxShow("操作失败",
											"订单提交出现错误", getActivity());
								}
							}

							@Override
							public void HttpFail(int ErrCode) {

								// Network or HTTP failures of the order submission are reported
								// through CommonControl with its third argument false.
								CommonControl.ServerTranError(ErrCode,
										getActivity(), false);

							}
						});

			}
		});
		// Children are added after every rule is set; each RelativeLayout rule points at a sibling
		// in the same parent.
		moneyRelativeLayout.addView(moneyLayout, moneyRelativeLayoutParams);
		moneyRelativeLayout.addView(image2, imageParams2);
		bankLayout.addView(moneyRelativeLayout, moneyLayoutParams);
		bankLayout.addView(supportTextView, supportParams);
		bankLayout.addView(TishiText, TishiTextParams);
		bankLayout.addView(zhifubaoPay, zhifubaoPayParams);

		
		
		// bankLayout fills the root LinearLayout.
		backCardLayout.addView(bankLayout, bankParams);
		return backCardLayout;

	}
		
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void merID() {
		// Reads the meta-data of the application package "com.branefen"; if that package is not
		// found, the stack trace is printed and metaData stays null, so nothing is logged.
		PackageManager manager = getActivity().getPackageManager();
		Bundle metaData = null;
		try {
			metaData = manager.getApplicationInfo("com.branefen", PackageManager.GET_META_DATA).metaData;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (null != metaData) {
			// Bundle.getInt returns 0 when the key is absent, so a missing entry logs "0"; the
			// value is only logged, never stored.
			String merID=String.valueOf(metaData.getInt("XXP_MER_ID"));
			Log.i("test","======merID========="+merID);
		}
	}
	
	/**
	 * Message tag that links the payment thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Created with the no-argument constructor, so messages run on the thread that created the
	 * fragment, which lets the result handling use the fragment.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                	// The map from payV2 is wrapped in PayResult to read its status and result
                	// text.
                	PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    
                    String resultInfo = payResult.getResult();
                   
                    String resultStatus = payResult.getResultStatus();
                    // Both outcomes call GetPayOrderResult(1), so the final status is taken from
                    // that check rather than from the SDK status code.
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	GetPayOrderResult(1);
                    } else {
                    	GetPayOrderResult(1);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child activity that returns an Intent triggers
		// the same handling.
		Log.i("test", "=====onActivityResult==resultCode===="+resultCode);
		// 取消返回(如按返回键)时没有Intent
		if (data != null) {
			// Reached for the WebViewActivity route started with request code 1; the order status
			// is then checked the same way as in the SDK route.
			GetPayOrderResult(1);
		}
		
	}
}
