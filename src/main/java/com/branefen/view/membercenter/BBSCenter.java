/*
 * Presents a forum page inside the member centre. onCreateView returns a LinearLayout holding a
 * single notice TextView. onActivityCreated then runs setView, which looks up view id 602 in the
 * fragment's view and stores the result in webView. setLitener would enable JavaScript on webView,
 * load a page addressed by AppID and UserID, keep link clicks inside the WebView, and use a
 * Handler to show the spinner when navigation starts and hide it at 100% progress.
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
import android.widget.TextView;

import com.branefen.core.SDKInstace;
import com.branefen.view.base.BaseFragment;

public class BBSCenter extends BaseFragment {

	LinearLayout bbsMainLayout;

	WebView webView;

	/**
	 * The Handler is created without a Looper argument, so it binds to the Looper of the thread
	 * that builds it. Messages are then delivered on that thread, where pd can be shown or hidden.
	 */
	Handler handler;

	/**
	 * Spinner dialog shown on message 0 and hidden on message 1 by the handler.
	 */
	ProgressDialog pd;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setView();
		super.onActivityCreated(savedInstanceState);
	}

	private void setLitener() {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://api.bbs-host.example/api/bbs.aspx?id="
				+ SDKInstace.sEntity.AppID + "&PUserID="

	+ String.valueOf(SDKInstace.uEntity.UserID));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		pd = new ProgressDialog(getActivity());

		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (!Thread.currentThread().isInterrupted()) {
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

		// This second setWebViewClient call replaces the one set above, so only this client, which
		// also posts the show-spinner message, handles URL loads.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				handler.sendEmptyMessage(0);
				view.loadUrl(url);

				return true;

			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

				// Only a full 100% reports completion, so the spinner stays up through every
				// intermediate progress value.
				if (progress == 100) {

					handler.sendEmptyMessage(1);// 如果全部载入,隐藏进度对话框
				}
				super.onProgressChanged(view, progress);

			}

		});
	}

	private void setView() {
		// getView() is only available once onCreateView has returned a view, which is why this
		// lookup runs from onActivityCreated.
		webView = (WebView) getView().findViewById(602);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		bbsMainLayout = new LinearLayout(getActivity());

		WebView webView = new WebView(getActivity());
		webView.setId(602);

		TextView shuoming = new TextView(getActivity());
		shuoming.setText("该功能正在优化中");

		LinearLayout.LayoutParams shuomingLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		bbsMainLayout.addView(shuoming, shuomingLayoutParams);

		return bbsMainLayout;
	}
}
