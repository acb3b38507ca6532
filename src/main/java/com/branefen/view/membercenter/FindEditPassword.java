/*
 * Builds a screen for changing or recovering a password: two buttons side by side act as tabs, and
 * each swaps a fragment into the container with id 203, AlertPwd for changing and FindPwdByPhone
 * for recovery. The int extra "pwd" chooses the opening tab; with any other value the container
 * stays empty. Below the container, a hint TextView carries clickable spans that switch between
 * phone and security-question recovery, rebuilding its own text each time, or that close the
 * screen and call CommonControl.UserCenterActivity(1). The handlers share the manager and
 * transaction fields, starting a new transaction on every switch.
 */
package com.branefen.view.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branefen.biz.control.CommonControl;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.view.base.BaseFragmentActivity;

public class FindEditPassword extends BaseFragmentActivity {

	/**
	 * Reassigned on every switch; a committed transaction can't be reused, so each handler begins
	 * a new one.
	 */
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private Button alertPwd;
	private Button findPwd;
	
	// 温馨提示
	private TextView hint;
	/**
	 * Holds the hint string last built by getClickableSpan or getClickableSpan2, which read it
	 * back right away to find span positions.
	 */
	private String text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUntilImpl.addActivity(this);
		// Views with ids 100, 102 and 222 must exist once super.onCreate has run, or these casts
		// and listener calls fail.
		LinearLayout linearLayout = (LinearLayout) this.findViewById(100);
		linearLayout.setBackgroundDrawable(this.getLogoDrawable("userbg.jpg"));

		/** 监听返回，关闭当前界面 */
		ImageView back = (ImageView) this.findViewById(102);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		RelativeLayout backLayout = (RelativeLayout) this.findViewById(222);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// 创建滚动布局
		ScrollView scrollView = new ScrollView(this);
		scrollView.setId(500);
		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// 创建根布局
		LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setId(501);
		// Orientation 1 is vertical: tab row, fragment container, then hint, stacked.
		linearLayout2.setOrientation(1);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout bellowLinearLayout = new LinearLayout(this);
		bellowLinearLayout.setId(200);
		// Orientation 0 is horizontal; both buttons get weight 1, so they share the row's width
		// equally, minus the 10dp left margin on findPwd.
		bellowLinearLayout.setOrientation(0);
		LinearLayout.LayoutParams bellowLinearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bellowLinearParams.setMargins(dip2px(25), dip2px(10), dip2px(25), 0);

