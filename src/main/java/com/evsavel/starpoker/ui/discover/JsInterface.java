package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsavel.starpoker.ui.base.Data;

/**
 * Bridges a WebView and native code: it sets up the view, exposes itself to page scripts as
 * "android" and forwards their calls to a JsCallback, but only while the page shown is on the host
 * of the first URL loaded through loadUrl.
 */
public class JsInterface {

    private String loadUrl;
    // The first URL loaded through loadUrl: the app's own page.
    private volatile String appUrl;
    // The main-frame page now shown, read by the bridge threads.
    private volatile String pageUrl;
    private JsCallback callback;
    private WebView mWebView;

    /**
     * Configures the view and returns the bridge. Load pages through the returned object's loadUrl
     * so the last URL is recorded.
     */
    public static JsInterface initWebView(WebView view, int cacheMode, JsCallback jsCallback, Context context) {

        WebSettings webSettings = view.getSettings();

        //缩放适配手机屏幕
        view.setInitialScale(250);
        //隐藏缩放栏
        webSettings.setSupportZoom(false);
        //隐藏缩放控件
        webSettings.setBuiltInZoomControls(false);
        //隐藏控制面板
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
        }
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // 缓存模式由调用方传入
        webSettings.setCacheMode(cacheMode);
        webSettings.setAppCacheEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置  Application Caches 缓存目录
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        // Stops pages opened from file URLs from reaching other files or other origins. These
        // setters exist from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        JsInterface jsInterface = new JsInterface(jsCallback, view);
        // Every page loaded in this view sees window.android; its methods act only for pages on
        // the app's own host.
        view.addJavascriptInterface(jsInterface, "android");
        BaseWebViewClient baseWebView = new BaseWebViewClient();
        baseWebView.setJsInterface(jsInterface);
        view.setWebViewClient(baseWebView);
        // Removes interfaces that some system WebViews register on their own, so pages cannot
        // reach them.
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }


        return jsInterface;
    }

    public JsInterface(JsCallback JsCallBack, WebView webView) {
        callback = JsCallBack;
        mWebView = webView;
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
     * Called by page scripts on a WebView background thread, not the UI thread. The same holds for
     * the methods below, so callback implementations must post any UI work. Pages on other hosts
     * get 0 here and nothing from the methods below.
     */
    @JavascriptInterface
    public int jsGetUserId() {
        return onAppPage() ? Data.getUserId() : 0;
    }

    @JavascriptInterface
    public void weixinShare(String msg) {
        if (callback != null && onAppPage()) {
            callback.weixinShare(msg);
        }

    }

    @JavascriptInterface
    public void loadFinish() {
        if (callback != null && onAppPage()) {
            callback.loadFinish();
        }
    }

    @JavascriptInterface
    public void shouldOverrideUrl(String url) {
        if (callback != null && onAppPage()) {
            callback.shouldOverrideUrl(url);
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

        void onBackPressed();

        void weixinShare(String msg);

        void loadFinish();

        void shouldOverrideUrl(String str);

        void onOpenWeb(String url, String title);
    }

    public static class BaseWebViewClient extends WebViewClient {
        private JsInterface mJsInterface;

        public void setJsInterface(JsInterface jsInterface) {
            mJsInterface = jsInterface;
        }

        public BaseWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            /***轨迹 开始加载url*/
            super.onPageStarted(view, url, favicon);
            mJsInterface.pageUrl = url;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            /***轨迹 页面加载结束*/
            super.onPageFinished(view, url);
            // loadFinish is also reachable from the page script, so the callback can be told twice
            // for one page.
            mJsInterface.loadFinish();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For http and https the URL goes through JsInterface.loadUrl and is reported to the
            // callback. Every scheme returns false, leaving the load to the WebView.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                mJsInterface.loadUrl(url);
                if (mJsInterface.callback != null) {
                    mJsInterface.callback.shouldOverrideUrl(url);
                }
                return false;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }


    }
}
