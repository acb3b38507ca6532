/*
 * Builds a landscape payment screen in code: a header bar, a left column of payment-method labels,
 * and a content container with id 1116 that shows one fragment at a time. onCreate first starts
 * three server requests (user pay type, the discount for type 4, card rules), whose callbacks fill
 * static fields. It then builds the views and shows ZhiFuBaoFragment by default. Each label's
 * click handler calls changeBack to highlight itself, then replaces the fragment in container 1116
 * through the static manager and transaction fields. changeBack touches all five static labels, so
 * every label must be created before its first call, and onCreate does that.
 */
package com.branefen.view.payment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.PayHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.view.base.PayFragment;

@SuppressLint("Recycle")
public class PayCenter extends PayFragment
{
	/**
	 * Static label references shared with changeBack, which resets all five. onCreate reassigns
	 * them, so they refer to the views of the most recently created instance.
	 */
	public static TextView weixin;
	public static TextView zhifubao;
	public static TextView caohuaPay;
	public static TextView dianxin;
	public static TextView liantong;
	/**
	 * Overwritten on every selection. Each transaction gets one replace and is committed at once,
	 * because a committed FragmentTransaction cannot be committed again.
	 */
	public static FragmentManager manager;
	public static FragmentTransaction transaction;

	/**
	 * Stays at the float default 0 until a discount response whose first field parses to a
	 * non-negative number arrives.
	 */
	public static float DisCount;
	/**
	 * Holds the card rule response text exactly as received, unparsed.
	 */
	public static String CardRuleList;

	public static boolean YN_input=true;
	@SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Fills PayActionControl.pEntity with the two pay-type codes; see getPayUserType for the
		// fallback values.
		getPayUserType();
		PayHttpBiz.GetPayDisCount(4, new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) 
			{
				System.out.println("电话卡支付比例" + _result);
				// Expected response form is "code|value". For example, "0|0.9" sets DisCount to
				// 0.9, and "-1|some text" shows the text in a dialog. Because the test is indexOf
				// > 0, a response with no bar, or one that starts with the bar, takes the failure
				// dialog branch.
				if (_result.indexOf('|') > 0) {
					// A limit of -1 keeps trailing empty fields, so "0|" still yields two
					// elements.
					String[] ReturnInfo = _result.split("\\|",-1);
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if (errNum >= 0) {
						DisCount = Float.parseFloat(ReturnInfo[1]);
					}
					else {
						CommonControl.MsgBoxShow("提示",ReturnInfo[1], PayCenter.this);
					}
				}
				else {
					CommonControl.MsgBoxShow("失败", "原因：信息提交失败", PayCenter.this);
				}
			}

