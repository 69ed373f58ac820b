/*
 * A dialog that shows a page in a WebView with a close button. The page loads when the dialog is
 * first created, using the URL and cache mode passed to the constructor.
 */
package com.evsavel.starpoker.commonview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evsavel.starpoker.ui.discover.JsInterface;
import com.yswl.ypk.R;

public class WebViewDialog extends Dialog implements JsInterface.JsCallback ,View.OnClickListener{
	private String url;
	private WebView webView;
	private Context mContext;
	private int cacheMode;
	private JsInterface jsInterface;
	/**
	 * Only stores the arguments; the WebView is set up in onCreate.
	 */
	public WebViewDialog(Context context,String url,int cacheMode) {
		super(context,R.style.insurance_help_dialog);
		this.mContext = context;
		this.url = url;
		this.cacheMode = cacheMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_web);
		findViewById(R.id.close_button).setOnClickListener(this);
		webView = (WebView)findViewById(R.id.web_content);
		jsInterface = JsInterface.initWebView(webView, cacheMode, this, mContext.getApplicationContext());
		jsInterface.loadUrl(url);
	}
	/**
	 * Page callbacks are accepted here but do nothing in this dialog.
	 */
	@Override
	public void onOpenWeb(String title, String url) {
		
	}

	@Override
	public void weixinShare(String url) {
		
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.close_button) {
			dismiss();
		}
	}
	@Override
	public void loadFinish() {
		
	}
	@Override
	public void shouldOverrideUrl(String url) {
		
	}
}
