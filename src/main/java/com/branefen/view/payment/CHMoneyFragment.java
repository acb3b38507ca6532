/*
 * Builds the recharge screen entirely in code and drives a balance payment from it. The amount
 * shown comes from PayActionControl.pEntity. A text watcher keeps the amount within
 * MIN_MARK..MAX_MARK and keeps the product label (amount × 10 plus MName) and the amount-due label
 * in step with it. Creating the view resets the static balances UserMoney and YLMoney and requests
 * them from the server; the pay button then compares the amount against their sum. A successful
 * payment writes the order number into pEntity, lowers SDKInstace.uEntity.Money and calls
 * PayActionControl.callBack if one is set.
 */
package com.branefen.view.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.PayHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.view.base.PayBaseFragment;

/**
 * Fragment whose whole view tree is created in onCreateView, with no layout resource. Its
 * listeners and server callbacks read and write the fields below.
 */
public class CHMoneyFragment extends PayBaseFragment{
	LinearLayout caoHuaPayLayout; //主界面
	RelativeLayout caoHuaLayout; //主布局
	RelativeLayout moneyRelativeLayout; //充值大背景
	TextView moneyText; //充值金额text
	/**
	 * Holds the amount as text, and every handler reads it back with Integer.parseInt, so the
	 * other labels and the payment all follow whatever this view currently shows.
	 */
	TextView moneyEdit; //充值金额  
	TextView caoHuaBalanceNum; //尚玩币额度
	TextView UserBalanceNum; //用户账户额度
	TextView payMoneyNum; //需要支付的金额
	/**
	 * 账户余额
	 */
	public static float UserMoney = 0.0f; 
	/**
	 * 尚玩币余额
	 */
	public static float YLMoney = 0.0f;
	/**
	 * Upper and lower bounds that the text watcher enforces on the amount.
	 */
	protected static final int MAX_MARK = 100000;
	protected static final int MIN_MARK = 1;
	TextView productName; //商品名称
	/**
	 * True while the user-info row is hidden and the arrow shows expand.png; the arrow's click
	 * handler flips it.
	 */
	boolean flag = true;
	
