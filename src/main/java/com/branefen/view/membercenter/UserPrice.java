/*
 * Shows the recharge record: onCreateView returns a layout holding a notice text, and
 * onActivityCreated calls setView to look up a WebView with id 602 in that layout. setLitener
 * points that WebView at userprice.aspx on HttpBizBase.Basepath and routes link clicks through
 * loadurl, which posts message 0 to show a progress dialog; the chrome client posts message 1 at
 * 100 percent to hide it.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.branefen.biz.http.HttpBizBase;
import com.branefen.core.CommonUntilImpl;
import com.branefen.view.base.BaseFragment;

/**
 * @类名: UserPrice
 * @描述:充值记录
 */
public class UserPrice extends BaseFragment {
	LinearLayout giftMainLayout;
	WebView webView;
	ProgressDialog pd;
	Handler handler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setView();
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 *@加载充值记录页面并设置监听
	 */
	private void setLitener(){
		String GetViewHttpParams = CommonUntilImpl.GetViewHttpParams();
		webView.getSettings().setJavaScriptEnabled(true);
		// The GetViewHttpParams string is appended after "?" as is.
		webView.loadUrl("http://" + HttpBizBase.Basepath + "/sdk/userprice.aspx?"+GetViewHttpParams);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		pd = new ProgressDialog(getActivity());
		pd.setProgressStyle(0);
		pd.setMessage("数据载入中，请稍候！");
		// This handler is bound to the thread that runs setLitener, so the dialog is shown and
		// hidden there even when the message comes from loadurl's thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 定义一个Handler，用于处理下载线程与UI间通讯
				if (!Thread.currentThread().isInterrupted()) {
					// Message 0 shows the dialog and 1 hides it; any other code is ignored.
					switch (msg.what) {
					case 0:
						pd.show(); // 显示进度对话框
						break;
					case 1:
						pd.hide(); // 隐藏进度对话框
						break;
					}
				}
				super.handleMessage(msg);
			}

		};
		// A WebView holds only one client, so this one replaces the client set above and every
		// link goes through loadurl.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;

			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only exactly 100 hides the dialog; intermediate progress values do nothing.
				if (progress == 100) {
					handler.sendEmptyMessage(1); // 如果全部载入,隐藏进度对话框
				}
				super.onProgressChanged(view, progress);
			}
		});
	}
	/**
	 *@获取WebView
	 */
    private void setView(){
    	// getView() returns the layout built in onCreateView, so this only finds an id 602 view
    	// that was added to it.
    	webView = (WebView)getView().findViewById(602);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		giftMainLayout = new LinearLayout(getActivity());
		WebView webView = new WebView(getActivity());
				webView.setId(602);
		TextView shuoming = new TextView(getActivity());
		shuoming.setText("该功能正在优化中");
		
		LinearLayout.LayoutParams shuomingLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		giftMainLayout.addView(shuoming,shuomingLayoutParams);
		
		return giftMainLayout;
	}
	
	/**
	 *@在新线程中加载网页并显示进度对话框
	 */
	public void loadurl(final WebView view, final String url) {
		new Thread() {
			@Override
			public void run() {
				// Message 0 is queued before the load starts, so the dialog appears for every link
				// that is followed.
				handler.sendEmptyMessage(0);
				view.loadUrl(url);// 加载需要显示的网页
			}
		}.start();

	}
	
}
