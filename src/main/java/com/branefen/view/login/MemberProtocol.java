/*
 * Builds a user-agreement screen in code, with no XML layout. A full-screen background holds a
 * centred card, 600dp wide, with an orange title, a WebView showing the HTML text from
 * getIntroduce(), and an agree button. The views are nested from the inside out and then set as
 * the content view. Pressing the button (id 105) opens MemberLogin and finishes this screen.
 */
package com.branefen.view.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.view.base.BaseFragmentActivity;

/**
 * 用户协议页面
 */
public class MemberProtocol extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * The agree button, kept as a field. Its hard-coded id 105 is the only value that onClick acts
	 * on.
	 */
	private Button btn;

	@Override
	@Deprecated
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RelativeLayout mainRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainRelativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The id is passed as the subject of the card's CENTER_IN_PARENT rule. For this on/off
		// rule, any non-zero value turns centring on.
		mainRelativeLayout.setId(101);
		mainRelativeLayout.setBackgroundDrawable(getLogoDrawable("bg.jpg"));
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams RelativeParams = new RelativeLayout.LayoutParams(
				dip2px(600), LayoutParams.WRAP_CONTENT);
		relativeLayout.setId(102);

		// 100dp side margins and 30dp top and bottom margins around the 600dp-wide card.
		RelativeParams.setMargins(dip2px(100), dip2px(30), dip2px(100), dip2px(30));
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, mainRelativeLayout.getId());

		LinearLayout mLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		mLinearLayout.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
		mLinearLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));

		// 标题
		RelativeLayout relativeLayout2 = new RelativeLayout(this);
		RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout2.setId(103);
		TextView textView = new TextView(this);
		textView.setText("用户协议");
		textView.setTextColor(Color.parseColor("#f0831a"));
		textView.setTextSize(setLogoFontSize());
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.leftMargin = dip2px(10);
		relativeLayout2.addView(textView, textViewParams);

		LinearLayout mLinearLayout2 = new LinearLayout(this);
		mLinearLayout2.setBackgroundDrawable(getInputDrawable2());
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		layoutParams2.setMargins(0, dip2px(8), 0, dip2px(8));
		// The WebView has a fixed height of 120dp and a 2dp inset, so the framed container shows a
		// strip of the agreement however long the HTML is.
		LinearLayout.LayoutParams editviewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(120));
		editviewParams.setMargins(dip2px(2), dip2px(2), dip2px(2), dip2px(2));

		WebView webView = new WebView(this);
		// Loads the agreement from getIntroduce() as an inline UTF-8 HTML string, with a null base
		// URL and a null history URL.
		webView.loadDataWithBaseURL( null, getIntroduce(), "text/html",  
                "utf-8", null);  
		mLinearLayout2.addView(webView, editviewParams);
		RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		btn = new Button(this);
		btn.setBackgroundColor(Color.parseColor("#f0831a"));
		btn.setId(105);
		btn.setOnClickListener(this);
		btn.setTextSize(setFontSize());
		btn.setText("我同意");
		btn.setTextColor(Color.WHITE);
		btnParams.addRule(RelativeLayout.BELOW,webView.getId());
		btnParams.setMargins(dip2px(10), dip2px(10), dip2px(10), dip2px(10));

		// The order of these addView calls sets the vertical order in the card: title, then
		// agreement, then button.
		mLinearLayout.addView(relativeLayout2, reLayoutParams);
		mLinearLayout.addView(mLinearLayout2, layoutParams2);
		mLinearLayout.addView(btn, btnParams);
		
		relativeLayout.addView(mLinearLayout, layoutParams);
		mainRelativeLayout.addView(relativeLayout, RelativeParams);
		setContentView(mainRelativeLayout, mainRelativeParams);

	}

	/**
	 * Only id 105 is handled. Calling finish() after starting MemberLogin removes this screen, so
	 * Back does not return to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 105:// 返回登录页面
		{
			Intent intent = new Intent();
			intent.setClass(this, MemberLogin.class);
			startActivity(intent);
			finish();
			break;
		}
		default:
			break;
		}
	}

	
}