			@Override
			public void HttpFail(int ErrCode) 
			{
				CommonControl.ServerTranError(ErrCode, PayCenter.this, false);
			}
		});
		 PayHttpBiz.CardVerifyRule(new HttpDataCallBack() {

			@Override
			public void HttpSuccess(String _result) {
				System.out.println("支付规则"+_result);
				CardRuleList=_result;
				
			}

			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode, PayCenter.this, false);
			}
		});
		
		
			// Numeric ids are set so that RelativeLayout rules such as BELOW and RIGHT_OF can
			// refer to sibling views.
			RelativeLayout lay = new RelativeLayout(this);
			RelativeLayout.LayoutParams paramsMainRelati = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lay.setId(1101);
			lay.setBackgroundDrawable(getImagesDrawable("bg.jpg"));
			
			RelativeLayout payheadlayout = new RelativeLayout(this);
			// The header is a tenth of setDefaultDisplay2() plus 30dp tall. Its left margin equals
			// the left column's width, setDefaultDisplay3()/8, so the header starts where the
			// column ends.
			RelativeLayout.LayoutParams paramsPayHeadLayout =new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					setDefaultDisplay2() / 10 + dip2px(30));
			payheadlayout.setId(1102);
			payheadlayout.setBackgroundDrawable(getImagesDrawable("zhifu_left_up.png"));
			paramsPayHeadLayout.leftMargin=setDefaultDisplay3()/8;
			RelativeLayout cohualogoimageLayout=new RelativeLayout(this);
			RelativeLayout.LayoutParams paramsCohuaLogoLayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			cohualogoimageLayout.setId(1104);
			// In this addRule overload the second argument is the rule's value, and for a verb
			// rule like CENTER_IN_PARENT any non-zero value means true. Passing the id therefore
			// just switches centring on.
			paramsCohuaLogoLayout.addRule(RelativeLayout.CENTER_IN_PARENT, payheadlayout.getId());
			
			ImageView cohuaLogoimage=new ImageView(this);
			// H is the header height in pixels. Height is dip2px(H/3)*2/3 and width is
			// dip2px(H/3*201/73*2/3), which keeps a 201:73 width-to-height ratio, with integer
			// division applied left to right. Example with H=150: H/3=50, 50*201/73=137,
			// 137*2/3=91, so width is dip2px(91) and height is dip2px(50)*2/3.
			RelativeLayout.LayoutParams paramcohuaLogoImage=new RelativeLayout.LayoutParams(dip2px((setDefaultDisplay2() / 10 + dip2px(30))/3*201/73*2/3),dip2px((setDefaultDisplay2() / 10 + dip2px(30))/3)*2/3);
			cohuaLogoimage.setId(1105);
			paramcohuaLogoImage.addRule(RelativeLayout.CENTER_VERTICAL, cohualogoimageLayout.getId());
			cohuaLogoimage.setImageDrawable(getImagesDrawable("logo.png"));
			cohualogoimageLayout.addView(cohuaLogoimage,paramcohuaLogoImage);
			
			
			LinearLayout czCanterlayout=new LinearLayout(this);
			RelativeLayout.LayoutParams paramsCzCanterLayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// As with the logo, the id serves only as a non-zero "true" value. The title row sits
			// at the header's bottom edge with a 10dp left margin and a 5dp bottom margin.
			paramsCzCanterLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, payheadlayout.getId());
			paramsCzCanterLayout.leftMargin=dip2px(10);
			paramsCzCanterLayout.bottomMargin=dip2px(5);
			czCanterlayout.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView czCanterText=new TextView(this);
			LinearLayout.LayoutParams paramsCzCanterText=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			czCanterText.setText("充值中心");
			czCanterText.setTextSize(setFontSize(130));
			czCanterText.setTextColor(Color.WHITE);
			
			TextView viewline=new TextView(this);
			LinearLayout.LayoutParams paramsviewline=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			viewline.setTextColor(Color.WHITE);
			viewline.setText("|");
			paramsviewline.leftMargin=dip2px(3);
			paramsviewline.rightMargin=dip2px(3);
			viewline.setTextSize(setFontSize(120));
			
			TextView czCanterEText=new TextView(this);
			LinearLayout.LayoutParams paramsCzCanterEText=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			czCanterEText.setText("Recharge Center");
			czCanterEText.setTextSize(setFontSize(120));
			czCanterEText.setTextColor(Color.WHITE);
			// The order of addView calls sets the left-to-right order: Chinese title, separator
			// bar, English title.
			czCanterlayout.addView(czCanterText,paramsCzCanterText);
			czCanterlayout.addView(viewline,paramsviewline);
			czCanterlayout.addView(czCanterEText,paramsCzCanterEText);
			payheadlayout.addView(czCanterlayout,paramsCzCanterLayout);
			payheadlayout.addView(cohualogoimageLayout,paramsCohuaLogoLayout);
			
			
			RelativeLayout Relalayoutleft=new RelativeLayout(this);
			Relalayoutleft.setBackgroundColor(Color.parseColor("#f0831a"));
			// The column is one eighth of setDefaultDisplay3() wide and spans the full height.
			// This must match the header's left margin so the two do not overlap.
			RelativeLayout.LayoutParams paramsRelaleft = new RelativeLayout.LayoutParams(setDefaultDisplay3()/8, RelativeLayout.LayoutParams.MATCH_PARENT);
			Relalayoutleft.setId(1107);
			Relalayoutleft.setPadding(dip2px(0), dip2px(0), dip2px(0), dip2px(0));	
			LinearLayout linearleft=new LinearLayout(this);
			LinearLayout.LayoutParams paramslinearleft=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			linearleft.setId(1108);
			linearleft.setOrientation(LinearLayout.VERTICAL);
			linearleft.setGravity(Gravity.CENTER_HORIZONTAL);
			// The return button is setDefaultDisplay2()/10 tall with a 15dp margin on every side.
			Button buttonLeft = new Button(this);
			LinearLayout.LayoutParams paramsBtnLeft = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, setDefaultDisplay2() / 10);
			buttonLeft.setId(1103);
			buttonLeft.setBackgroundDrawable(getImagesDrawable("return.png"));
			buttonLeft.setText("返回");
			buttonLeft.setTextColor(Color.WHITE);
			paramsBtnLeft.topMargin=dip2px(15);
			paramsBtnLeft.bottomMargin=dip2px(15);
			paramsBtnLeft.rightMargin=dip2px(15);
			paramsBtnLeft.leftMargin=dip2px(15);
			buttonLeft.setTextSize(setFontSize(110));
			buttonLeft.setPadding(0, 0, 0, 0);
			buttonLeft.setOnClickListener(new OnClickListener()
			{	
				//返回按钮事件				
				@Override
				public void onClick(View v)
				{
					// Closes this screen. No result is set.
					finish();
				}	
			});
			
			zhifubao = new TextView(this);
			zhifubao.setText("支付宝");
			zhifubao.setClickable(true);
			zhifubao.setClickable(true);
			zhifubao.setId(1110);
			zhifubao.setGravity(Gravity.CENTER);
			zhifubao.setTextColor(Color.WHITE);
			zhifubao.setTextSize(setFontSize(110));
			// Each method label is setDefaultDisplay2()/8 tall and fills the column's width.
			LinearLayout.LayoutParams paramsZhiFu = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, setDefaultDisplay2() / 8);
			
			zhifubao.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					changeBack(zhifubao);  //改变背景颜色
					// A new transaction is begun on each click, because the previous one was
					// already committed.
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					ZhiFuBaoFragment zhifubaoFragment=new ZhiFuBaoFragment();
					// replace removes whatever fragment is in container 1116 and adds this one
					// under the given tag.
					PayCenter.transaction.replace(1116, zhifubaoFragment, "zhifubaoFragment");
					transaction.commit();
						
				}
			});
			weixin = new TextView(this);
			weixin.setText("微信");
			weixin.setClickable(true);
			weixin.setClickable(true);
			weixin.setId(1113);
			weixin.setGravity(Gravity.CENTER);
			weixin.setTextColor(Color.WHITE);
			weixin.setTextSize(setFontSize(110));
			LinearLayout.LayoutParams paramswexin = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, setDefaultDisplay2() / 8);
			
			weixin.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					changeBack(weixin);
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					WeiXinFragment weixinFragment=new WeiXinFragment();
					PayCenter.transaction.replace(1116, weixinFragment, "weixinFragment");
					transaction.commit();
					
				}
			});

			// This label is still created and wired because changeBack clears its background on
			// every call. A null field there would fail.
			liantong = new TextView(this);
			liantong.setText("更多充值卡");
			liantong.setId(1113);
			liantong.setClickable(true);
			liantong.setGravity(Gravity.CENTER);
			liantong.setTextColor(Color.WHITE);
			liantong.setTextSize(setFontSize(110));
			LinearLayout.LayoutParams paramslt = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, setDefaultDisplay2() / 8);
			
			liantong.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					changeBack(liantong);
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					MorePayFragment mFragment=new MorePayFragment();
					PayCenter.transaction.replace(1116, mFragment, "mFragment");
					transaction.commit();
					
				}
			});


		
			
			// Also required by changeBack. Its click handler shows KaFragment in the shared
			// container.
			dianxin = new TextView(this);
			dianxin.setText("财付通");
			dianxin.setId(1114);
			dianxin.setClickable(true);
			dianxin.setGravity(Gravity.CENTER);
			dianxin.setTextColor(Color.WHITE);
			dianxin.setTextSize(setFontSize(110));
			LinearLayout.LayoutParams paramsdx = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, setDefaultDisplay2() / 8);
			
			dianxin.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					changeBack(dianxin);
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					KaFragment kFragment=new KaFragment();
					PayCenter.transaction.replace(1116, kFragment, "kFragment");
					transaction.commit();
				}
			});
			
			

			caohuaPay = new TextView(this);
			caohuaPay.setText("账户余额");
			caohuaPay.setId(1111);
			caohuaPay.setClickable(true);
			caohuaPay.setGravity(Gravity.CENTER);
			caohuaPay.setTextColor(Color.WHITE);
			caohuaPay.setTextSize(setFontSize(110));
			LinearLayout.LayoutParams paramsTextViewcaohuaPay = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, setDefaultDisplay2() / 8);
			
			caohuaPay.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					changeBack(caohuaPay);
					manager = getSupportFragmentManager();
					transaction = manager.beginTransaction();
					CHMoneyFragment caohuaFragment=new CHMoneyFragment();
					PayCenter.transaction.replace(1116, caohuaFragment, "caohuaFragment");
					transaction.commit();	
				}
			});
			// The column's order, top to bottom, is the return button, zhifubao, weixin, then
			// caohuaPay.
			linearleft.addView(buttonLeft, paramsBtnLeft);
			
			linearleft.addView(zhifubao,paramsZhiFu);
			linearleft.addView(weixin, paramswexin);
			linearleft.addView(caohuaPay, paramsTextViewcaohuaPay);
			Relalayoutleft.addView(linearleft, paramslinearleft);
			
			
			// The content area sits below the header and to the right of the column. Its inner
			// LinearLayout, id 1116, is the container every fragment transaction targets.
			RelativeLayout Relaold=new RelativeLayout(this);
			Relaold.setId(1115);
			RelativeLayout.LayoutParams paramOldRelati=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			paramOldRelati.addRule(RelativeLayout.BELOW, payheadlayout.getId());
			paramOldRelati.addRule(RelativeLayout.RIGHT_OF, Relalayoutleft.getId());
			 LinearLayout lineaOloding=new LinearLayout(this);
			 lineaOloding.setId(1116);
			 LinearLayout.LayoutParams paramslineaOloding=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					 LinearLayout.LayoutParams.MATCH_PARENT);
			Relaold.addView(lineaOloding,paramslineaOloding);
			
			lay.addView(payheadlayout, paramsPayHeadLayout);
			lay.addView(Relalayoutleft, paramsRelaleft);
			lay.addView(Relaold, paramOldRelati);
			// The container must be attached through setContentView before the default transaction
			// below, so that id 1116 can be found when the fragment is added.
			this.setContentView(lay,paramsMainRelati);
			// Highlights zhifubao and shows ZhiFuBaoFragment so that the screen opens with that
			// method selected.
			changeBack(zhifubao);  //改变背景颜色
			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();
			ZhiFuBaoFragment zhifubaoFragment=new ZhiFuBaoFragment();
			PayCenter.transaction.replace(1116, zhifubaoFragment, "zhifubaoFragment");
			transaction.commit();		
	}


	/**
	 * Expects a response of the form "weixinType|zhifubaoType", for example "w1|z1". A null or
	 * empty response sets both codes to "w2" and "z2". A response without a bar throws on
	 * ReturnInfo[1]. WeixinPayType may already be set when that happens, but the catch then
	 * overwrites both with the same fallback values, so they stay consistent.
	 */
	private void getPayUserType()
	{
		
		PayHttpBiz.GetPayUserType(new HttpDataCallBack()
		{
			
			@Override
			public void HttpSuccess(String _result)
			{
				  Log.i("test", "=====_result======"+_result);
				  
				  if(_result!=null&&_result.length()>0)
				  {
					  try
					  {
						  String[] ReturnInfo = _result.split("\\|",-1);
						  
						  PayActionControl.pEntity.WeixinPayType=ReturnInfo[0];
						  PayActionControl.pEntity.ZhifubaoPayType=ReturnInfo[1];
					  }catch (Exception e) 
					  {
						  PayActionControl.pEntity.WeixinPayType="w2";
						  PayActionControl.pEntity.ZhifubaoPayType="z2";
					  }
				  }
				  else
				  {
					  PayActionControl.pEntity.WeixinPayType="w2";
					  PayActionControl.pEntity.ZhifubaoPayType="z2";
				  }

			}
			
			@Override
			public void HttpFail(int ErrCode)
			{
				
				CommonControl.ServerTranError(ErrCode,PayCenter.this,false);
			} 
		});
	}
	
	/**
	 * Clears the background of all five labels, then paints only the given one, so exactly one
	 * label looks selected. It needs all five static fields to be non-null, including labels that
	 * are not placed in the column.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static void changeBack(TextView text)
	{
		zhifubao.setBackgroundDrawable(null);
		caohuaPay.setBackgroundDrawable(null);
		weixin.setBackgroundDrawable(null);
		liantong.setBackgroundDrawable(null);
		dianxin.setBackgroundDrawable(null);
		text.setBackgroundColor(Color.parseColor("#d66a08"));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume()
	{
		
		// Requests landscape orientation on every resume, but only if it isn't already the
		// requested orientation, so repeated resumes do not request it again.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) 
		{			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
}
