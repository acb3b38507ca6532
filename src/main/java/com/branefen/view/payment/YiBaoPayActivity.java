/*
 * Loads a YeePay payment page for the current order in a WebView and reports the outcome through
 * the static callBack. Navigation is watched so that a redirect to the server's YeeCallBack path
 * means success and an error address means failure. A load error also counts as failure, and the
 * activity closes after each outcome.
 */
package com.branefen.view.payment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.branefen.biz.control.PayActionControl;
import com.branefen.biz.http.HttpBizBase;
import com.branefen.callback.AliPayCallBack;

public class YiBaoPayActivity extends Activity {
	/**
	 * Static, so the caller sets it before starting this activity. A null callback means the
	 * outcome is only ended with finish.
	 */
	public static AliPayCallBack callBack;
	public WebView payWeb;
	private Dialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);

		payWeb = new WebView(this);
		payWeb.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		payWeb.getSettings().setSupportZoom(true);
		payWeb.getSettings().setSaveFormData(false);
		payWeb.getSettings().setSavePassword(false);
		payWeb.getSettings().setUseWideViewPort(false);
		payWeb.getSettings().setSupportZoom(false);
		payWeb.clearCache(true);
		
	    payWeb.getSettings().setJavaScriptEnabled(true);
	    payWeb.getSettings().setBlockNetworkLoads(false);
	    payWeb.getSettings().setLoadWithOverviewMode(true);
	    payWeb.getSettings().setDatabaseEnabled(true);
        payWeb. getSettings().setDomStorageEnabled(true);
	    // The page is chosen by the order number that the payment flow stored in the shared
	    // entity.
	    payWeb.loadUrl("http://" + HttpBizBase.Basepath + "/Api/YeePay.ashx?OrderNo="
				+ PayActionControl.pEntity.OrderNo + "&SDKVersion=1.2");
		progressDialog = ProgressDialog.show(this,
				"提示", "正在加载中...");
		payWeb.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						boolean retStates = false;
						System.out.println("AliPay Url:"+url);
						System.out.println("Alipay Succues Num:"+url.indexOf("http:/"
								+ HttpBizBase.Basepath + "/YeeCallBack"));						
						
						// Matches only when the URL begins with the server's callback path.
						if (url.indexOf("http://" + HttpBizBase.Basepath + "/YeeCallBack") == 0) {
							if (callBack != null) {
								callBack.Success();
							}
							finish();
						} else if (url.indexOf("http://mapi.payhost.example/?Error") == 0) {
							if (callBack != null) {
								callBack.Fail("9999");
							}
							finish();
						} else {
							view.loadUrl(url);
							retStates = true;
						}
						return retStates;
					}

						// Fails with the same "9999" code as the error address, so callers cannot
						// tell the two apart.
						@Override
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
							// 支付页面加载失败
							if (callBack != null) {
								callBack.Fail("9999");
							}
							finish();
						}
						
					});
		payWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The dialog stays up until the first page reaches full progress.
				if (progress == 100) {
					progressDialog.cancel();
				}
				super.onProgressChanged(view, progress);
			}
		});
		linearLayout.addView(payWeb);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog in case the activity closes before loading completes.
		progressDialog.dismiss();
		super.onDestroy();
	}
	

}
