// Stand-in for the old WeChat SDK's API factory. The API talks to the WeChat app if the device has one: a
// request starts WeChat with the app id, request type and transaction; without WeChat nothing is sent.
// WeChat's sign-in service can't be had here: a sign-in request is refused at once, and the refusal is
// handed to the app's wxapi.WXEntryActivity, as WeChat hands its answers back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    // Action under which this stand-in hands a request to WeChat.
    static final String ACTION_SEND_REQ = "com.tencent.mm.action.SEND_REQ";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String mAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                mAppId = appId;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                if (req instanceof SendAuth.Req) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED));
                    return true;
                }
                context.startActivity(new Intent(ACTION_SEND_REQ).setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", mAppId)
                        .putExtra("type", req.getType())
                        .putExtra("transaction", req.transaction));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
