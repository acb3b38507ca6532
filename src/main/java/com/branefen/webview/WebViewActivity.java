/*
 * Loads the page given in the "url" extra in a full-screen WebView with JavaScript on. Links
 * starting with "http" stay in the view, and any other scheme goes to the system. The result is
 * set to canceled with a "com.branefen.PAY_RETURN" intent during creation, so the caller gets it
 * however the screen is left.
 */
package com.branefen.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页支付界面：显示传入的"url"，返回后由调用的界面查询支付结果
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link such as a payment app's own scheme goes out through ACTION_VIEW. If no
				// app handles it, the exception is printed and the page stays where it is.
				if (url.startsWith("http")) {
					view.loadUrl(url);
				} else {
					// 支付页面唤起支付宝、微信客户端
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning true stops the WebView's own loading, which is why the http branch
				// calls loadUrl itself.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webView);
		// 返回支付界面时查询支付结果
		setResult(RESULT_CANCELED, new Intent("com.branefen.PAY_RETURN"));
	}
}
