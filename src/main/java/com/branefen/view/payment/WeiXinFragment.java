/*
 * Shows a WeChat payment screen and starts the order flow when its button is pressed. onCreateView
 * builds every view in code and ties the amount label to the product label, which always shows the
 * amount times ten plus the currency name from PayActionControl.pEntity. The pay button writes the
 * amount into that shared entity, submits the order through UserHttpBiz, then fetches a payment
 * URL and opens it in WebViewActivity. When that activity returns with result code 0, the handler
 * closes the progress dialog and asks the base class for the order result.
 */
package com.branefen.view.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.SDKHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.entity.PayOrderModel;
import com.branefen.view.base.PayBaseFragment;
import com.branefen.webview.WebViewActivity;

/**
 * Views are created once per onCreateView call and kept in fields so that the listeners can read
 * moneyEdit and rewrite productName later.
 */
public class WeiXinFragment extends PayBaseFragment {
	LinearLayout backCardLayout;
	RelativeLayout bankLayout;
	TextView productName;
	RelativeLayout cardRelativeLayout;
	RelativeLayout moneyRelativeLayout;
	TextView supportTextView;
	TextView moneyText;
	EditText edit;
	TextView payMoneyNum;
	Button nextBtn;
	AlertDialog dialog;
	boolean flag = true;
	/**
	 * Bounds on the yuan amount. The product label shows ten times the amount, so the cap of 50000
	 * gives at most 500000 units.
	 */
	protected static final int MAX_MARK = 50000;
	protected static final int MIN_MARK = 1;
	TextView moneyEdit;
	/**
	 * What codes for mHandler. Only send_msg_code2 is posted in this class, from onActivityResult.
	 */
	private static final int send_msg_code = 0x101;
	private static final int send_msg_code2 = 0x102;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		backCardLayout = new LinearLayout(getActivity());
		// Fixed ids let RelativeLayout rules such as BELOW and RIGHT_OF refer to these views.
		backCardLayout.setId(1200);
		bankLayout = new RelativeLayout(getActivity());
		bankLayout.setId(1207);
		RelativeLayout.LayoutParams bankParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Tapping the panel recomputes the product label from the current amount, for example "30"
		// becomes 300 followed by MName. parseInt throws if the amount text is not a plain
		// integer.
		bankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productName.setText(Integer.parseInt("" + moneyEdit.getText())
						* 10 + PayActionControl.pEntity.MName);
			}
		});

		moneyRelativeLayout = new RelativeLayout(getActivity());
		moneyRelativeLayout.setId(1201);
		moneyRelativeLayout.setPadding(dip2px(5), dip2px(10), dip2px(0),
				dip2px(10));
		moneyRelativeLayout.setBackgroundDrawable(getLogoDrawable("zhifu_content_bg.png"));
		RelativeLayout.LayoutParams moneyLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		moneyLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(20),
				dip2px(20));

		RelativeLayout moneyLayout = new RelativeLayout(getActivity());
		moneyLayout.setId(1105);
		RelativeLayout.LayoutParams moneyRelativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 支付金额输入框
		moneyEdit = new TextView(getActivity());
		moneyEdit.setId(1106);
		// Starts from the amount already in the shared entity. The pay button later reads this
		// text back as the amount to charge.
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
				// An edit at position 1 or later takes this path. The full text is parsed and
				// clamped into range, and the label is updated with no toast.
				if (start >= 1) {
					int num = Integer.parseInt(s.toString());
					if (num > MAX_MARK) {
						moneyEdit.setText(String.valueOf(MAX_MARK));
						productName.setText(MAX_MARK*10 + PayActionControl.pEntity.MName);
					} else if (num < MAX_MARK && num >= MIN_MARK) {
						productName.setText(Integer.parseInt("" + moneyEdit.getText())*10 + PayActionControl.pEntity.MName);
					} else if (num < MIN_MARK) {
						moneyEdit.setText(String.valueOf(MIN_MARK));
						productName.setText(10*MIN_MARK + PayActionControl.pEntity.MName);
					}
					return;
				}

				if (moneyEdit == null || moneyEdit.equals("")) {
					return;
				}
				// A text that fails to parse, such as an empty one, leaves markVal at 0. It then
				// falls into the below-minimum branch and is reset to "1", and the label becomes
				// 10 plus MName.
				int markVal = 0;
				try {
					markVal = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
				}
				// Over the cap, the label and text are set to the cap. setText calls this listener
				// again with start 0, and 50000 then matches neither branch, so the nested call
				// stops.
				if (markVal > MAX_MARK) {
					productName.setText(MAX_MARK*10
							+ PayActionControl.pEntity.MName);
					Toast.makeText(getActivity(), "充值不能超过50000",
							Toast.LENGTH_SHORT).show();
					moneyEdit.setText(String.valueOf(MAX_MARK));
				}

				// Below the minimum, the text is reset to "1" first, so the label is computed from
				// the corrected text.
				if (markVal < MIN_MARK) {
					Toast.makeText(getActivity(), "充值不能小于1",
							Toast.LENGTH_SHORT).show();
					moneyEdit.setText(String.valueOf(MIN_MARK));
					productName.setText(Integer.parseInt("" + moneyEdit.getText())
							* 10 + PayActionControl.pEntity.MName);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		RelativeLayout.LayoutParams moneyEditParams;
        // If PayCenter.YN_input is off, the amount cannot be typed into and is drawn as plain
        // wrap-content text. Otherwise it gets a fixed 80dp-wide field.
        if (!PayCenter.YN_input) {
            moneyEdit.setInputType(InputType.TYPE_NULL);
            moneyEdit.setBackgroundDrawable(null);
            moneyEditParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

        } else {

            moneyEditParams = new RelativeLayout.LayoutParams(
                    dip2px(80),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

        }
        moneyLayout.addView(moneyEdit,moneyEditParams);
		moneyText = new TextView(getActivity());
		moneyText.setId(1202);
		moneyText.setText(" 元");
		moneyText.setTextSize(setFontSize(100));
		moneyText.setTextColor(Color.parseColor("#f0831a"));
		RelativeLayout.LayoutParams moneytextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		moneytextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				moneyRelativeLayout.getId());
		moneytextParams.addRule(RelativeLayout.RIGHT_OF, moneyEdit.getId());
		moneyLayout.addView(moneyText, moneytextParams);

		// ==============================================UserView
		RelativeLayout userRelativeLayout = new RelativeLayout(getActivity());
		userRelativeLayout.setId(1756);
		RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		userParams.addRule(RelativeLayout.BELOW, moneyLayout.getId());
		moneyRelativeLayout.addView(userRelativeLayout, userParams);
		TextView userText = new TextView(getActivity());
		userText.setId(1757);
		userText.setTextColor(Color.WHITE);
		userText.setTextSize(setFontSize(110));
		userText.setText("用户：");
		RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		userRelativeLayout.addView(userText, userTextParams);
		userTextParams.setMargins(0, dip2px(10), 0, 0);

		TextView userName = new TextView(getActivity());
		userName.setId(1758);
		userName.setText(SDKInstace.uEntity.UserName);
		userName.setTextColor(Color.WHITE);
		userName.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		userNameParams.addRule(RelativeLayout.RIGHT_OF, userText.getId());
		userRelativeLayout.addView(userName, userNameParams);
		userNameParams.setMargins(0, dip2px(10), dip2px(10), 0);
		// ================================商品
		TextView productText = new TextView(getActivity());
		productText.setId(1759);
		productText.setText("商品：");
		productText.setTextSize(setFontSize(110));
		productText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams productTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		productTextParams.addRule(RelativeLayout.RIGHT_OF, userName.getId());
		userRelativeLayout.addView(productText, productTextParams);
		productTextParams.setMargins(0, dip2px(10), 0, 0);

		productName = new TextView(getActivity());
		productName.setId(1760);
		// The first label comes from the entity's PMoney, not from Money times ten. The two match
		// only if the caller set them that way.
		productName.setText(PayActionControl.pEntity.PMoney
				+ PayActionControl.pEntity.MName);
		productName.setTextColor(Color.WHITE);
		productName.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams productNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		productNameParams.addRule(RelativeLayout.RIGHT_OF, productText.getId());
		productNameParams.setMargins(0, dip2px(10), 0, 0);
		userRelativeLayout.addView(productName, productNameParams);

		ImageView image2 = new ImageView(getActivity());
		image2.setId(1304);
		image2.setPadding(0, dip2px(10), 0, 0);
		image2.setBackgroundDrawable(getLogoDrawable("baozhang.png"));
		RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(
				dip2px(setDefaultDisplay() / 60),
				dip2px(setDefaultDisplay() / 60));
		imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				moneyRelativeLayout.getId());

		imageParams2.addRule(RelativeLayout.CENTER_VERTICAL,
				moneyRelativeLayout.getId());
		imageParams2.rightMargin = dip2px(10);

		// 推荐快捷支付
		supportTextView = new TextView(getActivity());
		supportTextView.setId(1205);
		supportTextView
				.setText("使用微信银行卡付款，完成一次支付流程即可开通快捷支付。");
		supportTextView.setTextColor(Color.WHITE);
		supportTextView.setTextSize(setFontSize(120));
		RelativeLayout.LayoutParams supportParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		supportParams.addRule(RelativeLayout.BELOW, moneyRelativeLayout.getId());
		supportParams
				.setMargins(dip2px(20), dip2px(0), dip2px(0), dip2px(0));
		
		TextView TishiText = new TextView(getActivity());
		TishiText.setText("点击去微信支付---确认付款---请点击返回商户确认付款成功");
		TishiText.setTextColor(Color.WHITE);
		TishiText.setTextSize(setFontSize(120));
		RelativeLayout.LayoutParams TishiTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		TishiTextParams.addRule(RelativeLayout.BELOW, supportTextView.getId());
		TishiTextParams
				.setMargins(dip2px(20), dip2px(10), dip2px(0), dip2px(0));
		// 支付按钮
		Button weixinPay = new Button(getActivity());
		weixinPay.setId(1108);
		weixinPay.setText("去微信付款");
		weixinPay.setTextColor(Color.parseColor("#FFFFFF"));
		weixinPay.setTextSize(setFontSize(100));
		weixinPay.setBackgroundDrawable(getLogoDrawable("zhifu_btn.png"));
		RelativeLayout.LayoutParams weixinPayParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				setDefaultDisplay2() / 12);
		weixinPayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				bankLayout.getId());
		weixinPay.setPadding(0, 0, 0, 0);
		weixinPayParams.setMargins(dip2px(20), dip2px(20), dip2px(20),
				dip2px(10));
		weixinPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pModel is the same object as PayActionControl.pEntity, so the assignments below
				// are seen through pModel when the request arguments are read.
				PayOrderModel pModel = PayActionControl.pEntity;
				PayActionControl.pEntity.PayType = 19;
				PayActionControl.pEntity.Money = Integer.parseInt(""
						+ moneyEdit.getText());
				// The product amount is always ten times the entered yuan amount, for example 25
				// gives 250.
				PayActionControl.pEntity.PMoney = Integer.parseInt(""
						+ moneyEdit.getText()) * 10;

				// Submits the order. On success the reply is expected as "code|orderNo".
				UserHttpBiz.UserPayAction(pModel.OutPayNo, pModel.ServerNo,
						pModel.PayType, pModel.Money, pModel.PMoney,
						new HttpDataCallBack() {
							@Override
							public void HttpSuccess(String _result) {
							
								// The separator must appear after the first character. The -1
								// limit keeps trailing empty fields, so ReturnInfo[1] exists
								// whenever a pipe is present.
								if (_result.indexOf("|") > 0) {
									String[] ReturnInfo = _result.split("\\|",-1);
									int errNum = ParseInt.ConvertInt(
											ReturnInfo[0], -1);
									// A code that does not parse becomes -1 and is shown as a
									// failure with the server's second field as the message.
									if (errNum >= 0) {
										String OrderNo = ReturnInfo[1];
										// Order numbers of three characters or fewer are ignored.
										// No dialog, message or payment page follows.
										if (OrderNo.length() > 3) {
											PayActionControl.pEntity.OrderNo = OrderNo;
											// WeixinPayType "w1" takes the GetParam route. Any
											// other value, including null, uses GetWeixinWebUrl.
											// Both expect "1|url" and open that url the same way.
											if(PayActionControl.pEntity.WeixinPayType!=null && PayActionControl.pEntity.WeixinPayType.equals("w1")){
												SDKHttpBiz.GetParam(new HttpDataCallBack() {
													@Override
													public void HttpSuccess(String _result) {
														Log.i("test",
																"=====1111111111_result===w1===" + _result);
														if(_result!=null && _result.length()>0){
															try{
																String[] ReturnInfo = _result
																		.split("\\|",-1); 
																if (ReturnInfo[0].equals("1")) {
																	Log.i("test",
																			"=====1111111111_result=222==w1===" + ReturnInfo[1]);
																	Intent intent = new Intent(
																			getActivity(),
																			WebViewActivity.class);
																	Bundle bundle = new Bundle();
																	bundle.putString("url", ReturnInfo[1]);
																	intent.putExtras(bundle);
																	// Request code 1 starts the page for a result, and
																	// onActivityResult handles what comes back. The
																	// progress dialog stays open on this path until the
																	// handler dismisses it.
																	WeiXinFragment.this.startActivityForResult(intent,1);
																	
																} else {
																	mProgressDialog.dismiss();
																	CommonControl.MsgBoxShow("操作失败", ReturnInfo[1], getActivity());
																}
															}catch(Exception e){
																mProgressDialog.dismiss();
																CommonControl.ServerTranErrNOErrCode(getActivity());
															}
														}
													}
													@Override
													public void HttpFail(int ErrCode) {
														mProgressDialog.dismiss();
														CommonControl.ServerTranError(ErrCode, getActivity(), false);
													}
												}, PayActionControl.pEntity.OrderNo,"wx");
											
											}else{
												// The second route passes a fixed channel string and
												// a site address along with the order number.
												SDKHttpBiz.GetWeixinWebUrl(new HttpDataCallBack() {
													@Override
													public void HttpSuccess(String _result) {
														Log.i("test",
																"=====1111111111_result==w2====" + _result);
														if(_result!=null && _result.length()>0){
															try{
																String[] ReturnInfo = _result
																		.split("\\|",-1); 
																if (ReturnInfo[0].equals("1")) {
																	Log.i("test",
																			"=====1111111111_result=222==w2===" + ReturnInfo[1]);
																	Intent intent = new Intent(
																			getActivity(),
																			WebViewActivity.class);
																	Bundle bundle = new Bundle();
																	bundle.putString("url", ReturnInfo[1]);
																	intent.putExtras(bundle);
																	WeiXinFragment.this.startActivityForResult(intent,1);
																	
																} else {
																	mProgressDialog.dismiss();
																	CommonControl.MsgBoxShow("操作失败", ReturnInfo[1], getActivity());
																}
															}catch(Exception e){
																mProgressDialog.dismiss();
																CommonControl.ServerTranErrNOErrCode(getActivity());
															}
														}
													}
													@Override
													public void HttpFail(int ErrCode) {
														mProgressDialog.dismiss();
														CommonControl.ServerTranError(ErrCode, getActivity(), false);
													}
												}, PayActionControl.pEntity.OrderNo,"AND_WAP","http://www.gamesite.example");	
											}
											// The dialog is assigned after the URL request is
											// issued. The inner callbacks dismiss it through this
											// field, so they depend on it being set by the time
											// they run.
											mProgressDialog = ProgressDialog.show(getActivity(), "",
													"加载中...", false, true,
													null);
										}
									} else {
										// The server code was negative or unreadable, so its
										// message is shown.
										CommonControl.MsgBoxShow("操作失败",
												ReturnInfo[1], getActivity());
									}
								} else {
									// The reply had no separator after position 0.
									CommonControl.MsgBoxShow("操作失败", "订单提交出现错误",
											getActivity());
								}
							}

							@Override
							public void HttpFail(int ErrCode) {
								CommonControl.ServerTranError(ErrCode,
										getActivity(), false);
							}
						});
			}
		});
		// Children are attached in this order, but RelativeLayout places them by the id rules set
		// above.
		moneyRelativeLayout.addView(moneyLayout, moneyRelativeLayoutParams);
		moneyRelativeLayout.addView(image2, imageParams2);
		bankLayout.addView(moneyRelativeLayout, moneyLayoutParams);
		bankLayout.addView(supportTextView, supportParams);
		bankLayout.addView(TishiText, TishiTextParams);
		bankLayout.addView(weixinPay, weixinPayParams);
		backCardLayout.addView(bankLayout,bankParams);
		return backCardLayout;
	}
	
	/**
	 * Created without an explicit looper, so messages are handled on the thread that built the
	 * fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if(what == send_msg_code){
				mProgressDialog.dismiss();
				Toast.makeText(getActivity(), "没有安装微信！", Toast.LENGTH_LONG).show();
				
			}else if(what == send_msg_code2){
				mProgressDialog.dismiss();
				// Asks the base class for the result of pay type 19, the same type set by the pay
				// button.
				GetPayOrderResult(19);
			}
		};
	}; 
	protected Dialog mProgressDialog;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("test", "=====onActivityResult==resultCode===="+resultCode);
		// Only the result code is checked and the request code is ignored. A result of 0, which
		// equals Activity.RESULT_CANCELED, is also what a page closed with the back key returns.
		switch (resultCode) {
		case 0:
			mHandler.sendEmptyMessage(send_msg_code2);
			break;
		

		default:
			break;
		}
	}

}
