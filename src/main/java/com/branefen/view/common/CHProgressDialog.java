/*
 * A progress dialog preset with the initialization message that can't be cancelled with back;
 * showDialog just calls show.
 */
package com.branefen.view.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * SDK初始化等待框
 */
public class CHProgressDialog extends ProgressDialog {

	public CHProgressDialog(Context context) {
		super(context);
		setMessage("正在初始化,请稍候...");
		setCancelable(false);
	}

	public void showDialog() {
		show();
	}
}
