/*
 * Popup that shares a web link to WeChat friends or moments, or passes a collect or rename choice
 * back to the screen that opened it. The link and the current collect state arrive in the intent
 * extras "url" and "collect". Collect and rename answer the caller with an OK result whose
 * "click_type" is 0 or 1. Every click except one on the share panel itself ends the activity, so
 * tapping the outer layout dismisses the popup.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yswl.ypk.R;

public class ShareSpectrumActivity extends BaseActivity implements View.OnClickListener{
    private String mWebUrl;
    Button collectBtn;
    TextView collectText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_spectrum_activity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Intent intent = getIntent();
        mWebUrl = intent.getStringExtra("url");
        // Defaults to 0, the not-collected state, when the caller gives no collect extra.
        int collect =  intent.getIntExtra("collect" , 0);
        findViewById(R.id.spectrum_pop_layout).setOnClickListener(this);
        // The share panel has its own listener, so taps inside it are consumed there and never
        // reach the outer layout's close handling.
        findViewById(R.id.spectrum_share_panel).setOnClickListener(this);
        findViewById(R.id.spectrum_edit_name).setOnClickListener(this);
        findViewById(R.id.s_share_cancel).setOnClickListener(this);
        collectBtn = (Button) findViewById(R.id.spectrum_collect);
        collectBtn.setOnClickListener(this);
        collectText = (TextView) findViewById(R.id.spectrum_collect_text);
        setSpectrumCollectIcon(collect);
        findViewById(R.id.spectrum_wechat_friends).setOnClickListener(this);
        findViewById(R.id.spectrum_wechat_moments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 分享到微信好友
            case R.id.spectrum_wechat_friends:
                weChatShareUrl(mWebUrl, false);
                break;
            // 分享到微信朋友圈
            case R.id.spectrum_wechat_moments:
                weChatShareUrl(mWebUrl, true);
                break;

            case R.id.spectrum_collect:
                onClickCollectSpectrum();
                break;

            case R.id.spectrum_edit_name:
                onClickSpectrumEditName();
                break;

            case R.id.s_share_cancel:
                finish();
                break;

            default:
                break;
        }

        // This runs after the switch, so collect and rename have already set their result when the
        // activity closes. Only the share panel keeps the popup open.
        if(v.getId() != R.id.spectrum_share_panel) {
            finish();
        }
    }

    private void setSpectrumCollectIcon(int collect) {
        // Any value other than 0 is treated as collected, and the button then offers to cancel.
        if(collect == 0) {  // 未收藏
            collectBtn.setBackgroundResource(R.drawable.spectrum_collect_selector);
            collectText.setText(R.string.spectrum_collect);
        } else {
            collectBtn.setBackgroundResource(R.drawable.spectrum_no_collect_selector);
            collectText.setText(R.string.spectrum_cancel);
        }
    }

    /**
     * The caller tells the two actions apart only by click_type: 0 here for collect, 1 in the
     * rename action.
     */
    private void onClickCollectSpectrum() {
        Intent i = new Intent();
        i.putExtra("click_type", 0);
        setResult(Activity.RESULT_OK, i);
    }

    private void onClickSpectrumEditName() {
        Intent i = new Intent();
        i.putExtra("click_type", 1);
        setResult(Activity.RESULT_OK, i);
    }

    private void weChatShareUrl(String url, boolean isWeChatMoments) {
        // Without WeChat installed, the share is dropped after a long toast, and onClick still
        // closes the popup.
        if(!MyApplication.wxApi.isWXAppInstalled()){
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }
        // 初始化一个 WXWebpageObject 对像
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url; // 填写网址

        // 用 WXWebpageObject 对像初始化一个 WXMediaMessage 对像
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = this.getString(R.string.spectrum_collect_share_title);
        msg.description = this.getString(R.string.spectrum_collect_share_content);

        // A fixed drawable is used as the thumbnail. It is passed with recycle set, so the bitmap
        // is freed once it has been PNG-encoded.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.data_record_card_spectrum1);
        msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // true posts to the moments timeline; false sends to a single chat session.
        req.scene = isWeChatMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxApi.sendReq(req);
        finish();
    }

    /**
     * Returns the type followed by the current millisecond clock value, or the clock value alone
     * for a null type, so sends made at different milliseconds get different transaction ids.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
