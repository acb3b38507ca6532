/*
 * Builds the member-center account screen in code, with no XML layout. The top is a header with
 * avatar, role name, account name and a logout button. Below it is a scrolling stack of rows:
 * password change and recovery, account security, profile completion, two balance rows and two
 * contact rows. onCreateView assembles the tree, fills labels from SDKInstace.uEntity and the
 * "contact" preferences, then starts a balance request whose callback writes the static UserMoney
 * and YLMoney and the two count labels. addEvent runs last and needs the four row fields it uses
 * to be assigned already.
 */
package com.branefen.view.membercenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.UserCenterControl;
import com.branefen.biz.http.PayHttpBiz;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.view.base.BaseFragment;
import com.branefen.view.common.FloatingPanel;

/**
 * A BaseFragment whose whole UI is created programmatically: sizes come from the base-class
 * helpers setDefaultDisplay3, setDefaultDisplay, dip2px and setFontSize, and images from
 * getLogoDrawable by file name.
 */
public class UserInfo extends BaseFragment {
	/**
	 * Balances parsed from the money request: YLMoney from the third pipe-separated field,
	 * UserMoney from the second. Being static, they outlive this fragment, stay 0 until a
	 * successful response arrives and are overwritten by each later one.
	 */
	public static float YLMoney = 0;
	public static float UserMoney = 0;
	private TextView alertPwd;
	private TextView findPwd;
	private RelativeLayout findPwdLayout;
	private RelativeLayout modifyPwdLayout;
	private RelativeLayout setAccount;
	RelativeLayout implInfo;
	/**
	 * Count labels written by the balance callback; both are created before the request is sent,
	 * so the callback finds them set.
	 */
	private TextView userMoneyCount;
	private TextView caohuaMoneyCount;