	/**
	 * Only delegates to the superclass; all setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Views are created and configured first and attached to their parents at the end. The balance
	 * request is sent in between, so its callback can fill caoHuaBalanceNum and UserBalanceNum,
	 * which already exist by then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//余额以本次查询结果为准
		UserMoney = 0.0f;
		// Until GetUserMoney succeeds, both balances are 0, so the pay check fails for any amount
		// of at least 1 (1 > 0 + 0).
		YLMoney = 0.0f;
		//主界面布局
		caoHuaPayLayout = new LinearLayout(getActivity());
		caoHuaPayLayout.setId(1400);
		
		//主布局
		caoHuaLayout = new RelativeLayout(getActivity());
		// Kept here and used at the end, when caoHuaLayout is added to the root LinearLayout.
		RelativeLayout.LayoutParams caoHuaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		caoHuaLayout.setId(1407);
		
		// Tapping the background recomputes the product label from the current amount; for
		// example, "6" becomes 60 followed by MName.
		caoHuaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				productName.setText(Integer.parseInt(""+moneyEdit.getText())*10+PayActionControl.pEntity.MName);
			}
		});
		
		//充值大背景
		moneyRelativeLayout = new RelativeLayout(getActivity());
		moneyRelativeLayout.setId(1401);
		moneyRelativeLayout.setPadding(dip2px(5), dip2px(10), dip2px(0), dip2px(10));
		moneyRelativeLayout.setBackgroundDrawable(getLogoDrawable("zhifu_content_bg.png"));
		RelativeLayout.LayoutParams moneyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		moneyLayoutParams.setMargins(dip2px(20), dip2px(10), dip2px(10), dip2px(20));
		
		//充值大背景里的充值布局
		RelativeLayout moneyLayout = new RelativeLayout(getActivity());
		moneyLayout.setId(1105);
		RelativeLayout.LayoutParams moneyRelativeLayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		//充值金额Edit
		moneyEdit = new TextView(getActivity());
		moneyEdit.setId(1106);
		// The starting amount comes from pEntity.Money. The product label and the amount-due label
		// are both first derived from this text.
		moneyEdit.setText(PayActionControl.pEntity.Money+"");
		moneyEdit.setTextSize(setFontSize(100));
		moneyEdit.setTextColor(Color.parseColor("#f0831a"));
		moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		moneyEdit.setGravity(Gravity.CENTER);  
		moneyEdit.setPadding(dip2px(0), dip2px(5), dip2px(0), dip2px(5));
		// All the work happens in onTextChanged. Its start argument chooses between two paths: a
		// change beyond the first character, or a change or replacement starting at position 0.
		moneyEdit.addTextChangedListener(new TextWatcher(){  
	        @Override  
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	// Change beyond position 0. The full text is parsed: above MAX_MARK it is reset to
	        	// MAX_MARK; from 1 up to below MAX_MARK only the labels are refreshed; below 1 it
	        	// is reset to MIN_MARK. A value equal to MAX_MARK matches none of these branches
	        	// and leaves the labels as they are.
	        	if(start>=1){
					int num = Integer.parseInt(s.toString());
					if(num>MAX_MARK){
						// setText triggers this watcher again with start 0. "100000" then parses
						// to MAX_MARK, which matches neither check in the else branch, so the
						// second call changes nothing.
						moneyEdit.setText(String.valueOf(MAX_MARK));
						productName.setText(Integer.parseInt(""+moneyEdit.getText())*10+PayActionControl.pEntity.MName);
						payMoneyNum.setText(Integer.parseInt(""+moneyEdit.getText())+"元");
					}else if(num<MAX_MARK && num>=1){
						productName.setText(Integer.parseInt(""+moneyEdit.getText())*10+PayActionControl.pEntity.MName);
						payMoneyNum.setText(Integer.parseInt(""+moneyEdit.getText())+"元");
					}else if(num<1){
						// The resulting nested call sees "1" at start 0, which is within the
						// bounds, so no further reset occurs.
						moneyEdit.setText(String.valueOf(MIN_MARK));
						productName.setText("10"+PayActionControl.pEntity.MName);
						payMoneyNum.setText("1元");
					}
				} else {
					// A null sequence ends the callback early.
					if (s == null || s.equals("")) {
						return;
					} else {
						// If parsing fails, for example on a number too long for an int, markVal
						// stays 0 and the below-1 branch resets the amount to "1".
						int markVal = 0;
						try {
							markVal = Integer.parseInt(s.toString());
						} catch (NumberFormatException e) {
						}
						//充值金额不能大于100000
						if (markVal > MAX_MARK) {
							Toast.makeText(getActivity(), "充值不能超过10000",
									Toast.LENGTH_SHORT).show();
							moneyEdit.setText(String.valueOf(MAX_MARK));
							productName.setText(Integer.parseInt(""+moneyEdit.getText())*10+PayActionControl.pEntity.MName);
							payMoneyNum.setText(Integer.parseInt(""+moneyEdit.getText())+"元");
						}

						//如果充值金额小于1，则默认为1
						if (markVal < 1) {
							Toast.makeText(getActivity(), "充值不能小于1",
									Toast.LENGTH_SHORT).show();
							moneyEdit.setText(String.valueOf(1));
							productName.setText(Integer.parseInt(""+moneyEdit.getText())*10+PayActionControl.pEntity.MName);
							payMoneyNum.setText(Integer.parseInt(""+moneyEdit.getText())+"元");
						}
					}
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
        // When PayCenter.YN_input is false, the amount view takes no input type, loses its
        // background and sizes to its content. Otherwise it gets a fixed 80dp width.
        if (PayCenter.YN_input == false) {
        	moneyEdit.setInputType(InputType.TYPE_NULL);
			moneyEdit.setBackgroundDrawable(null);
			moneyEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		} else {
			moneyEditParams = new RelativeLayout.LayoutParams(dip2px(80), RelativeLayout.LayoutParams.WRAP_CONTENT); 
		}
        moneyLayout.addView(moneyEdit,moneyEditParams);

        
        //充值金额text '元'
        moneyText = new TextView(getActivity());
        moneyText.setId(1402);
        moneyText.setText(" 元");
        moneyText.setTextSize(setFontSize(100));
        moneyText.setTextColor(Color.parseColor("#f0831a"));
        RelativeLayout.LayoutParams moneytextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places "元" to the right of the amount so the two read as one value.
        moneytextParams.addRule(RelativeLayout.RIGHT_OF,moneyEdit.getId());
        moneytextParams.addRule(RelativeLayout.CENTER_VERTICAL, moneyRelativeLayout.getId());
        moneyLayout.addView(moneyText,moneytextParams);

        
        //下拉箭头，隐藏的用户信息
        final RelativeLayout userRelativeLayout = new RelativeLayout(getActivity());
        userRelativeLayout.setId(1756);
        userRelativeLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        userParams.addRule(RelativeLayout.BELOW,moneyLayout.getId());
        moneyRelativeLayout.addView(userRelativeLayout,userParams);
        
        TextView userText = new TextView(getActivity());
        userText.setId(1757);
        userText.setTextColor(Color.WHITE);
        userText.setTextSize(setFontSize(110));
        userText.setText("用户：");
        RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        userRelativeLayout.addView(userText, userTextParams);
        // The params object is the one already attached by addView, so the margin change set
        // afterwards still reaches the view at layout.
        userTextParams.setMargins(0, dip2px(10), 0, 0);
        
        //用户名
        TextView userName = new TextView(getActivity());
        userName.setId(1758);
        userName.setText(SDKInstace.uEntity.UserName);
        userName.setTextColor(Color.WHITE);
        userName.setTextSize(setFontSize(110));
        RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        userNameParams.addRule(RelativeLayout.RIGHT_OF,userText.getId());
        userRelativeLayout.addView(userName, userNameParams);
        userNameParams.setMargins(0, dip2px(10), dip2px(10), 0);
        
        //商品
        TextView productText = new TextView(getActivity());
        productText.setId(1759);
        productText.setText("商品：");
        productText.setTextColor(Color.WHITE);
        productText.setTextSize(setFontSize(110));
        RelativeLayout.LayoutParams productTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        productTextParams.addRule(RelativeLayout.RIGHT_OF,userName.getId());
        userRelativeLayout.addView(productText,productTextParams);
        productTextParams.setMargins(0, dip2px(10), 0, 0);
        
        //商品名称
  		productName = new TextView(getActivity());
  		productName.setId(1760);
  		// Uses the same ×10 rule as the watcher. With an initial Money of 6, the label reads 60
  		// followed by MName.
  		productName.setText(Integer.parseInt(""+moneyEdit.getText())*10+PayActionControl.pEntity.MName);
  		productName.setTextColor(Color.WHITE);
  		productName.setTextSize(setFontSize(110));
  		RelativeLayout.LayoutParams productNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  		productNameParams.addRule(RelativeLayout.RIGHT_OF,productText.getId());
  		productNameParams.setMargins(0, dip2px(10), 0, 0);
  		userRelativeLayout.addView(productName, productNameParams);
  		
        //下拉箭头
        final ImageView pullDownImg = new ImageView(getActivity());
        pullDownImg.setId(1403);
        pullDownImg.setBackgroundDrawable(getLogoDrawable("expand.png"));
        // The arrow is square, with side dip2px(setDefaultDisplay()/80) using integer division,
        // and it is centred horizontally 25dp from the top.
        RelativeLayout.LayoutParams pullDownImgParams = new RelativeLayout.LayoutParams(dip2px(setDefaultDisplay()/80), dip2px(setDefaultDisplay()/80));
        pullDownImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL,moneyRelativeLayout.getId());
        pullDownImgParams.topMargin = dip2px(25);
        pullDownImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap swaps the icon, toggles the user-info row between VISIBLE and GONE, and
				// inverts flag, so the icon and the visibility change together.
				if(flag){
					pullDownImg.setBackgroundDrawable(getLogoDrawable("shouqi.png"));
					userRelativeLayout.setVisibility(View.VISIBLE);
					flag = false;
				}else{
					pullDownImg.setBackgroundDrawable(getLogoDrawable("expand.png"));
					userRelativeLayout.setVisibility(View.GONE);
					flag = true;
				}
			}
		});

        
        //充值右侧图标
        ImageView baoZhangImg = new ImageView(getActivity());
        baoZhangImg.setId(1404);
        baoZhangImg.setPadding(0, dip2px(10), 0, 0);
        baoZhangImg.setBackgroundDrawable(getLogoDrawable("baozhang.png"));
        // Square icon with side dip2px(setDefaultDisplay()/60), aligned right and centred
        // vertically in the amount area.
        RelativeLayout.LayoutParams baoZhangImgParams = new RelativeLayout.LayoutParams(dip2px((setDefaultDisplay()/60)), dip2px(setDefaultDisplay()/60));
        baoZhangImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,moneyRelativeLayout.getId());
        baoZhangImgParams.addRule(RelativeLayout.CENTER_VERTICAL,moneyRelativeLayout.getId());
        baoZhangImgParams.rightMargin = dip2px(10);
        
        
        //充值下面的陈述信息
        LinearLayout caoHuaMoneyInfo = new LinearLayout(getActivity());
        caoHuaMoneyInfo.setId(1140);
        caoHuaMoneyInfo.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams caoHuaMoneyInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        caoHuaMoneyInfoParams.setMargins(dip2px(20), dip2px(0), dip2px(20), dip2px(0));
        caoHuaMoneyInfoParams.addRule(RelativeLayout.BELOW,moneyRelativeLayout.getId());
        
        
        //尚玩币余额部分
        LinearLayout caoHuaBalance = new LinearLayout(getActivity());
        caoHuaBalance.setId(1141);
        caoHuaBalance.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams caoHuaBalanceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        caoHuaMoneyInfo.addView(caoHuaBalance,caoHuaBalanceParams);
        
        //您的尚玩币余额
        TextView caoHuaBalanceText = new TextView(getActivity());
        caoHuaBalanceText.setId(1142);
        caoHuaBalanceText.setText("您的尚玩币余额：");
        caoHuaBalanceText.setTextSize(setFontSize(120));
        caoHuaBalanceText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams caoHuaBalanceTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        caoHuaBalance.addView(caoHuaBalanceText, caoHuaBalanceTextParams);
        
        //尚玩币余额
        caoHuaBalanceNum = new TextView(getActivity());
        caoHuaBalanceNum.setId(1143);
        caoHuaBalanceNum.setTextSize(setFontSize(120));
        caoHuaBalanceNum.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams caoHuaBalanceNumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        caoHuaBalance.addView(caoHuaBalanceNum, caoHuaBalanceNumParams);
        
        
        //账户余额部分
        LinearLayout userBalance = new LinearLayout(getActivity());
        userBalance.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams userBalanceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        userBalanceParams.setMargins(dip2px(0), dip2px(10), 0, 0);
        caoHuaMoneyInfo.addView(userBalance,userBalanceParams);
         
        
        TextView userBalanceText = new TextView(getActivity());
        userBalanceText.setText("您的账户余额：");
        userBalanceText.setTextSize(setFontSize(120));
        userBalanceText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams userBalanceTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        userBalance.addView(userBalanceText, userBalanceTextParams);
        
        
        // Also starts empty and is filled by the same success callback as caoHuaBalanceNum.
        UserBalanceNum = new TextView(getActivity());
        UserBalanceNum.setTextSize(setFontSize(120));
        UserBalanceNum.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams UserBalanceNumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        userBalance.addView(UserBalanceNum, UserBalanceNumParams);
        
      //需要支付的金额部分
        LinearLayout payCaoHuaMoney = new LinearLayout(getActivity());
        payCaoHuaMoney.setId(1146);
        payCaoHuaMoney.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams payCaoHuaMoneyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        payCaoHuaMoneyParams.setMargins(dip2px(0), dip2px(10), 0, 0);
        caoHuaMoneyInfo.addView(payCaoHuaMoney,payCaoHuaMoneyParams);
        
        //您应支付:
        TextView payMoneyText = new TextView(getActivity());
        payMoneyText.setId(1147);
        payMoneyText.setText("您应支付:");
        payMoneyText.setTextSize(setFontSize(120));
        payMoneyText.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams payMoneyTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        payCaoHuaMoney.addView(payMoneyText,payMoneyTextParams);

      //需要支付的金额
        payMoneyNum = new TextView(getActivity());
        payMoneyNum.setId(1148);
        // The initial amount-due text is the starting Money followed by 元; the watcher rewrites it
        // later.
        String PayCHMoney = String.valueOf(PayActionControl.pEntity.Money+"元");
        payMoneyNum.setText(PayCHMoney);
        payMoneyNum.setTextSize(setFontSize(120));
        payMoneyNum.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams payMoneyNumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        payMoneyNumParams.setMargins(dip2px(5), 0, dip2px(10), 0);
        payCaoHuaMoney.addView(payMoneyNum,payMoneyNumParams);
        
        
        //立即支付按钮
        Button payBtn = new Button(getActivity());
        payBtn.setId(1108);
        payBtn.setText("立即支付");
        payBtn.setTextSize(setFontSize(100));
        payBtn.setTextColor(Color.parseColor("#ffffff"));
        payBtn.setBackgroundDrawable(getLogoDrawable("zhifu_btn.png"));
        // The height setDefaultDisplay2()/12 is used as raw pixels without dip2px, unlike the
        // margins, which go through dip2px.
        RelativeLayout.LayoutParams payBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, setDefaultDisplay2()/12);
        payBtn.setPadding(0,0,0, 0);
        // Pins the button to the bottom of caoHuaLayout, below the amount area and the info
        // column.
        payBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,caoHuaLayout.getId());  //放在底部
        payBtnParams.setMargins(dip2px(20), dip2px(20), dip2px(20), dip2px(10));
        payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The amount is parsed as an int and widened to float for the comparison. For
				// example, an amount of 50 against YLMoney 30 and UserMoney 10 gives 50 > 40, so
				// only a toast is shown and no request is sent.
				float PayCHMoney = Integer.parseInt(""+moneyEdit.getText());
				if(PayCHMoney>YLMoney+UserMoney){
					Toast.makeText(getActivity(), "亲,您的尚玩币或余额不足,不能进行此次支付!",
							Toast.LENGTH_SHORT).show();
				}else{
					//显示对话框
					final Dialog progressDialog = ProgressDialog.show(getActivity(),
							"提示", "正在与服务器通信...");
					// pEntity is updated before the request is sent: PayType becomes 7, Money the
					// amount and PMoney the amount × 10, the same ratio as the product label. An
					// amount of 6 gives PMoney 60.
					PayActionControl.pEntity.PayType = 7;
					PayActionControl.pEntity.Money = Integer.parseInt(""+moneyEdit.getText());
					PayActionControl.pEntity.PMoney = Integer.parseInt(""+moneyEdit.getText())*10;
					PayHttpBiz.CHMoneyPay(PayActionControl.pEntity, new HttpDataCallBack() {
						
						@Override
						public void HttpSuccess(String _result) {
							progressDialog.cancel();
							// The reply is expected as '|'-separated fields with a status first;
							// indexOf > 0 requires at least one character before the first bar.
							// With limit -1, split keeps trailing empty fields, so "0|" still
							// yields two entries and ReturnInfo[1] exists.
							if(_result.indexOf('|')>0){
								String[] ReturnInfo = _result.split("\\|",-1);
								// -1 is passed as the fallback value, so a result equal to that
								// fallback lands in the failure branch.
								int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
								if(errNum>=0){
									CommonControl.MsgBoxShowFinish("成功", "支付成功，祝您游戏愉快!", getActivity());
									// The second field is stored as the order number. The local
									// balance is then reduced by the paid amount, and the
									// registered callback, if any, receives the updated pEntity.
									PayActionControl.pEntity.OrderNo = ReturnInfo[1];
									//用户余额减去本次交易的金额
									SDKInstace.uEntity.Money -= PayActionControl.pEntity.Money;
									if(PayActionControl.callBack!=null){
										PayActionControl.callBack.PaySuccess(PayActionControl.pEntity);
									}
								}else{ 
									// On a negative status, the second field is shown as the
									// failure reason.
									CommonControl.MsgBoxShow("失败", "原因："+ReturnInfo[1], getActivity());
								}
							}else{
								CommonControl.MsgBoxShow("失败", "原因：信息提交失败", getActivity());
							}
						}
						
						@Override
						public void HttpFail(int ErrCode) {
							progressDialog.cancel();
							// Transport errors are passed to CommonControl.ServerTranError with
							// the error code.
							CommonControl.ServerTranError(ErrCode, getActivity(), false);
						}
					});
				}
				
			}
		});  
        
      //默认显示用户账户余额和尚玩币余额
        PayHttpBiz.GetUserMoney(new HttpDataCallBack() {
			
			@Override
			public void HttpSuccess(String _result) {
				if(_result.indexOf('|')>0){
					String[] ReturnInfo = _result.split("\\|",-1);
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if(errNum>=0){
						//用户账户余额
						UserMoney = Float.valueOf(ReturnInfo[1]);
						//尚玩币余额
						YLMoney = Float.valueOf(ReturnInfo[2]);
						System.out.println("账户余额："+UserMoney);
						System.out.println("尚玩币："+YLMoney);
						// "%.0f" shows whole numbers, so 12.4 is displayed as "12元", while the pay
						// check compares the unrounded floats.
						caoHuaBalanceNum.setText(String.format("%.0f", YLMoney)+"元");
						UserBalanceNum.setText(String.format("%.0f", UserMoney)+"元");
					}else{
						// Status below zero: the second field is shown as the reason, and the
						// balances stay at the 0 set in onCreateView.
						CommonControl.MsgBoxShow("失败", "原因："+ReturnInfo[1], getActivity());
					}
				}else{
					CommonControl.MsgBoxShow("失败", "原因：信息提交失败", getActivity());
				}
			}
			
			@Override
			public void HttpFail(int ErrCode) {
				// On a transport failure, the balances remain 0 and every payment attempt fails
				// the sufficiency check.
				CommonControl.ServerTranError(ErrCode, getActivity(), false);
			}
		});
        
        // Assembly starts here. The amount row, the icon and the arrow join the amount area;
        // userRelativeLayout was added to it earlier.
        moneyRelativeLayout.addView(moneyLayout, moneyRelativeLayoutParams2);
        moneyRelativeLayout.addView(baoZhangImg, baoZhangImgParams);
        moneyRelativeLayout.addView(pullDownImg, pullDownImgParams);
        
        // caoHuaLayout receives the amount area, the info column and the pay button, whose
        // RelativeLayout rules refer to each other by the ids set above.
        caoHuaLayout.addView(moneyRelativeLayout, moneyLayoutParams);
        caoHuaLayout.addView(caoHuaMoneyInfo, caoHuaMoneyInfoParams);
        caoHuaLayout.addView(payBtn, payBtnParams);
        
        caoHuaPayLayout.addView(caoHuaLayout, caoHuaParams);
        
		// The root LinearLayout is returned as this fragment's view.
		return caoHuaPayLayout;
	}

}
