/*
 * Shows a web page inside a fragment: onCreateView builds a LinearLayout holding a WebView with id
 * 602, and onActivityCreated looks it up, enables JavaScript and loads the page. Link clicks stay
 * inside the WebView. A Handler drives a spinner dialog: message 0 shows it when a link is
 * followed and message 1 hides it when progress reaches 100. The dialog is dismissed when the view
 * is destroyed.
 */
package com.branefen.view.membercenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.branefen.view.base.BaseFragment;

public class KeFuCenter extends BaseFragment{
	WebView webView;		
	ProgressDialog pd;
	Handler handler;
	LinearLayout keFuMainLayout;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must run after onCreateView, because setView reads getView(), which is null before the
		// view exists.
		setView();
		setLitener();
		super.onActivityCreated(savedInstanceState);
	}
	private void setLitener() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);
		webView.loadUrl("http://api.sdk-host.example/api/service.aspx");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		pd=new ProgressDialog(getActivity());
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);		//数据还没下载完毕
		pd.setMessage("数据载入中，请稍候！");
		// Message 0 shows the spinner and 1 hides it; any other value is ignored.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg){				//处理接收到的消息
				if(!Thread.currentThread().isInterrupted()){	//线程没有终止执行
					switch (msg.what) {
					case 0:
				        pd.show();
						break;
					case 1:
				        pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		// Replaces the client set above; links still load in this WebView, but each one first
		// posts message 0 to show the spinner.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				handler.sendEmptyMessage(0);					//发送消息
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Hides the spinner only at exactly 100, when loading is done.
				if(progress==100){
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}
	@Override
	public void onDestroyView() {
		pd.dismiss();	//关闭载入对话框,以免界面关闭后窗口泄漏
		super.onDestroyView();
	}
	private void setView() {
		webView=(WebView)getView().findViewById(602);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		keFuMainLayout=new LinearLayout(getActivity());
		WebView keFuWebView=new WebView(getActivity());
		// Id 602 is the one setView looks up later.
		keFuWebView.setId(602);
		keFuMainLayout.addView(keFuWebView);
		return keFuMainLayout;
	}
}