	/**
	 * Builds the tree bottom-up: each row's children and rules first, then rows into accountInfo,
	 * the header into accountInfoRelativeLayout2, both into topRelativeLayout, which sits in a
	 * ScrollView inside mainLayout, the returned root. Before returning it starts the balance
	 * request and wires the remaining row clicks through addEvent.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mainLayout is the returned root; everything nests inside its ScrollView so the menu can
		// scroll on short screens.
		RelativeLayout mainLayout = new RelativeLayout(getActivity());
		ScrollView scrollView = new ScrollView(getActivity());
		// Ids are set by hand because there is no XML; RelativeLayout rules such as BELOW and
		// RIGHT_OF refer to siblings by these ids, so changing a view's id means changing every
		// rule that names it.
		scrollView.setId(500);
		scrollView.setVerticalScrollBarEnabled(true);
		LayoutParams scrollViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout topRelativeLayout = new RelativeLayout(getActivity());
		topRelativeLayout.setId(601);
		LayoutParams topRelativeParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 上
		RelativeLayout accountInfoRelativeLayout2 = new RelativeLayout(
				getActivity());
		// Header wrapper, id 610; accountInfo is placed below it by this id.
		accountInfoRelativeLayout2.setId(610);
		LayoutParams accountInfoRelativeLayoutParams2 = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 中上
		RelativeLayout accountInfoRelativeLayout = new RelativeLayout(
				getActivity());
		accountInfoRelativeLayout.setId(602);
		LayoutParams accountInfoRelativeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// For parent-relative verbs like CENTER_IN_PARENT, RelativeLayout only checks that the
		// subject is nonzero, so passing an id (610 here) acts like RelativeLayout.TRUE; the same
		// pattern recurs throughout.
		accountInfoRelativeLayoutParams
				.addRule(RelativeLayout.CENTER_IN_PARENT, accountInfoRelativeLayout2.getId());
		
		ImageView userImg = new ImageView(getActivity());
		userImg.setId(603);
		userImg.setImageDrawable(getLogoDrawable("def_icon.png"));
		// Avatar width is setDefaultDisplay3(); height is setDefaultDisplay()*162/509 in integer
		// math, e.g. 1018 gives 164916/509 = 324.
		RelativeLayout.LayoutParams userImgParams = new RelativeLayout.LayoutParams(
				setDefaultDisplay3(), setDefaultDisplay() * 162 / 509);
		accountInfoRelativeLayout.addView(userImg, userImgParams);
		// Setting the margin after addView still takes effect, because the view keeps this same
		// params object and reads it at layout time.
		userImgParams.leftMargin=setDefaultDisplay3()/10;
		// 注销
		Button exitLogin = new Button(getActivity());
		exitLogin.setId(606);
		exitLogin.setText("退出登录");
		exitLogin.setPadding(0, 0, 0, 0);
		// Tapping opens a confirm dialog; only the positive button runs the logout, and the
		// negative button's null listener just dismisses it.
		exitLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(UserInfo.this.getActivity())
						.setTitle("退出登录")
						.setMessage("你确定要退出吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The id is read before any teardown so the host callback
										// receives the user who was signed in.
										long UserID = SDKInstace.uEntity.UserID;

										// The host callback is optional; when none is registered,
										// Close is skipped as well and logout goes on to the
										// server request.
										if (UserCenterControl.callBack != null) {

											UserCenterControl.callBack
													.Logout(UserID);
											UserCenterControl.Close();
										}
										// No callback is supplied, so nothing here waits for or
										// reacts to the server's answer.
										UserHttpBiz.UserLogout(null);

										// 关闭浮标
										FloatingPanel.singleton().close();
										// Both the hosting activity and the SDKInstace.Context
										// activity are finished before the process exits.
										getActivity().finish();
										SDKInstace.Context.finish();
										// Terminates the whole process, so any step placed after
										// this call would never run; it has to stay last.
										System.exit(0);
									}
								}).setNegativeButton("取消", null).create().show();
			}
		});
		exitLogin.setTextColor(Color.WHITE);
		exitLogin.setTextSize(setFontSize(70));
		exitLogin.setBackgroundDrawable(getLogoDrawable("user_bind.png"));
		// The button is one fifth of setDefaultDisplay3() wide, with height held at a 46:122
		// ratio; integer division runs left to right, so 1000 gives 200 wide and 200*46/122 = 75
		// high.
		RelativeLayout.LayoutParams exitLoginParams = new RelativeLayout.LayoutParams(
				setDefaultDisplay3() / 5, setDefaultDisplay3() / 5 * 46 / 122);
		exitLoginParams.rightMargin=setDefaultDisplay3()/20;
		exitLoginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, accountInfoRelativeLayout.getId());
		// The two verb constants are OR-ed: CENTER_VERTICAL is 15 and ALIGN_PARENT_BOTTOM is 12,
		// and 15 | 12 = 15, so the single rule applied is CENTER_VERTICAL.
		exitLoginParams.addRule(RelativeLayout.CENTER_VERTICAL
				| RelativeLayout.ALIGN_PARENT_BOTTOM, accountInfoRelativeLayout.getId());
		accountInfoRelativeLayout.addView(exitLogin, exitLoginParams);

		// 账户信息
		RelativeLayout accountInfo = new RelativeLayout(getActivity());
		accountInfo.setId(611);
		LayoutParams accountInfoParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// accountInfo holds every menu row and is placed below the header wrapper through its id
		// 610.
		accountInfoParams.addRule(RelativeLayout.BELOW,
				accountInfoRelativeLayout2.getId());
		// 用户名和账号容器
		RelativeLayout userAndUserAccount = new RelativeLayout(getActivity());
		accountInfoRelativeLayout.setId(62);
		LayoutParams userAndUserAccountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 用户名
		TextView userName = new TextView(getActivity());
		userName.setId(604);
		String RoleName = SDKInstace.uEntity.RoleName; // 角色名
		// An empty role name falls back to a default player label.
		if ("".equals(RoleName)) {
			RoleName = "星游玩家";
		}
		userName.setText(RoleName);
		userName.setTextColor(Color.WHITE);
		TextPaint tp = userName.getPaint();
		tp.setFakeBoldText(true);
		userName.setTextSize(setFontSize(70));
		LayoutParams userNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userNameParams.setMargins(0,
				dip2px(accountInfoRelativeLayout.getWidth()), dip2px(10), 0);
		userAndUserAccount.addView(userName, userNameParams);

		// 账户ID
		TextView userAccount = new TextView(getActivity());
		userAccount.setId(605);
		userAccount.setText("账号：" + SDKInstace.uEntity.UserName);
		userAccount.setTextColor(Color.WHITE);
		userAccount.setTextSize(setFontSize(70));
		LayoutParams userAccountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userAccountParams.addRule(RelativeLayout.BELOW, userName.getId());
		// Added after userName was put into its container; it still applies because it edits the
		// same params object before layout.
		userNameParams.addRule(RelativeLayout.ALIGN_LEFT, userAccount.getId());
		userAndUserAccount.addView(userAccount, userAccountParams);

		// The name and account block is centred and kept LEFT_OF the logout button, with a right
		// margin so the two do not touch.
		userAndUserAccountParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				accountInfoRelativeLayout.getId());
		userAndUserAccountParams.addRule(RelativeLayout.LEFT_OF,
				exitLogin.getId());
		userAndUserAccountParams.setMargins(0, 0, dip2px(15), 0);
		accountInfoRelativeLayout.addView(userAndUserAccount,
				userAndUserAccountParams);

		// Each menu row follows one pattern: a padded RelativeLayout with an icon at the left, a
		// label to its right, a marker at the right and the shared user_08.png background; rows
		// stack with BELOW on the previous row's id.
		modifyPwdLayout = new RelativeLayout(getActivity());
		modifyPwdLayout.setId(612);
		modifyPwdLayout.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		LayoutParams modifyPwdLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ImageView changeimage = new ImageView(getActivity());
		changeimage.setId(613);
		changeimage.setImageDrawable(getLogoDrawable("user_00.png"));
		// Icon side is setDefaultDisplay3()/30 passed through dip2px, e.g. 1000 gives dip2px(33)
		// after integer division.
		LayoutParams changeimageParams = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				modifyPwdLayout.getId());

		alertPwd = new TextView(getActivity());
		alertPwd.setText("修改密码 ");
		alertPwd.setTextColor(Color.WHITE);
		alertPwd.setTextSize(setFontSize(60));
		LayoutParams alertPwdParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		alertPwdParams.addRule(RelativeLayout.RIGHT_OF, changeimage.getId());
		alertPwdParams.addRule(RelativeLayout.CENTER_VERTICAL,
				modifyPwdLayout.getId());

		ImageView dayuhao = new ImageView(getActivity());
		dayuhao.setId(614);
		dayuhao.setBackgroundDrawable(getLogoDrawable("jiao.png"));
		RelativeLayout.LayoutParams dayuhaoParams = new RelativeLayout.LayoutParams(
				dip2px(16), dip2px(16));
		dayuhaoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				modifyPwdLayout.getId());
		dayuhaoParams.addRule(RelativeLayout.CENTER_VERTICAL,
				modifyPwdLayout.getId());
		dayuhaoParams.setMargins(0, 0, dip2px(10), 0);
		modifyPwdLayout.addView(changeimage, changeimageParams);
		modifyPwdLayout.addView(alertPwd, alertPwdParams);
		modifyPwdLayout.addView(dayuhao, dayuhaoParams);
		modifyPwdLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(modifyPwdLayout, modifyPwdLayoutParams);

		findPwdLayout = new RelativeLayout(getActivity());
		findPwdLayout.setId(615);
		findPwdLayout.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		LayoutParams findPwdLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The small top margin leaves a visible gap between this row and the one above.
		findPwdLayoutParams.topMargin = dip2px(2);
		findPwdLayoutParams.addRule(RelativeLayout.BELOW,
				modifyPwdLayout.getId());
		ImageView changeimage2 = new ImageView(getActivity());
		changeimage2.setId(616);
		changeimage2.setBackgroundDrawable(getLogoDrawable("user_02.png"));
		LayoutParams changeimageParams2 = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimageParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				findPwdLayout.getId());

		findPwd = new TextView(getActivity());
		findPwd.setText("找回密码");
		findPwd.setTextColor(Color.WHITE);
		findPwd.setTextSize(setFontSize(60));
		LayoutParams findPwdParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		findPwdParams.addRule(RelativeLayout.RIGHT_OF, changeimage2.getId());
		findPwdParams.addRule(RelativeLayout.CENTER_VERTICAL,
				findPwdLayout.getId());

		ImageView dayuhao2 = new ImageView(getActivity());
		dayuhao2.setId(617);
		dayuhao2.setBackgroundDrawable(getLogoDrawable("jiao.png"));
		RelativeLayout.LayoutParams dayuhaoParams2 = new RelativeLayout.LayoutParams(
				dip2px(16), dip2px(16));
		// Any nonzero id counts as true for ALIGN_PARENT_RIGHT and CENTER_VERTICAL, so this arrow
		// still aligns inside findPwdLayout.
		dayuhaoParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				modifyPwdLayout.getId());
		dayuhaoParams2.addRule(RelativeLayout.CENTER_VERTICAL,
				modifyPwdLayout.getId());
		dayuhaoParams2.setMargins(0, 0, dip2px(10), 0);
		TextView prompt = new TextView(getActivity());
		prompt.setTextSize(setFontSize(60));
		prompt.setText("若忘记密码点我找回");
		prompt.setTextColor(Color.parseColor("#D1D1D1"));
		RelativeLayout.LayoutParams promptParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The hint is anchored LEFT_OF the arrow (id 617), so it sits just before the arrow at the
		// row's right edge.
		promptParams.addRule(RelativeLayout.LEFT_OF, dayuhao2.getId());
		promptParams.addRule(RelativeLayout.CENTER_VERTICAL,
				findPwdLayout.getId());
		findPwdLayout.addView(changeimage2, changeimageParams2);
		findPwdLayout.addView(findPwd, findPwdParams);
		findPwdLayout.addView(dayuhao2, dayuhaoParams2);
		findPwdLayout.addView(prompt, promptParams);
		findPwdLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(findPwdLayout, findPwdLayoutParams);

		setAccount = new RelativeLayout(getActivity());
		setAccount.setId(618);
		setAccount.setClickable(true);
		setAccount.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		LayoutParams setAccountParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setAccountParams.addRule(RelativeLayout.BELOW, findPwdLayout.getId());
		setAccountParams.setMargins(0, dip2px(2), 0, dip2px(2));
		ImageView changeimage3 = new ImageView(getActivity());
		changeimage3.setId(618);
		changeimage3.setBackgroundDrawable(getLogoDrawable("user_03.png"));
		LayoutParams changeimageParams3 = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimageParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, setAccount.getId());
		
		TextView setAccountWay = new TextView(getActivity());
		setAccountWay.setText("设置账户安全方式");
		setAccountWay.setTextColor(Color.WHITE);
		setAccountWay.setTextSize(setFontSize(60));
		LayoutParams setAccountWayParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setAccountWayParams.addRule(RelativeLayout.RIGHT_OF,
				changeimage3.getId());
		TextView noSet = new TextView(getActivity());
		noSet.setId(620);
		// The "not set" marker appears only when the user record's mobile number is empty;
		// otherwise the label stays blank.
		if (SDKInstace.uEntity.Mobile.length() < 1) {
			noSet.setText("未设置");
		}
		noSet.setTextSize(setFontSize(60));
		noSet.setTextColor(Color.parseColor("#ffa500"));
		LayoutParams noSetParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noSetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				setAccount.getId());
		noSetParams.addRule(RelativeLayout.CENTER_VERTICAL, setAccount.getId());
		noSetParams.setMargins(0, 0, dip2px(10), 0);
		setAccount.addView(changeimage3, changeimageParams3);
		setAccount.addView(setAccountWay, setAccountWayParams);
		setAccount.addView(noSet, noSetParams);
		setAccount.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(setAccount, setAccountParams);

		// implInfo is the profile row; it is kept as a field because addEvent attaches its click
		// listener.
		implInfo = new RelativeLayout(getActivity());
		implInfo.setId(621);
		implInfo.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		LayoutParams implInfoParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		implInfoParams.addRule(RelativeLayout.BELOW, setAccount.getId());
		ImageView changeimage4 = new ImageView(getActivity());
		changeimage4.setId(622);
		changeimage4.setBackgroundDrawable(getLogoDrawable("user_04.png"));
		LayoutParams changeimageParams4 = new LayoutParams(
				dip2px(setDefaultDisplay3()/30),dip2px(setDefaultDisplay3()/30));
		changeimageParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, setAccount.getId());
		TextView implInfoText = new TextView(getActivity());
		implInfoText.setText("完善个人资料");
		implInfoText.setTextColor(Color.WHITE);
		implInfoText.setTextSize(setFontSize(60));
		LayoutParams implInfoTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		implInfoTextParams.addRule(RelativeLayout.RIGHT_OF,
				changeimage4.getId());
		implInfoTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				setAccount.getId());
		TextView noSet2 = new TextView(getActivity());
		noSet2.setId(623);
		// Same rule as the security row, keyed on the QQ field of the user record.
		if (SDKInstace.uEntity.QQ.length() < 1) {
			noSet2.setText("未设置");
		}
		noSet2.setTextSize(setFontSize(60));
		noSet2.setTextColor(Color.parseColor("#ffa500"));
		LayoutParams noSetParams2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		noSetParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				implInfo.getId());
		noSetParams2.addRule(RelativeLayout.CENTER_VERTICAL, implInfo.getId());

		noSetParams2.setMargins(0, 0, dip2px(10), 0);
		implInfo.addView(changeimage4, changeimageParams4);
		implInfo.addView(implInfoText, implInfoTextParams);
		implInfo.addView(noSet2, noSetParams2);
		implInfo.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(implInfo, implInfoParams);
		// Coin balance row; its count label starts empty and is filled only by the balance
		// callback.
		RelativeLayout rechargeLayout = new RelativeLayout(getActivity());
		rechargeLayout.setId(624);
		rechargeLayout.setPadding(dip2px(10), dip2px(5), 0, dip2px(5));
		LayoutParams rechargeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rechargeLayoutParams.addRule(RelativeLayout.BELOW, implInfo.getId());
		rechargeLayoutParams.setMargins(0, dip2px(5), 0, dip2px(5));
		ImageView changeimage5 = new ImageView(getActivity());
		changeimage5.setId(625);
		changeimage5.setBackgroundDrawable(getLogoDrawable("user_06.png"));
		LayoutParams changeimageParams5 = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimageParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, rechargeLayout.getId());

		TextView caohuaMoney = new TextView(getActivity());
		caohuaMoney.setId(626);
		caohuaMoney.setText("星游币:");
		caohuaMoney.setTextColor(Color.WHITE);
		caohuaMoney.setTextSize(setFontSize(60));
		LayoutParams caohuaMoneyParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		caohuaMoneyParams.addRule(RelativeLayout.CENTER_VERTICAL,
				rechargeLayout.getId());
		caohuaMoneyParams.addRule(RelativeLayout.RIGHT_OF, changeimage5.getId());
		caohuaMoneyCount = new TextView(getActivity());
		caohuaMoneyCount.setTextColor(Color.parseColor("#D1D1D1"));
		caohuaMoneyCount.setTextSize(setFontSize(60));
		LayoutParams caohuaMoneyCountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		caohuaMoneyCountParams.addRule(RelativeLayout.RIGHT_OF,
				caohuaMoney.getId());
		caohuaMoneyCountParams.addRule(RelativeLayout.CENTER_VERTICAL,
				rechargeLayout.getId());
		TextView recharge = new TextView(getActivity());
		recharge.setId(627);
		recharge.setText("充值记录");
		// Opens MemberCenter with the extra "price" stored as the string "1", not an int, so the
		// receiver has to read it as a string.
		recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("price", "1");
				intent.putExtras(bundle);
				intent.setClass(getActivity(), MemberCenter.class);
				startActivity(intent);
			}
		});
		recharge.setTextSize(setFontSize(60));
		recharge.setTextColor(Color.parseColor("#ffa500"));
		LayoutParams rechargeParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rechargeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				rechargeLayout.getId());
		rechargeParams.addRule(RelativeLayout.CENTER_VERTICAL,
				rechargeLayout.getId());
		rechargeParams.setMargins(dip2px(10), 0, dip2px(10), 0);
		rechargeLayout.addView(changeimage5, changeimageParams5);
		rechargeLayout.addView(caohuaMoney, caohuaMoneyParams);
		rechargeLayout.addView(caohuaMoneyCount, caohuaMoneyCountParams);
		rechargeLayout.addView(recharge, rechargeParams);
		rechargeLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(rechargeLayout, rechargeLayoutParams);

		// Account balance row; it is added to accountInfo before its children are created, which
		// works because layout happens only after the tree is attached.
		RelativeLayout rechargeUserLayout = new RelativeLayout(getActivity());
		rechargeUserLayout.setId(636);
		rechargeUserLayout.setPadding(dip2px(10), dip2px(5), 0, dip2px(5));

		LayoutParams rechargeUserLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rechargeUserLayoutParams
				.addRule(RelativeLayout.BELOW, rechargeLayout.getId());
		rechargeUserLayoutParams.setMargins(0, dip2px(5), 0, dip2px(5));
		accountInfo.addView(rechargeUserLayout, rechargeUserLayoutParams);
		ImageView changeimages = new ImageView(getActivity());
		changeimages.setId(637);
		changeimages.setBackgroundDrawable(getLogoDrawable("user_06.png"));
		LayoutParams changeimagesParams = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimagesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, rechargeUserLayout.getId());

		TextView UserMoneys = new TextView(getActivity());
		UserMoneys.setId(638);
		UserMoneys.setText("账户余额:");
		UserMoneys.setTextColor(Color.WHITE);
		UserMoneys.setTextSize(setFontSize(60));
		LayoutParams userMoneyParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userMoneyParams.addRule(RelativeLayout.CENTER_VERTICAL,
				rechargeUserLayout.getId());
		userMoneyParams.addRule(RelativeLayout.RIGHT_OF, changeimages.getId());
		userMoneyCount = new TextView(getActivity());
		userMoneyCount.setTextColor(Color.parseColor("#D1D1D1"));
		userMoneyCount.setTextSize(setFontSize(60));
		LayoutParams userMoneyCountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userMoneyCountParams.addRule(RelativeLayout.RIGHT_OF,
				UserMoneys.getId());
		userMoneyCountParams.addRule(RelativeLayout.CENTER_VERTICAL,
				rechargeUserLayout.getId());
		rechargeUserLayout.addView(changeimages, changeimagesParams);
		rechargeUserLayout.addView(UserMoneys, userMoneyParams);
		rechargeUserLayout.addView(userMoneyCount, userMoneyCountParams);
		rechargeUserLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));

		RelativeLayout customServiceLayout = new RelativeLayout(getActivity());
		customServiceLayout.setId(629);
		customServiceLayout
				.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		RelativeLayout.LayoutParams customServiceLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		customServiceLayoutParams.addRule(RelativeLayout.BELOW,
				rechargeUserLayout.getId());
		customServiceLayoutParams.setMargins(0, 0, 0, dip2px(2));
		ImageView changeimage6 = new ImageView(getActivity());
		changeimage6.setId(630);
		changeimage6.setBackgroundDrawable(getLogoDrawable("user_05.png"));
		LayoutParams changeimageParams6 = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimageParams6.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				customServiceLayout.getId());
		TextView customServiceQQ = new TextView(getActivity());
		// Contact details come from the private "contact" preferences file; a missing or empty
		// value falls back to a built-in default, so the row never shows just the prefix.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"contact", Context.MODE_PRIVATE);
		String qq = sp.getString("qq", null);
		if (qq != null && qq.length() > 0)
			customServiceQQ.setText("客服QQ:" + qq);
		else
			customServiceQQ.setText("客服QQ:100000000");
		customServiceQQ.setTextColor(Color.WHITE);
		customServiceQQ.setTextSize(setFontSize(60));
		RelativeLayout.LayoutParams customServiceQQParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		customServiceQQParams.addRule(RelativeLayout.RIGHT_OF,
				changeimage6.getId());
		customServiceQQParams.addRule(RelativeLayout.CENTER_VERTICAL,
				customServiceLayout.getId());
		customServiceLayout.addView(changeimage6, changeimageParams6);
		customServiceLayout.addView(customServiceQQ, customServiceQQParams);
		customServiceLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(customServiceLayout, customServiceLayoutParams);
		RelativeLayout WeiXinLayout = new RelativeLayout(getActivity());
		WeiXinLayout.setId(631);
		WeiXinLayout.setPadding(dip2px(10), dip2px(10), 0, dip2px(10));
		RelativeLayout.LayoutParams WeiXinLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WeiXinLayoutParams.addRule(RelativeLayout.BELOW,
				customServiceLayout.getId());
		ImageView changeimage7 = new ImageView(getActivity());
		changeimage7.setId(630);
		changeimage7.setBackgroundDrawable(getLogoDrawable("user_07.png"));
		LayoutParams changeimageParams7 = new LayoutParams(
				dip2px(setDefaultDisplay3()/30), dip2px(setDefaultDisplay3()/30));
		changeimageParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT, WeiXinLayout.getId());
		TextView WeiXin = new TextView(getActivity());
		WeiXin.setId(632);
		// Reuses the same preferences handle; "weixin" follows the same missing-or-empty fallback
		// as "qq".
		String weixin = sp.getString("weixin", null);
		if (weixin != null && weixin.length() > 0)
			WeiXin.setText("官方微信:" + weixin);
		else
			WeiXin.setText("官方微信:sample_service");
		WeiXin.setTextColor(Color.WHITE);
		WeiXin.setTextSize(setFontSize(60));
		RelativeLayout.LayoutParams WeiXinQParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		WeiXinQParams.addRule(RelativeLayout.CENTER_VERTICAL,
				WeiXinLayout.getId());
		WeiXinQParams.addRule(RelativeLayout.RIGHT_OF, changeimage7.getId());
		WeiXinLayout.addView(changeimage7, changeimageParams7);
		WeiXinLayout.addView(WeiXin, WeiXinQParams);
		WeiXinLayout.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		accountInfo.addView(WeiXinLayout, WeiXinLayoutParams);
		// Assembly happens after every row exists: the header goes into its wrapper, then the
		// wrapper and accountInfo go into topRelativeLayout, which the ScrollView and mainLayout
		// wrap.
		accountInfoRelativeLayout2.addView(accountInfoRelativeLayout,
				accountInfoRelativeLayoutParams);
		topRelativeLayout.addView(accountInfoRelativeLayout2,
				accountInfoRelativeLayoutParams2);
		topRelativeLayout.addView(accountInfo, accountInfoParams);
		scrollView.addView(topRelativeLayout, topRelativeParams);
		mainLayout.addView(scrollView, scrollViewParams);
		// Requests both balances; the labels it writes were all created above, so this call must
		// stay after them.
		PayHttpBiz.GetUserMoney(new HttpDataCallBack() {
			@Override
			public void HttpSuccess(String _result) {
				// The separator must come after the first character; a response with no '|' or one
				// starting with '|' is reported as a submission failure.
				if (_result.indexOf('|') > 0) {
					// The -1 limit keeps trailing empty fields, so "0|5|" yields three entries
					// with the last one empty.
					String[] ReturnInfo = _result.split("\\|",-1);
					// Field 0 is the status code, parsed with -1 as the second argument; zero or
					// above means success, negative means field 1 holds the error text.
					int errNum = ParseInt.ConvertInt(ReturnInfo[0], -1);
					if (errNum >= 0) {

						// Field 1 is the account balance and field 2 the coin balance, e.g.
						// "0|12.4|300" sets UserMoney to 12.4 and YLMoney to 300.
						UserMoney = Float.valueOf(ReturnInfo[1]);
						YLMoney = Float.valueOf(ReturnInfo[2]);
						System.out.println("账户余额：" + UserMoney);
						System.out.println("星游币：" + YLMoney);
						// %.0f rounds to a whole number, so 300 shows as "300元" and 12.4 as "12元".
						caohuaMoneyCount.setText(String.format("%.0f", YLMoney)
								+ "元");
						userMoneyCount.setText(String.format("%.0f", UserMoney)
								+ "元");
					} else {
						// Server-side errors are shown in a CommonControl message box with the
						// returned reason text.
						CommonControl.MsgBoxShow("失败",
								"原因：" + ReturnInfo[1], getActivity());
					}
				} else {
					CommonControl.MsgBoxShow(
							"失败", "原因：信息提交失败", getActivity());
				}
			}
			// Transport failures are ignored here; the count labels then stay empty and the
			// statics keep their previous values.
			@Override
			public void HttpFail(int ErrCode) {
			}
		});
		// Must run after modifyPwdLayout, findPwdLayout, setAccount and implInfo are assigned,
		// since addEvent dereferences all four.
		addEvent();
		return mainLayout;
	}

	/**
	 * 添加点击事件
	 */
	public void addEvent() {
			// Both password rows open FindEditPassword and differ only in the int extra "pwd": 1
			// from this row, 2 from the recovery row. This activity stays open, so going back
			// returns here.
			modifyPwdLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("pwd", 1);
					intent.putExtras(bundle);
					intent.setClass(UserInfo.this.getActivity(),
							FindEditPassword.class);
					startActivity(intent);
					
				}
			});
		findPwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("pwd", 2);
				intent.putExtras(bundle);
				intent.setClass(UserInfo.this.getActivity(),
						FindEditPassword.class);
				startActivity(intent);
			}
		});
		// Unlike the password rows, this one finishes the hosting activity after launching
		// ImportInfo, so back navigation does not come back to this screen.
		implInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(UserInfo.this.getActivity(),
						ImportInfo.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		// Same start-then-finish order as the profile row, opening AccountSafeWay instead.
		setAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(UserInfo.this.getActivity(),
						AccountSafeWay.class);
				startActivity(intent);
				getActivity().finish();
			}
		});

	}
}
