/*
 * Runs HTTP GET requests on a new thread per call and hands back either the body or an error code
 * on the main thread; it can also probe an address with HEAD. getStringFromUrl percent-encodes the
 * address with EncodeUrl and reads a 200 body as UTF-8 through ReadString. It then posts to a
 * main-looper Handler, which calls HttpSuccess with the text, or HttpFail with the status code or
 * NET_ERROR.
 */
package com.branefen.core;

import android.os.Handler;
import android.os.Looper;

import com.branefen.callback.HttpDataCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Http请求工具类：在子线程请求，在UI线程回调
 */
public class HttpUntilImpl {

	/**
	 * 错误码：网络连接失败(其余错误码为服务器返回的Http状态码)
	 */
	public static final int NET_ERROR = -1;

	private static final int TIME_OUT = 15000;

	/**
	 * Get请求，返回字符串
	 */
	public static void getStringFromUrl(String url, HttpDataCallBack callBack) {
		getStringFromUrl(url, callBack, false);
	}

	/**
	 * Get请求，返回字符串
	 * @param NoCache 是否跳过缓存(查询支付结果时每次都要到服务器)
	 */
	public static void getStringFromUrl(final String url, final HttpDataCallBack callBack, final boolean NoCache) {
		// Created on the calling thread but bound to the main looper, so the callback runs on the
		// UI thread whichever thread starts the request.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String result = null;
				// Stays -1 when opening or connecting throws. Once a status arrives it is kept, so
				// a 200 whose body read fails reaches HttpFail(200).
				int ErrCode = NET_ERROR;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(EncodeUrl(url)).openConnection();
					conn.setConnectTimeout(TIME_OUT);
					conn.setReadTimeout(TIME_OUT);
					conn.setUseCaches(!NoCache);
					ErrCode = conn.getResponseCode();
					if (ErrCode == HttpURLConnection.HTTP_OK) {
						result = ReadString(conn.getInputStream());
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String ReturnValue = result;
				final int Code = ErrCode;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack == null) {
							return;
						}
						if (ReturnValue != null) {
							callBack.HttpSuccess(ReturnValue);
						} else {
							callBack.HttpFail(Code);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 检测地址是否可以访问(需在子线程调用)
	 */
	public static boolean checkURL(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setRequestMethod("HEAD");
			boolean exist = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			conn.disconnect();
			return exist;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 对地址中的中文、空格等字符做UTF-8编码
	 */
	private static String EncodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		int start = 0;
		// Runs one step past the end so a trailing run of encodable characters is flushed.
		// Example: for "a b", a is copied, the run " " is encoded as %20 when b is reached, and
		// the result is a%20b.
		for (int i = 0; i <= url.length(); i++) {
			if (i == url.length() || (url.charAt(i) > ' ' && url.charAt(i) < 0x7F)) {
				if (start < i) {
					// Only space, control and non-ASCII characters reach URLEncoder, so every + it
					// outputs stands for a space; a literal + in the URL is printable and copied
					// as is.
					sb.append(URLEncoder.encode(url.substring(start, i), "UTF-8").replace("+", "%20"));
				}
				if (i < url.length()) {
					sb.append(url.charAt(i));
				}
				start = i + 1;
			}
		}
		return sb.toString();
	}

	private static String ReadString(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) > 0) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toString("UTF-8");
	}
}
