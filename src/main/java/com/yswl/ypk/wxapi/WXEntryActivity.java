/*
 * Receives the SDK's callback intent, passes it to the API object held by MyApplication, and
 * finishes at once. Login results reach other screens as android.os.Message objects posted on the
 * default EventBus, and every other response type is dropped.
 */
package com.yswl.ypk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.evsavel.starpoker.ui.base.MyApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面：微信登录的结果交给登录界面，30002 用授权码登录（登录类型 11），30003 授权失败，30006 授权取消
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
        // finish follows handleIntent straight away, so this activity only relays the callback and
        // never stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 只处理登录的结果，分享的结果不用处理
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The auth code travels in msg.obj and arg2 is 0, so a listener reads the code from
            // obj.
            EventBus.getDefault().post(Message.obtain(null, 30002, 11, 0, ((SendAuth.Resp) resp).code));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().post(Message.obtain(null, 30006));
        } else {
            // Every error code except a user cancel takes this branch.
            EventBus.getDefault().post(Message.obtain(null, 30003, 11, 0));
        }
    }
}