		alertPwd = new Button(this);
		alertPwd.setId(201);
		alertPwd.setText("修改密码");
		alertPwd.setTextSize(setFontSize(60));
		alertPwd.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams alertPwdParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		alertPwdParams.weight=1;
		alertPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				manager=getSupportFragmentManager();
				transaction=manager.beginTransaction();
				AlertPwd alertPwd=new AlertPwd();
				// changeBg below sets these same two backgrounds again, so the selected look
				// doesn't hang on these lines.
				FindEditPassword.this.alertPwd.setBackgroundDrawable(getLogoDrawable("user_Modiya.png"));
				FindEditPassword.this.findPwd.setBackgroundDrawable(getLogoDrawable("user_Modib.png"));
				// The hint only speaks of recovery, so it is hidden while the change fragment is
				// shown.
				hint.setVisibility(View.GONE);
				changeBg(FindEditPassword.this.alertPwd);
				// The tag lets the fragment be looked up later; replace drops whatever fragment
				// the container held.
				transaction.replace(203, alertPwd, "alertPwdFragment");
				transaction.commit();
			}
		});
		
		findPwd = new Button(this);
		findPwd.setId(202);
		findPwd.setText("找回密码");
		findPwd.setTextSize(setFontSize(60));
		findPwd.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams findPwdParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		findPwdParams.weight=1;
		findPwdParams.leftMargin = dip2px(10);
		findPwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				manager=getSupportFragmentManager();
				transaction=manager.beginTransaction();
				hint.setVisibility(View.VISIBLE);
				changeBg(findPwd);
				FindEditPassword.this.findPwd.setBackgroundDrawable(getLogoDrawable("user_Modiya.png"));
				FindEditPassword.this.alertPwd.setBackgroundDrawable(getLogoDrawable("user_Modib.png"));
				FindPwdByPhone findPwdByPhone=new FindPwdByPhone();
				transaction.replace(203, findPwdByPhone, "findPwdByPhoneFragment");
				transaction.commit();
			}
		});
		

		bellowLinearLayout.addView(alertPwd, alertPwdParams);
		bellowLinearLayout.addView(findPwd, findPwdParams);

		LinearLayout alertPwdLayout=new LinearLayout(this);
		alertPwdLayout.setId(203);
		alertPwdLayout.setOrientation(1);
		LinearLayout.LayoutParams alertPwdLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// hint must exist before the "pwd" branch below and before any tap, since every branch and
		// handler changes its visibility.
		hint = new TextView(this);
		hint.setId(204);
		hint.setTextColor(Color.parseColor("#666666"));
		hint.setMovementMethod(LinkMovementMethod.getInstance());
		hint.setText(getClickableSpan());
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// A missing extra reads as 0, which matches no branch, so both tabs stay unselected and
		// the container stays empty until a tap.
		Intent intent=getIntent();
		int value=intent.getIntExtra("pwd", 0);
		if (value==1) {
			
			manager=getSupportFragmentManager();
			transaction=manager.beginTransaction();
			hint.setVisibility(View.GONE);
			changeBg(alertPwd);
			AlertPwd alertPwd=new AlertPwd();
			transaction.replace(203, alertPwd, "alertPwdFragment");
			// commit is scheduled, not run at once, so alertPwdLayout is already attached further
			// down by the time the replace runs.
			transaction.commit();
			this.alertPwd.setBackgroundDrawable(getLogoDrawable("user_Modiya.png"));
			this.findPwd.setBackgroundDrawable(getLogoDrawable("user_Modib.png"));
		}else if (value==2) {
			
			manager=getSupportFragmentManager();
			transaction=manager.beginTransaction();
			hint.setVisibility(View.VISIBLE);
			changeBg(findPwd);
			FindPwdByPhone findPwdByPhone=new FindPwdByPhone();
			transaction.replace(203, findPwdByPhone, "findPwdByPhoneFragment");
			transaction.commit();
			this.findPwd.setBackgroundDrawable(getLogoDrawable("user_Modiya.png"));
			this.alertPwd.setBackgroundDrawable(getLogoDrawable("user_Modib.png"));
		}else if (value==3) {
			// With value 3 the change tab loses its listener, so only recovery is reachable;
			// tapping it does nothing.
			this.alertPwd.setOnClickListener(null);
			manager=getSupportFragmentManager();
			transaction=manager.beginTransaction();
			hint.setVisibility(View.VISIBLE);
			changeBg(findPwd);
			FindPwdByPhone findPwdByPhone=new FindPwdByPhone();
			transaction.replace(203, findPwdByPhone, "findPwdByPhoneFragment");
			transaction.commit();
			this.findPwd.setBackgroundDrawable(getLogoDrawable("user_Modiya.png"));
			this.alertPwd.setBackgroundDrawable(getLogoDrawable("user_Modib.png"));
		}
		
		linearLayout2.addView(bellowLinearLayout, bellowLinearParams);
		linearLayout2.addView(alertPwdLayout, alertPwdLayoutParams);
		linearLayout2.addView(hint, hintParams);
		
		scrollView.addView(linearLayout2, linearLayoutParams);
		linearLayout.addView(scrollView, scrollViewParams);
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Builds the hint shown with phone recovery. Spans are attached by finding a marker with
	 * indexOf and adding a fixed length, so the counts below must match the characters of the
	 * sentence: if the sentence is edited and the marker vanishes, indexOf gives -1 and setSpan
	 * gets a negative start.
	 */
	private SpannableString getClickableSpan() {
		OnClickListener switchListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Swaps to question recovery and replaces the hint with getClickableSpan2's text,
				// whose first span points back to phone recovery.
				manager=getSupportFragmentManager();
				transaction=manager.beginTransaction();
				hint.setVisibility(View.VISIBLE);
				hint.setText(getClickableSpan2());
				FindPwdByQuestion question=new FindPwdByQuestion();
				transaction.replace(203, question, "findPwdByQuestionFragment");
				transaction.commit();
			}
		};
		
		OnClickListener closeListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				// Called after finish(); finish only marks the activity to close, so this call
				// still runs.
				CommonControl.UserCenterActivity(1);
			}
		};
		SpannableString spanableInfo;
		// QuesType must be non-null here. A non-empty value offers the security-question option;
		// otherwise only the service link is shown.
		if (SDKInstace.uEntity.QuesType.length()>0) {
			setText("温馨提示:\n您还可以选择密保找回密码，若都无法为您找回密码，请移步客服中心，联系专属客服进行申诉找回密码。");
			spanableInfo = new SpannableString(getText());
			int start = getText().indexOf("密保");
			// 6 covers "密保" plus the four characters after it, "找回密码", so the whole phrase is
			// clickable.
			int end = start + 6;
			int start2 = getText().indexOf("客服");
			// indexOf finds the first "客服", in "客服中心"; adding 4 covers those four characters, not
			// the later "专属客服".
			int end2 = start2 + 4;
			spanableInfo.setSpan(new Clickable(switchListener), start, end,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new Clickable(closeListener), start2, end2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			setText("温馨提示:\n若无法为您找回密码，请移步客服中心，联系专属客服进行申诉找回密码。");
			spanableInfo = new SpannableString(getText());
			int start = getText().indexOf("客服");
			int end = start + 4;
			spanableInfo.setSpan(new Clickable(closeListener), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanableInfo;
	}
	
	/**
	 * Builds the hint shown with question recovery; it mirrors getClickableSpan, but its first
	 * span leads back to phone recovery.
	 */
	private SpannableString getClickableSpan2() {
		OnClickListener switchListener = new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				manager=getSupportFragmentManager();
				transaction=manager.beginTransaction();
				hint.setVisibility(View.VISIBLE);
				hint.setText(getClickableSpan());
				FindPwdByPhone phone=new FindPwdByPhone();
				transaction.replace(203, phone, "findPwdByPhoneFragment");
				transaction.commit();
			}
		};
		OnClickListener closeListener = new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				CommonControl.UserCenterActivity(1);
			}
		};
		setText("温馨提示:\n您还可以选择短信找回密码，若都无法为您找回密码，请移步客服中心，联系专属客服进行申诉找回密码。");
		SpannableString spanableInfo = new SpannableString(getText());
		int start = getText().indexOf("短信");
		// "短信" plus "找回密码" is six characters, the same count as the question phrase in
		// getClickableSpan.
		int end = start + 6;
		int start2 = getText().indexOf("客服");
		int end2 = start2 + 4;
		spanableInfo.setSpan(new Clickable(switchListener), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable(closeListener), start2, end2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * A span that passes its click to a plain OnClickListener, so each link can reuse a listener.
	 * ClickableSpan's onClick(View) has the same signature as OnClickListener's, so the one method
	 * below serves both.
	 */
	class Clickable extends ClickableSpan implements OnClickListener {
		private final OnClickListener mListener;

		public Clickable(OnClickListener mListener) {
			this.mListener = mListener;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	
	//选中修改button颜色
	public void changeBg(Button btn){
		findPwd.setBackgroundDrawable(this.getLogoDrawable("user_Modib.png"));
		alertPwd.setBackgroundDrawable(this.getLogoDrawable("user_Modib.png"));
		btn.setBackgroundDrawable(this.getLogoDrawable("user_Modiya.png"));
	}

}
