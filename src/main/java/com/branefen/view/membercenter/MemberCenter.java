/*
 * Builds a member-center screen: a full-screen body holds a fragment container (id 501) above a
 * bottom bar of four weighted icon tabs, each with a centred label. addEvent gives each icon a
 * listener that swaps a different fragment into container 501, retitles the header, shows or hides
 * the back image and resets all four icon images so only the chosen tab uses its highlighted
 * variant. onCreate then reads the launching intent and opens the first screen, either by
 * simulating a tab click or, for a "price" extra of "1", by committing the recharge-record
 * fragment directly. Every listener shares the fields fm and transaction.
 */
package com.branefen.view.membercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.core.CommonUntilImpl;
import com.branefen.view.base.BaseFragmentActivity;

/**
 * @类名: MemberCenter
 * @描述: 会员中心界面
 */
public class MemberCenter extends BaseFragmentActivity {
	/**
	 * Each tab click assigns a fresh transaction here and commits it at once; no transaction is
	 * kept for later use.
	 */
	private FragmentTransaction transaction;
	private FragmentManager fm;
	ImageView accountImage;
	ImageView customerImage;
	ImageView giftImage;
	ImageView bbsImage;
	ImageView backImg;
	TextView titleText;
	ImageView user_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This class creates none of the views looked up below by ids 100, 102 and 103, so they
		// are expected to exist once this call returns.
		super.onCreate(savedInstanceState);
		CommonUntilImpl.addActivity(this);
        backImg = (ImageView)findViewById(102);
        titleText = (TextView)findViewById(103);
        titleText.setText("用户中心");
        //会员中心基布局
		LinearLayout mainLayout = (LinearLayout)findViewById(100);
        
		//背景
		mainLayout.setBackgroundDrawable(getLogoDrawable("userbg.jpg"));
		
