/*
 * Builds, in code, a change-password screen with three password rows and a submit button, then
 * sends the change to the server. Each row is a RelativeLayout that stacks an icon, an EditText
 * and a label, and the three rows plus the button sit in a vertical LinearLayout. On click, the
 * typed values are checked by macthInfoIsNull and each nonzero code shows a toast. A zero result
 * hashes the old and new passwords with GetMD5Code and calls UserHttpBiz.UserPassUpdate behind a
 * progress dialog. On a non-negative server reply the new hash is written to SDKInstace.uEntity
 * and saved through dbUtil.
 */
package com.branefen.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.biz.control.CommonControl;
import com.branefen.biz.http.UserHttpBiz;
import com.branefen.callback.HttpDataCallBack;
import com.branefen.core.CommonUntilImpl;
import com.branefen.core.DBUtilImpl;
import com.branefen.core.ParseInt;
import com.branefen.core.SDKInstace;
import com.branefen.view.base.BaseFragment;

public class AlertPwd extends BaseFragment {

	/**
	 * The password inputs are kept as fields because the click listener reads them when the user
	 * taps submit, well after onCreateView has returned.
	 */
	private EditText curragePwdEdit;
	private EditText newPwdEdit;
	private EditText checkPwdEdit;

	/**
	 * Created in onCreateView and used only inside the success callback, to save the user record
	 * once its password hash has been replaced.
	 */
	private DBUtilImpl dbUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 修改密码主界面布局

		RelativeLayout alertPwdLayout = new RelativeLayout(getActivity());
		alertPwdLayout.setId(300);

		dbUtil = new DBUtilImpl(getActivity());

		// 修改密码内容布局

		LinearLayout alertPwdBodyLayout = new LinearLayout(getActivity());
		alertPwdBodyLayout.setId(301);
		alertPwdBodyLayout.setOrientation(LinearLayout.VERTICAL);

		LayoutParams alertPwdBodyParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 第一条主线

		RelativeLayout curragePwdFrameLayout = new RelativeLayout(
				getActivity());
		curragePwdFrameLayout.setId(304);
		// Each row is setDefaultDisplay3()/15 tall before dip2px; a value of 600 gives rows of 40,
		// and icons of 600/30 = 20.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));

		curragePwdEdit = new EditText(getActivity());
		curragePwdEdit.setId(303);
		curragePwdEdit.setSingleLine(true);
		curragePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		curragePwdEdit.setTextSize(setFontSize(60));
		curragePwdEdit.setTextColor(0xffffffff);
		// The left padding setDefaultDisplay3()/30*3+35 moves typed text past both the icon and
		// the label drawn over this field; with 600 it is 20*3+35 = 95, against the label's start
		// at 20+20 = 40.
		curragePwdEdit.setPadding(dip2px(setDefaultDisplay3() / 30 * 3 + 35), dip2px(20),
				dip2px(0), dip2px(5)); // 设置边界

