/*
 * Runs the app's five-tab home screen: it swaps the tab fragments, drives login and the
 * version-upgrade flow, and turns server replies into room joins or screen changes. Most results
 * arrive as EventBus `Message` objects in `onMessage`, where the `what` code picks a branch. The
 * join methods (`addGroupRoom`, `addSngMatch` and the like) start `sDialog` and send a `PokerReq`
 * request, and the matching reply branch stops the dialog and opens a pending screen or a game
 * activity. State is shared through static fields of `Data` and `Constant` (user id, room data,
 * unread counters) and through the static `mActivity`, which is set in `onCreate` and cleared in
 * `onDestroy`. `initUI` must run early in `onCreate`, because it creates `httpListener`, `sDialog`
 * and the tab fragments that later steps and message branches use.
 */
package com.evsavel.starpoker.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.SysMsgBean;
import com.bd.mobogame.im.event.IntoGameRoomEvent;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.chat.IMChatInboxFragment;
import com.bd.mobogame.im.ui.chat.IMContainerFragment;
import com.bd.mobogame.im.ui.message.MessageManager;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback2;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.zennebex.downloads.DownloadUpgrade;
import com.zennebex.httpmessage.HttpRequestRoomType;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RechargeClient;
import com.zennebex.utils.Constants;
import com.zennebex.utils.JSONUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.RadioButtonWithDot;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.commonview.WebViewDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.data.RoomInfoBean;
import com.evsavel.starpoker.inter.IisClubRecord;
import com.evsavel.starpoker.manager.MttManager;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.UserRequest;
import com.evsavel.starpoker.ui.aof.AofGameActivity;
import com.evsavel.starpoker.ui.base.remarkList.RemarkListPresenter;
import com.evsavel.starpoker.ui.club.ClubFragment;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.AccountUserBean;
import com.evsavel.starpoker.ui.message.IMQuickPlayActivity;
import com.evsavel.starpoker.ui.mtt.MttListActivity;
import com.evsavel.starpoker.ui.person.MineFragment;
import com.evsavel.starpoker.ui.person.pay.StoreRechargeActivity;
import com.evsavel.starpoker.ui.pineapple.PineappleGameActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingSngActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.GameActivity;
import com.evsavel.starpoker.ui.pokertable.PlayFragment;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.record.RecordFragment;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.ControlChipsMsgManager;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.Judge;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ScreenManager;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.Utils;
import com.evsavel.starpoker.util.login.LoginManager;
import com.evsavel.starpoker.util.login.LoginParams;
import com.telnero.testapp.libs.utils.StringUtils;
import com.telnero.testapp.libs.view.IBaseView;
import com.yswl.ypk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the `IBaseView` through `getContext` and `hasAttachedToWindow`, and as an
 * `IisClubRecord` whose `isClubRecord` always answers false.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, IBaseView, IisClubRecord {
    /**
     * Besides its use as a flag, this value is passed to `managerPageVisible` as tab index 1,
     * which is the club fragment in `fragments`.
     */
    public static final int FROM_MAIN_ACTIVITY = 1;
    /**
     * A `Message.what` code handled in `onMessage`: with `arg1` 1 it shows the install prompt;
     * with any other `arg1` it finishes and exits the process.
     */
    public static final int INSTALLAPP = 20000;
    /**
     * Static handle to the live instance, assigned in `onCreate` and reset to null in `onDestroy`,
     * so it is null whenever no instance exists.
     */
    public static Activity mActivity;
    private static final String Tag = "MainActivity";
    /**
     * Request code for opening `StoreRechargeActivity` from the message fragment's callback;
     * `onActivityResult` here only logs the result.
     */
    private static final int REQ_CODE_JUMP_RECHARGE_ACTIVITY = 1;
    /**
     * Request codes checked in `onRequestPermissionsResult`: a storage grant continues the upgrade
     * download, and a phone-state result is only logged.
     */
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 111;
    private static final int REQUEST_READ_PHONE_PERMISSION = 112;
    /**
     * Request code for the overlay-permission settings screen opened in
     * `checkUtsReportPermission`.
     */
    private static final int REQUEST_ALERT_WINDOW = 199;
    private static final int[] guide_pic = {R.drawable.guide_mian_one, R.drawable.guide_mian_two, R.drawable.guide_mian_three, R.drawable.guide_mian_four, R.drawable.guide_mian_five};
    /**
     * Tab fragments in tab-index order: 0 record (`discoverFragment`), 1 club, 2 play, 3 message,
     * 4 mine; `currentTab` and `managerPageVisible` index into this list.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public long mGetRoomListReqTime = 0;
    FragmentManager fManager;
    RecordFragment discoverFragment;
    ClubFragment clubFragment;
    MineFragment mineFragment;
    IMContainerFragment messageFragment;
    PlayFragment playFragment;
    private RadioGroup mTabMenu;
    /**
     * Taken from the `Constants.KEY_INTENT_INT` extra in `onNewIntent`; when it equals 111, the
     * next successful profile reply (branch 32) saves the account via `saveManger` and then resets
     * it to 0.
     */
    private int intExtra;
    long lastClickTime;
    long clickTimes;
    int i = 0;
    /**
     * `checkDialogExist` looks at both dialogs; `exitDialog` holds the install prompt built by
     * `installDialog`.
     */
    private Dialog updateDialog;
    private Dialog exitDialog;
    /**
     * URL and MD5 from the last update dialog, kept so the upgrade can resume after the storage
     * permission is granted; `mUrlPathName` is the URL's last path segment, which `update`
     * installs from the apk directory.
     */
    private String mStrUrl;
    private String mStrMD5;
    private String mUrlPathName;
    // 提示框
    private AddDialog tipDialog;
    // 网络访问请求条
    private ShowMyProgressDialog sDialog;
    // 分享框
    private ShowMyProgressDialog shareDialog;
    // 用户头像
    private Bitmap myBit;
    // 用于弹出wifi切换失败的view
    private RelativeLayout relativeHttpTip;
    private RelativeLayout guideLayout;
    /**
     * Index into `fragments` of the visible tab; it starts at 2 (play), is saved in
     * `onSaveInstanceState` and is read back in `onCreate`.
     */
    private int currentTab = 2;
    // 界面是否处于暂停状态
    private boolean mIsPaused = false;
    // 升级下载
    private DownloadUpgrade downloadUpgrade;
    private RechargeClient client;
    private RadioButtonWithDot mBtnMessage;
    /**
     * The play tab button; it sits outside `mTabMenu`, so `setRbClickState` swaps its icon by
     * hand.
     */
    private ImageView viewById;

    // 未读俱乐部/好友消息数
    private int unreadClub = 0;
    private int unreadFriend = 0;
    /**
     * Receives unread-message counts from `IMManager` and the message fragment. It stores each
     * count in `Constant.unReadMessageCount`, then posts the dot refresh to the UI thread through
     * `ThreadUtil.ui`, because `setMessageDotVisible` changes a view.
     */
    private Callback1<Integer> unReadMessageCountCb = new Callback1<Integer>() {
        @Override
        public void callback(final Integer count) {
            Constant.unReadMessageCount = count;
            LogUtil.i("unReadCount", "" + count);
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    setMessageDotVisible();
                }
            });
        }
    };
    private boolean isFirstRequestRoomList = true;
    private HttpRequestStatusListener httpListener;
    private long lastClickId = -1;
    /**
     * Handles `innerHandler` messages: 10000 comes after the avatar download finishes, and 1005 is
     * the delayed hide that `onMessage` schedules when the network tip appears.
     */
    private SafeHandler.MessageProcessor msgProcessor = new SafeHandler.MessageProcessor() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    // 头像加载成功
                    Data.getMydata().put("pic", myBit);
                    // Only an added fragment is updated, since a tab that was never shown has no
                    // view to refresh.
                    if (mineFragment.isAdded()) {
                        mineFragment.updateAvatar();
                    }
                    break;
                // Scheduled 10 seconds after branch 1003 shows the tip, and removed by branch
                // 1004, so it fires only when no 1004 arrives in that time.
                case 1005:
                    // 隐藏网络异常提示
                    sDialog.stopDialog();
                    relativeHttpTip.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Besides `msgProcessor` messages, this handler runs the 5-second delayed `login` retry posted
     * by the `NetworkErrorInfo` handler.
     */
    private SafeHandler innerHandler = new SafeHandler(msgProcessor);
    MySoundPool mySoundPool = null;
    /**
     * Set when a version check demands an update, which stops the `NetworkErrorInfo` handler from
     * scheduling login retries; tapping the upgrade button sets it back to false.
     */
    private boolean isUpdateVersion = false;
    private AutoReconnectResSvr autoReconnectResSvr;
    /**
     * Registered with `MessageManager` in `onCreate` and removed in `onDestroy`. Each callback
     * runs its request on a background thread: type 1 asks for the public message list, type 5
     * reports `messageId` (cast to String) as read, and any other type does nothing.
     */
    private Callback2<Integer, Object> mMessageCallback = new Callback2<Integer, Object>() {
        @Override
        public void callback(final Integer type, final Object messageId) {
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    switch (type) {
                        case 1:
                            //获取公共消息
                            PokerReq.getMessageList();
                            break;
                        case 5:
                            //回复消息已读
                            PokerReq.respMessageRead((String) messageId);
                            break;
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main0);
        mActivity = this;
        // Index 0 of the stored game settings is the sound volume that `initSound` scales. Index 1
        // is a flag: only the value 1 sets `Data.sitdownflag`, and anything else clears it.
        int[] ss = MySharedPreferences.getGameSet(this);
        Data.soundVolume = ss[0];
        if (ss[1] == 1) {
            Data.sitdownflag = 1;
        } else {
            Data.sitdownflag = 0;
        }
        if (fManager == null) {
            fManager = this.getFragmentManager();
        }

        // On recreation the fragment manager still holds the old tab fragments under their simple
        // class names. Taking them back by tag lets `initFragments` reuse them instead of adding a
        // second copy of each tab.
        if (savedInstanceState != null) {
            // A -1 default tells whether a tab was saved at all; only then are the fragments
            // looked up.
            int currentTab = savedInstanceState.getInt("currentTab", -1);
            if (currentTab != -1) {
                this.currentTab = savedInstanceState.getInt("currentTab", 2);
                discoverFragment = (RecordFragment) fManager.findFragmentByTag(RecordFragment.class.getSimpleName());
                clubFragment = (ClubFragment) fManager.findFragmentByTag(ClubFragment.class.getSimpleName());
                playFragment = (PlayFragment) fManager.findFragmentByTag(PlayFragment.class.getSimpleName());
                messageFragment = (IMContainerFragment) fManager.findFragmentByTag(IMContainerFragment.class.getSimpleName());
                mineFragment = (MineFragment) fManager.findFragmentByTag(MineFragment.class.getSimpleName());
            }
        }
        // `initUI` must come before `prepareLogin` and the message-driven code, because it creates
        // `httpListener`, `sDialog`, the tab fragments and the inbox listener they use.
        initUI(savedInstanceState);
        initSound();
        prepareLogin();
        registerEventBusListener();
        // On the first entry, the full-screen guide overlay shows the first image and takes taps;
        // `onClick` then steps `guideIndex` through the rest.
        if (MySharedPreferences.getFirstEnterMainApp(getApplicationContext())) {
            guideIndex = 0;
            findViewById(R.id.main_guide_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.main_guide_layout).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_mian_one));
            findViewById(R.id.main_guide_layout).setOnClickListener(this);
        }
        Log.d(Tag, "onCreate");
        // The reconnect loop is started in `onStart` and stopped in `onStop`, or when a version
        // check requires an update.
        autoReconnectResSvr = new AutoReconnectResSvr(this);
        mGetRoomListReqTime = 0;
        // 注册消息监听
        MessageManager.getInstance(this).registerMessageListener(mMessageCallback);
        checkUtsReportPermission();
        getOperationPage();

        reqAddChipsMsgList();
        //检查版本升级
        requestCheckVersionUpdate();
    }

    /**
     * Builds an `AccountUserBean` from the current `Data` profile and adds it to the saved account
     * list. With no user id it falls back to the stored login id and posts a SendPackageFail
     * error, which makes the `NetworkErrorInfo` handler schedule a login retry.
     */
    private void saveManger() {
        int userid = Data.getUserId();
        if (Data.getUserId() == 0) {
            userid = MySharedPreferences.getLoginUserId(this);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        AccountUserBean bean = new AccountUserBean(userid, Data.loginType,
                Data.token, Data.passWord, (String) Data.getMydata().get("nick"),
                (Integer) Data.getMydata().get("sex"), (String) Data.getMydata().get("head_pic_name"));

        // The account is saved only when it has both a token and a password, and only for login
        // type 12.
        if (!StringUtils.isEmpty(bean.getLoginToken()) && !StringUtils.isEmpty(bean.getmPassword())) {
            if (bean.getLoginType() == 12) {
                List<AccountUserBean> users = AppUtils.getUsers(mContext);
                // Removing an equal entry first, then appending, keeps the account in the list
                // once and moves it to the end.
                if (users.contains(bean)) {
                    users.remove(bean);
                }
                users.add(bean);
                AppUtils.saveUsers(mContext, users);
            }
        }
    }

    /**
     * 请求检查版本升级
     */
    private void requestCheckVersionUpdate() {
        // Stays 0 if the package lookup fails, so the request then reports version 0.
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 检查版本升级
        UserRequest.getCheckVersion(mContext, versionCode, new BaseRequest.HttpResponse() {
            @Override
            public void success(int i, String response) {
                Log.i("responseString", "getCheckVersion:" + i + "  ----responseString:" + response);
                int status = JSONUtils.getInt(response, "status", -1);
                int result = JSONUtils.getInt(response, "result", 0);
                // Only a reply with `status` 0 and a nonzero `result` posts a `CheckVersionData`.
                // `result` is copied into its `status`, and `onMessage(CheckVersionData)` acts
                // only on 1 or 2; for example, `result` 2 leads to a forced update.
                if (status == 0 && result != 0) {
                    CommClasses.CheckVersionData checkVersionData = new CommClasses.CheckVersionData();
                    checkVersionData.md5 = JSONUtils.getString(response, "md5", "");
                    checkVersionData.status = JSONUtils.getInt(response, "result", 0);
                    checkVersionData.update_content = JSONUtils.getString(response, "update_content", "");
                    checkVersionData.version_code = JSONUtils.getInt(response, "version_code", -1);
                    checkVersionData.version_name = JSONUtils.getString(response, "version_name", "");
                    checkVersionData.version_size = JSONUtils.getString(response, "version_size", "");
                    checkVersionData.version_url = JSONUtils.getString(response, "version_url", "");
                    EventBus.getDefault().post(checkVersionData);
                }

            }

            @Override
            public void fail(int i, Exception e, String response) {
                Log.i("responseString", "getCheckVersion e:" + i + "  ----responseString:" + response);

            }
        });
    }

    private void reqAddChipsMsgList() {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqAddChipsMsgList();
            }
        });
    }

    /**
     * Asks the server for a promotional page and shows it in a `WebViewDialog` when the reply has
     * a non-empty `url`; a failed request is ignored. As in `saveManger`, a missing user id falls
     * back to the stored id and posts a SendPackageFail error.
     */
    private void getOperationPage() {
        int userid = Data.getUserId();
        if (Data.getUserId() == 0) {
            userid = MySharedPreferences.getLoginUserId(mContext);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        UserRequest.getOperationPage(mContext, userid, new BaseRequest.HttpResponse() {
            @Override
            public void success(int i, String response) {
                String url = JSONUtils.getString(response, "url", "");
                if (!url.equals("")) {
                    new WebViewDialog(mContext, url, -1).show();
                }
            }

            @Override
            public void fail(int i, Exception e, String response) {
            }
        });
    }

    /**
     * activity被系统回收了,再次进入这里可以取回上次保存的值
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // `onCreate` reads this key back to restore the visible tab after the system recreates the
        // activity.
        outState.putInt("currentTab", currentTab);
    }

    /**
     * Requests READ_PHONE_STATE at runtime, whose result is only logged. On API 23 and above it
     * also opens the system overlay-permission screen when drawing over other apps is not allowed;
     * that result reaches `onActivityResult`, which only logs it.
     */
    private void checkUtsReportPermission() {
        // 读取手机状态
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_PERMISSION);
            }
        }
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                // 悬浮窗权限
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_ALERT_WINDOW);
            }
        }
    }

    /**
     * Runs the post-login steps at once when a user is already logged in; otherwise it does
     * nothing, and the same steps run later when `LoginResourceServerInfo` reports success.
     */
    private void prepareLogin() {
        if (Data.getUserId() != 0) onServerConnected();
    }


    @Override
    protected void onStart() {
        super.onStart();
        registerEventBusListener();
        // Reconnecting is skipped while a version-check result is pending, because the update
        // dialog takes over in that case.
        if (Data.getCheckVersionData() == null) {
            autoReconnectResSvr.startRun();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        autoReconnectResSvr.stopRunning();
    }

    @Override
    protected void onDestroy() {
        Log.d(Tag, "onDestroy: ");
        unregisterEventBusListener();
        super.onDestroy();
        // Unregisters the message callback and detaches the unread-count callback set in `initUI`,
        // so neither is invoked for this instance after it is destroyed.
        MessageManager.getInstance(this).unRegisterMessageListener(mMessageCallback);
        IMManager.getInstance().setInboxChangeListener(null);

        mActivity = null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (playFragment == null && fragment instanceof PlayFragment) {
            playFragment = (PlayFragment) fragment;
        } else if (discoverFragment == null && fragment instanceof RecordFragment) {
            discoverFragment = (RecordFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        } else if (messageFragment == null && fragment instanceof IMContainerFragment) {
            messageFragment = (IMContainerFragment) fragment;
        } else if (clubFragment == null && fragment instanceof ClubFragment) {
            clubFragment = (ClubFragment) fragment;
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the dot first so returning screens see current counts.
        setMessageDotVisible();
        super.onResume();
        mIsPaused = false;
        Log.d(Tag, "onResume");
        // No login or version prompt is started while an update, download or install dialog is up.
        // Otherwise a stored version-check result is replayed through its handler, or, with none,
        // login starts.
        if (!checkDialogExist()) {
            if (Data.getCheckVersionData() != null) {
                onMessage(Data.getCheckVersionData());
            } else {
                Log.d(Tag, "开始登录-----------");
                login();
            }
        }
        // For a logged-in user, the clipboard is checked after a 400 ms delay and the profile is
        // requested; the profile reply arrives as branch 32.
        if (Data.getUserId() != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealClipBoard();
                }
            }, 400);
            Log.d(Tag, "开始请求个人资料-----------");
            PokerReq.requestPersonData(this, httpListener);
        }
        // `Data.sngStartRoom` 1 means a single-table match should be joined on return; its room id
        // is used once, and then both fields are cleared.
        if (Data.sngStartRoom == 1) {
            Data.sngStartRoom = 0;
            if (!Data.sngStartRoomId.isEmpty()) {
                addSngMatch(String.valueOf(Data.sngStartRoomId));
            }
            Data.sngStartRoomId = "";
        }
        getRemarkList();
    }

    /**
     * 获取备注名列表
     */
    private void getRemarkList() {
        // Fetches the remark-name list for the current user, or for the stored login id when no
        // user id is set, in which case it also posts a SendPackageFail error as the other request
        // helpers do.
        RemarkListPresenter difficultyBean = new RemarkListPresenter(this);
        int userId = Data.getUserId();
        if (Data.getUserId() == 0) {
            userId = MySharedPreferences.getLoginUserId(this);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        difficultyBean.getRemarkList(userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    /**
     * 检查对话框是否存在
     */
    private boolean checkDialogExist() {
        // True when the update dialog, the download dialog or the install prompt is showing;
        // `onResume` uses this to avoid stacking prompts.
        boolean bExist = updateDialog != null && updateDialog.isShowing();
        bExist = bExist || (downloadUpgrade != null && downloadUpgrade.isShowing());
        bExist = bExist || (exitDialog != null && exitDialog.isShowing());
        return bExist;
    }

    //登录验证
    private void login() {
        String storedToken = MySharedPreferences.getQuickLoginToken(this);
        Log.d(Tag, "storedToken=" + storedToken);
        // Without a stored quick-login token or a logged-in visitor (who has none), the user is
        // sent to the login screen and this activity finishes.
        if (TextUtils.isEmpty(storedToken) && Data.getUserId() == 0) {
            startActivity(new Intent(this, AccountLoginActivity.class));
            finish();
        } else {
            // With a stored token but no user id, a quick login (type 10) starts with that token,
            // unless `LoginManager` already reports a login in progress.
            if (Data.getUserId() == 0) {
                Log.d(Tag, "Start Login");
                LoginManager loginManager = LoginManager.getInstance();
                prepareLogin();
                if (!loginManager.isLoggingIn()) {
                    Log.d(Tag, "开始快速登录-----------");
                    loginManager.startLogin(new LoginParams(this, 10, storedToken, null, null));
                }
            }
        }
    }

    /**
     * Downloads the avatar named by `head_pic_name`, except for the values "0", "1" and "-1",
     * which start no download. The bitmap is put into `Data` and handed to the UI through
     * `innerHandler` message 10000, which updates the mine tab.
     */
    private void initMyData() {
        HashMap mydata = Data.getMydata();
        if (mydata != null && mydata.get("head_pic_name") != null) {
            String head_pic_name = mydata.get("head_pic_name").toString();
            if (!head_pic_name.equals("0") && !head_pic_name.equals("1") && !head_pic_name.equals("-1")) {
                HeadImgLoader.downloadImage(head_pic_name, new HeadImgLoader.HeadPicDownloadListener() {
                    @Override
                    public void onHeadPicDownloaded(Bitmap bitmap) {
                        myBit = bitmap;
                        Data.getMydata().put("pic", myBit);
                        innerHandler.sendEmptyMessage(10000);
                    }
                });
            }
        }
    }

    private void initUI(Bundle savedInstanceState) {
        // `httpListener` and `sDialog` are created here before any request or reply branch can use
        // them.
        httpListener = new HttpRequestStatusListener(this);
        sDialog = new ShowMyProgressDialog(this, R.string.loadingdialog, 0);
        tipDialog = new AddDialog();
        IMManager.getInstance().setInboxChangeListener(unReadMessageCountCb);
        findViewById(R.id.rb_discover_child).setOnClickListener(this);
        mBtnMessage = (RadioButtonWithDot) findViewById(R.id.rb_message_child);
        mBtnMessage.setOnClickListener(this);
        mTabMenu = (RadioGroup) findViewById(R.id.tab_menu);
        viewById = (ImageView) findViewById(R.id.rb_play_child);
        viewById.setOnClickListener(this);
        findViewById(R.id.rb_record_child).setOnClickListener(this);
        findViewById(R.id.rb_mine_child).setOnClickListener(this);

        relativeHttpTip = (RelativeLayout) findViewById(R.id.http_tip);
        relativeHttpTip.setOnClickListener(this);
        relativeHttpTip.setVisibility(View.GONE);

        initFragments();
        // A first login opens tab 1 (a recreated screen keeps its saved tab, which its tab bar
        // restores); otherwise the saved or default tab is shown.
        if (Data.isFirstLogin && savedInstanceState == null) {
            managerPageVisible(FROM_MAIN_ACTIVITY);
        } else {
            managerPageVisible(currentTab);
        }
        // Asks for the IM unread count with no callback of its own.
        PokerReq.requestGetIMUnreadNum(getApplicationContext(), null);
    }

    /**
     * Creates any tab fragment not restored by `onCreate` or `onAttachFragment`, then rewires the
     * listeners on each call, because restored instances don't keep the callbacks set here.
     */
    private void initFragments() {
        if (playFragment == null) {
            playFragment = new PlayFragment();
        }
        if (discoverFragment == null) {
            discoverFragment = new RecordFragment();
        }
        if (clubFragment == null) {
            clubFragment = new ClubFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        mineFragment.setHttpRequestStatusListener(httpListener);

        if (messageFragment == null) {
            messageFragment = new IMContainerFragment();
        }
        messageFragment.setOnSystemMessageClickedListener(new IMChatInboxFragment.OnSystemMessageClickedListener() {
            @Override
            public void onSystemMessageClicked(String url, String title) {
                WebViewActivity.startActivity(MainActivity.this, url, title, 0 ,0);
            }
        });
        messageFragment.setOnUnReadMsgCountChangedCb(unReadMessageCountCb);
        messageFragment.setOnGameEntryClickedCallback(new Callback2<String, Integer>() {
            @Override
            public void callback(final String data, final Integer type) {
                Log.d("test", "callback: " + type + "--roomid:" + data);
                // Game entry type 0 joins a group room, 1 a single-table match, 2 an Omaha room,
                // and any other value an AOF room.
                if (type == 0) {
                    addGroupRoom(data, 0);
                } else if (type == 1) {
                    addSngMatch(data);
                } else if (type == 2) {
                    addOmahaRoom(data, 0);
                } else {
                    addGroupAofRoom(data, 0);
                }
            }
        });
        messageFragment.setOnIdouPoorCallback(new Callback1<Activity>() {
            @Override
            public void callback(Activity activity) {
                // Opens the recharge store for a result from the given activity; a null activity
                // does nothing.
                if (activity != null) {
                    activity.startActivityForResult(new Intent(getApplicationContext(), StoreRechargeActivity.class), REQ_CODE_JUMP_RECHARGE_ACTIVITY);
                }
            }
        });

        // Clearing first keeps exactly five entries in tab order when this runs again.
        fragments.clear();
        fragments.add(discoverFragment);
        fragments.add(clubFragment);
        fragments.add(playFragment);//默认进入播放控件
        fragments.add(messageFragment);
        fragments.add(mineFragment);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab button to its index in `fragments`: the discover button opens 0, the
        // record button opens 1 (club), play opens 2, message opens 3 and mine opens 4. The
        // message tab also requests the system messages first.
        switch (v.getId()) {
            case R.id.rb_discover_child:
                managerPageVisible(0);
                break;
            case R.id.rb_message_child:
                getSystemInfo();//获取系统消息
                managerPageVisible(3);
                break;
            case R.id.rb_play_child:
                managerPageVisible(2);
                break;
            case R.id.rb_record_child:
                managerPageVisible(FROM_MAIN_ACTIVITY);
                break;
            case R.id.rb_mine_child:
                managerPageVisible(4);
                break;
            case R.id.http_tip:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            // Each tap on the guide advances one image. Taps 1 to 4 show images two to five, and
            // the fifth tap records that the guide was seen and hides it; for example, starting at
            // 0, the fifth tap makes `guideIndex` 5.
            case R.id.main_guide_layout:
                guideIndex++;
                if (guideIndex == 1)
                    findViewById(R.id.main_guide_layout).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_mian_two));
                if (guideIndex == 2)
                    findViewById(R.id.main_guide_layout).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_mian_three));
                if (guideIndex == 3)
                    findViewById(R.id.main_guide_layout).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_mian_four));
                if (guideIndex == 4)
                    findViewById(R.id.main_guide_layout).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.guide_mian_five));
                if (guideIndex > 4) {
                    MySharedPreferences.setFirstEnterMainApp(mContext);
                    findViewById(R.id.main_guide_layout).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Tab 2 is the separate play button, so the radio group is cleared and the play icon is
     * highlighted. Any other tab checks the radio group's child at that index, which relies on the
     * group's children being ordered like the tab indices.
     */
    private void setRbClickState(int currentTab) {
        if (currentTab == 2) {
            mTabMenu.clearCheck();
            viewById.setImageResource(R.drawable.nav_bar_golden_current_quick_start_icon);
        } else {
            viewById.setImageResource(R.drawable.nav_bar_golden_normal_quick_start_icon);
            mTabMenu.check(mTabMenu.getChildAt(currentTab).getId());
        }
    }

    /**
     * Hides the fragment at `currentTab` and shows or adds the one at `newChoice` in a single
     * transaction, then records the new tab. An index outside 0..4 changes nothing except
     * re-applying the tab bar state. A failure such as committing after the state was saved is
     * caught and printed, so the tab is left as it was.
     */
    private void managerPageVisible(int newChoice) {
        try {
            int pos = 0;
            while (pos < fragments.size()) {
                if (pos == newChoice) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // When `newChoice` equals `currentTab`, the same fragment is hidden and shown
                    // again in one transaction and stays visible.
                    Fragment previous = fragments.get(currentTab);
                    if (previous.isAdded()) {
                        previous.setUserVisibleHint(false);
                        transaction.hide(previous);
                    }
                    Fragment current = fragments.get(pos);
                    // 已经存在
                    if (current.isAdded()) {
                        current.setUserVisibleHint(true);
                        transaction.show(current);
                    } else {
                        // A fragment that is not added but whose tag is still held by the manager
                        // is a stale copy; it is removed first so that only one fragment holds the
                        // tag.
                        Fragment tem = getFragmentManager().findFragmentByTag(current.getClass().getSimpleName());
                        if (tem != null) {
                            transaction.remove(tem);
                        }
                        transaction.add(R.id.fragment_content, current, current.getClass().getSimpleName());
                    }
                    transaction.commit();
                    currentTab = pos;
                }
                pos++;
            }
            setRbClickState(currentTab);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            intExtra = intent.getIntExtra(Constants.KEY_INTENT_INT, 0);
        }
        // An intent carrying the boolean extra "im" as true switches to tab 1.
        if (intent.getBooleanExtra("im", false)) {
            managerPageVisible(FROM_MAIN_ACTIVITY);
        }

    }

    /**
     * 如果有任何未读消息，设置显示红点
     */
    private void setMessageDotVisible() {

        // Sums six unread counters kept in `Constant` and shows the dot when the total is above
        // zero; for example, two pending club requests and nothing else gives 2, which draws the
        // dot.
        mBtnMessage.setDrawDot(false);
        int unReadCount = Constant.unReadCtrlChipsRequest + Constant.unReadTribeRequestCount + Constant.unReadClubRequestCount +
                Constant.unReadCtrlIntoUnReadMsgCount + Constant.unReadMessageCount + Constant.unReadFirendRequestNum;
        if (unReadCount > 0) {
            mBtnMessage.setDrawDot(true);
        }
    }

    //更新头像等个人信息
    private void onServerConnected() {
        initMyData();
        Log.d(Tag, "Login completed!");
        Data.startActivityAfterMainActivity(this);
    }

    /**
     * Shows the update dialog only when the installed version code is lower than the server's
     * `version`; if the package lookup fails, `Data.getVersionCode()` stands in for the installed
     * code. Type 2 is a forced update, where the left button closes every activity and kills the
     * process; for any other type it only dismisses the dialog.
     */
    private void updateVersion(final int type, int version, String updateContent, final String url, final String md5) {
        int versionCode;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = Data.getVersionCode();
        }
        if (versionCode < version) {
            View layout = LayoutInflater.from(this).inflate(R.layout.updatecontent, null);
            // A new dialog is built unless one is already showing, in which case the showing
            // dialog gets the new content.
            if (updateDialog == null || !updateDialog.isShowing()) {
                updateDialog = new Dialog(this, R.style.MYdialog);
            }
            Button rBtn = (Button) layout.findViewById(R.id.rBtn);
            Button lBtn = (Button) layout.findViewById(R.id.lBtn);
            if (type == 2) {

                lBtn.setText(R.string.no_update);
            } else {
                lBtn.setText(R.string.cancel);
            }

            // 设置URL、MD5
            mStrUrl = url;
            mStrMD5 = md5;

            // `split` drops trailing empty strings, so a URL made only of slashes gives an empty
            // array and no dialog is shown.
            String strs[] = url.split("/");

            if (strs.length <= 0) {
                return;
            }

            // The file name is the URL's last segment in the apk directory; for a URL ending in
            // "/game.apk" the path is the extract directory plus "/game.apk".
            mUrlPathName = strs[strs.length - 1];
            String path = getExtractDir() + "/" + strs[strs.length - 1];
            final File appFile = new File(path);

            // A file that already exists with a matching MD5 (compared ignoring case) relabels the
            // right button to install.
            if (appFile.exists()) {
                if (md5.equalsIgnoreCase(Data.getFileMD5(appFile))) {
                    Log.d("Aser", "下载好了 点击安装");
                    rBtn.setText(R.string.install_text);
                }
            }
            lBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    if (type == 2) {
                        ScreenManager.popAllActivity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            rBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    // When storage is writable the upgrade proceeds at once. Otherwise the
                    // permission is requested, and `onRequestPermissionsResult` resumes it from
                    // `mStrUrl` and `mStrMD5`.
                    if (DownloadUpgrade.isRecordStorageEnabled(MainActivity.this)) {
                        Log.d("Aser", "内存卡写入 开始下载");
                        startUpgradeApp(appFile, md5, url);
                    } else // 注册权限
                    {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
                        Log.d("Aser", " 注册权限 内存卡写入");
                    }
                    // Clearing the flag lets network-error handling schedule login retries again.
                    isUpdateVersion = false;
                }
            });
            updateDialog.setContentView(layout);
            updateDialog.setCancelable(false);
            updateDialog.show();
        }
    }

    /**
     * A downloaded file whose MD5 matches is handed to the package installer, and then the process
     * is killed. On API 24 (N) and above the file is shared through the app's ".fileprovider"
     * FileProvider authority with read permission granted, because a plain `file:` URI can't be
     * passed to another app there. Otherwise the download dialog starts, if `Judge.getSdcardAvail`
     * allows it.
     */
    public void startUpgradeApp(File appFile, String md5, String url) {
        String fileMD5 = Data.getFileMD5(appFile);
        Log.d("fileMD5", fileMD5);
        if (appFile.exists() && md5.equalsIgnoreCase(fileMD5)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", appFile)
                    : Uri.fromFile(appFile), "application/vnd.android.package-archive");
            startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            if (Judge.getSdcardAvail(this, 10)) {
                InstallPackageDownload(url, md5);
            }
        }
    }

    /**
     * The download dialog is created and shown only once; while `downloadUpgrade` is non-null,
     * later calls do nothing.
     */
    private void InstallPackageDownload(String url, String md5) {
        if (downloadUpgrade == null) {
            downloadUpgrade = new DownloadUpgrade(this, R.style.MYdialog, url, md5);
            downloadUpgrade.show();
            downloadUpgrade.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Returns the "apk" folder under the app's external files directory, creating both folders
     * when missing, or an empty string when `getExternalFilesDir` returns null.
     */
    private String getExtractDir() {
        File tempfilePath = getExternalFilesDir(null);
        if (tempfilePath == null) {
            return "";
        }

        if (!tempfilePath.exists()) {
            tempfilePath.mkdir();
        }

        File extDir = new File(tempfilePath.getAbsolutePath() + "/apk");
        if (!extDir.exists()) {
            extDir.mkdir();
        }
        return extDir.getAbsolutePath();
    }

    /**
     * Installs the file named by `mUrlPathName`, so `updateVersion` or the permission result must
     * have set that name first; the process is then killed.
     */
    public void update() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File f = new File(getExtractDir(), mUrlPathName);
        i.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f)
                : Uri.fromFile(f), "application/vnd.android.package-archive");
        startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The non-cancelable prompt shown for an `INSTALLAPP` message with `arg1` 1: "yes" starts the
     * installer through `update`, and "cancel" finishes the activity and exits the process.
     */
    private void installDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_notile, null);
        exitDialog = new Dialog(this, R.style.MYdialog);
        Button btnYes = (Button) layout.findViewById(R.id.yes);
        Button btnCancel = (Button) layout.findViewById(R.id.cancel);
        TextView tv = (TextView) layout.findViewById(R.id.tv_content);
        tv.setText(R.string.downed);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                update();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                finish();
                System.exit(0);
            }
        });
        exitDialog.setContentView(layout);
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final Message msg) {
        // The base class handles the message first; this override then dispatches on `msg.what`.
        super.onMessage(msg);
        switch (msg.what) {
            case 1003:
                // 网络断开
                if (relativeHttpTip.getVisibility() != View.VISIBLE) {
                    relativeHttpTip.setVisibility(View.VISIBLE);
                    innerHandler.sendEmptyMessageDelayed(1005, 10000);
                }
                sDialog.stopDialog();
                break;
            case 1004:
                // 网络已连接
                innerHandler.removeMessages(1005);
                relativeHttpTip.setVisibility(View.GONE);
                sDialog.stopDialog();
                break;
            case 181:
                // 加入普通房/AOF房返回
                sDialog.stopDialog();
                // On success (`arg1` 0), the room status decides: 2 opens the pending screen with
                // the bet from `arg2` and game type 5 for AOF or 0 otherwise, unless an
                // `IMChatActivity` instance exists; 3 or 4 enters the game activity; anything else
                // shows an error toast. Failure codes 3, 5, 6 and 17 each have their own toast,
                // and all others get a generic one.
                if (msg.arg1 == 0) {
                    int iStatus = Integer.valueOf(Data.getCreateRoomData().get("room_status").toString());
                    if (iStatus == 2) {
                        if (!IMChatActivity.hasInstance()) {
                            Intent mIntent = new Intent(this, CreateGroupPendingActivity.class);
                            mIntent.putExtra("group_bet", msg.arg2);
                            if (Data.isAofRoom) {
                                mIntent.putExtra("game_type", 5);
                            } else {
                                mIntent.putExtra("game_type", 0);
                            }
                            startActivity(mIntent);
                        }
                    } else if (iStatus == 3 || iStatus == 4) {
                        if (Data.isAofRoom) {
                            StartGameUtil.startGame(this, AofGameActivity.class);
                        } else {
                            StartGameUtil.startGame(this, GameActivity.class);
                        }
                    } else {
                        Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == 3) {
                    Toast.makeText(this, R.string.group_create_error5, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 5) {
                    Toast.makeText(this, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 6) {
                    Toast.makeText(this, R.string.group_create_error8, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 17) {
                    Toast.makeText(this, R.string.group_create_error12, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.req_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            case 902:
                // 加入大菠萝房返回
                sDialog.stopDialog();
                // Same flow as the group-room reply, but the pending screen always gets bet 0 and
                // game type 2, success enters the pineapple game, and there is no branch for
                // failure code 17.
                if (msg.arg1 == 0) {
                    int iStatus = Integer.valueOf(Data.getCreateRoomData().get("room_status").toString());
                    if (iStatus == 2) {
                        if (!IMChatActivity.hasInstance()) {
                            Intent mIntent = new Intent(this, CreateGroupPendingActivity.class);
                            mIntent.putExtra("group_bet", 0);
                            mIntent.putExtra("game_type", 2);
                            startActivity(mIntent);
                        }
                    } else if (iStatus == 3 || iStatus == 4) {
                        StartGameUtil.startPineappleGame(this, PineappleGameActivity.class);
                    } else {
                        Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == 3) {
                    Toast.makeText(this, R.string.group_create_error5, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 5) {
                    Toast.makeText(this, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 6) {
                    Toast.makeText(this, R.string.group_create_error8, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.req_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            case 32:
                // 个人资料请求返回
                Log.d(Tag, "获取等人资料成功-----------" + intExtra + ":" + (intExtra == 111));
                // The mine tab is refreshed only when added, and the account is saved only in that
                // case, for `intExtra` 111.
                if (msg.arg1 == 0) {
                    // 个人资料请求发回
                    if (mineFragment.isAdded()) {
                        mineFragment.updatePersionInfo();
                        if (intExtra == 111) {
                            saveManger();
                            intExtra = 0;
                        }
                    }
                }
                break;
            case 184:
                // 系统消息返回
                if (msg.arg1 == 0) {
                    // `msg.obj` is cast to a list of system messages without a check;
                    // `dealSystemInfo` ignores a null or empty list.
                    dealSystemInfo((List<SysMsgBean.ListBean>) msg.obj);
                }
                break;
            case 221:
                // 房间类型返回
                sDialog.stopDialog();
                // On success, the room type picks the join call: 0 group, 4 single-table, 6 Omaha,
                // 8 pineapple, 10 AOF and 1 MTT; any other type shows an error dialog. Failure
                // codes 1 and 2 show dialogs, and other codes only close the progress dialog.
                if (msg.arg1 == 0) {
                    if (msg.obj instanceof HttpRequestRoomType.RoomTypeModel) {
                        HttpRequestRoomType.RoomTypeModel roomTypeModel = (HttpRequestRoomType.RoomTypeModel) msg.obj;
                        if (roomTypeModel.roomType == 0) {// 普通房
                            addGroupRoom(String.valueOf(roomTypeModel.roomId), 0);
                        } else if (roomTypeModel.roomType == 4) {// 单桌赛
                            addSngMatch(String.valueOf(roomTypeModel.roomId));
                        } else if (roomTypeModel.roomType == 6) {// 奥马哈
                            addOmahaRoom(String.valueOf(roomTypeModel.roomId), 0);
                        } else if (roomTypeModel.roomType == 8) {// 大菠萝
                            addPineappleRoom(String.valueOf(roomTypeModel.roomId));
                        } else if (roomTypeModel.roomType == 10) {// AOF普通房
                            addGroupAofRoom(String.valueOf(roomTypeModel.roomId), 0);
                        } else if (roomTypeModel.roomType == 1) {
                            addMttMatch(String.valueOf(roomTypeModel.roomId));
                        } else {
                            tipDialog.startDialogOk(this, R.string.group_create_error5, R.string.yes);
                        }
                    }
                } else if (msg.arg1 == 1) {
                    tipDialog.startDialogOk(this, R.string.group_create_error7, R.string.yes);
                } else if (msg.arg1 == 2) {
                    tipDialog.startDialogOk(this, R.string.group_create_error5, R.string.yes);
                }
                break;
            case 223: {
                // 未读俱乐部/好友消息数
                unreadClub = msg.arg1;
                unreadFriend = msg.arg2;
                // The dot is recomputed only when either count is positive, from the `Constant`
                // counters; zero counts leave it as it was. The fragment always receives both
                // counts.
                if (unreadClub > 0 || unreadFriend > 0) {
                    setMessageDotVisible();
                }
                messageFragment.setUnreadMsgCount(unreadClub, unreadFriend);
                break;
            }
            case 702:
                // 加入单桌赛返回
                sDialog.stopDialog();
                // The single-table pending screen opens only when the room status is not 4 and the
                // apply status is 0 or 1; every listed field of the reply map is passed along as
                // an extra, parsed to an int except the name.
                if (msg.arg1 == 0) {
                    // 处理sngRoom
                    HashMap remap = (HashMap) msg.obj;
                    int iStatus = Integer.valueOf(remap.get("apply_status").toString());
                    int iRoomStatus = Integer.valueOf(remap.get("room_status").toString());
                    Log.e("Aser", "iRoomStatus:" + iRoomStatus + "------------" + "iStatus:" + iStatus);
                    if (iRoomStatus != 4 && (iStatus == 0 || iStatus == 1)) {
                        Intent mIntent = new Intent(this, CreateGroupPendingSngActivity.class);
                        mIntent.putExtra("room_name", remap.get("name").toString());
                        mIntent.putExtra("player_count", Integer.valueOf(remap.get("player_count").toString()));
                        mIntent.putExtra("type", Integer.valueOf(remap.get("type").toString()));
                        mIntent.putExtra("in_chip", Integer.valueOf(remap.get("in_chip").toString()));
                        mIntent.putExtra("apply_player", Integer.valueOf(remap.get("apply_player").toString()));
                        mIntent.putExtra("room_id", Integer.valueOf(remap.get("room_id").toString()));
                        mIntent.putExtra("apply_status", Integer.valueOf(remap.get("apply_status").toString()));

                        mIntent.putExtra("room_master_id", Integer.valueOf(remap.get("room_master_id").toString()));

                        mIntent.putExtra("room_type", Integer.valueOf(remap.get("room_type").toString()));
                        mIntent.putExtra("gps_restrict", Integer.valueOf(remap.get("gps_restrict").toString()));
                        mIntent.putExtra("muck_switch", Integer.valueOf(remap.get("muck_switch").toString()));
                        startActivity(mIntent);
                    }
                }
                break;
            case 802:
                // 加入奥马哈房返回
                sDialog.stopDialog();
                // Same flow as the group-room reply, with game type 1 and the Omaha game activity.
                if (msg.arg1 == 0) {
                    int iStatus = Integer.valueOf(Data.getCreateRoomData().get("room_status").toString());
                    if (iStatus == 2) {
                        if (!IMChatActivity.hasInstance()) {
                            Intent mIntent = new Intent(this, CreateGroupPendingActivity.class);
                            mIntent.putExtra("group_bet", msg.arg2);
                            mIntent.putExtra("game_type", 1);
                            startActivity(mIntent);
                        }
                    } else if (iStatus == 3 || iStatus == 4) {
                        StartGameUtil.startGame(this, OmahaGameActivity.class);
                    } else {
                        Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg1 == 3) {
                    Toast.makeText(this, R.string.group_create_error5, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 5) {
                    Toast.makeText(this, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 6) {
                    Toast.makeText(this, R.string.group_create_error8, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.req_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            case 503: {
                // 加入MTT比赛返回
                sDialog.stopDialog();
                // The reply is ignored when the top activity is the MTT game, the MTT list or the
                // pineapple game screen.
                String topActivityName = ToolUtil.topActivityName(mContext);
                if (!TextUtils.isEmpty(topActivityName) && topActivityName.equals(MttGameActivity.class.getName())) {
                    return;
                }
                if (!TextUtils.isEmpty(topActivityName) && topActivityName.equals(MttListActivity.class.getName())) {
                    return;
                }
                if (!TextUtils.isEmpty(topActivityName) && topActivityName.equals(PineappleGameActivity.class.getName())) {
                    return;
                }
                if (msg.arg1 == 0) {
                    int iStatus = Integer.valueOf(Data.getCreateRoomData().get("mtt_status").toString());
                    int roomId = Integer.valueOf(Data.getCreateRoomData().get("room_id").toString());
                    // A pending web-view action takes priority: "mttDetail" opens the match detail
                    // and "desk" opens the MTT game. Without one, MTT status 0 or 1 enters the
                    // game and 2 opens the detail. The action is cleared afterwards, so it applies
                    // to one reply only.
                    String webViewClickAction = Data.mttWebviewClickAction;
                    MttManager.delRemindView(String.valueOf(roomId));
                    if (webViewClickAction.equals("mttDetail")) {
                        startMttMatchDetail(roomId);
                    } else if (webViewClickAction.equals("desk")) {
                        StartGameUtil.startMttGame(mContext, MttGameActivity.class);
                    } else if (iStatus == 0 || iStatus == 1) {
                        try {
                            StartGameUtil.startMttGame(mContext, MttGameActivity.class);
                        } catch (NullPointerException e) {
                        }
                    } else if (iStatus == 2) {
                        startMttMatchDetail(roomId);
                    }
                    Data.mttWebviewClickAction = "";

                } else if (msg.arg1 == 1) {
                    tipDialog.startDialogOk(this, R.string.group_create_error7, R.string.yes);
                } else if (msg.arg1 == 2) {
                    tipDialog.startDialogOk(this, R.string.group_create_error5, R.string.yes);
                } else if (msg.arg1 == 7) {
                    ToastUtil.showLongToast(mContext, getString(R.string.group_create_error10));
                }
                break;
            }
            case 196:
                // 每日奖励领取结果
                if (mineFragment.isAdded()) {
                    mineFragment.setRewardsGetResult(msg.arg1, true);
                }
                break;
            case 3050:
                Log.d("MainActivity", "onMessage:message come in");
                if (mBtnMessage != null) {
                    setMessageDotVisible();
                }
                break;
            case INSTALLAPP:
                if (msg.arg1 == 1) {
                    installDialog();
                } else {
                    finish();
                    System.exit(0);
                }
                break;
            // These codes form a request/reply pair with the club screens: 4022 fetches hot clubs
            // (answered as 4023), 4024 and 4025 show and hide loading, and 4026 counts the rooms
            // of the club id in `msg.obj` (answered as 4027).
            case 4022:
                // 获取俱乐部列表
                getHotClubList();
                break;
            case 4024:
                showLoading();
                break;
            case 4025:
                dismissLoading();
                break;
            case 4026:
                getCurrClubRoomNum(String.valueOf(msg.obj));
                break;
            case 3002: {
                // Only `arg1` 1 is handled here; other values return at once, with the same effect
                // as `break`.
                if (msg.arg1 != 1) {
                    Log.d(Tag, "ignore IM_RCV_CLIENT_REQ_RECORD message in mainActivity");
                    return;
                }
                if (messageFragment != null) {
                    messageFragment.setCtrlManagerUnreadMsgNum(msg.obj, unReadMessageCountCb);
                }
                break;
            }

            case 3022: {
                // Only `arg2` 1 is handled here, and `arg1` is passed on as a count argument.
                if (msg.arg2 != 1) {
                    Log.d(Tag, "ignore IM_RCV_MINE_REQ_RECORD message in mainActivity");
                    return;
                }
                if (messageFragment != null) {
                    messageFragment.setSingUpUnreadMsgNum(msg.obj, msg.arg1, unReadMessageCountCb);
                }
                break;
            }

            case 3025:
                palySound(MySoundPool.Sound.CtrlChip);
                break;
            case 3000:
                onNewMessageNotice(msg.obj);
                break;
        }
    }

    /**
     * Counts the rooms in the reply's "myRooms" and "relatedRooms" lists and posts the total as
     * `msg.obj` of code 4027. A missing list parses to null and adds nothing; for example, 3 and 2
     * rooms post 5. Failures post nothing.
     */
    public void getCurrClubRoomNum(String mClubId) {
        UserRequest.getGroupoomListData(mContext, 0, mClubId, new BaseRequest.HttpResponse() {
            @Override
            public void success(int i, String response) {
                int status = JSONUtils.getInt(response, "status", -1);

                if (status == 0) {
                    Gson gson = new Gson();
                    int numbers = 0;
                    List<RoomInfoBean> roomList1 = gson.fromJson(JSONUtils.getString(response, "myRooms", ""), new TypeToken<List<RoomInfoBean>>() {
                    }.getType());
                    List<RoomInfoBean> roomList2 = gson.fromJson(JSONUtils.getString(response, "relatedRooms", ""), new TypeToken<List<RoomInfoBean>>() {
                    }.getType());
                    if (roomList1 != null) {
                        numbers += roomList1.size();
                    }
                    if (roomList2 != null) {
                        numbers += roomList2.size();
                    }
                    EventBus.getDefault().post(Message.obtain(null, 4027, numbers));
                }
            }

            @Override
            public void fail(int i, Exception e, String response) {
            }
        });
    }

    /**
     * Posts the raw reply string as `msg.obj` of code 4023 for the club screen to parse; a failure
     * shows a short toast. A missing user id falls back to the stored id, as in `saveManger`.
     */
    public void getHotClubList() {
        int userid = Data.getUserId();
        if (Data.getUserId() == 0) {
            userid = MySharedPreferences.getLoginUserId(mContext);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        UserRequest.getHotClubList(mContext, userid, new BaseRequest.HttpResponse() {
            @Override
            public void success(int i, String response) {
                EventBus.getDefault().post(Message.obtain(null, 4023, 0, 0, response));
            }

            @Override
            public void fail(int i, Exception e, String response) {
                ToastUtil.showShortToast(mContext, "网络异常");
            }
        });
    }

    private void initSound() {
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float audioMaxVolume = (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audioCurrentVolume = (float) Data.soundVolume;
        // Scales the stored volume so the stream maximum maps to 3; for example, volume 5 with a
        // maximum of 15 gives 5 × 3/15 = 1.0.
        float result = audioCurrentVolume * (3f / audioMaxVolume);
        mySoundPool = new MySoundPool(this, result);
        // load sound data
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mySoundPool.load();
            }
        });
    }

    // 声音
    private void palySound(MySoundPool.Sound sound) {
        // The multiplier is reset to 1.0 before each play, so an earlier change doesn't carry
        // over.
        mySoundPool.setVolumeMultiplier(1.0f);
        mySoundPool.play(sound);
    }

    /**
     * Position in the first-entry guide: 0 is the first image, advanced once per tap in `onClick`.
     */
    private int guideIndex = 0;

    /**
     * Parses the notice as JSON and, when it has a non-null "uid", bumps both control-request
     * counters and refreshes the dot. A null notice is ignored, and malformed JSON is printed and
     * skipped.
     */
    private void onNewMessageNotice(Object content) {
        if (content == null) return;
        try {
            JSONObject jsonObject = new JSONObject(content.toString());
            if (!jsonObject.isNull("uid")) {
                Constant.unReadCtrlIntoUnReadMsgCount++;
                Constant.unReadCtrlIntoTotalMsgCount++;
                setMessageDotVisible();
                LogUtil.i(MainActivity.class.getSimpleName(), "onNewMessageNotice");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.LoginResourceServerInfo msg) {
        // A `success` value of 0 means the login finished: the first-login flag is stored, the
        // post-login steps run, and the clipboard is checked after 200 ms.
        if (msg.success == 0) {
            Log.d(Tag, "onMessage: " + msg.isFirstLogin);
            Data.isFirstLogin = msg.isFirstLogin == 1;
            onServerConnected();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealClipBoard();
                }
            }, 200);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo msg) {
        // Send, read-disconnect, network-unavailable and connect-fail errors all close the
        // progress dialog.
        if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail
                || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected
                || msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable) {
            Log.e(Tag, "NetworkErrorInfo = " + msg.errorType);
            sDialog.stopDialog();
        } else if (msg.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            //登陆失败
            sDialog.stopDialog();
        }
        // With no logged-in user and no pending forced upgrade, login is retried after 5 seconds.
        // Because the request helpers post SendPackageFail when the user id is 0, they also lead
        // here.
        if (Data.getUserId() == 0) {
            if (!isUpdateVersion) {
                innerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                }, 5000);
            }
        }
    }

    //版本检查结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CheckVersionData msg) {
        Log.d("checkVersionData", msg.toString());
        // Status 1 (optional) or 2 (forced) marks an update as pending, shows the update dialog
        // and stops the reconnect loop, so no login is attempted while upgrading.
        if (msg.status == 1 || msg.status == 2) {
            isUpdateVersion = true;
            updateVersion(msg.status, msg.version_code, msg.update_content, msg.version_url, msg.md5);
            autoReconnectResSvr.stopRunning();

        }
    }

    /**
     * 获取roomType
     */
    public void getRoomType(String roomid) {
        if (Data.getUserId() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();
        PokerReq.requestRoomType(this, httpListener, Integer.valueOf(roomid));
    }

    /**
     * 加入普通房
     */
    public void addGroupRoom(String bet, int club_id) {
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();
        PokerReq.requestAddRoom(this, httpListener, Data.room_path_common, Integer.valueOf(bet), club_id);
    }

    /**
     * AOF 加入普通房
     */
    public void addGroupAofRoom(String bet, int club_id) {
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();
        PokerReq.requestAddAofRoom(this, httpListener, Data.room_path_aof_common, Integer.valueOf(bet), club_id);
    }

    /**
     * 加入MTT比赛
     */
    public void addMttMatch(String roomId) {
        if (Data.getUserId() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();
        PokerReq.requestAddMttMatch(this, httpListener, Data.room_path_mtt, Integer.valueOf(roomId));
    }

    /**
     * Requires a user id; the reply is handled in branch 702.
     */
    public void addSngMatch(String roomId) {
        if (Data.getUserId() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }

        sDialog.startDialog();
        PokerReq.requestAddSngRoom(this, httpListener, Data.room_path_sng, Integer.valueOf(roomId));
    }

    /**
     * Requires only a user id, unlike `addGroupRoom`; the reply is handled in branch 802.
     */
    public void addOmahaRoom(String bet, int club_id) {
        if (Data.getUserId() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();
        PokerReq.requestAddOmahaRoom(this, httpListener, Data.room_path_omaha, Integer.valueOf(bet), club_id);
    }

    /**
     * 添加大菠萝房间
     */
    public void addPineappleRoom(String bet) {
        if (Data.getUserId() == 0) {
            Toast.makeText(this, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            return;
        }
        sDialog.startDialog();
        PokerReq.requestAddPineappleRoom(this, httpListener, Data.room_path_pineapple, Integer.valueOf(bet));
    }

    //跳转到比赛详情pending界面
    private void startMttMatchDetail(int roomid) {
        Intent mIntent = new Intent(this, CreateGroupPendingMttActivity.class);
        mIntent.putExtra("group_id", roomid);
        startActivity(mIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AddDialog dialog = new AddDialog();
            dialog.startExitDialog(this);
            return false;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "onActivityResult called");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (a cancelled request) is ignored.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            // Refusing storage access ends the app, since the upgrade can't be downloaded. When it
            // is granted, the file path is rebuilt from `mStrUrl` in the same way as
            // `updateVersion`, and the upgrade continues.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
                ScreenManager.popAllActivity();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                if (mStrUrl.isEmpty() && mStrMD5.isEmpty()) {
                    Log.e(Tag, "update url or MD5 is empty!!" + mStrUrl + mStrMD5);
                } else {
                    String strs[] = mStrUrl.split("/");
                    mUrlPathName = strs[strs.length - 1];
                    String path = getExtractDir() + "/" + strs[strs.length - 1];
                    final File appFile = new File(path);
                    startUpgradeApp(appFile, mStrMD5, mStrUrl);
                }
            }
        } else if (requestCode == REQUEST_READ_PHONE_PERMISSION) {
            Log.i(Tag, "REQUEST_READ_PHONE_PERMISSION=" + grantResults[0]);
        }
    }

    // 请求公开赛列表
    private void getMttRoomList() {
        Log.d(Tag, "getMttRoomList called");
        // Requests the open-tournament list in the current language.
        PokerReq.requestMttPokerList(this, Utils.getLanguage(), this.httpListener);
    }

    /**
     * Requests the system messages (answered in branch 184) and, on a background thread, the
     * client request records.
     */
    public void getSystemInfo() {
        PokerReq.requestSystemInfo(this, httpListener);

        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.getClientReqRecord(0, 1);
            }
        });
    }

    public void dealSystemInfo(List<SysMsgBean.ListBean> systemMsgList) {
        if (systemMsgList == null || systemMsgList.size() == 0) {
            return;
        }

        // Hands the messages to the message tab, which the IM fragment shows.
        if (messageFragment != null) {
            messageFragment.dispatchSystemMessage(this, systemMsgList);
        }
    }

    /**
     * Joins a room shared through the clipboard. The first clip item must contain the app's share
     * name and a run of exactly six digits bounded by non-digits or the text's ends. For example,
     * "... 123456 ..." together with the share name requests the room type for 123456, while a
     * seven-digit run does not match.
     */
    public void dealClipBoard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm.hasPrimaryClip()) {
            ClipData clip = cm.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            if (item != null) {
                CharSequence sequence = item.getText();
                if (sequence != null) {
                    String str = sequence.toString();
                    // 剪贴板中含app名和6位房间号时加入房间
                    Pattern pattern = Pattern.compile("(^|[^\\d])(\\d{6})([^\\d]|$)");
                    boolean hasSix = false;
                    boolean hasAPPName = false;
                    Matcher matcher = pattern.matcher(str);
                    int index = str.indexOf(getString(R.string.share_app_name));
                    if (index > -1) {
                        hasAPPName = true;
                    }
                    hasSix = matcher.find();
                    String roomid = "";
                    if (hasSix && hasAPPName) {
                        roomid = matcher.group(2);
                        if (!roomid.isEmpty()) {
                            getRoomType(roomid);
                            // The clip is replaced with empty text after use, so the same room
                            // isn't joined again on the next check.
                            cm.setPrimaryClip(ClipData.newPlainText("text", ""));
                        }
                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntoGameRoomEvent event) {
        Log.d(Tag, "onEvent: " + event.roomType);
        // Room types map in pairs: 0/1 group, 3/4 single-table, 5/6 Omaha, 7/8 pineapple and 9/10
        // AOF; any other type is ignored.
        if (event.roomType == 0 || event.roomType == 1) {
            addGroupRoom(event.roomId + "", event.clubId);
        } else if (event.roomType == 3 || event.roomType == 4) {
            addSngMatch(event.roomId + "");
        } else if (event.roomType == 5 || event.roomType == 6) {
            addOmahaRoom(event.roomId + "", event.clubId);
        } else if (event.roomType == 7 || event.roomType == 8) {
            addPineappleRoom(event.roomId + "");
        } else if (event.roomType == 9 || event.roomType == 10) {
            addGroupAofRoom(event.roomId + "", event.clubId);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IMQuickPlayActivity msg) {
        // Closes the quick-play activity that posted itself as the event.
        msg.finish();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomSetingCtrl msg) {
        // Shows a success or failure toast by `status`, except for action 4, which shows nothing
        // either way.
        if (msg.status == 0) {
            if (msg.action == 4) {
                return;
            }
            Toast.makeText(this, this.getResources().getString(R.string.operate_success), Toast.LENGTH_SHORT).show();
        } else {
            if (msg.action == 4) {
                return;
            }
            Toast.makeText(this, this.getResources().getString(R.string.operate_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PermitControlChipsMsgList msg) {
        // Both id lists are split on "@%". Permitted ids are removed from the control-chips store,
        // and expired ids are marked expired, each on a background thread.
        if (!TextUtils.isEmpty(msg.permitUidList)) {
            final String[] configString = msg.permitUidList.split("@%");
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    ControlChipsMsgManager.getInstance(mContext).removeById(configString);
                }
            });
        }

        if (!TextUtils.isEmpty(msg.expiredUidList)) {
            final String[] configString = msg.expiredUidList.split("@%");
            ThreadUtil.async(new Runnable() {
                @Override
                public void run() {
                    ControlChipsMsgManager.getInstance(mContext).setItemExpiredById(configString);
                }
            });
        } else if (TextUtils.isEmpty(msg.expiredUidList)) {

        }

        // 显示通知小红点
        EventBus.getDefault().post(Message.obtain(null, 3024, 0, 0));
    }

    @Override
    protected void showTribeNotify() {
        // The base notification appears only while the screen is active, but the tab dot is
        // refreshed either way.
        if (!mIsPaused) {
            super.showTribeNotify();
        }
        setMessageDotVisible();
    }

    @Override
    protected void showClubNotify() {
        if (!mIsPaused) {
            super.showClubNotify();
        }
        setMessageDotVisible();
    }

    @Override
    protected void showControlNotify() {
        // Unlike the tribe and club notices, this one doesn't refresh the tab dot.
        if (!mIsPaused) {
            super.showControlNotify();
        }
    }

    @Override
    public boolean hasAttachedToWindow() {
        // Returns the attachment flag kept by the base class.
        return hasAttachedToWindow;
    }

    public void logOut() {

    }

    public void getTaskList() {

    }

    @Override
    public Context getContext() {
        // The `IBaseView` context is this activity itself.
        return this;
    }

    public void dealLogout(boolean message) {

    }

    private void checkShowDebugActivity() {
    }

    @Override
    public boolean isClubRecord() {
        // Tells `IisClubRecord` callers that this screen is not a club record view.
        return false;
    }
}
