/*
 * Builds the bank-card recharge screen in code: an amount in yuan, the user's name, a product
 * label worth ten units per yuan, notes on supported banks, and a Next button. The amount and the
 * label read from and write to the shared order PayActionControl.pEntity, which must be non-null
 * when the view is built. A text watcher keeps edited amounts between MIN_MARK and MAX_MARK. Next
 * writes the amount into the order and submits it through UserHttpBiz.UserPayAction. If the reply
 * carries an order number, it stores that number, registers a YiBaoPayActivity callback that
 * queries the order result, and starts that activity.
 */
package com.branefen.view.payment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.AliPayCallBack;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.entity.PayOrderModel;
import com.branefen.view.base.PayBaseFragment;

public class BankCardFragment extends PayBaseFragment {

	/**
	 * @Fields MAX_MARK : 单次充值的最大额度
	 */
	protected static final int MAX_MARK = 50000;

	// 单次充值的最小额度
	protected static final int MIN_MARK = 1;

	/**
	 * Holds the amount in yuan as digits; the click handlers read it back with Integer.parseInt.
	 */
	TextView moneyEdit;

	LinearLayout backCardLayout;

	TextView moneyText;

	RelativeLayout moneyRelativeLayout;

	/**
	 * Width depends on PayCenter.YN_input: wrap-content when the amount is read-only, 80dp when it
	 * can be edited.
	 */
	RelativeLayout.LayoutParams moneyEditParams;

	Button nextBtn;

	RelativeLayout bankLayout;

	EditText edit;

	TextView supportTextView;

	public boolean flag = true;

	RelativeLayout cardRelativeLayout;

	public String cardNum;

	TextView productName;

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clears any earlier order number, so OrderNo is set again only after a successful submit
		// below.
		if (PayActionControl.pEntity != null) {
			PayActionControl.pEntity.OrderNo = null;
		}

		backCardLayout = new LinearLayout(getActivity());
		// The fixed ids let RelativeLayout rules such as BELOW and RIGHT_OF refer to sibling
		// views.
		backCardLayout.setId(1200);

		bankLayout = new RelativeLayout(getActivity());
		bankLayout.setId(1207);