		LinearLayout.LayoutParams curragePwdEditParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));

		ImageView dqpassImage = new ImageView(getActivity());
		dqpassImage.setBackgroundDrawable(getLogoDrawable("user_00.png"));

		RelativeLayout.LayoutParams dqpassImageParams = new RelativeLayout.LayoutParams(
				dip2px(setDefaultDisplay3() / 30), dip2px(setDefaultDisplay3()
						/ 30));
		// The icon sits 20 in from the left and setDefaultDisplay3()/40 down, so with 600 it
		// covers 20 to 40 horizontally, ending where the label text starts.
		dqpassImageParams.setMargins(dip2px(20), dip2px(setDefaultDisplay3() / 40),
				dip2px(0), dip2px(5));

		TextView curragePwdText = new TextView(getActivity());
		curragePwdText.setId(305);
		curragePwdText.setText("当前密码：");
		curragePwdText.setGravity(Gravity.CENTER_VERTICAL);
		curragePwdText.setTextColor(0xffffffff);
		curragePwdText.setTextSize(setFontSize(60));
		curragePwdText.setPadding(dip2px(setDefaultDisplay3() / 30 + 20),
				dip2px(20), dip2px(0), dip2px(5));

		LinearLayout.LayoutParams curragePwdTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));

		// These RelativeLayout children have no position rules, so all three are stacked at the
		// top-left of the row. The later child draws above the earlier ones, which puts the label
		// text over the field's background.
		curragePwdFrameLayout.addView(dqpassImage, dqpassImageParams);
		curragePwdFrameLayout.addView(curragePwdEdit, curragePwdEditParams);
		curragePwdFrameLayout.addView(curragePwdText, curragePwdTextParams);

		// 当前密码输入框背景
		curragePwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));

		// 新密码主线布局

		RelativeLayout newPwdFrameLayout = new RelativeLayout(getActivity());
		newPwdFrameLayout.setId(308);
		LinearLayout.LayoutParams newlayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));
		// Only the middle row gets top and bottom margins, which spaces it from the rows above and
		// below.
		newlayoutParams.setMargins(0, dip2px(15), 0, dip2px(15));

		// 新密码编辑框

		newPwdEdit = new EditText(getActivity());
		newPwdEdit.setId(309);
		newPwdEdit.setSingleLine(true);
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdEdit.setTextSize(setFontSize(60));
		newPwdEdit.setTextColor(0xffffffff);
		newPwdEdit.setPadding(dip2px(setDefaultDisplay3() / 30 * 3 + 35), dip2px(25),
				dip2px(0), dip2px(5)); // 设置边界

		LinearLayout.LayoutParams newPwdEditParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));

		ImageView newpassImage = new ImageView(getActivity());
		newpassImage.setBackgroundDrawable(getLogoDrawable("user_02.png"));

		RelativeLayout.LayoutParams newpassImageParams = new RelativeLayout.LayoutParams(
				dip2px(setDefaultDisplay3() / 30), dip2px(setDefaultDisplay3()
						/ 30));
		newpassImageParams.setMargins(dip2px(20), dip2px(setDefaultDisplay3() / 40),
				dip2px(0), dip2px(0));

		TextView newPwdText = new TextView(getActivity());
		newPwdText.setId(310);
		newPwdText.setTextColor(0xffffffff);
		newPwdText.setText("新  密  码：");
		newPwdText.setGravity(Gravity.CENTER_VERTICAL);
		newPwdText.setTextSize(setFontSize(60));
		newPwdText.setPadding(dip2px(setDefaultDisplay3() / 30 + 20),
				dip2px(20), dip2px(0), dip2px(0));

		LinearLayout.LayoutParams newPwdTextParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));

		newPwdFrameLayout.addView(newpassImage, newpassImageParams);
		newPwdFrameLayout.addView(newPwdEdit, newPwdEditParams);
		newPwdFrameLayout.addView(newPwdText, newPwdTextParams);

		// 新密码输入框背景

		newPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));

		// 确认密码主线布局

		RelativeLayout checkPwdFrameLayout = new RelativeLayout(getActivity());
		checkPwdFrameLayout.setId(311);

		LinearLayout.LayoutParams checklayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));
		checklayoutParams.setMargins(0, dip2px(0), 0, dip2px(20));
		// 密码编辑框

		checkPwdEdit = new EditText(getActivity());
		checkPwdEdit.setId(312);
		checkPwdEdit.setSingleLine(true);
		checkPwdEdit.setTextSize(setFontSize(60));
		checkPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		checkPwdEdit.setTextColor(0xffffffff);
		checkPwdEdit.setPadding(dip2px(setDefaultDisplay3() / 30 * 3 + 35), dip2px(0),
				dip2px(0), dip2px(5)); // 设置边界

		// Unlike the first two rows, this row uses RelativeLayout params so that CENTER_VERTICAL
		// can centre the icon, field and label within the row.
		RelativeLayout.LayoutParams checkPwdEditParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));
		// CENTER_VERTICAL is a yes/no rule, so any nonzero subject turns it on; the row id 311
		// acts as true here.
		checkPwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL,
				checkPwdFrameLayout.getId());

		ImageView qrpassImage = new ImageView(getActivity());
		qrpassImage.setBackgroundDrawable(getLogoDrawable("user_03.png"));

		RelativeLayout.LayoutParams qrpassImageParams = new RelativeLayout.LayoutParams(
				dip2px(setDefaultDisplay3() / 30), dip2px(setDefaultDisplay3()
						/ 30));
		qrpassImageParams.setMargins(dip2px(20), dip2px(0), dip2px(0), dip2px(0));
		qrpassImageParams.addRule(RelativeLayout.CENTER_VERTICAL,
				checkPwdFrameLayout.getId());

		TextView checkPwdText = new TextView(getActivity());
		checkPwdText.setId(313);
		checkPwdText.setText("确认密码：");
		checkPwdText.setTextSize(setFontSize(60));
		checkPwdText.setTextColor(0xffffffff);
		checkPwdText
				.setPadding(dip2px(setDefaultDisplay3() / 30 + 20), dip2px(0),
						dip2px(0), dip2px(0));
		checkPwdText.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout.LayoutParams checkPwdTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(setDefaultDisplay3()
						/ 15));
		checkPwdTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				checkPwdFrameLayout.getId());

		// 确认密码输入框背景

		checkPwdEdit.setBackgroundDrawable(getLogoDrawable("user_08.png"));

		checkPwdFrameLayout.addView(qrpassImage, qrpassImageParams);
		checkPwdFrameLayout.addView(checkPwdEdit, checkPwdEditParams);
		checkPwdFrameLayout.addView(checkPwdText, checkPwdTextParams);

		Button submit = new Button(getActivity());
		submit.setId(314);
		submit.setBackgroundDrawable(getLogoDrawable("user_sub.png"));
		submit.setText("确认提交");
		submit.setTextColor(0xffffffff);
		submit.setTextSize(setFontSize(60));
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		submit.setPadding(0, dip2px(10), 0, dip2px(10));
		// The 40 side margins narrow the button inside the full-width column, and the 20 top
		// margin separates it from the confirm row.
		submitParams.setMargins(dip2px(40), dip2px(20), dip2px(40), dip2px(20));

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String oldPass = curragePwdEdit.getText().toString();

				final String newPass = newPwdEdit.getText().toString();
				// The plaintext values are validated before hashing, so length checks apply to
				// what the user typed. The toasts map code 1 to an empty current password, 2 to a
				// current password outside 6 to 18 characters, 3 and 4 to the same for the new
				// password, 5 to an empty confirmation and 6 to a mismatch.
				final int result = macthInfoIsNull(oldPass, newPass,
						checkPwdEdit.getText().toString());
				switch (result) {
				case 1:
					// A duration argument of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(), "当前密码不能为空！", 0).show();
					break;
				case 2:
					Toast.makeText(getActivity(), "当前密码长度为6-18位！", 0).show();
					break;
				case 3:
					Toast.makeText(getActivity(), "新密码不能为空！", 0).show();

					break;
				case 4:
					Toast.makeText(getActivity(), "新密码长度为6-18位！", 0).show();

					break;
				case 5:
					Toast.makeText(getActivity(), "确认密码不能为空！", 0).show();
					break;
				case 6:
					Toast.makeText(getActivity(), "两次密码不一样！", 0).show();

					break;
				}
				// Only a zero result sends a request. A code outside 0 to 6 shows no toast and
				// sends nothing.
				if (result == 0) {
					// oldPass is reassigned to its hash only after validation. PassWord is final
					// because the anonymous callback captures it later.
					oldPass = CommonUntilImpl.GetMD5Code(oldPass);
					final String PassWord = CommonUntilImpl
							.GetMD5Code(newPass);
					// The dialog is opened before the request and cancelled first in both
					// callbacks, so it closes on success and on failure alike.
					final Dialog progressDialog = ProgressDialog.show(
							getActivity(), "提示", "正在与服务器通信...");
					UserHttpBiz.UserPassUpdate(oldPass, PassWord,
							new HttpDataCallBack() {
								@Override
								public void HttpSuccess(String _result) {
									progressDialog.cancel();
									int SDKResult = ParseInt.ConvertInt(_result,
											-1);
									// Any non-negative parsed reply counts as success; the else
									// branch therefore handles every negative value.
									if (SDKResult >= 0) {
										// The in-memory entity is updated before UpdateUser so the
										// saved record carries the new hash.
										SDKInstace.uEntity.PassWord = PassWord;
										dbUtil.UpdateUser(SDKInstace.uEntity);
										CommonControl.MsgBoxShowFinish("修改成功",
												"恭喜您,修改密码操作成功!",
												getActivity());
									} else if (SDKResult < 0) {
										// The detail message is used only when a pipe appears
										// after the first character. For "-3|bad input", indexOf
										// gives 2 and split yields ["-3", "bad input"], so "bad
										// input" is shown. A pipe at index 0 falls through to the
										// generic error instead.
										if (_result.indexOf("|") > 0)
											CommonControl.MsgBoxShow("操作失败",
													_result.split("\\|",-1)[1],
													getActivity());
										else
											CommonControl
													.ServerTranErrNOErrCode(getActivity());
									}
								}

								@Override
								public void HttpFail(int ErrCode) {
									progressDialog.cancel();
									// ErrCode is the transport failure code and is passed on
									// unchanged; false is the third argument of ServerTranError.
									CommonControl.ServerTranError(ErrCode,
											getActivity(), false);
								}
							});
				}
			}
		});

		// 添加组件

		alertPwdBodyLayout.addView(curragePwdFrameLayout, layoutParams);
		alertPwdBodyLayout.addView(newPwdFrameLayout, newlayoutParams);
		alertPwdBodyLayout.addView(checkPwdFrameLayout, checklayoutParams);

		// The button goes last, so it appears below the three rows in the vertical column.
		alertPwdBodyLayout.addView(submit, submitParams);

		alertPwdLayout.addView(alertPwdBodyLayout, alertPwdBodyParams);

		return alertPwdLayout;
	}
}
