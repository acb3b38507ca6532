/*
 * Shows a login panel built entirely in code, lets the user pick a saved account from a dropdown,
 * and sends the login request. onCreate loads saved accounts from DBUtilImpl into two
 * index-aligned lists, one of entities and one of names, and prefills the first account with a
 * placeholder password. The dropdown (showPopUp plus MyBaseAdapter) reads from and removes from
 * those same lists, so they must stay aligned with each other and with the database. The login
 * button validates input, picks the stored or a freshly converted password, and on success hands
 * the reply to UserRegLoginControl and then opens FloatingPanel; the other buttons open register
 * or password-recovery screens and finish this one.
 */
package com.branefen.view.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.control.UserRegLoginControl;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.SDKInstace;
import com.branefen.core.ValidateUtilImpl;
import com.branefen.entity.UserInfoEntity;
import com.branefen.view.base.BaseFragmentActivity;
import com.branefen.view.common.FloatingPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is the click listener for its own views, dispatching in onClick by the numeric ids
 * assigned in initView.
 */
public class MemberLogin extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText accountEdit, pwdEdit;
	/**
	 * pointText is an empty view pinned to the bottom-left of the account row; showPopUp uses it
	 * as the anchor the dropdown hangs below.
	 */
	private TextView pointText, accountTipText;
	/**
	 * Container of the account row; its measured width becomes the dropdown width.
	 */
	private LinearLayout twoLinearLayout;
	/**
	 * Dropdown from the latest showPopUp call; the item and delete handlers dismiss it through
	 * this field.
	 */
	private PopupWindow popupWindow;
	private DBUtilImpl dbUtil;
	/**
	 * Saved accounts from the database; index i here matches index i in datas, which the dropdown
	 * relies on to find the password and UserID of a picked or deleted name.
	 */
	private List<UserInfoEntity> infos = new ArrayList<UserInfoEntity>();
	/**
	 * Names shown in the dropdown; the adapter holds this same list instance, so removals made in
	 * the adapter change it too.
	 */
	private List<String> datas = new ArrayList<String>();
	/**
	 * Stored password of the account last prefilled or picked; it is sent unchanged when the
	 * password field still holds the "######" placeholder.
	 */
	private String AutoPassWord = null;
	/**
	 * Last picked dropdown position, -1 until the user picks one.
	 */
	private int clickPosition = -1;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view tree must be built first, because initView creates accountEdit and pwdEdit,
		// which the prefill below writes to.
		setContentView(initView(), getLLayoutParams(MATCH_PARENT, MATCH_PARENT));
		// Keeps the activity open when the user taps outside its window.
		setFinishOnTouchOutside(false);
		dbUtil = new DBUtilImpl(this);
		// Example: with saved accounts a and b, datas becomes [a, b], the account field shows a,
		// AutoPassWord takes a's stored password, and the password field shows six '#' characters
		// instead of the real value.
		infos = dbUtil.SelectAll();
		// A null or empty result leaves both fields empty and datas empty, which also makes the
		// dropdown arrow do nothing.
		if (infos != null && infos.size() > 0) {
			for (UserInfoEntity user : infos) {
				datas.add(user.UserName);
			}
			accountEdit.setText(infos.get(0).UserName);
			AutoPassWord = infos.get(0).PassWord;
			pwdEdit.setText("######");
		}
	}

	/**
	 * 点击屏幕事件，用来实现收起软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when a touch reaches the activity itself, meaning no child view
		// consumed it; the event still goes on to the default handling.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Builds a full-screen RelativeLayout holding a 350x180 dp vertical panel with four rows:
	 * title, account, password and buttons. The ids set here are the ones onClick switches on and
	 * the ones the RIGHT_OF and BELOW rules refer to.
	 */
	private RelativeLayout initView() {
		RelativeLayout outsideRelativeLayout = new RelativeLayout(this);
		outsideRelativeLayout.setId(101);
		LinearLayout insideRelativeLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams insideParams = new RelativeLayout.LayoutParams(
				dip2px(350), dip2px(180));
		insideRelativeLayout.setOrientation(LinearLayout.VERTICAL);
		insideRelativeLayout.setBackgroundDrawable(getLogoDrawable("login_new.png"));
		// CENTER_IN_PARENT takes no anchor, and any nonzero value switches it on, so passing the
		// id acts as true; the same holds for the CENTER_VERTICAL and ALIGN_PARENT_RIGHT calls
		// below.
		insideParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				outsideRelativeLayout.getId());
		insideRelativeLayout.setPadding(dip2px(20), dip2px(10), dip2px(20),
				dip2px(20));

		LinearLayout oneRelativeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams oneLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(40));
		oneRelativeLayout.setOrientation(LinearLayout.HORIZONTAL);
		oneRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView logoImage = new ImageView(this);
		logoImage.setBackgroundDrawable(getLogoDrawable("logo_login.png"));
		LinearLayout.LayoutParams logoImageParams = new LinearLayout.LayoutParams(
				dip2px(100), dip2px(36));

		// Thin 1x18 dp grey divider between the logo and the title text.
		View logoTextxian = new View(this);
		LinearLayout.LayoutParams logoTextxianParams = new LinearLayout.LayoutParams(
				dip2px(1), dip2px(18));
		logoTextxian.setBackgroundColor(Color.parseColor("#CDCDCD"));
		logoTextxianParams.setMargins(dip2px(5), dip2px(0), dip2px(5),
				dip2px(0));

		TextView logoText = new TextView(this);
		LinearLayout.LayoutParams logoTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logoText.setText("登录账户");
		logoText.setTextColor(Color.WHITE);
		logoText.setTextSize(17);

		oneRelativeLayout.addView(logoImage, logoImageParams);
		oneRelativeLayout.addView(logoTextxian, logoTextxianParams);
		oneRelativeLayout.addView(logoText, logoTextParams);

		twoLinearLayout = new LinearLayout(this);
		twoLinearLayout.setId(201);
		LinearLayout.LayoutParams twoLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		twoLinearLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5),
				dip2px(1));

		RelativeLayout twoRelativeLayout = new RelativeLayout(this);
		twoRelativeLayout.setId(202);
		RelativeLayout.LayoutParams twoLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		twoRelativeLayout.setBackgroundColor(Color.WHITE);
		twoLinearLayout.addView(twoRelativeLayout, twoLayoutParams);

		TextView accountText = new TextView(this);
		accountText.setId(203);
		accountText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams userTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountText.setText("账号：");
		userTextParams.leftMargin = dip2px(5);
		accountText.setTextSize(13);
		userTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				twoRelativeLayout.getId());
		accountText.setTextColor(Color.BLACK);

		// pointText never gets text; it only supplies the dropdown anchor at the row's
		// bottom-left.
		pointText = new TextView(this);
		RelativeLayout.LayoutParams pointTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		pointTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		accountEdit = new EditText(this);
		accountEdit.setTextColor(Color.BLACK);
		accountEdit.setTextSize(13);
		accountEdit.setHint("请输入账号/手机号");
		accountEdit.setGravity(Gravity.CENTER_VERTICAL);
		accountEdit.setPadding(dip2px(3), dip2px(7), dip2px(0), dip2px(0));
		// Account input is capped at 50 characters; its format is checked only when login is
		// pressed.
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				50) });
		accountEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		accountEdit.setSingleLine(true);
		accountEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams accountEditParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountEditParams.addRule(RelativeLayout.RIGHT_OF, accountText.getId());
		userTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				twoRelativeLayout.getId());

		ImageView triangleLogoImage = new ImageView(this);
		triangleLogoImage.setId(105);
		triangleLogoImage
				.setBackgroundDrawable(getLogoDrawable("triangle_logo.png"));
		// A tap on the arrow reaches onClick as id 105 and opens the saved-account dropdown.
		triangleLogoImage.setOnClickListener(this);
		RelativeLayout.LayoutParams riangleLogoImageParams = new RelativeLayout.LayoutParams(
				dip2px(18), dip2px(13));
		riangleLogoImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
				twoRelativeLayout.getId());
		riangleLogoImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				twoRelativeLayout.getId());
		riangleLogoImageParams.rightMargin = dip2px(5);

		twoRelativeLayout.addView(pointText, pointTextParams);
		twoRelativeLayout.addView(accountText, userTextParams);
		twoRelativeLayout.addView(accountEdit, accountEditParams);
		twoRelativeLayout.addView(triangleLogoImage, riangleLogoImageParams);

		LinearLayout threeLinearLayout = new LinearLayout(this);
		threeLinearLayout.setId(301);
		LinearLayout.LayoutParams threeLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		threeLinearLayoutParams.setMargins(dip2px(5), dip2px(0), dip2px(5),
				dip2px(0));

		RelativeLayout threeRelativeLayout = new RelativeLayout(this);
		threeRelativeLayout.setId(302);
		RelativeLayout.LayoutParams threeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		threeRelativeLayout.setBackgroundColor(Color.WHITE);
		threeLinearLayout.addView(threeRelativeLayout, threeLayoutParams);

		TextView pwdTipText = new TextView(this);
		pwdTipText.setId(303);
		pwdTipText.setTextSize(13);
		pwdTipText.setTextColor(Color.BLACK);
		pwdTipText.setEnabled(false);
		pwdTipText.setText("密码：");
		pwdTipText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams pwdTipParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pwdTipParams.leftMargin = dip2px(5);
		pwdTipParams.addRule(RelativeLayout.CENTER_VERTICAL,
				threeRelativeLayout.getId());

		pwdEdit = new EditText(this);
		pwdEdit.setTextColor(Color.BLACK);
		pwdEdit.setTextSize(13);
		pwdEdit.setHint("请输入密码");
		// Password input is capped at 16 characters; the six-character placeholder fits within
		// that limit.
		pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		pwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
		pwdEdit.setPadding(dip2px(3), dip2px(2), dip2px(0), dip2px(0));
		pwdEdit.setSingleLine(true);
		pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
		pwdEdit.setInputType(0x00000081);
		pwdEdit.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams pwdEditParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
				threeRelativeLayout.getId());
		pwdEditParams.addRule(RelativeLayout.RIGHT_OF, pwdTipText.getId());

		TextView forgetTipText = new TextView(this);
		forgetTipText.setId(108);
		// Registered as id 108, which onClick routes to the password-recovery screen.
		forgetTipText.setOnClickListener(this);
		forgetTipText.setTextSize(13);
		forgetTipText.setTextColor(Color.parseColor("#CDCDCD"));
		forgetTipText.setText("忘记密码?");
		RelativeLayout.LayoutParams forgetTipParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		forgetTipParams.rightMargin = dip2px(5);
		forgetTipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				threeRelativeLayout.getId());
		forgetTipParams.addRule(RelativeLayout.CENTER_VERTICAL,
				threeRelativeLayout.getId());
		threeRelativeLayout.addView(pwdTipText, pwdTipParams);
		threeRelativeLayout.addView(pwdEdit, pwdEditParams);
		threeRelativeLayout.addView(forgetTipText, forgetTipParams);

		LinearLayout fourLinearLayout = new LinearLayout(this);
		fourLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams fourLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(30));
		fourLayoutParams.setMargins(dip2px(5), dip2px(10), dip2px(5), dip2px(5));

		Button phoneRegisterBtn = new Button(this);
		phoneRegisterBtn.setId(111);
		phoneRegisterBtn.setOnClickListener(this);
		phoneRegisterBtn.setText("手机注册");
		phoneRegisterBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		phoneRegisterBtn.setTextColor(Color.WHITE);
		phoneRegisterBtn.setTextSize(13);
		LinearLayout.LayoutParams phoneRegisterBtnParams = new LinearLayout.LayoutParams(
				dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);
		phoneRegisterBtnParams.weight = 1;
		phoneRegisterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

		Button fastRegisterBtn = new Button(this);
		fastRegisterBtn.setId(112);
		fastRegisterBtn.setOnClickListener(this);
		fastRegisterBtn.setText("一键注册");
		fastRegisterBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		fastRegisterBtn.setTextColor(Color.WHITE);
		fastRegisterBtn.setTextSize(13);
		LinearLayout.LayoutParams fastRegisterBtnParams = new LinearLayout.LayoutParams(
				dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);
		fastRegisterBtnParams.weight = 1;
		fastRegisterBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));

		Button fastLoginBtn = new Button(this);
		fastLoginBtn.setId(113);
		fastLoginBtn.setOnClickListener(this);
		fastLoginBtn.setText("登录");
		fastLoginBtn.setBackgroundColor(Color.parseColor("#ec811a"));
		fastLoginBtn.setTextColor(Color.WHITE);
		fastLoginBtn.setTextSize(13);
		LinearLayout.LayoutParams fastLoginBtnParams = new LinearLayout.LayoutParams(
				dip2px(0), LinearLayout.LayoutParams.MATCH_PARENT);
		fastLoginBtn.setPadding(dip2px(0), dip2px(4), dip2px(0), dip2px(4));
		fastLoginBtnParams.leftMargin = dip2px(5);
		fastLoginBtnParams.rightMargin = dip2px(5);
		fastLoginBtnParams.weight = 1;
		// Added in the order quick register, login, mobile register, so the login button sits in
		// the middle whatever order the buttons were created in.
		fourLinearLayout.addView(fastRegisterBtn, fastRegisterBtnParams);
		fourLinearLayout.addView(fastLoginBtn, fastLoginBtnParams);
		fourLinearLayout.addView(phoneRegisterBtn, phoneRegisterBtnParams);

		insideRelativeLayout.addView(oneRelativeLayout, oneLayoutParams);
		insideRelativeLayout.addView(twoLinearLayout, twoLinearLayoutParams);
		insideRelativeLayout.addView(threeLinearLayout, threeLinearLayoutParams);
		insideRelativeLayout.addView(fourLinearLayout, fourLayoutParams);

		outsideRelativeLayout.addView(insideRelativeLayout, insideParams);

		return outsideRelativeLayout;
	}

	@Override
	public void onClick(View v) {
		// 105 and 106 open the saved-account dropdown; 108, 111 and 112 start another screen and
		// finish this one; 113 runs the login.
		switch (v.getId()) {
		case 105:
		case 106:
			// Nothing happens when there are no saved accounts.
			if (datas.size() > 0)
				showPopUp(v);
			break;

		case 108:
			Intent intent = new Intent();
			intent.setClass(this, FindPassword.class);
			startActivity(intent);
			finish();
			break;
		case 111:
			intent = new Intent();
			intent.setClass(this, MobileRegister.class);
			startActivity(intent);
			finish();
			break;
		case 112:
			intent = new Intent();
			intent.setClass(this, QuickRegister.class);
			startActivity(intent);
			finish();
			break;
		case 113:
			String account = accountEdit.getText().toString();
			String message;
			// The account passes if either CheckUserName or matchEmail accepts it; the toast and
			// early return happen only when both reject it.
			if (!ValidateUtilImpl.CheckUserName(account))
			{
				if (!ValidateUtilImpl.matchEmail(account)) {
					message = "账号提示：6-16位字符,支持字母、数字及\"_\"组合或EMail地址。";
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			String pwd = pwdEdit.getText().toString();
			// An empty password stops here, before any request is sent.
			if (ValidateUtilImpl.isEmpty(pwd)) {
				message = "请填密码!";
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				return;
			}
			final String PassWord;
			String pass = pwdEdit.getText().toString();
			final String UserName = accountEdit.getText().toString();
			// Example: if the field still shows "######", the stored AutoPassWord is sent without
			// conversion; if the user typed "abc123", the value sent is GetMD5Code("abc123").
			if (pass.equals("######"))
				PassWord = AutoPassWord;
			else
				PassWord = CommonUntilImpl.GetMD5Code(pass);

			// The progress dialog stays up until one of the two callbacks below cancels it, which
			// each does as its first step.
			final Dialog progressDialog = ProgressDialog.show(this, "提示",
					"正在与服务器通信...");

			UserHttpBiz.UserLogin(UserName, PassWord,
					new HttpDataCallBack() {

						@Override
						public void HttpSuccess(String _result) {
							progressDialog.cancel();
							// A reply counts as success when it contains '|' after the first
							// character. A '|' at index 0, or none at all, takes the failure
							// branch, where the reply is read as an integer code: -1 means the
							// account is not registered and any other code is reported as a wrong
							// password.
							if (_result.indexOf('|') > 0) {
								// Binding must run before callBack.Success, because the success
								// callback reads UserID and Token from SDKInstace.uEntity.
								UserRegLoginControl.BindUserLoginInfo(_result,
										UserName, PassWord, false,
										MemberLogin.this);
								UserRegLoginControl.callBack.Success(
										SDKInstace.uEntity.UserID,
										SDKInstace.uEntity.Token);
								//关闭所有登录注册界面
								UserRegLoginControl.Close();
								// After the login screens and this activity are closed, the
								// floating panel is created on SDKInstace.Context rather than on
								// this finishing activity.
								MemberLogin.this.finish();
								FloatingPanel.singleton().createFloatView(SDKInstace.Context);
							} else {
								CommonControl.MsgBoxShow(
										"登录失败",
										(Integer.valueOf(_result) == -1) ? "原因：注册信息不存在!"
												: "原因：用户密码错误!",
										MemberLogin.this);

							}
						}

						@Override
						public void HttpFail(int ErrCode) {
							progressDialog.cancel();
							// The transport error is shown using ErrCode, and the host callback,
							// when one is set, receives the fixed code "9999".
							CommonControl.ServerTranError(ErrCode,
									MemberLogin.this, false);
							if (UserRegLoginControl.callBack != null) {
								UserRegLoginControl.callBack.Fail("9999");
							}
						}
					});
			break;
		}
	}

	/**
	 * Builds a new ListView and PopupWindow on each call, sized to the account row's width and
	 * dropped below pointText.
	 */
	private void showPopUp(View v) {
		ListView listView = new ListView(this);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView.setAdapter(new MyBaseAdapter(this, datas));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				accountEdit.setText(datas.get(position));
				// This lookup works only because infos and datas are index-aligned; the
				// placeholder put in the password field makes the next login send this stored
				// password.
				AutoPassWord = infos.get(position).PassWord;
				pwdEdit.setText("######");
				if (clickPosition != position) {
					clickPosition = position;
				}
				popupWindow.dismiss();

			}
		});
		LinearLayout dropdownlistLinearLayout = new LinearLayout(this);
		dropdownlistLinearLayout.setBackgroundColor(Color.WHITE);
		dropdownlistLinearLayout.addView(listView);

		popupWindow = new PopupWindow(dropdownlistLinearLayout,
				twoLinearLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background together with focusable and outside-touchable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		final int[] location = new int[2];
		v.getLocationOnScreen(location);

		popupWindow.showAsDropDown(pointText);

	}

	/**
	 * Adapter over the saved-name list. Each row shows a name and a delete area, and a confirmed
	 * delete updates the list, infos, the database and the input fields.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;
		private TextView accountText;

		public MyBaseAdapter(Context context, List<String> datas) {
			// Keeps the caller's list instance rather than a copy, so removing from items also
			// removes from datas.
			items = datas;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LinearLayout outsideLinearLayout = null;
			RelativeLayout rowRelativeLayout = null;
			// Row views are built only when no recycled view is supplied; the text and tag are
			// refreshed below on every call.
			if (convertView == null) {
				accountText = new TextView(context);
				// Ids 201 and 202 repeat ids used in the activity layout, but the lookups below
				// search only inside the row, so the two do not collide.
				accountText.setId(201);
				accountText.setTextColor(Color.BLACK);
				accountText.setPadding(10, 10, 10, 10);
				LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				ImageView deleteImage = new ImageView(context);
				deleteImage.setBackgroundDrawable(getLogoDrawable("com_btn_close.png"));
				RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
						dip2px(20), dip2px(20));
				deleteParams.rightMargin = dip2px(10);
				deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
				deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				RelativeLayout deleteLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(
						dip2px(60), RelativeLayout.LayoutParams.MATCH_PARENT);
				deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				deleteLayout.setId(202);
				deleteLayout.addView(deleteImage, deleteParams);
				deleteLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from the tag rather than the captured parameter,
						// because a recycled row may now be showing a different item.
						final int pos = (Integer) v.getTag(); // 该行当前显示的账号位置
						final String account = items.get(pos);
						// The dropdown is dismissed before the confirm dialog opens, and it is
						// rebuilt on the next arrow tap.
						popupWindow.dismiss();
						new AlertDialog.Builder(context)
								.setTitle("删除账号")
								.setMessage("亲，你真的要删除云游账户: " + account + "吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// If the removed name is the one in the account
												// field, a neighbour replaces it. With [a, b, c],
												// deleting a (pos 0) shows b, deleting c (pos 2)
												// shows b, and deleting the only item clears the
												// field. The password field is then emptied, so the
												// next login needs a typed password.
												if (items.get(pos)
														.equals(accountEdit
																.getText()
																.toString())) {
													if (pos == 0) {
														if (items.size() == 1) {
															accountEdit
																	.setText(null);
														} else if (items.size() > 1) {
															accountEdit
																	.setText(items
																			.get(pos + 1));
														}
													} else if (pos >= 1) {
														accountEdit
																.setText(items
																		.get(pos - 1));
													}
													pwdEdit.setText("");
												}
												// The name list and infos lose the same index, and
												// the database row is deleted by the UserID read
												// before infos shrinks; doing it in this order keeps
												// the lists aligned.
												items.remove(pos);
												dbUtil.DeleteUsers(infos.get(
														pos).UserID);
												// infos与items保持一一对应
												infos.remove(pos);
											}
										}).setNegativeButton("取消", null)
								.create().show();
					}
				});

				TextView line = new TextView(context);
				line.setBackgroundColor(Color.parseColor("#f1f1f1"));
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
				// BELOW refers to accountText's id within this row.
				lineParams.addRule(RelativeLayout.BELOW, accountText.getId());
				rowRelativeLayout = new RelativeLayout(context);

				RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				rowRelativeLayout.addView(accountText, accountParams);
				rowRelativeLayout.addView(deleteLayout, deleteLayoutParams);
				rowRelativeLayout.addView(line, lineParams);

				outsideLinearLayout = new LinearLayout(context);
				outsideLinearLayout.addView(rowRelativeLayout, rowParams);
				convertView = outsideLinearLayout;
			}
			((TextView) convertView.findViewById(201)).setText(items.get(position));
			convertView.findViewById(202).setTag(position);
			return convertView;
		}
	}

}
