/*
 * Hosts the tournament sign-up web page in a WebView and turns taps on its links into join
 * requests. tmpUrl remembers the last URL loaded, so onResume reloads that page. Back, from the
 * title bar or the key, leaves the screen only when that URL lies under the API base's "web" path,
 * and otherwise returns to the list page. Links that carry both action and roomId send an
 * add-match request and store the action in Data, and onMessage later reads it from the EventBus
 * response to open the table or the match detail. While the activity is started, a Handler reloads
 * the list every 60 seconds.
 */
package com.evsavel.starpoker.ui.mtt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.L;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.manager.MttManager;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.util.Env;
import com.yswl.ypk.R;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MttListActivity extends BaseActivity {

    /**
     * ButterKnife fills this field and mWebView through MttListActivity_ViewBinding, so they are
     * package-private, not private.
     */
    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;



    private static final int REQUEST_WEB = 1;

    /**
     * Built once when the class loads; the user id is appended on each request.
     */
    private static final String url = (Env.getCurEnvName().contains("Test")?"":"") +Env.getHttpApiServerBase() + "web/mttbaoming/index.html?userid=";

    private Context mContext;
    @BindView(R.id.activity_mtt_list_webview)
    WebView mWebView;

    private AddDialog tipDialog;
    private HttpRequestStatusListener httpListener;

    /**
     * Time of the last join request; shouldOverrideUrlLoading ignores link taps for 1000 ms after
     * it.
     */
    private long tempTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtt_list);
        mContext = this;

        tipDialog = new AddDialog();
        // Must run after setContentView and before titlebarView or mWebView is used.
        ButterKnife.bind(this);

        httpListener = new HttpRequestStatusListener(this);

        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list URL itself begins with the base plus "web", so back from the list
                // finishes; from any other page it reloads the list instead.
                if(tmpUrl.startsWith((Env.getHttpApiServerBase()+"web")))
                    finish();
                else
                    requestData();
            }
        });
        titlebarView.setText(mContext.getResources().getString(R.string.mtt_gover_list));
        titlebarView.setRightText(mContext.getResources().getString(R.string.mtt_ticket_title));
        titlebarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MttTicketActivity.class);
                startActivity(intent);
            }
        });

        initWebView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBusListener();
        // The first refresh comes after 60000 ms; handleMessage then posts each later one.
        handler.sendEmptyMessageDelayed(1, 60000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the action cleared, a join response handled after this point goes to the
        // status-based branch in onMessage.
        Data.mttWebviewClickAction = "";
        // tmpUrl is empty only before the first load, so the first resume loads the list and later
        // resumes reload the last page.
        if (tmpUrl.isEmpty()){
            requestData();
        }else {
            requestData(tmpUrl);
        }
    }

    private void requestData(){
        if(mWebView != null) {
            mWebView.loadUrl(url + Data.getUserId());
            // tmpUrl is updated on each load so that back and resume know the current page.
            tmpUrl = url + Data.getUserId();
        }
    }

    private void requestData(String url){
        if(mWebView != null) {
            mWebView.loadUrl(url);
            tmpUrl = url;
        }
    }

    /**
     * It starts as "" rather than null, so isEmpty and startsWith can be called before any page
     * has loaded.
     */
    private String tmpUrl = "";
    private void initWebView(){
        mWebView.getSettings().setDomStorageEnabled(true);
        // No-cache mode together with the app cache turned off means each load is fetched from the
        // network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String cacheDirPath = getApplicationContext().getDir ("cache", 0).getPath();
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //条件二加载页面适应手机屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //适应手机屏幕方式二
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setAllowContentAccess(true);
        // Colour 0 is fully transparent, and with the background alpha at 0 the layout behind the
        // page shows through.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        // Placeholder text that stays until onResume loads the real page.
        mWebView.loadDataWithBaseURL(null, "加载中。。", "text/html", "utf-8", null);

        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true swallows the tap, so a repeat tap within a second of a join
                // request neither sends a second request nor navigates.
                if (System.currentTimeMillis() - tempTime <= 1000){
                    return true;
                }
                Uri uri = Uri.parse(url);
                L.e("url--"+url);
                if (uri.getPath() != null){
                    String data = uri.getQueryParameter("action");
                    String roomId = uri.getQueryParameter("roomId");
                    // Only links with both parameters count as join taps; all other links are
                    // loaded as pages.
                    if (data != null && roomId != null){
                        Data.mttWebviewClickAction = data;
                        // A roomId that is not numeric makes Integer.valueOf throw
                        // NumberFormatException.
                        PokerReq.requestAddMttMatch(mContext, httpListener, Data.room_path_mtt, Integer.valueOf(roomId));
                        tempTime = System.currentTimeMillis();
                    }else{
                        // Loading through requestData keeps tmpUrl tracking the page the user is
                        // on.
                        requestData(url);
                    }

                }
                // Returning true in every case stops the WebView from navigating by itself; each
                // load goes through requestData.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing what=1 ends the refresh loop, and onStart starts it again.
        if (handler != null && handler.hasMessages(1)){
            handler.removeMessages(1);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBusListener();
        super.onDestroy();
        // Blanks the page before the WebView is destroyed.
        if (mWebView != null)
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        try{
            if (mWebView != null){
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // After the WebView is destroyed, the app's "webview" data directory is removed.
        deleteDir(mContext.getDir("webview", Context.MODE_PRIVATE));
        mWebView = null;
    }

    /**
     * Deletes depth-first, children before their directory, and stops at the first child that
     * fails, returning false; a plain file or an empty directory is simply deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Only what == 503 is handled here; other messages get only the base class handling.
            case 503:
                if (msg.arg1 == 0){
                    // Routing happens only when this screen is on top or the top activity's name
                    // is unknown.
                    String name = ToolUtil.topActivityName(mContext);
                    if (TextUtils.isEmpty(name) || name.equals(MttListActivity.class.getName())){
                        int matchStatus = Integer.valueOf(Data.getCreateRoomData().get("mtt_status").toString());
                        int roomId = Integer.valueOf(Data.getCreateRoomData().get("room_id").toString());
                        String action = Data.mttWebviewClickAction;
                        // The room's reminder view is removed before any navigation.
                        MttManager.delRemindView(String.valueOf(roomId));

                        // The stored link action takes priority; with no known action, the room's
                        // mtt_status decides.
                        if (action.equals("mttDetail")){
                            startMttMatchDetail(roomId);
                        }else if (action.equals("desk")){
                            StartGameUtil.startMttGame(mContext, MttGameActivity.class);
                        }else{
                            // Status 0 or 1 opens the game table, 2 opens the match detail, and
                            // any other value does nothing.
                            switch (matchStatus){
                                case 0:
                                case 1:
                                    try {
                                        StartGameUtil.startMttGame(mContext, MttGameActivity.class);
                                    }catch (NullPointerException e){}
                                    break;
                                case 2:
                                    startMttMatchDetail(roomId);
                                    break;
                            }
                        }

                        // The reset means a later response cannot reuse this tap's action.
                        Data.mttWebviewClickAction = "";
                    }
                }else if (msg.arg1 == 1) {
                    // arg1 values 1, 2 and 7 each show their own error and reload the list; any
                    // other arg1 is ignored.
                    tipDialog.startDialogOk(this, R.string.group_create_error7, R.string.yes);
                    requestData();
                }else if (msg.arg1 == 2){
                    tipDialog.startDialogOk(this, R.string.group_create_error5, R.string.yes);
                    requestData();
                }else if (msg.arg1 == 7){
                    ToastUtil.showLongToast(mContext, getString(R.string.group_create_error10));
                    requestData();
                }
                break;
        }
    }

    private void startMttMatchDetail(int roomId){
        Intent intent = new Intent(this, CreateGroupPendingMttActivity.class);
        intent.putExtra("group_id", roomId);
        startActivity(intent);
    }

    /**
     * The Handler is created with the activity, on the main thread, so requestData runs on the UI
     * thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                requestData();
                // The message is posted again every 60 s until onStop removes it or the WebView
                // has been cleared in onDestroy.
                if (mWebView != null && handler != null){
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 60000);
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(tmpUrl.startsWith((Env.getHttpApiServerBase()+"web")))
                finish();
            else
                requestData();
            // super is skipped for back, so the default back handling does not also finish the
            // activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
