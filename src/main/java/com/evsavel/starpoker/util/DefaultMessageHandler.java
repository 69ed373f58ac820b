/*
 * Receives server responses posted on EventBus and updates app state or screens for each kind. The
 * login chain runs in order: LoginLoginServerInfo stores the user, token and resource server
 * address; LoginResourceServerInfo records first login and picks the avatar bitmap into
 * Data.getMydata; a Message with what 1006 then requests control and personal config off the main
 * thread. Other handlers pass match, SNG and IM pushes to their managers, join SNG rooms, send the
 * user back to login on token loss or being logged in elsewhere, and close the resource server
 * connection on send failure. Most handlers run on the main thread; the network error handler runs
 * on a background thread.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ui.message.MessageManager;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.jpush.TagAliasOperatorHelper;
import com.zennebex.net.PokerReq;
import com.zennebex.net.Registration;
import com.zennebex.utils.L;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.manager.MttManager;
import com.evsavel.starpoker.manager.SngManager;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;
import com.yswl.ypk.R;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有从ResourceServer和GameServer发来的应答消息默认回调处理器
 * @ClassName: DefaultMessageHandler  
 * 
 */
public class DefaultMessageHandler {
	private static final String TAG = "DefaultMessageHandler";
	/**
	 * Handlers use the application instance as context, so none of them holds an activity.
	 */
	private static Context getAppContext() {
		return MyApplication.getInstance();
	}

	/**
     * 回到登陆界面
     */
    public static void returnToLoginActivity() {
        // Clears the activity stack down to SplashActivity before logging out, so no screen of the
        // signed-in session stays on the stack.
        ScreenManager.popActivitiesUntil(SplashActivity.class);
        Data.logoutAccount(DefaultMessageHandler.getAppContext(), false);
    }
	
