/*
 * Shows a page named by intent extras in a WebView, and adds a share button when opened for a
 * saved hand record with a positive spectrum type. The share screen returns a click_type that
 * either toggles the record's collected flag or opens a rename dialog. Both paths send PokerReq
 * requests behind a progress dialog. Replies arrive as EventBus messages on the main thread; they
 * close the dialog and update mIsCollect, the shared RecordSpectrumActivity.handsAllDatas list and
 * the title. Navigation reported through shouldOverrideUrl re-points the current record, and
 * tapping an image checks it for a QR code.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennebex.httpmessage.HttpRequestGetGameSpectrum;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.ReconnectNet;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.discover.JsInterface;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.play.ShareSpectrumActivity;
import com.evsavel.starpoker.ui.record.RecordSpectrumActivity;
import com.evsavel.starpoker.ui.record.SpectrumEditDialog;
import com.evsavel.starpoker.util.QRCodeUtils;
import com.evsavel.starpoker.util.ScreenManager;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity implements View.OnClickListener ,JsInterface.JsCallback ,View.OnTouchListener{
	public static final int SPECTRUM_COLLECT_RESULT = 10;
	private static final String TAG = "WebViewA";
	private String webUrl;
	private String title;
	private int cacheMode;
	private TitlebarView titlebarView;
	private JsInterface jsInterface;
	private WebView webView;
	private ReconnectNet rn;
	private ShowMyProgressDialog sDialog;
	private AddDialog failDialog;
	private HttpRequestStatusListener httpListener;
	private View spectrumView;
	private int mParma;
	private SpectrumEditDialog editDialog;
	private int mIsCollect;
	private String mSpectrumName;
	private String mSpectrumId;
	private int mSpectrumType;
	private Dialog tipDialog;
	private boolean mEditCollectClick;
	private TextView txtTitle;
	
	public static void startActivity(Activity context,String url,String title,int cacheMode,int param){
		Intent intent =new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("cacheMode", cacheMode);
		intent.putExtra("param", param);
		context.startActivity(intent);
	}
	/**
	 * The spectrum extras are read only when param is 1. With any other param they are ignored and
	 * the share button stays hidden.
	 */
	public static void startActivityEx(Activity context,String url,String title,int cacheMode,int param,int type,String id ,int isCollect,String spectrumName){
		Intent intent =new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("cacheMode", cacheMode);
		intent.putExtra("param", param);
		intent.putExtra("spectrumType", type);
		intent.putExtra("spectrumId", id);
		intent.putExtra("isCollect", isCollect);
		intent.putExtra("spectrumName", spectrumName);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// initData must run first, because initUI reads the URL, title, cache mode and spectrum
		// type that it fills in.
		initData();
		initUI();

	}
	
	
	private void initUI() {
		titlebarView =  (TitlebarView)findViewById(R.id.titlebar_view);
		titlebarView.setTitle(R.string.system_message);
		titlebarView.setBackViewListener(this);
		titlebarView.setText(title);
		
		initWebView();
		if (mSpectrumType > 0) {
			spectrumView = findViewById(R.id.spectrum_share);
			spectrumView.setVisibility(View.VISIBLE);
			spectrumView.setOnClickListener(this);
		}
		rn = new ReconnectNet(this);
		sDialog = new ShowMyProgressDialog(this,R.string.loadingdialog,0);
		failDialog = new AddDialog();
		httpListener = new HttpRequestStatusListener(this);
		mEditCollectClick = false;
		// This flag is true only for type 1 records whose stored count is below 20; a missing
		// count leaves it false. The count must parse as an integer, or valueOf throws.
		if (mSpectrumType == 1 && Data.getMydata()
				.get("spectrum_count") != null && Integer
				.valueOf(Data.getMydata().get("spectrum_count").toString()) < 20) {
			mEditCollectClick = true;
		} 
			
	}
	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_content);
		webView.setOnTouchListener(this);
		webView.stopLoading();
		jsInterface = JsInterface.initWebView(webView, cacheMode,this, getApplicationContext());
		jsInterface.loadUrl(webUrl);
	}



	private void initData() {
		webUrl=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		cacheMode = getIntent().getIntExtra("cacheMode", 0);
		mParma = getIntent().getIntExtra("param", 0);
		if (mParma == 1) {	
			mSpectrumType = getIntent().getIntExtra("spectrumType",0);
			mSpectrumId = getIntent().getStringExtra("spectrumId");
			mIsCollect = getIntent().getIntExtra("isCollect",0);
			mSpectrumName = getIntent().getStringExtra("spectrumName");
		}
		
	}
	/**
	 * Returns true, and shows a toast, only when collecting an uncollected record while the count
	 * is 20 or more. Un-collecting is never blocked, and a missing count allows collecting.
	 */
	private boolean dealSpectrumFullTip() {
		boolean fullTip = (mIsCollect == 0 && Data.getMydata()
				.get("spectrum_count") != null && Integer
				.valueOf(Data.getMydata().get("spectrum_count").toString()) >= 20);
		if (fullTip) {
			Toast.makeText(this,
					getString(R.string.spectrum_collect_fail_tip1),
					Toast.LENGTH_LONG).show();
		}

		return fullTip;
	}
	private void dealSpectrumCollectOption() {
		if (dealSpectrumFullTip()) {
			return;
		}
		sDialog.startDialog();
		// Requests the opposite of the current flag: 0 asks for 1, and any other value asks for 0.
		// The progress dialog closes when the reply message arrives.
		int collect = mIsCollect == 0 ? 1 : 0;
		PokerReq.requestSetSpectrumType(this,httpListener,mSpectrumId,collect);
	}
	private void spectrumEditNameDialog() {
		if (editDialog == null) {
			editDialog = new SpectrumEditDialog();
		}		
		// The dialog object is reused, and each call replaces its callback.
		editDialog.startSpectrumEditDialog(this,mEditCollectClick);
		editDialog.setSpectrumEditCallback(new SpectrumEditDialog.SpectrumEditCallback() {

			@Override
			public void setEditResult(String name, int isCollect) {
				sDialog.startDialog();
				// The rename request is always sent. The collect request follows only when the
				// chosen flag differs and the limit check passes.
				PokerReq.requestSetSpectrumName(WebViewActivity.this, httpListener, mSpectrumId, name);
				if (isCollect != mIsCollect) {
					if (dealSpectrumFullTip()) {
						return;
					}
					PokerReq.requestSetSpectrumType(WebViewActivity.this,httpListener,mSpectrumId,isCollect);
				}
				
			}
		});
	}
	
	private void collectFinishTip(boolean suc) {
		if (tipDialog== null) {
			tipDialog = new Dialog(this,R.style.no_brackground_dialog);
		}
		// Setting the content view again rebuilds the layout, so visibility changed by an earlier
		// failure call does not carry over.
		tipDialog.setContentView(R.layout.dialog_get_rewards);
		if (!suc) {
			tipDialog.findViewById(R.id.layout_success).setVisibility(View.GONE);
			tipDialog.findViewById(R.id.layout_failed).setVisibility(View.VISIBLE);
			((TextView)tipDialog.findViewById(R.id.fail_text)).setText(R.string.spectrum_collect_fail_tip);
		} else {
			((TextView)tipDialog.findViewById(R.id.success_text)).setText(R.string.spectrum_collect_success_tip);
		}
		tipDialog.show();
		// Captured so the delayed task dismisses this exact dialog. The field is cleared only if
		// it still refers to it, so the next call builds a fresh Dialog.
		final Dialog shownDialog = tipDialog;
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				shownDialog.dismiss();
				if (tipDialog == shownDialog) {
					tipDialog = null;
				}
			}
		}, 2000);
	}
	private void refreshCollectValue(int isCollect) {
		// Updates the first matching entry in the list shared with RecordSpectrumActivity, so that
		// screen sees the new flag. mSpectrumId must be non-null here.
		for (int i = 0; i < RecordSpectrumActivity.handsAllDatas.size(); i++) {
			HttpRequestGetGameSpectrum.HandsData handsData = RecordSpectrumActivity.handsAllDatas.get(i);
			if (mSpectrumId.equals(handsData.id)) {
				RecordSpectrumActivity.handsAllDatas.get(i).isCollect = isCollect;								
				break;
			}
		}
		title = getString(isCollect == 1 ? R.string.data_record_spectrum : R.string.data_spectrum);
		titlebarView.setText(title);
		
		
	}

	@Override
	public void onClick(View view) {
		if (view.getId()== R.id.back) {
			finish();
		} else if (view.getId() == R.id.spectrum_share) {
			// The share screen receives the current URL, which shouldOverrideUrl may have changed,
			// together with the flag. Its answer is handled in onActivityResult.
			Intent intent = new Intent(this,ShareSpectrumActivity.class);
			intent.putExtra("url", webUrl);
			intent.putExtra("collect", mIsCollect);
			startActivityForResult(intent, SPECTRUM_COLLECT_RESULT);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 // WebView.pauseTimers acts process-wide, pausing the JavaScript timers of every WebView.
		 // onResume restarts them.
		 webView.onPause();
		   webView.pauseTimers();
	}
	@Override
	protected void onResume() {
		super.onResume();
		 webView.onResume();
		   webView.resumeTimers();

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerEventBusListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ungisterEventBusListener();
		webView.stopLoading();
		webView.destroy();
	}
	protected void ungisterEventBusListener() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data must be non-null on RESULT_OK. click_type 0 toggles collection, and any other value
		// opens the rename dialog.
		if (resultCode == RESULT_OK && requestCode == SPECTRUM_COLLECT_RESULT) {
			int clickType = data.getIntExtra("click_type", 0);
			if (clickType == 0) {
				dealSpectrumCollectOption();
			} else {
				spectrumEditNameDialog();
			}				
		}
	}
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Message message) {
		super.onMessage(message);
		// Every handled case closes the progress dialog. For 209 with arg1 0, mIsCollect flips and
		// the matching tip is shown; a successful un-collect uses the false layout. A non-zero
		// arg1 for 209 or 210 shows a failure dialog.
		switch (message.what) {
		case 209:
			sDialog.stopDialog();
			if (message.arg1 == 0) {
				if (mIsCollect == 0) {
					collectFinishTip(true);
					mIsCollect = 1;
				} else {
					collectFinishTip(false);
					mIsCollect = 0;
				}
				refreshCollectValue(mIsCollect);
			} else {
				failDialog.startDialogOk(this, R.string.req_fail, R.string.yes);
			}
			break;
		case 1003:
			sDialog.stopDialog();
			break;
		case 210:
			sDialog.stopDialog();
			if (message.arg1 != 0) {
				failDialog.startDialogOk(this, R.string.req_fail, R.string.yes);
			}
			break;
		case 1004:
			sDialog.stopDialog();
			break;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommonClasses.NetworkErrorInfo errorInfo) {
		if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
			sDialog.stopDialog();
		} else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
			// A send failure also starts a fresh login through ReconnectNet. Other error types are
			// ignored.
			sDialog.stopDialog();
			rn.login();
		}
	}
	@Override
	public void onOpenWeb(String url, String title) {
		// Links open a new instance with cache mode 0 and param 0, so record tracking is off
		// there.
		WebViewActivity.startActivity(this,url, title, 0, 0);
	}
	@Override
	public void onBackPressed() {
		// Routing through finish makes the empty-stack check apply to the back key as well.
		finish();
	}
	@Override
	public void weixinShare(String url) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("TYPE", 3);
		intent.putExtra("URL",url);
		intent.putExtra("TITLE", getString(R.string.spectrum_collect_share_title));
		intent.putExtra("DESCRIPTION", getString(R.string.spectrum_collect_share_content));
		startActivity(intent);
	}
	@Override
	public void shouldOverrideUrl(String webUrl) {
		
		// Only instances opened with a non-zero param follow navigation to other records.
		if (mParma == 0) {
			return;
		}
		if (!this.webUrl.equals(webUrl)) {
			this.webUrl = webUrl;
		}
		// The id is the text after the last underscore, so a URL ending in hand_42 gives 42. No
		// underscore, or an underscore at the very end, leaves the id empty and nothing changes.
		String id = "";
		int lastIndexOf = webUrl.lastIndexOf('_');
		if (lastIndexOf != -1) {
			id = webUrl.substring(lastIndexOf + 1, webUrl.length());
		}
		if (id.isEmpty()) {
			return;
		}		
		// If no entry matches, the previous id, flag and name stay in place.
		for (int i = 0; i < RecordSpectrumActivity.handsAllDatas.size(); i++) {
			HttpRequestGetGameSpectrum.HandsData handsData = RecordSpectrumActivity.handsAllDatas.get(i);
			if (id.equals(handsData.id)) {
				mSpectrumId = handsData.id;
				mIsCollect = handsData.isCollect;
				mSpectrumName = handsData.name;
				break;
			}
		}
	}
	@Override
	public void loadFinish() {
		
	}
	@Override
	public void finish() {
		super.finish();
		 // When ScreenManager reports an empty stack, the splash screen is started after this
		 // activity finishes.
		 if (ScreenManager.stackIsEmpty()) {
	            startActivity(new Intent(this, SplashActivity.class));
	        }
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false in every case, so the WebView still handles each touch itself.
		if(v instanceof WebView){  
            final WebView.HitTestResult htResult = ((WebView) v).getHitTestResult();  
            if(null == htResult) return false;  
            int type = htResult.getType();  
            if(type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){//判断触摸类型是图片或者是带链接的图片。  
              final String imgurl = htResult.getExtra();//获取htResult对象的URL。  
              // Only the up event on an image starts the check. Fetching and decoding the bitmap
              // run off the main thread through ThreadUtil.async.
              if(event.getAction()==MotionEvent.ACTION_UP) {
            	  ThreadUtil.async(new Runnable() {
					
					@Override
					public void run() {
						Bitmap bitmap = QRCodeUtils.getBitmap(imgurl, mContext);
	                	  String result = QRCodeUtils.handleQRCodeFormBitmap(bitmap);
	                	  if (result != null) {
	                		 openWeiXinScan();
	                	  }else {
	                		  Log.d(TAG, "onTouch: 不是二维码");
	                	  }
						
					}
				});
			}
            }  
          } 
        return false;  
	}
	private void toWeChatScan() {
        try {
            // If no app handles this URI, startActivity throws and a toast is shown instead.
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext,"无法跳转到微信，请检查您是否安装了微信！",Toast.LENGTH_SHORT).show();
        }
    }
    
    public void openWeiXinScan(){
        try {
            // Starts a fixed external component in a new task. If that fails, the exception is
            // only printed.
            Intent intent = new Intent();
            ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }
}
