/*
 * Shows a gift code in a centred modal dialog built from code-made layouts. The top block carries
 * a background loaded from assets and shows a caption with the code, and the bottom bar copies the
 * code to the clipboard and dismisses the dialog. The view tree is built first and the dialog is
 * then created and shown. Only after show does the window receive the content view and its width,
 * gravity and layout settings. Sizes go through dip2px and images through getLogoDrawable, both
 * based on the held Activity.
 */
package com.branefen.view.membercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class CodeNumber {

	private Activity activity;
	/**
	 * The raw code passed to the constructor; it is displayed and also written to the clipboard.
	 */
	String giftCodes;
	TextView giftCode;
	/**
	 * Assigned in showCodeNumber before show(); the copy bar's listener reads it to dismiss, which
	 * can only happen after the dialog is on screen.
	 */
	AlertDialog dialog;

	public CodeNumber(Activity activity, String giftCode) {
		this.activity = activity;
		this.giftCodes = giftCode;

	}

	public void showCodeNumber() {

		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setId(101);
		LayoutParams mainLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout inLayout = new LinearLayout(activity);
		// A 300 by 120 box holds the 80-tall top block and the 40-tall bar, so the two fill it
		// exactly.
		LayoutParams inLayoutParams = new LayoutParams(dip2px(300), dip2px(120));
		inLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout upLayout = new LinearLayout(activity);
		LayoutParams upLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(80));
		upLayout.setOrientation(LinearLayout.VERTICAL);
		upLayout.setBackgroundDrawable(getLogoDrawable("popbg.png"));
		TextView giftName = new TextView(activity);
		LayoutParams giftNameLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		giftName.setText("您的礼包码是:");
		giftName.setTextColor(0xffffffff);
		giftName.setTextSize(13);
		giftName.setGravity(Gravity.CENTER);
		upLayout.addView(giftName, giftNameLayoutParams);

		giftCode = new TextView(activity);
		LayoutParams giftCodeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));

		giftCode.setTextColor(0xffffffff);
		giftCode.setGravity(Gravity.CENTER);
		giftCode.setText(giftCodes);
		giftCode.setTextSize(13);

		upLayout.addView(giftCode, giftCodeLayoutParams);

		LinearLayout downLayout = new LinearLayout(activity);
		LayoutParams downLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(40));
		downLayout.setOrientation(LinearLayout.VERTICAL);

		TextView CodeBotton = new TextView(activity);
		LayoutParams CodeBottonLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		CodeBotton.setText("复制礼包码并返回礼包列表");
		CodeBotton.setGravity(Gravity.CENTER);
		CodeBotton.setTextColor(0xffffffff);
		CodeBotton.setBackgroundColor(Color.parseColor("#ec811a"));
		CodeBotton.setTextSize(13);
		downLayout.addView(CodeBotton, CodeBottonLayoutParams);

		CodeBotton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {

				// This is android.content.ClipboardManager, which needs API 11; the NewApi
				// suppression on this method covers that call.
				ClipboardManager clip = (ClipboardManager) activity
						.getSystemService(Activity.CLIPBOARD_SERVICE);

				clip.getText();
				clip.setText(giftCodes);

				dialog.dismiss();

			}

		});

		inLayout.addView(upLayout, upLayoutParams);
		inLayout.addView(downLayout, downLayoutParams);

		mainLayout.addView(inLayout, inLayoutParams);
		// setContentView is applied after show(), so the window's layout is set up only once the
		// dialog is showing.
		dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(mainLayout, mainLayoutParams);
		// The window width is MATCH_PARENT, while the inner box keeps its fixed 300 width and is
		// centred by mainLayout's CENTER gravity.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	private int dip2px(float dipValue) {

		float scale = activity.getResources().getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 300 dp gives
		// 450.5, which truncates to 450.
		return (int) (dipValue * scale + 0.5f);

	}

	/**
	 * Reads the image from the assets folder GAMESDK/Images/ and closes the stream in finally,
	 * whether decoding succeeds or fails. If the file cannot be opened, the IOException is
	 * printed, bitmap stays null and a BitmapDrawable wrapping null is still returned.
	 */
	protected BitmapDrawable getLogoDrawable(String fileName) {
		final String Style_Image = "GAMESDK/Images/";
		AssetManager am = activity.getAssets();
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = am.open(Style_Image + fileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return new BitmapDrawable(bitmap);
	}

}
