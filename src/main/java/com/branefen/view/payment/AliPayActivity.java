/*
 * Shows a payment web page for the current order in a full-screen WebView built in code, and
 * reports the outcome through the static callBack. The page URL is built from the server base path
 * and PayActionControl.pEntity.OrderNo, so the order must exist before this activity starts. A
 * progress dialog stays up until loading reaches 100. Navigations that start with the server's
 * AliCallBack path report Success, navigations that start with the error prefix report
 * Fail("9999"), and a load error also reports Fail("9999"); each of these finishes the activity,
 * and any other URL loads in the same WebView.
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

public class AliPayActivity extends Activity {
	public WebView payWeb;	
	/**
	 * Static so that the launching code can set it before starting the activity; when it is null,
	 * results are not reported but the activity still finishes.
	 */
	public static AliPayCallBack callBack;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout=new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(layout);
		
		payWeb=new WebView(this);
		payWeb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		payWeb.getSettings().setSupportZoom(true);
		payWeb.getSettings().setSaveFormData(false);
		payWeb.getSettings().setSavePassword(false);
		payWeb.getSettings().setUseWideViewPort(false);
		// This second setSupportZoom call runs last, so zoom ends up disabled.
		payWeb.getSettings().setSupportZoom(false);
		payWeb.clearCache(true);
		payWeb.getSettings().setJavaScriptEnabled(true);
		payWeb.getSettings().setBlockNetworkLoads(false);
		payWeb.getSettings().setLoadWithOverviewMode(true);
		payWeb.getSettings().setDatabaseEnabled(true);
		payWeb.getSettings().setDomStorageEnabled(true);
		payWeb.loadUrl("http://"+HttpBizBase.Basepath+"/Api/AliPay.ashx?OrderNo="+PayActionControl.pEntity.OrderNo+"&SDKVersion=1.2");
		
		dialog = ProgressDialog.show(AliPayActivity.this, "提示", "正在加载中...");
		payWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag=false;
				System.out.println("AliPay Url:"+url);
				System.out.println("Alipay Succues Num:"+url.indexOf("http://mapi.payment.example/AliCallBack"));
				// An indexOf result of 0 means the URL begins with the prefix, so the success
				// prefix is tested before the error prefix.
				if(url.indexOf("http://"+HttpBizBase.Basepath+"/AliCallBack")==0){
					 //支付成功
					 if(AliPayActivity.callBack!=null){
						 AliPayActivity.callBack.Success();
					 }
					 AliPayActivity.this.finish();
				}else if(url.indexOf("http://mapi.payment.example/?Error")==0){
					//支付失敗
					if(AliPayActivity.callBack!=null){
						AliPayActivity.callBack.Fail("9999");
					}
					AliPayActivity.this.finish();
				}else{
					// Loads the URL here and returns true so the WebView does not load it a second
					// time.
					view.loadUrl(url);
					flag = true; 
				}
				return flag;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				//支付页面加载失败
				if(AliPayActivity.callBack!=null){
					AliPayActivity.callBack.Fail("9999");
				}
				AliPayActivity.this.finish();
			}
		});
		payWeb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress==100){
					// Cancels the dialog only at 100; onDestroy dismisses it again in case loading
					// never completed.
					dialog.cancel();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		layout.addView(payWeb);
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
	}
}