		// A relative body lets the tab bar pin to the bottom while the content container fills the
		// space behind it.
		RelativeLayout bodyLayout = new RelativeLayout(getApplicationContext());
		bodyLayout.setId(1109);
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		LinearLayout contentLayout = new LinearLayout(this);
		// Every fragment transaction in this class targets id 501, so changing it means changing
		// each replace call as well.
		contentLayout.setId(501);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		//最下层的四个用户中心相关按钮图片
		LinearLayout tabBar = new LinearLayout(getApplicationContext());
		tabBar.setId(1102);
		tabBar.setPadding(0, dip2px(25), 0, dip2px(25));
		tabBar.setPadding(0, 0, 0, dip2px(1));
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		// The bar is one ninth of setDefaultDisplay() tall; a value of 1800, for example, gives a
		// 200 px bar.
		RelativeLayout.LayoutParams tabBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, setDefaultDisplay()/9); 
		// For ALIGN_PARENT_BOTTOM only a non-zero value matters, so the id passed here simply acts
		// as true.
		tabBarParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM , bodyLayout.getId());
		
		//图标一的基布局
		RelativeLayout accountTab = new RelativeLayout(getApplicationContext());
		accountTab.setId(1101);
		LinearLayout.LayoutParams accountTabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// All four tabs get weight 1, which splits the bar width evenly among them.
		accountTabParams.weight = 1;
		tabBar.addView(accountTab, accountTabParams);
		//图标一
		accountImage = new ImageView(getApplicationContext());
		accountImage.setId(1103);
		accountImage.setImageDrawable(getLogoDrawable("account.png"));
		// Icon height is setDefaultDisplay2()/13*4/5 and the width keeps a 51:73 ratio, all in
		// integer arithmetic; a value of 1300 gives 100, then 400, then 80 px high, and 80*51/73 =
		// 4080/73, truncated to 55 px wide.
		RelativeLayout.LayoutParams accountImageParams = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		accountImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, accountTab.getId());
		accountTab.addView(accountImage, accountImageParams);
		// The label is added after the icon, so it is drawn on top of it, centred in the same tab.
		addTabText(accountTab, "账户");
		//图标二的基布局
		RelativeLayout customerTab = new RelativeLayout(getApplicationContext());
		customerTab.setId(1102);
		LinearLayout.LayoutParams customerTabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		customerTabParams.weight = 1;
		customerTabParams.gravity=Gravity.CENTER_VERTICAL;
		tabBar.addView(customerTab, customerTabParams);
		//图标二
		customerImage = new ImageView(getApplicationContext());
		customerImage.setId(1104);
		customerImage.setImageDrawable(getLogoDrawable("kefu.png"));
		RelativeLayout.LayoutParams customerImageParams = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		customerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, customerTab.getId());
		customerTab.addView(customerImage, customerImageParams);
		addTabText(customerTab, "客服");
		
		//图标三的基布局
		RelativeLayout giftTab = new RelativeLayout(getApplicationContext());
		giftTab.setId(1103);
		LinearLayout.LayoutParams giftTabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		giftTabParams.weight = 1;
		giftTabParams.gravity=Gravity.CENTER_VERTICAL;
		tabBar.addView(giftTab, giftTabParams);
		//图标三
		giftImage = new ImageView(getApplicationContext());
		giftImage.setId(1105);
		giftImage.setImageDrawable(getLogoDrawable("gift.png"));
		RelativeLayout.LayoutParams giftImageParams = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		giftImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, giftTab.getId());
		giftTab.addView(giftImage, giftImageParams);
		addTabText(giftTab, "礼包");
		
		//图标四的基布局
		RelativeLayout bbsTab = new RelativeLayout(getApplicationContext());
		bbsTab.setId(1104);
		LinearLayout.LayoutParams bbsTabParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		bbsTabParams.weight = 1;
		bbsTabParams.gravity=Gravity.CENTER_VERTICAL;
		tabBar.addView(bbsTab, bbsTabParams);
		//图标四
		bbsImage = new ImageView(getApplicationContext());
		bbsImage.setId(1106);
		bbsImage.setImageDrawable(getLogoDrawable("luntan.png"));
		RelativeLayout.LayoutParams bbsImageParams = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		bbsImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, bbsTab.getId());
		bbsTab.addView(bbsImage, bbsImageParams);
		addTabText(bbsTab, "论坛");
		
		// Listeners must be attached before the performClick calls below, because performClick
		// only runs a listener that is already set.
		addEvent();
		//加入main布局
		bodyLayout.addView(contentLayout, contentLayoutParams);
		bodyLayout.addView(tabBar, tabBarParams);
		// Container 501 joins the hierarchy here, before any fragment is committed into it.
		mainLayout.addView(bodyLayout, bodyLayoutParams);
		// The Action extra picks the opening tab: 1 opens customer service, 2 gifts and 3 the
		// forum; any other value, including the default 0 when the extra is absent, falls through
		// to the price check.
		int action = getIntent().getIntExtra("Action", 0);
		System.out.println("User Center Action:"+action);
		if(action==1){
			// performClick runs the same listener a tap would, so the title, back image, fragment
			// and icon states all match that tab.
			customerImage.performClick();
		}else if(action==2){
			giftImage.performClick();
		}else if(action==3){
			bbsImage.performClick();
		}else{
			Intent lIntent = getIntent();
			if(lIntent!=null){
				String price = lIntent.getStringExtra("price");
				// Only the exact string "1" shows the recharge record; a missing extra or any
				// other value opens the account tab instead.
				if(price!=null&&"1".equals(price)){
					backImg.setVisibility(View.VISIBLE);
					titleText.setText("充值记录");
					fm = getSupportFragmentManager(); 
					transaction = fm.beginTransaction();
					UserPrice userPrice = new UserPrice();
					transaction.replace(501, userPrice,"PriceLog");
					transaction.commit();
				}else{
					accountImage.performClick();
				}
			}
		}
	}
	/**
	 *@在图标上写明标签名称，点击仍由图标响应
	 */
	private void addTabText(RelativeLayout tab, String text){
		// The label gets no click listener and is not made clickable, so a tap on it is left to
		// the icon underneath; a size of 12 is in scaled pixels.
		TextView tabText = new TextView(getApplicationContext());
		tabText.setText(text);
		tabText.setTextSize(12);
		tabText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams tabTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tabTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tab.addView(tabText, tabTextParams);
	}
	/**
	 *@增加事件监听
	 */
	@SuppressWarnings("deprecation")
	public void addEvent(){
		accountImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Gifts is the only tab that shows the back image, so the other three hide it
				// again.
				backImg.setVisibility(View.GONE);
				titleText.setText("账户中心");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				UserInfo accountInfoFragment = new UserInfo();
				transaction.replace(501, accountInfoFragment, "accountInfoFragment");
				transaction.commit();
					// All four images are reset on every click, so the highlight never depends on
					// which tab was shown before; the account tab restores the same images
					// onCreate started with.
					accountImage.setImageDrawable(getLogoDrawable("account.png"));
					customerImage.setImageDrawable(getLogoDrawable("kefu.png"));
					giftImage.setImageDrawable(getLogoDrawable("gift.png"));
					bbsImage.setImageDrawable(getLogoDrawable("luntan.png"));
			}
		});
		customerImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backImg.setVisibility(View.GONE);
				titleText.setText("客服中心");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				KeFuCenter accountInfoFragment = new KeFuCenter();
				transaction.replace(501, accountInfoFragment, "kefuCenter");
				transaction.commit();
					// When not selected, the account icon switches to "account_n.png" while the
					// other unselected icons keep their base names; the chosen tab gets its "_l"
					// image.
					accountImage.setImageDrawable(getLogoDrawable("account_n.png"));
					customerImage.setImageDrawable(getLogoDrawable("kefu_l.png"));
					giftImage.setImageDrawable(getLogoDrawable("gift.png"));
					bbsImage.setImageDrawable(getLogoDrawable("luntan.png"));
			}
		});
		giftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backImg.setVisibility(View.VISIBLE);
				// Each gift click installs a new back-image listener that moves the gift page's
				// static webView back one page, but only when it has history to go back to.
				backImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// GiftCenter.webView is read at click time, so it must be set by the time
						// the user presses back.
						if (GiftCenter.webView.canGoBack()) {
							GiftCenter.webView.goBack();
						}
					}
				});
				
				titleText.setText("礼包中心");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				GiftCenter giftCenter = new GiftCenter();
				// replace removes whatever fragment is in container 501, including the
				// recharge-record fragment, before it adds the new one.
				transaction.replace(501, giftCenter, "giftCenter");
				transaction.commit();
					accountImage.setImageDrawable(getLogoDrawable("account_n.png"));
					customerImage.setImageDrawable(getLogoDrawable("kefu.png"));
					giftImage.setImageDrawable(getLogoDrawable("gift_l.png"));
					bbsImage.setImageDrawable(getLogoDrawable("luntan.png"));
			}
		});
		bbsImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backImg.setVisibility(View.GONE);
				titleText.setText("玩家论坛");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				BBSCenter accountInfoFragment = new BBSCenter();
				transaction.replace(501, accountInfoFragment, "bbsCenter");
				transaction.commit();
					accountImage.setImageDrawable(getLogoDrawable("account_n.png"));
					customerImage.setImageDrawable(getLogoDrawable("kefu.png"));
					giftImage.setImageDrawable(getLogoDrawable("gift.png"));
					bbsImage.setImageDrawable(getLogoDrawable("luntan_l.png"));
			}
		});
	}
}