		// 布局参数调整
		RelativeLayout.LayoutParams bankParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bankLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// int plus String concatenates, so an amount of 30 shows 300 followed by MName.
				productName.setText((Integer.parseInt(moneyEdit.getText() + "")
						* 10 + PayActionControl.pEntity.MName));
			}
		});

		moneyRelativeLayout = new RelativeLayout(getActivity());
		moneyRelativeLayout.setId(1201);
		moneyRelativeLayout.setPadding(dip2px(5), dip2px(10), dip2px(0),
				dip2px(10));
		moneyRelativeLayout.setBackgroundDrawable(getLogoDrawable("zhifu_content_bg.png"));
		RelativeLayout.LayoutParams moneyLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		moneyLayoutParams
				.setMargins(dip2px(20), dip2px(10), dip2px(20), dip2px(20));

		RelativeLayout moneyLayout = new RelativeLayout(getActivity());
		moneyLayout.setId(1105);
		RelativeLayout.LayoutParams moneyRelativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		moneyEdit = new TextView(getActivity());
		moneyEdit.setId(1106);
		
		moneyEdit.setText(PayActionControl.pEntity.Money+"");
		moneyEdit.setTextSize(setFontSize(100));
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Allows at most six characters in the amount.
		moneyEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		moneyEdit.setTextColor(Color.parseColor("#f0831a"));
		moneyEdit.setPadding(dip2px(0), dip2px(5), dip2px(0), dip2px(5));

		moneyEdit.setGravity(Gravity.CENTER);

		moneyEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// start is the index where the edit begins: edits after the first character take
				// this branch, and edits or full replacements at index 0 take the else branch.
				if (start >= MIN_MARK) {
					int mark = Integer.parseInt(s.toString());
					// A value of exactly 50000 matches none of these three branches, so the label
					// is left unchanged.
					if (mark > MAX_MARK) {
						moneyEdit.setText(String.valueOf(MAX_MARK));
						productName.setText((MAX_MARK * 10 + PayActionControl.pEntity.MName));
					} else if (mark < MAX_MARK && mark >= MIN_MARK) {
						productName.setText((mark * 10 + PayActionControl.pEntity.MName));
					} else if (mark < MIN_MARK) {
						moneyEdit.setText(String.valueOf(MIN_MARK));
						productName.setText("10"
								+ PayActionControl.pEntity.MName);
					}
				} else {
					if (moneyEdit == null || moneyEdit.equals(""))
						return;
					// A failed parse, for example on empty text after every digit is deleted,
					// leaves 0, which falls below MIN_MARK and resets the text to "1".
					int markVal = 0;
					try {
						markVal = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
					}

					if (markVal > MAX_MARK) {
						Toast.makeText(getActivity(), "充值不能超过" + MAX_MARK,
								Toast.LENGTH_SHORT).show();
						// setText calls this watcher again with start 0 and the text "50000",
						// which passes both bound checks, so the recursion stops after one extra
						// pass.
						moneyEdit.setText(String.valueOf(MAX_MARK));
						productName
								.setText((Integer.parseInt(moneyEdit.getText()
										+ "") * 10 + PayActionControl.pEntity.MName));
					}
					if (markVal < MIN_MARK) {
						Toast.makeText(getActivity(), "充值不能小于" + MIN_MARK,
								Toast.LENGTH_SHORT).show();
						moneyEdit.setText(String.valueOf(MIN_MARK));
						productName
								.setText((Integer.parseInt(moneyEdit.getText()
										+ "") * 10 + PayActionControl.pEntity.MName));
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}

		});

		// When input is turned off, the amount only displays the order's Money and cannot be typed
		// into.
		if (!PayCenter.YN_input) {
			moneyEdit.setInputType(InputType.TYPE_NULL);
			moneyEdit.setBackgroundDrawable(null);
			moneyEditParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			moneyEditParams = new RelativeLayout.LayoutParams(
					dip2px(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		moneyLayout.addView(moneyEdit, moneyEditParams);

		moneyText = new TextView(getActivity());
		moneyText.setId(1202);
		moneyText.setText(" 元");
		moneyText.setTextSize(setFontSize(100));
		moneyText.setTextColor(Color.parseColor("#f0831a"));
		RelativeLayout.LayoutParams moneytextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places "元" directly after the number.
		moneytextParams.addRule(RelativeLayout.RIGHT_OF, moneyEdit.getId());
		moneytextParams.addRule(RelativeLayout.CENTER_VERTICAL,
		moneyRelativeLayout.getId());
		moneyLayout.addView(moneyText, moneytextParams);

		RelativeLayout userRelativeLayout = new RelativeLayout(getActivity());
		userRelativeLayout.setId(1756);
		RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the user and product row under the amount row inside the same box.
		userParams.addRule(RelativeLayout.BELOW, moneyLayout.getId());
		moneyRelativeLayout.addView(userRelativeLayout, userParams);

		TextView userText = new TextView(getActivity());
		userText.setId(1757);
		userText.setTextColor(Color.WHITE);
		userText.setText("用户：");
		userText.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userRelativeLayout.addView(userText, userTextParams);
		userTextParams.setMargins(0, dip2px(10), 0, 0);
		
		TextView userName = new TextView(getActivity());
		userName.setId(1758);
		userName.setText(SDKInstace.uEntity.UserName);
		userName.setTextColor(Color.WHITE);
		userName.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		userNameParams.addRule(RelativeLayout.RIGHT_OF, userText.getId());
		userRelativeLayout.addView(userName, userNameParams);
		userNameParams.setMargins(0, dip2px(10), dip2px(10), 0);

		TextView productText = new TextView(getActivity());
		productText.setId(1759);
		productText.setText("商品：");
		productText.setTextColor(Color.WHITE);
		productText.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams productTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		productTextParams.addRule(RelativeLayout.RIGHT_OF, userName.getId());
		userRelativeLayout.addView(productText, productTextParams);
		productTextParams.setMargins(0, dip2px(10), 0, 0);

		productName = new TextView(getActivity());
		productName.setId(1760);
		// The starting label is PMoney followed by MName, the same ten-times figure that Next
		// stores.
		productName.setText(PayActionControl.pEntity.PMoney
				+ PayActionControl.pEntity.MName);
		productName.setTextColor(Color.WHITE);
		productName.setTextSize(setFontSize(110));
		RelativeLayout.LayoutParams productNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
		
		// Right-aligns the image and centres it vertically inside the amount box.
		imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				moneyRelativeLayout.getId());
		imageParams2.addRule(RelativeLayout.CENTER_VERTICAL,
				moneyRelativeLayout.getId());
		imageParams2.rightMargin = dip2px(10);

		supportTextView = new TextView(getActivity());
		supportTextView
				.setId(1205);
		supportTextView
				.setText(".支持工、招、建、中、农等主流银行");
		supportTextView.setTextColor(Color.WHITE);
		supportTextView.setTextSize(setFontSize(120));
		RelativeLayout.LayoutParams supportParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		supportParams.addRule(RelativeLayout.BELOW, moneyRelativeLayout.getId());
		supportParams
				.setMargins(dip2px(20), dip2px(0), dip2px(0), dip2px(0));

		TextView TishiText = new TextView(getActivity());
		TishiText.setText("点击下一步---一键支付付款---请点击完成确认付款成功");
		TishiText.setTextColor(Color.WHITE);
		TishiText.setTextSize(setFontSize(120));
		RelativeLayout.LayoutParams TishiTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TishiTextParams.addRule(RelativeLayout.BELOW, supportTextView.getId());
		TishiTextParams.setMargins(dip2px(20), dip2px(10), dip2px(0), dip2px(0));

		moneyRelativeLayout.addView(moneyLayout, moneyRelativeLayoutParams);
		moneyRelativeLayout.addView(image2, imageParams2);

		nextBtn = new Button(getActivity());
		nextBtn.setText("下一步");
		nextBtn.setTextColor(Color.parseColor("#FFFFFF"));
		nextBtn.setHeight(dip2px(50));
		nextBtn.setTextSize(setFontSize(100));
		nextBtn.setBackgroundDrawable(getLogoDrawable("zhifu_btn.png"));

		RelativeLayout.LayoutParams nextBtnParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2() / 12);

		// Pins the button to the bottom of bankLayout.
		nextBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				bankLayout.getId());
		nextBtn.setPadding(0, 0, 0, 0);
		nextBtnParams
				.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(10));
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pModel is the same object as pEntity, so the fields set in the next lines are
				// the values the request sends.
				final PayOrderModel pModel = PayActionControl.pEntity;
				PayActionControl.pEntity.PayType=2;
				PayActionControl.pEntity.Money = Integer.parseInt(moneyEdit
						.getText() + "");
				// The product amount is ten times the yuan amount: "25" gives Money 25 and PMoney
				// 250.
				PayActionControl.pEntity.PMoney = Integer.parseInt(moneyEdit
						.getText() + "") * 10;

				UserHttpBiz.UserPayAction (pModel.OutPayNo, pModel.ServerNo, pModel.PayType,
				    			pModel.Money, pModel.PMoney,
			    			new HttpDataCallBack() {
								@Override
								public void HttpSuccess(String _result) {
									// The limit -1 keeps trailing empty fields. For example, "0|"
									// splits into "0" and "", and ConvertInt falls back to -1 when
									// the first field is not a number.
									String[] ReturnInfo=_result.split("\\|",-1);
								       int errNum=ParseInt.ConvertInt(ReturnInfo[0],-1);
								       // Requires a '|' after at least one character, which also
								       // guarantees that ReturnInfo[1] exists; a reply with no '|'
								       // or a leading '|' shows the generic error box.
								       if(_result.indexOf('|')>0){
								    	    if(errNum>=0){
								    	    	String OrderNo=ReturnInfo[1];
									    		// An order number of three characters or fewer, such
									    		// as the empty field from "0|", is ignored without
									    		// any message.
									    		if(OrderNo.length()>3){
									    			PayActionControl.pEntity.OrderNo=OrderNo;
									    	
									    			// Registered before the activity starts so the
									    			// callback is in place when it reports. Success
									    			// queries the order result and Fail does nothing.
									    			YiBaoPayActivity.callBack = new AliPayCallBack() {
									    				@Override
									    				public void Success() {
									    					GetPayOrderResult(1);
									    				}
												   		@Override
												   		public void Fail(String ErrorCode) {
												   			
												   		}
									    		    };
									    			Intent info = new Intent(SDKInstace.Context, YiBaoPayActivity.class);
										    		// NEW_TASK is needed when starting an activity from
										    		// a context that is not an Activity.
										    		info.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										    		SDKInstace.Context.startActivity(info);
									    		}
								    	    }else{
								    	    	// A negative code shows the server's second field:
								    	    	// "-3|text" displays "text".
								    	    	CommonControl.MsgBoxShow("订单提交失败",	ReturnInfo[1], 		BankCardFragment.this.getActivity());
								    	    }
								       }else{
								    	   CommonControl.MsgBoxShow("订单提交失败",	"订单提交出现错误", 		BankCardFragment.this.getActivity());
								       }
								 
								}

								@Override
								public void HttpFail(int ErrCode) {
									// Transport failures, as opposed to error replies, are passed
									// with their error code to CommonControl.ServerTranError.
									CommonControl.ServerTranError(ErrCode, BankCardFragment.this.getActivity(),false);
								}
			});
			}
		});
		// All four children go into bankLayout, which then fills backCardLayout at full size.
		bankLayout.addView(nextBtn, nextBtnParams);
		bankLayout.addView(moneyRelativeLayout, moneyLayoutParams);
		bankLayout.addView(supportTextView, supportParams);
		bankLayout.addView(TishiText, TishiTextParams);
		backCardLayout.addView(bankLayout, bankParams);
		return backCardLayout;
	}

}
