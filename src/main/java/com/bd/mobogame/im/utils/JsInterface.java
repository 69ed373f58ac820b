package com.bd.mobogame.im.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsInterface {
	private JsCallback callback;
	private WebView mWebView;
	private String loadUrl;
	// The first URL loaded through loadUrl: the app's own page.
	private volatile String appUrl;
	// The main-frame page now shown, read by the bridge threads.
	private volatile String pageUrl;

	public JsInterface(JsCallback callback, WebView mWebView) {
		this.callback = callback;
		this.mWebView = mWebView;
	}

	/**
	 * load goes to setCacheMode, so it must be a WebSettings LOAD_* constant.
	 */
	public static JsInterface initWebView(WebView mWebView, int load, JsCallback callback) {
		WebSettings mWebSettings = mWebView.getSettings();
		// The initial scale is a percentage: 250 shows the page at 2.5x.
		mWebView.setInitialScale(250);
		// 支持缩放，默认为true。是下面那个的前提。
		mWebSettings.setSupportZoom(false);
		// 设置内置的缩放控件。若为false，则该WebView不可缩放
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setUseWideViewPort(true);// 设置为true，则允许javascript读取其viewport属性。默认为false。
		// 是否使用overview mode加载页面，默认为false，
		// true，使用WebView的缩放功能，
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		try {
			mWebSettings.setJavaScriptEnabled(true);
		} catch (Exception e) {
		}
		mWebSettings.setSaveFormData(false);
		mWebSettings.setSavePassword(false);
		mWebSettings.setCacheMode(load);
		// 开启应用缓存
		mWebSettings.setAppCacheEnabled(true);

		// 是否允许访问文件
		mWebSettings.setAllowFileAccess(true);

		// 开启对Web Storage的支持
		mWebSettings.setDomStorageEnabled(true);
		// 不允许file url中的JavaScript访问任意来源
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// These setters exist only from API 16, hence the version check.
			mWebSettings.setAllowUniversalAccessFromFileURLs(false);
			mWebSettings.setAllowFileAccessFromFileURLs(false);
		}
		// 关于图片的加载
		mWebSettings.setBlockNetworkImage(false);
		mWebSettings.setBlockNetworkLoads(false);
		JsInterface jsInterface = new JsInterface(callback, mWebView);
		mWebView.addJavascriptInterface(jsInterface, "android");
		// The client must get the interface before it is installed, because onPageFinished and
		// shouldOverrideUrlLoading dereference it.
		WebViewClient client = new BaseWebViewClient();
		((BaseWebViewClient) client).setJsInterface(jsInterface);

		mWebView.setWebViewClient(client);
		// 移除系统注入的javascript接口
		mWebView.removeJavascriptInterface("accessibility");
		mWebView.removeJavascriptInterface("accessibilityTraversal");
		return jsInterface;
	}

	public static class BaseWebViewClient extends WebViewClient {
		private JsInterface mJsInterface;

		public void setJsInterface(JsInterface jsInterface) {
			this.mJsInterface = jsInterface;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mJsInterface.pageUrl = url;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs on the UI thread, while loadFinish called from page JavaScript runs on the
			// WebView bridge thread. The callback must handle both.
			mJsInterface.loadFinish();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each navigation is passed to loadUrl, which stores the URL before loading it.
			mJsInterface.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书错误时不继续加载
			handler.cancel();
		}
	}

	public void loadUrl(String url) {
		this.loadUrl = url;
		if (appUrl == null) {
			appUrl = url;
		}
		pageUrl = url;
		mWebView.loadUrl(url);
	}

	/** True while the page shown is on the same host as the app's own page. */
	private boolean onAppPage() {
		String app = appUrl, page = pageUrl;
		String host = app == null ? null : Uri.parse(app).getHost();
		return host != null && page != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
	}

	/**
	 * Called from JavaScript on a background thread, not the main thread. A null callback, or a
	 * page on another host than the app's own page, makes all three bridge methods do nothing.
	 */
	@JavascriptInterface
	public void loadFinish() {
		if (callback != null && onAppPage()) {
			callback.loadFinish();
		}
	}

	@JavascriptInterface
	public void openNewWeb(String url, String title) {
		if (callback != null && onAppPage()) {
			callback.onOpenWeb(url, title);
		}
	}

	@JavascriptInterface
	public void backPressed() {
		if (callback != null && onAppPage()) {
			callback.onBackPressed();
		}
	}

	public interface JsCallback {
		/**
		 * javascript loadFinish
		 */
		public void loadFinish();

		/**
		 * 页面点击打开新网页
		 *
		 * @param url
		 *            新页面的地址
		 * @param param
		 *            新界面需要参数
		 */
		public void onOpenWeb(String url, String param);

		/**
		 * javascript backPressed
		 */
		public void onBackPressed();

	}
}
