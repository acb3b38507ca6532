/*
 * A fragment that lets the logged-in player set a new password by answering their stored security
 * question. onCreateView builds the form and wires the submit button. Its handler validates the
 * fields in order and sends the MD5 of the new password with the user name, question type and
 * answer. On success it writes the hash into SDKInstace.uEntity and the local database.
 */
package com.branefen.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * 密保找回密码
 */
public class FindPwdByQuestion extends BaseFragment {
	// 定义密保答案、新密码与确认密码文本编辑框
	private EditText answerEdit, newPwdEdit, checkPwdEdit;

	/**
	 * Created in onCreateView and used by the success callback to persist the updated user.
	 */
	private DBUtilImpl dbUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dbUtil = new DBUtilImpl(getActivity());

		// 主内容布局
		LinearLayout findPwdBodyLayout = new LinearLayout(getActivity());
		findPwdBodyLayout.setId(401);
		findPwdBodyLayout.setOrientation(LinearLayout.VERTICAL);
		findPwdBodyLayout.setPadding(dip2px(25), dip2px(10), dip2px(25), 0);

		// 主提示内容
		TextView msgFindPwd = new TextView(getActivity());
		msgFindPwd.setId(415);
		msgFindPwd.setText("密保找回密码");
		msgFindPwd.setTextSize(setFontSize(60));
		msgFindPwd.setTextColor(Color.WHITE);
		msgFindPwd.getPaint().setFakeBoldText(true);
		findPwdBodyLayout.addView(msgFindPwd);

		// 已绑定的密保问题
		TextView questionText = new TextView(getActivity());
		questionText.setId(417);
		// Requires SDKInstace.uEntity to be set and QuesType to hold a number. The list index is
		// QuesType - 1, so type 1 shows the first question.
		int QuesType = Integer.valueOf(SDKInstace.uEntity.QuesType);
		questionText.setText("密保问题：" + CommonControl.GetQuesList().get(QuesType - 1));
		questionText.setTextSize(setFontSize(60));
		questionText.setTextColor(Color.WHITE);
		findPwdBodyLayout.addView(questionText);

		answerEdit = getEdit(403, "请输入密保答案", false);
		newPwdEdit = getEdit(409, "请输入新密码", true);
		checkPwdEdit = getEdit(412, "请再次输入密码，与新密码一致", true);
		findPwdBodyLayout.addView(answerEdit);
		findPwdBodyLayout.addView(newPwdEdit);
		findPwdBodyLayout.addView(checkPwdEdit);

		// 确定提交按钮
		Button submit = new Button(getActivity());
		submit.setId(414);
		submit.setBackgroundDrawable(getLogoDrawable("user_sub.png"));
		submit.setText("确认提交");
		submit.setTextSize(setFontSize(60));
		submit.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(dip2px(15), dip2px(10), dip2px(15), 0);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String answer = answerEdit.getText().toString();
				String newpwd = newPwdEdit.getText().toString();
				String checkPwd = checkPwdEdit.getText().toString();
				// Checks stop at the first failure, in this order: answer, new password, the
				// inherited checkPassword rule, confirmation, then match. Only one toast is shown
				// per click.
				if (answer.equals("")) {
					Toast.makeText(getActivity(), "密保答案不能为空！", Toast.LENGTH_SHORT).show();
				} else if (newpwd.equals("")) {
					Toast.makeText(getActivity(), "新密码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!checkPassword(newpwd)) {
					Toast.makeText(getActivity(), "新密码长度为6-18位！", Toast.LENGTH_SHORT).show();
				} else if (checkPwd.equals("")) {
					Toast.makeText(getActivity(), "确认密码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!newpwd.equals(checkPwd)) {
					Toast.makeText(getActivity(), "两次密码不一样！", Toast.LENGTH_SHORT).show();
				} else {
					// Hashed once here so the same value is sent and, on success, stored both in
					// memory and in the database.
					final String passWord = CommonUntilImpl.GetMD5Code(newpwd);
					final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在与服务器通信...");
					// The question type sent is the stored one, not anything the player picks, and
					// the answer goes as typed, untrimmed.
					UserHttpBiz.QuesPassUpdate(SDKInstace.uEntity.UserName, SDKInstace.uEntity.QuesType,
							answer, passWord, new HttpDataCallBack() {
								@Override
								public void HttpSuccess(String _result) {
									progressDialog.cancel();
									int SDKResult = ParseInt.ConvertInt(_result, -1);
									// Any non-negative result counts as success. Otherwise a
									// "code|message" answer shows its message, and anything else
									// gets the generic error.
									if (SDKResult >= 0) {
										// Updating uEntity keeps the in-memory session in step
										// with the saved row written next.
										SDKInstace.uEntity.PassWord = passWord;
										dbUtil.UpdateUser(SDKInstace.uEntity);
										CommonControl.MsgBoxShowFinish("成功", "恭喜您,找回密码操作成功!", getActivity());
									} else if (_result.indexOf("|") > 0) { // 返回的信息里包含错误说明
										CommonControl.MsgBoxShow("操作失败", _result.split("\\|",-1)[1], getActivity());
									} else {
										CommonControl.ServerTranErrNOErrCode(getActivity());
									}
								}

								@Override
								public void HttpFail(int ErrCode) {
									progressDialog.cancel();
									CommonControl.ServerTranError(ErrCode, getActivity(), false);
								}
							});
				}
			}
		});
		findPwdBodyLayout.addView(submit, submitParams);
		return findPwdBodyLayout;
	}

	/**
	 * 输入框
	 */
	private EditText getEdit(int id, String hint, boolean isPassword) {
		EditText edit = new EditText(getActivity());
		edit.setId(id);
		edit.setSingleLine(true);
		edit.setTextSize(setFontSize(60));
		edit.setHint(hint);
		edit.setHintTextColor(Color.parseColor("#D1D1D1"));
		edit.setTextColor(Color.WHITE);
		if (isPassword) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		edit.setBackgroundDrawable(getLogoDrawable("user_08.png"));
		return edit;
	}
}
