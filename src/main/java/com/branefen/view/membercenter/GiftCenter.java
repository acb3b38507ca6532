/*
 * A fragment that shows the gift page in a WebView kept in a static field. onCreateView creates
 * the view, onActivityCreated enables JavaScript and loads the page with the SDK's view
 * parameters, and onDestroyView detaches, destroys and clears it.
 */
package com.branefen.view.membercenter;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.branefen.biz.http.HttpBizBase;
import com.branefen.core.CommonUntilImpl;
import com.branefen.view.base.BaseFragment;

/**
 * @类名: GiftCenter
 * @描述: 礼包中心
 */
public class GiftCenter extends BaseFragment {
	public static WebView webView;
	LinearLayout giftMainLayout;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setLitener();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 *@加载礼包页面并设置监听
	 */
	private void setLitener() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://" + HttpBizBase.Basepath + "/sdk/gift.aspx?" + CommonUntilImpl.GetViewHttpParams());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 领取礼包后页面跳转到带礼包码的地址，弹出礼包码
				String GiftCode = Uri.parse(url).getQueryParameter("GiftCode");
				// A link carrying a non-empty GiftCode opens the code dialog and is not followed.
				// Every other link loads in this same view, and returning true stops the WebView's
				// own handling.
				if (GiftCode != null && GiftCode.length() > 0) {
					new CodeNumber(getActivity(), GiftCode).showCodeNumber();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	public void onDestroyView() {
		// 页面关闭后释放WebView,不再持有Activity
		giftMainLayout.removeView(webView);
		webView.destroy();
		// Clearing the static reference releases the view; onActivityCreated relies on
		// onCreateView having set it again first.
		webView = null;
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		giftMainLayout = new LinearLayout(getActivity());
		webView = new WebView(getActivity());
		webView.setId(602);
		giftMainLayout.addView(webView);
		return giftMainLayout;
	}
}