	private Bitmap getDefaultHead() {
        Bitmap default_head = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.avatar);
        return default_head;
    }

	/**
     * 登录认证服务器成功，下一步连接资源服务器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.LoginLoginServerInfo log) {
		// Only status 0 (success) and 5 (token invalid) are handled; any other status is ignored.
		byte status = log.success;
        Log.i(TAG, "LoginLoginServerInfo status = " + status);
        if(status == 0) { // 认证服务器登陆成功
            byte userType = log.userType;
            final int userId = log.userId;
            Data.OpenID = log.quickToken;
            MySharedPreferences.setQuickLoginToken(getAppContext(), log.quickToken);
            // A non-empty quick token forces user type 10 over the server value, so the visitor id
            // below is saved only when there is no token and the server sent type 0.
            if (Data.OpenID != null && !Data.OpenID.isEmpty())
                userType = 10;
            if (userType == 0)
                MySharedPreferences.setVisitorId(getAppContext(), userId);
            Data.setUserType(userType);
            Data.setUserId(userId);
            IMManager.getInstance().setUserId(String.valueOf(userId));
            MySharedPreferences.setLoginUserId(getAppContext(), userId);
            // 第一次登录
            Data.LoginFlag = log.firstLogin;
            // Stored as {ip, port}; the network error handler looks up the open connection with
            // this same array.
            Data.setResourceServer(new Object[]{
                    log.resServerIp, log.resServerPort
            });

            
            PokerReq.requestPersonData(MyApplication.getInstance(), new HttpRequestStatusListener(MyApplication.getInstance()));
            // 确保jpush开启状态
            if (JPushInterface.isPushStopped(getAppContext())) {
                JPushInterface.resumePush(getAppContext());
            }
            // 设置JPush别名
            TagAliasOperatorHelper.getInstance().init(getAppContext());
            // The alias is the user id as text; 2 is passed through to the helper as its action
            // code.
            TagAliasOperatorHelper.getInstance().setAliasAction(2, userId + "");
            // 上传极光推送信息
            TagAliasOperatorHelper.getInstance().uploadPushInfo(getAppContext(), JPushInterface.getRegistrationID(getAppContext()));
        }
        else if(status == 5) {// token失效
            Log.w("xxx", "Return to login activity because of token invalid!");
            returnToLoginActivity();
        }
	}

	/**
     * 登陆资源服务器成功，记录是否首次登录并设置头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.LoginResourceServerInfo lResServer) {

        final HashMap<String, Object> mydata = Data.getMydata();
        Log.d(TAG, "onMessage: " + lResServer.isFirstLogin);

    	// Set before the personal data check, so the first-login flag is recorded even when that
    	// data has not loaded.
    	Data.isFirstLogin = lResServer.isFirstLogin == 1;
        // The avatar is chosen only once personal data is present; with a null or empty map the
        // "pic" entry is left as it was.
        if (mydata != null && mydata.size() != 0) {// initPersonData success
            String headName;
            // A missing head_pic_name is treated like "-1", the value that selects the default
            // avatar.
            if( mydata.get("head_pic_name") != null)
                headName = mydata.get("head_pic_name").toString();
            else
                headName = "-1";
            if (headName.equals("-1")) { // 使用默认头像
                final Bitmap head = getDefaultHead();
                Data.getMydata().put("pic", head);
            }
            else { // 其它头像
                final Bitmap bitmap = HeadImgLoader.getHeadFromDiskCache(headName);
                if (bitmap == null) // 加载头像失败使用默认头像代替
                    Data.getMydata().put("pic", getDefaultHead()); // 默认头像
                else  // 加载头像成功显示头像
                    Data.getMydata().put("pic", bitmap);
            }
        }
    }
	
    /**
     * 通用message处理
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Message msg) {
    	// Code 1006 means the resource server login finished; the two requests run through
    	// ThreadUtil.async so the network calls leave the main thread, and each only logs when it
    	// returns false.
    	if(msg.what == 1006) {
        	Log.i(TAG, "resourceServer login success, begin request ctrl mangager info");
        	MessageTransfer.getInstance();
        	ThreadUtil.async(new Runnable() {
				@Override
				public void run() {
					//请求客户端控制
                    if(!PokerReq.getClientReqRecord(0, 1)) {
                        Log.e(TAG, "getClientReqRecord failed : prepareResourceServer is null");
                    }
                    //请求个人配置信息
                    if(!PokerReq.getMineReqRecord(0, 1, false)) {
                        Log.e(TAG, "getMineReqRecord failed : prepareResourceServer is null");
                    }
				}
        	});
            return;
        }else if(msg.what == 702) {// sng 加入游戏返回
            // arg1 0 means the join succeeded; 1 and 3 show different error toasts and any other
            // value gives no feedback.
            if(msg.arg1 == 0){
                startSngGame((HashMap<String, Object>)msg.obj);
            } else if(msg.arg1 == 1){
                Toast.makeText(getAppContext(), R.string.group_create_error7, Toast.LENGTH_SHORT).show();
            } else if(msg.arg1 == 3){
                Toast.makeText(getAppContext(), R.string.group_create_error5, Toast.LENGTH_SHORT).show();
            }
        }
	}

    /**
     * 加入游戏
     * @param map
     */
    private void startSngGame(HashMap<String, Object> map) {
        // Each value is read as text and parsed, so a missing key throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        int status = Integer.valueOf(map.get("apply_status").toString());
        int room_status = Integer.valueOf(map.get("room_status").toString());
        // The game screen opens only when room_status is 4 or apply_status is 2; otherwise the
        // reply has no visible effect.
        if (room_status == 4 || status == 2) {
            Intent in = new Intent(getAppContext(), SngGameActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtra("room_id", Integer.valueOf(map.get("room_id").toString()));
            in.putExtra("room_name", map.get("name").toString());
            in.putExtra("player_count", Integer.valueOf(map.get("player_count").toString()));
            in.putExtra("match_type", Integer.valueOf(map.get("type").toString()));//比赛类型
            in.putExtra("room_type", Integer.valueOf(map.get("room_type").toString()));//房间类型
            in.putExtra("in_chip", Integer.valueOf(map.get("in_chip").toString()));
            in.putExtra("muck_switch", Integer.valueOf(map.get("muck_switch").toString()));
            getAppContext().startActivity(in);
        }
    }
	/**
     * 异地登陆 别人登陆被挤下 返回到登陆界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.OfflineInfo msg) {
		Log.d("xxx", "OfflineInfo");
        // Only status 1 acts: after clearing to the splash screen it opens the account login
        // screen with the offline extra set.
        if(msg.status == 1){
            returnToLoginActivity();
            getAppContext().startActivity(new Intent(getAppContext(), AccountLoginActivity.class)
                    .putExtra("offline", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
	}
	/**
     * 通知比赛推送提醒
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.MttRemindCtrl msg) {
		// 解析接收到推送消息
        if (msg != null) {
            if (msg.status == 0) {// 返回数据成功
            	MttManager.getInstance(getAppContext()).handlePushMessage(msg);
            }
        }
	}
	/**
     * 通知比赛解散数据接收类
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.DissmissMatchData msg) {
		L.e("DissmissMatchData--" + msg.toString());
        // 解析接收到推送消息
        if (msg != null) {
            if (msg.status == 0) {// 返回数据成功
            	MttManager.getInstance(getAppContext()).handlePushMessage(msg);
            }
        }

	}
	/** 消息数量 */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.MessageCount msg) {
		if (msg != null) {
            // A successful count reply currently has no effect.
            if (msg.status == 0) { // 返回数据成功

            }
        }
	}
	/** 消息数据 */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.MessageList msg) {
		if (msg != null) {
            if (msg.status == 0) { // 返回数据成功
                // 解析接收到推送消息
            	MessageManager.getInstance(getAppContext()).handleMessageResult(msg.message);
            }
        }
	}
	
	/**
     * 消息发送已读
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.MessageReadResponse msg) {
		if (msg != null && msg.status == 0) { // 返回数据成功
			MessageManager.getInstance(getAppContext()).handleMsgRead();
		}
	}
	
	/** 发送消息返回 */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(CommClasses.MessageSend msg) {
		if (msg != null && msg.status == 0) { // 返回数据成功
			MessageManager.getInstance(getAppContext()).handleMessageResult(msg.message);
		}
	}
	/**
     * 服务器异常 这里处理资源服务器发包失败
     * @param networkError 异常信息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onMessage(CommonClasses.NetworkErrorInfo networkError) {
        if(networkError.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail){
            if(networkError.serverType == 1) {// 资源服务器异常
                // 服务器异常强制关闭
                final Registration yetReg = Registration.getYetReg(Data.getResourceServer());
                if(yetReg != null)
                    yetReg.close();
            }
        }

	}

	/** 版本检测 */
	@Subscribe
	public void onMessage(CommClasses.CheckVersionData event) {
		// Plain @Subscribe delivers on the posting thread.
		if(event != null) {
            Data.setCheckVersionData(event);
        }
	}
	/** SNG提醒 */
	@Subscribe
	public void onMessage(CommClasses.SngNoticeRemind msg) {
		//remind status 提醒状态。0表示成功。
        if((msg != null) && (msg.status == 0)) {
            //解析接收到推送消息
            if(msg.port != 0){
                // A port of 0 leaves the stored game server unchanged; otherwise the pushed
                // address replaces it before the manager handles the reminder.
                Data.setGameServer(new Object[]{msg.ip, msg.port});
            }
            SngManager.getInstance(getAppContext()).handlePushMessage(msg);
        }
	}
}
