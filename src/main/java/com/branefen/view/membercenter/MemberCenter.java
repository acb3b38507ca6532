package com.branefen.view.membercenter;

import android.content.Intent;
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
	private FragmentTransaction transaction;
	private FragmentManager fm;
	ImageView account;
	ImageView account1;
	ImageView account2;
	ImageView account3;
	ImageView imageView101;
	TextView textview103;
	ImageView user_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUntilImpl.addActivity(this);
        imageView101 = (ImageView)findViewById(102);
        textview103 = (TextView)findViewById(103);
        textview103.setText("用户中心");
        TextView title = (TextView)findViewById(105);
        //会员中心基布局
		LinearLayout linearLayout200 = (LinearLayout)findViewById(100);
        
		//背景
		linearLayout200.setBackgroundDrawable(getLogoDrawable("userbg.jpg"));
		
		RelativeLayout realativelayout101 = new RelativeLayout(getApplicationContext());
		realativelayout101.setId(1109);
		LinearLayout.LayoutParams realativelayout101LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		LinearLayout linearlayout100 = new LinearLayout(this);
		linearlayout100.setId(501);
        linearlayout100.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams linearlayout101LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		//最下层的四个用户中心相关按钮图片
		LinearLayout linearlayout101 = new LinearLayout(getApplicationContext());
		linearlayout101.setId(1102);
		linearlayout101.setPadding(0, dip2px(25), 0, dip2px(25));
		linearlayout101.setPadding(0, 0, 0, dip2px(1));
		linearlayout101.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams linearlayout101LayoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, setDefaultDisplay()/9); 
		linearlayout101LayoutParams2.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM , realativelayout101.getId());
		
		//图标一的基布局
		RelativeLayout realativelayout102 = new RelativeLayout(getApplicationContext());
		realativelayout102.setId(1101);
		LinearLayout.LayoutParams realativelayout102LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		realativelayout102LayoutParams.weight = 1;
		linearlayout101.addView(realativelayout102, realativelayout102LayoutParams);
		//图标一
		account = new ImageView(getApplicationContext());
		account.setId(1103);
		account.setImageDrawable(getLogoDrawable("account.png"));
		RelativeLayout.LayoutParams accountLayoutParams = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		accountLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, realativelayout102.getId());
		realativelayout102.addView(account, accountLayoutParams);
		//图标二的基布局
		RelativeLayout realativelayout103 = new RelativeLayout(getApplicationContext());
		realativelayout103.setId(1102);
		LinearLayout.LayoutParams realativelayout103LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		realativelayout103LayoutParams.weight = 1;
		realativelayout103LayoutParams.gravity=Gravity.CENTER_VERTICAL;
		linearlayout101.addView(realativelayout103, realativelayout103LayoutParams);
		//图标二
		account1 = new ImageView(getApplicationContext());
		account1.setId(1104);
		account1.setImageDrawable(getLogoDrawable("kefu.png"));
		RelativeLayout.LayoutParams accountLayoutParams1 = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		accountLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, realativelayout103.getId());
		realativelayout103.addView(account1, accountLayoutParams1);
		
		//图标三的基布局
		RelativeLayout realativelayout104 = new RelativeLayout(getApplicationContext());
		realativelayout104.setId(1103);
		LinearLayout.LayoutParams realativelayout104LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		realativelayout104LayoutParams.weight = 1;
		realativelayout104LayoutParams.gravity=Gravity.CENTER_VERTICAL;
		linearlayout101.addView(realativelayout104, realativelayout104LayoutParams);
		//图标三
		account2 = new ImageView(getApplicationContext());
		account2.setId(1105);
		account2.setImageDrawable(getLogoDrawable("gift.png"));
		RelativeLayout.LayoutParams accountLayoutParams2 = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		accountLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, realativelayout104.getId());
		realativelayout104.addView(account2, accountLayoutParams2);
		
		//图标四的基布局
		RelativeLayout realativelayout105 = new RelativeLayout(getApplicationContext());
		realativelayout105.setId(1104);
		LinearLayout.LayoutParams realativelayout105LayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		realativelayout105LayoutParams.weight = 1;
		realativelayout105LayoutParams.gravity=Gravity.CENTER_VERTICAL;
		linearlayout101.addView(realativelayout105, realativelayout105LayoutParams);
		//图标四
		account3 = new ImageView(getApplicationContext());
		account3.setId(1106);
		account3.setImageDrawable(getLogoDrawable("luntan.png"));
		RelativeLayout.LayoutParams accountLayoutParams3 = new RelativeLayout.LayoutParams(
				(setDefaultDisplay2()/13*4/5)*51/73,setDefaultDisplay2()/13*4/5); 
		accountLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT, realativelayout105.getId());
		realativelayout105.addView(account3, accountLayoutParams3);
		
		addEvent();
		//加入main布局
		realativelayout101.addView(linearlayout100, linearlayout101LayoutParams);
		realativelayout101.addView(linearlayout101, linearlayout101LayoutParams2);
		linearLayout200.addView(realativelayout101, realativelayout101LayoutParams);
		int i = getIntent().getIntExtra("Action", 0);
		System.out.println("User Center Action:"+i);
		if(i==1){
			account1.performClick();
		}else if(i==2){
			account2.performClick();
		}else if(i==3){
			account3.performClick();
		}else{
			Intent lIntent = getIntent();
			if(lIntent!=null){
				String price = lIntent.getStringExtra("price");
				if(price!=null&&"1".equals(price)){
					imageView101.setVisibility(View.VISIBLE);
					textview103.setText("充值记录");
					fm = getSupportFragmentManager(); 
					transaction = fm.beginTransaction();
					UserPrice userPrice = new UserPrice();
					transaction.replace(501, userPrice,"PriceLog");
					transaction.commit();
				}else{
					account.performClick();
				}
			}
		}
	}
	/**
	 *@增加事件监听
	 */
	@SuppressWarnings("deprecation")
	public void addEvent(){
		account.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageView101.setVisibility(View.GONE);
				textview103.setText("账户中心");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				UserInfo accountInfoFragment = new UserInfo();
				transaction.replace(501, accountInfoFragment, "accountInfoFragment");
				transaction.commit();
					account.setImageDrawable(getLogoDrawable("account.png"));
					account1.setImageDrawable(getLogoDrawable("kefu.png"));
					account2.setImageDrawable(getLogoDrawable("gift.png"));
					account3.setImageDrawable(getLogoDrawable("luntan.png"));
			}
		});
		account1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageView101.setVisibility(View.GONE);
				textview103.setText("客服中心");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				KeFuCenter accountInfoFragment = new KeFuCenter();
				transaction.replace(501, accountInfoFragment, "kefuCenter");
				transaction.commit();
					account.setImageDrawable(getLogoDrawable("account_n.png"));
					account1.setImageDrawable(getLogoDrawable("kefu_l.png"));
					account2.setImageDrawable(getLogoDrawable("gift.png"));
					account3.setImageDrawable(getLogoDrawable("luntan.png"));
			}
		});
		account2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageView101.setVisibility(View.VISIBLE);
				imageView101.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (GiftCenter.webView.canGoBack()) {
							GiftCenter.webView.goBack();
						}
					}
				});
				
				textview103.setText("礼包中心");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				GiftCenter giftCenter = new GiftCenter();
				transaction.replace(501, giftCenter, "giftCenter");
				transaction.commit();
					account.setImageDrawable(getLogoDrawable("account_n.png"));
					account1.setImageDrawable(getLogoDrawable("kefu.png"));
					account2.setImageDrawable(getLogoDrawable("gift_l.png"));
					account3.setImageDrawable(getLogoDrawable("luntan.png"));
			}
		});
		account3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageView101.setVisibility(View.GONE);
				textview103.setText("玩家论坛");
				fm = getSupportFragmentManager(); 
				transaction = fm.beginTransaction();
				BBSCenter accountInfoFragment = new BBSCenter();
				transaction.replace(501, accountInfoFragment, "bbsCenter");
				transaction.commit();
					account.setImageDrawable(getLogoDrawable("account_n.png"));
					account1.setImageDrawable(getLogoDrawable("kefu.png"));
					account2.setImageDrawable(getLogoDrawable("gift.png"));
					account3.setImageDrawable(getLogoDrawable("luntan_l.png"));
			}
		});
	}
}
