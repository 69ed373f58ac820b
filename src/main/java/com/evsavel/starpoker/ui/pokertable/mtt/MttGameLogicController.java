/*
 * Runs the client side of one match poker table: it waits out the match start countdown, asks for
 * the match server address, enters the room, and turns server events into updates of the table,
 * seat, control, menu and notification layers. Those events arrive through EventBus on the main
 * thread. onCreate must run first, since it sets seatCount, the room request object and both
 * handlers; every successful enter reply then rebuilds the seats through initUI, addListener and
 * InitData, in that order. A hand moves from the start-info event through dealStart, player action
 * events and board card events to the win event. Deal, board and payout animations are timed by
 * messages on oneRoundHandler and wiped by clearData. The same controller also runs the table's
 * group chat (emoji, seat animations, text and voice), the trust state, rebuy and append requests,
 * and one reconnect path shared by several network error events.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.chat.IMChat;
import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.voice.VoicePlayListener;
import com.bd.mobogame.im.voice.VoicePlayer;
import com.bd.mobogame.im.voice.VoiceRecorder;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.net.RoomReqAsync;
import com.zennebex.net.TcpSendThread;
import com.zennebex.utils.JSONUtils;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.nanyang.util.VibratorUtil;
import com.evsavel.starpoker.nanyang.voice.VoicePoolManager;
import com.evsavel.starpoker.nanyang.voice.VoicePriorityMessage;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.MttRequest;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.SafeHandler;
import com.evsavel.starpoker.ui.mtt.MttShareWinFinalDialog;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.play.StartGameUtil;
import com.evsavel.starpoker.ui.pokertable.CheckCardType;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.ExitDialogActivity;
import com.evsavel.starpoker.ui.pokertable.LastCardFragment;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.OnPokerShowdownCallback;
import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import com.evsavel.starpoker.ui.pokertable.PlayerBase;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.PokerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;
import com.evsavel.starpoker.ui.pokertable.base.BaseGameLogicController;
import com.evsavel.starpoker.ui.pokertable.gameNewHelper.CardAnimationCallback;
import com.evsavel.starpoker.ui.pokertable.menu.BaseMenuCLickListener;
import com.evsavel.starpoker.ui.pokertable.menu.BaseUserActionCallback;
import com.evsavel.starpoker.ui.pokertable.menu.MenuLayer;
import com.evsavel.starpoker.util.AutoReconnectResSvr;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.MySoundPool;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as seatArray, seatPlayerInfos, playerSeatPosition, nextOperationSeatId, handler and
 * the progress dialogs come from BaseGameLogicController. playerSeatPosition is the user's own
 * seat index, and -1 means the user holds no seat; many methods test for -1 before indexing
 * seatArray with it.
 */
public class MttGameLogicController extends BaseGameLogicController {
    private static final String TAG = "MttGameLogicController";

    /**
     * Multipliers for table sounds. MIN_VOLUME silences them while the user records voice,
     * LOW_VOLUME dims them while a voice message plays, and HIGH_VOLUME restores the full level
     * when recording or playback ends.
     */
    private static final float MIN_VOLUME = 0.0f;
    private static final float LOW_VOLUME = 0.75f;
    private static final float HIGH_VOLUME = 1;


    /**
     * Local mirror of the table phase. InitData maps the enter reply's gameStatus code (-2 to 1)
     * onto it, the start-info event sets PLAYING and the win event sets WIN. The sit-down status,
     * the card type hint and the trust menu all branch on it.
     */
    private GameStatus gameStatus = GameStatus.READY;

    private PlayerBase.OnPlayerListener onSeatActionListener;
    private OnControlActionCallback controlActionCallback;

    SeatAnimationListener seatAnimationListener;
    private OnPlayActionCallback playActionCallback = new OnPlayActionCallback();
    /**
     * Show-down state of the user's own cards, copied from the enter reply's pokerStates. It is
     * put back to 0 whenever a seat's player stands up.
     */
    private int pokerShownStatus = 0;

    /**
     * 定时器标记
     */
    private boolean mIsDelayFlag = false;

    /**
     * 比赛里面需要的赛制相关
     */
    private int matchUpdateBlindTime = 0;


    /**
     * Stays true here, so dealWin mucks every seat that the win data marks with muckStatus 1.
     */
    private boolean mMuckFlag = true;

    private MessageListener messageListener;

    private PokerLayer.OnPokerListenter onPokerListenter;

    /**
     * Set by startMttGame. When the LEAVE message later closes this screen, a true value makes it
     * open a new match screen right after.
     */
    private boolean isStartNewGame = false;
    /**
     * Collects groupId each time the chat reports a created conversation; being a set, it stores a
     * repeated id only once.
     */
    HashSet<String> groupIds = new HashSet<String>();

    /**
     * Highest current-round bet on the table. It is reset to 0 on start info and rebuilt from
     * every seat's bet when InitData restores a hand in progress.
     */
    private int maxUserAntes;

    /**
     * Chat group id, rebuilt on every enter reply from roomID and the reply's mttImRoomId joined
     * by an underscore. For example, room 123 with chat room 4 gives "123_4".
     */
    volatile String groupId;

    /**
     * Carries the per-hand timeline of deal, board card, end-of-round and payout steps. clearData,
     * reconnect, finish and onDestroy purge it, so delayed steps from an old hand or a dropped
     * connection do not reach a rebuilt table.
     */
    protected SafeHandler oneRoundHandler;

    /**
     * Latest hand result. initUI replaces it with an empty object. The win event stores the
     * server's result, which dealWin, processPokerResult, the payout runnables and resetSeat read
     * later, after their delays.
     */
    private CommClasses.GameWinData winData;

    /**
     * Music stream level from 0 to volumeMax, kept equal to Data.soundVolume. A value of 0 turns
     * off table sounds, voice playback and the voice button. dealSoundSwitch flips it between 0
     * and 7.
     */
    private int soundVolume;

    /**
     * Starting chip count from the enter reply; it is passed to the rebuy dialog.
     */
    private int initChips;

    protected int[] mSeatStatusArray;

    private int[] mTrusts = null;

    /**
     * Blind levels built from resource arrays by setMttSituationBlindList. Entry i is level i + 1,
     * which is how raise-blind notices and the ranking screen find a level.
     */
    private ArrayList<SituationBlindFragment.BlindModel> mBlindListData;

    /**
     * True from the start of a reconnect until the room is entered again or the connect attempt
     * fails. It keeps the several network-error paths from starting a second reconnect.
     */
    private volatile boolean reconnecting = false;

    /**
     * When true, the next successful enter reply clears the seat views before rebuilding them,
     * then resets the flag.
     */
    private boolean gotoShop = false;


    /**
     * Only stores the layers and builds listeners. Intent data, sounds, dialogs and handlers are
     * set up in onCreate, which must run before anything posts to handler or oneRoundHandler.
     */
    public MttGameLogicController(Activity activity, TableLayer tableLayer,
                                  PlayerLayer playerLayer, ControlLayer controlLayer,
                                  MenuLayer menuLayer, NotificationLayer notifyLayer) {

        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notifyLayer = notifyLayer;

        // Seat callbacks. Only the emoji sound and sit-down taps do anything here; stand-up,
        // back-seat and head-picture taps are ignored.
        onSeatActionListener = new PlayerBase.OnPlayerListener() {
            @Override
            public void onRevcEmojiSonde(int emojiId) {
                MySoundPool.playSound(mySoundPool, emojiId);
            }

            @Override
            public void onStandUp(int seatId) {

            }

            @Override
            public void onSitDown(int seatId) {
                reqSitDown(seatId);
            }

            @Override
            public void onBackSeat(int seatId) {

            }

            @Override
            public void onHeadPickClicked(int type, int seatId) {

            }
        };
        controlActionCallback = new OnControlActionCallback();
        menuLayer.setDismissRoom(false);
        // Starts without a seat; InitData or a seat action reply sets the real index.
        playerSeatPosition = -1;
        shouldLeaveGroupChat = false;
        // Voice messages may only play between onResume and onPause, which toggle this flag.
        canPlayVoiceMessage = false;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        isStartNewGame = false;
        // InitData and the seat action reply read the cached profile map, so without a logged-in
        // user or profile data the screen toasts and finishes. The return skips the rest of setup,
        // leaving later fields unset.
        if (Data.getUserId() == 0 || Data.getMydata() == null || Data.getMydata().size() == 0) {
            Log.e(TAG, "Data.getUserId() = " + Data.getUserId());
            Toast.makeText(activity, R.string.group_create_error3, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        // The tournament's table size (the "mttType" extra, 9 without it). initUI, InitData and every
        // seat loop need seatCount set before they run.
        seatCount = activity.getIntent().getIntExtra("mttType", 9);
        Data.setTablePeople(seatCount);
        menuLayer.setMarchManager(false);
        menuLayer.enableKeepSeat(false);
        menuLayer.enableTusteeship(false);

        initUI();

        // The room id arrives as a string extra; Integer.valueOf parses it and throws
        // NumberFormatException when it is not a number.
        roomID = Integer.valueOf(activity.getIntent().getStringExtra("roomID"));
        // roomPath falls back to Data.room_path_mtt when the extra is absent. RoomReqAsync and
        // every trust, rebuy and ranking request send this pair.
        roomPath = activity.getIntent().getIntExtra("roomPath", Data.room_path_mtt);
        roomReqAsync = new RoomReqAsync(roomID, roomPath);
        roomName = activity.getIntent().getStringExtra("mttName").toString();
        menuLayer.setRoomId(roomID, roomPath);

        // The blind values here are whatever the fields hold before entering. InitData calls
        // setMttTableInfo again with the reply's blinds and ante.
        tableLayer.setMttTableInfo(roomName, roomID, smallBlindAnte, bigBlindAnte, groupBet);

        tableLayer.setMttTableInfoVisitivy(false);

        // sDialog covers entering: onResume starts it, and the enter reply or a failed countdown
        // request stops it. sDialogOut covers leaving, and reconnectDialog covers reconnects and
        // can be dismissed by touching outside it.
        sDialog = new ShowMyProgressDialog(activity, R.string.enter_room_wait, 1);
        sDialogOut = new ShowMyProgressDialog(activity, R.string.out_room_wait, 0);
        reconnectDialog = new ShowMyProgressDialog(activity, R.string.reconect_room_wait, 1);
        reconnectDialog.setCanTouchOutside();

        am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // One volume step as a fraction of full scale. With volumeMax 15, average is 1/15, and
        // level 7 plays table sounds at about 0.47.
        average = 1.0f / volumeMax;
        soundVolume = Data.soundVolume;
        mySoundPool = new MySoundPool(activity, soundVolume * average);
        // Sound loading runs off the main thread, so onCreate does not wait for it.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                mySoundPool.load();
            }
        });
        Data.setPreChips(myChips);
        // Creates handler and oneRoundHandler. addListener, InitData and every event that posts a
        // delayed step need them.
        handlerNativeMsg();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        addMenuListener();
        messageListener = new MessageListener();
        // Built after roomReqAsync because the show-down callback sends its requests through it.
        onPokerListenter = new OnPokerShowdownCallback(roomReqAsync);
    }

    private void addMenuListener() {
        menuLayer.setMenuOnClickListener(new BaseMenuCLickListener() {
            @Override
            public void onRequestReBuyIn() {

            }

            @Override
            public void onRequestKeepSeat() {

            }

            @Override
            public void onRequestStandUp() {

            }

            @Override
            public void onRequestLeave() {
                // With trust on (mTrustOption 1), leaving goes straight to trustExitRoom, with no
                // confirmation and no leave request. Otherwise reqOutRoom asks for confirmation
                // first when the user holds a seat.
                if (mTrustOption != 1) {
                    reqOutRoom();
                } else {
                    trustExitRoom();
                }
            }

            @Override
            public void onOwnerOption() {

            }

            @Override
            public void onMarchManager() {

            }

            @Override
            public void onDismissRoom() {

            }

            @Override
            public void onPreMenuShow() {
                updateTrustMenuStatus();
            }

            @Override
            public void onShopClick() {
                // Either button closes the dialog; only the left (yes) button leaves the table for
                // the store.
                storeDialog = new AddDialog();
                storeDialog.startLogOutDialogInGame(activity,
                        R.string.room_to_store, R.string.yes,
                        R.string.cancel);
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == storeDialog.lBtn.getId()) {
                            openStore();
                        }
                        storeDialog.exitDialog.cancel();
                    }

                };
                storeDialog.lBtn.setOnClickListener(listener);
                storeDialog.rBtn.setOnClickListener(listener);
            }

            @Override
            public void onDealSound() {
                dealSoundSwitch();
            }

            @Override
            public void onTustShip() {
                // Asks for trust option 1 with action 1; the server's answer arrives as the
                // MttReqTrustOption event.
                setReqTrustOption(1, 1);
            }

            @Override
            public void onSetting() {
                if (tableLayer != null) {
                    // Flips the stored four-deck setting and redraws the table cards.
                    // Data.updateCardsRes must run before the redraw so it picks up the new
                    // resources.
                    MySharedPreferences.setTableSettingFourDeck(activity, !MySharedPreferences.getTableSettingFourDeck(activity));
                    Data.updateCardsRes();
                    tableLayer.updateCardToFour(MySharedPreferences.getTableSettingFourDeck(activity));
                }
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GO_TO_STORE) {
            this.handleServerMsg();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only a denial is answered, with a toast. A grant does not restart recording, so the user
        // presses the voice button again.
        if (requestCode == REQUEST_RECORD_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_game_voice_record_permission_denied_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 向服务器请求距离当前比赛的开赛倒计时时间
     */
    private void mttMatchCoundDown() {
        // Asks the server how many milliseconds remain before the match starts, then plans the way
        // in. Over 30 s, it runs a table countdown that asks for the match address at 25 s; at 30
        // s or less, it asks at once. In both cases a fallback fires 5 s after the start time and
        // calls countDownFinish, unless the opening view is already shown. The address reply
        // (message 6667) is what sends the enter request.
        MttRequest.mttMatchCountDownTime(activity, roomID, Data.getUserId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String json) {
                if (json != null && !TextUtils.isEmpty(json)) {
                    // JSONUtils.getInt defaults to 1 here, so a reply without a state counts as a
                    // failure and nothing else happens; only state 0 is acted on.
                    int state = JSONUtils.getInt(json, "state", 1);
                    if (state == 0) {
                        int time = JSONUtils.getInt(json, "data", 0);
                        // Fallback delay: a time of 45000 waits 50000 ms, and a time of 0 or below
                        // waits 5000 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!tableLayer.getMttStartView()) {
                                    //如果没有发开场动画，请求给ipport
                                    countDownFinish();
                                }
                            }
                        }, time > 0 ? time + 5000 : 5000);

                        // Over 30 s, the enter dialog closes and the table shows its waiting tip
                        // and the user's seat view while the countdown runs. requestFlag is reset
                        // so the 25 s request fires once for this countdown.
                        if (time > 30000) {//大于30秒
                            //关闭进入比赛弹出框
                            sDialog.stopDialog();
                            requestFlag = false;
                            tableLayer.setMttMatchTip(R.string.table_start_text5);
                            playerLayer.setMainPlayerView();
                            // Whole seconds. With a time of 45000, aly is 45, how is 15 and
                            // request is 20; the last two are only logged.
                            int aly = time / 1000;//总的倒计时
                            int how = (time - 30000) / 1000;//再过多长时间请求
                            int request = (time - 25000) / 1000;//再过多长时间请求
                            Log.d(TAG, "success: start coundDown----" + aly + "--how time  request :" + how + "---503:" + request);
                            tableLayer.setTimeerChangeListener(new TableLayer.TimeerChangeListener() {
                                @Override
                                public void nowTime(long time) {
                                    // Ticks give the remaining milliseconds. The first tick at 25
                                    // s or less sends the address request and sets requestFlag.
                                    // After that, each tick at 15 s or less repeats the request
                                    // while the user still has no seat.
                                    long seconds = time / 1000;
                                    if (seconds <= 25 && !requestFlag) {
                                        requestFlag = true;
                                        PokerReq.requestAddMttMatchIpAndPort(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, roomID);
                                    } else if (seconds <= 15 && playerSeatPosition == -1) {
                                        PokerReq.requestAddMttMatchIpAndPort(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, roomID);
                                    }
                                }

                                @Override
                                public void finish() {
                                    Log.d(TAG, "finish: 倒计时结束");
                                    countDownFinish();
                                }
                            });
                            // Starts the table countdown in seconds; its ticks and its end drive
                            // the listener set just above.
                            tableLayer.setMttGameTimer(aly);
                        } else {
                            // At 30 s or less the match's address is asked for at once, and its
                            // reply (6667) enters the room, also when the start reminder's
                            // notification opened the table without one. At 0 or below the match
                            // has already started, so the opening view is shown first.
                            if (time <= 0) {
                                tableLayer.dealMttStartView();
                            }
                            Log.d("NetworkErrorInfo", ">>>>>>>>>比赛独有的方法，为了提前入桌功能");
                            PokerReq.requestAddMttMatchIpAndPort(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, roomID);
                        }

                    }
                }
            }

            @Override
            public void fail(int code, Exception e, String msg) {
                //关闭进入比赛弹出框
                sDialog.stopDialog();
                ToastUtil.showLongToast(activity, activity.getString(R.string.mtt_bad_network_tip));
            }
        });

    }

    /**
     * Called when a countdown ends or the fallback fires. It shows the opening view and asks for
     * the address again. A user who still has no seat is sent back, because only an enter reply or
     * a seat action reply gives playerSeatPosition a real index.
     */
    private void countDownFinish() {
        //倒计时结束,开始开场动画
        tableLayer.dealMttStartView();
        //再次请求比赛的ip和端口
        PokerReq.requestAddMttMatchIpAndPort(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, roomID);
        if (playerSeatPosition == -1) {
            //需要退出该比赛，这时候会到大厅房间
            ToastUtils.showLongToast(activity.getString(R.string.mtt_bad_network_tip));
            activity.finish();
        }
    }

    /**
     * Shared by the countdown listeners in mttMatchCoundDown and InitData, so together they send
     * the 25 s address request once per countdown.
     */
    boolean requestFlag = false;
    /**
     * Per-seat trust flags from the last trust reply for any option but 4; a flag of 1 means the
     * seat is trusted. startCountDownAnimation skips the countdown for a trusted seat, and
     * SeatAnimationListener repaints the labels from this array.
     */
    private int[] mTrustArray;

    public void onResume() {
        Log.d(TAG, "onResume");
        if (Data.getUserId() == 0) {
            activity.finish();
            return;
        }
        canPlayVoiceMessage = true;

        // Before the first successful enter, every resume shows the enter dialog and asks for the
        // countdown again. After entering, a resume redraws the board cards and calls
        // reconnectIfNeed.
        if (hasEnterFlag == false) {
            //开启进入比赛弹出框
            sDialog.startDialog();
            Log.d("roomID", "roomID===" + roomID);
            Log.d("roomPath", "roomPath===" + roomPath);
            mttMatchCoundDown();
        } else {
            tableLayer.showAllPublicCardsNow();
            reconnectIfNeed();
        }


        // Voice playback volume and the voice button follow soundVolume, so muting table sounds
        // also mutes and hides voice chat.
        if (soundVolume == 0) {
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);
        } else {
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);
        }

        // Created on the first resume and started on every resume; onPause stops it.
        if (reconnectResSvr == null) {
            reconnectResSvr = new AutoReconnectResSvr(activity);
        }
        reconnectResSvr.startRun();
        VoicePoolManager.getInstance().startPlay();
    }

    public void onPause() {
        canPlayVoiceMessage = false;
        if (controlLayer != null) {
            controlLayer.hideVoiceRecordProgress();
        }
        // Passing true discards a recording in progress instead of sending it.
        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();
        reconnectResSvr.stopRunning();
        if (mChat != null) {
            mChat.deactive();
        }
    }

    /**
     * Purges both handlers so no delayed step touches the closing activity. It then tears down the
     * send thread, stops event delivery and closes the game server connection in the background.
     */
    public void finish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }

        TcpSendThread.destroyInstance();
        EventBus.getDefault().unregister(this);
        closeGameServer();
    }

    /**
     * Returning true consumes the key. Back is swallowed while the room is paused; otherwise it
     * closes the emoji panel or leaves the room, with confirmation when seated, and returns false.
     * Volume keys are swallowed while the voice button is hidden, so the system volume stays put.
     * When the button is visible they return false, the system changes the stream, and the stored
     * level follows.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRoomPaused) {
                return true;
            }
            if (controlLayer != null && controlLayer.getEmojiDialogVisibility()) {
                controlLayer.dismissEmojiDialog();
            } else {
                if (hasEnterFlag) {
                    reqOutRoom();
                } else
                    backToPrevActivity();
                return false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE)
                return true;
            // Next level, capped at volumeMax. With volumeMax 15 and a current level of 15, v
            // becomes 16 and is cut back to 15.
            int v = am.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            if (v > volumeMax) {
                v = v - 1;
            }
            Data.soundVolume = v;
            soundVolume = Data.soundVolume;
            mySoundPool.setVolume(Data.soundVolume * average);

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (controlLayer.getVoiceViewVisibel() != View.VISIBLE)
                return true;
            // From level 1, v is 0, and only the stored level is set to 0.
            int v = am.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            if (v > 0) {
                Data.soundVolume = v;
                soundVolume = Data.soundVolume;
                mySoundPool.setVolume(Data.soundVolume * average);
            } else {
                Data.soundVolume = 0;
                soundVolume = Data.soundVolume;
            }
        }
        return false;
    }

    /**
     * Rebuilds the seat views from playerLayer and clears per-hand seat state. Runs in
     * onCreate and again on every successful enter, before addListener and InitData, which index
     * seatArray.
     */
    private void initUI() {
        // Drops the previous table's last result before the seats are rebuilt.
        winData = new CommClasses.GameWinData();
        tableLayer.clearPublicCards();
        // Placeholder sized for nine seats; InitData replaces it with one entry per seat.
        seatPlayerInfos = new ArrayList<SeatPlayerInfo>(9);

        // Sized by seatCount. playerLayer must return a seat view for every id from 0 to seatCount
        // - 1, and each view gets its id and a cleared bet and role.
        seatArray = new PlayerBase[seatCount];
        for (int i = 0; i < seatCount; i++) {
            seatArray[i] = playerLayer.getPlayerBySeatId(i);
            seatArray[i].setSeatID(i);
            seatArray[i].setAnt(0);
            seatArray[i].setAbleToAnteUp(false);
            seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
            seatArray[i].setCurRoundAnt(0);
        }

        playerLayer.setWinView(notifyLayer.getWinView());
        playerLayer.setCountDownView(controlLayer.getCountDownView());
        playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
        int[] location = new int[2];
        // The pot's position on screen, handed to the player layer so chip animations fly to and
        // from it.
        tableLayer.getPOTLocationOnScreen(location);
        playerLayer.setPotLocation(location);

        tableLayer.setMttTableInfoVisitivy(true);
        menuLayer.enableKeepSeat(false);
    }

    private void addListener() {
        controlLayer.setCallback(controlActionCallback);
        controlLayer.getCountDownView().setOnTimeOutListener(
                new OperationCircleCountDown.OnTimeOutListener() {
                    @Override
                    public void onTimeOut() {
                        // A timeout on the user's own turn sends action 5, the code the action
                        // switch treats as check, through the same path as a tap.
                        if (nextOperationSeatId == playerSeatPosition) {
                            controlActionCallback.onUserAction(5, 0);
                        }
                    }
                });
        // Fires once 5000 ms remain. On the user's own turn it plays the warning sound and
        // vibrates.
        controlLayer.getCountDownView().setTimeRemainTrigger(new OperationCircleCountDown.TimeRemainTrigger(5 * 1000L) {
            @Override
            protected void onTimeOut() {
                if ((playerSeatPosition != nextOperationSeatId)) {
                    return;
                }
                mySoundPool.play(MySoundPool.Sound.TimeOutWarning);
                VibratorUtil.vibrate(activity);
            }
        });

        playerLayer.setOnPokerListenter(onPokerListenter);
        playerLayer.setPlayAnimationActionCallback(playActionCallback);
        tableLayer.setListener(new TableLayer.TableActionListener() {
            @Override
            public void onPressRoomStart() {

            }

            @Override
            public void setTrustOption(int countDown) {
                // This table callback asks for option 0 with action 1; a successful reply for
                // option 0 clears the trust display.
                setReqTrustOption(0, 1);
            }

            @Override
            public void setRaiseCountDown() {
                setRaiseTimeCount();
            }
        });
        menuLayer.setLastCardCallBack(new LastCardFragment.LastCardCallBack() {
            @Override
            public int getRoomId() {
                return roomID;
            }

            @Override
            public int getRoomPath() {
                return roomPath;
            }

            @Override
            public int getInsuranceMode() {
                return 0;
            }
        });
        menuLayer.setPalySoundListener(new MenuLayer.PalySoundListener() {
            @Override
            public void palySound() {
                mySoundPool.play(MySoundPool.Sound.CtrlChip);
            }
        });

        // The listeners go onto the seat views that initUI just fetched, so this loop must run
        // after initUI.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].setPlayerListener(onSeatActionListener);
        }
    }

    private void setRaiseTimeCount() {
        // matchUpdateBlindTime times 60, so a value of 10 gives 600. The old timer is cancelled
        // before the new one starts, so only one runs.
        int time = matchUpdateBlindTime * 60;
        tableLayer.cancelMttRaiseBlindTime();
        tableLayer.startMttRaiseBlindTime(time);
    }

    /**
     * Sends the option with action 0.
     */
    private void setReqTrustOption(final int option) {
        setReqTrustOption(option, 0);
    }


    /**
     * Sent from a background thread; the reply comes back as the MttReqTrustOption event. Option
     * 2, which InitData sends, returns every seat's trust flag.
     */
    private void setReqTrustOption(final int option, final int action) {
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.reqMttTrustOption(roomID, roomPath, option, action);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttReqTrustOption event) {
        // Status 0 is success; any other status only shows a toast. Options 4 and 5 leave
        // mTrustOption alone, and every other option clears it before the switch.
        if (event.status == 0) {
            if (event.option != 5 && event.option != 4) {
                mTrustOption = 0;
            }
            // Options 0 and 3 turn the trust display off. Option 1 turns it on, hides the action
            // controls and stops the user's own countdown. Option 2 reports state, and shows trust
            // only for a trusted own seat outside BEFORE_READY.
            switch (event.option) {
                case 0:
                case 3:
                    tableLayer.updateTrustOption(false);
                    if (playerSeatPosition != -1) {
                        seatArray[playerSeatPosition].setTrustBgLabel(false);
                    }
                    break;
                case 1:
                    tableLayer.updateTrustOption(true);
                    hideActionLayer();
                    controlLayer.updateHideUI();
                    if (playerSeatPosition == nextOperationSeatId) {
                        controlLayer.getCountDownView().stopCountDown();
                    }
                    // mTrustReqType 1 marks a trust request made in order to leave. Once the
                    // server confirms it, the seat is dropped locally and trustExitRoom closes the
                    // table.
                    if (mTrustReqType == 1) {
                        mTrustReqType = 0;
                        playerSeatPosition = -1;
                        trustExitRoom();
                    }
                    mTrustOption = 1;
                    break;
                case 2:
                    if (playerSeatPosition != -1) {
                        if (event.trustStatus[playerSeatPosition] == 1 && gameStatus != GameStatus.BEFORE_READY) {
                            tableLayer.updateTrustOption(true);
                            hideActionLayer();
                            controlLayer.updateHideUI();
                            if (playerSeatPosition == nextOperationSeatId) {
                                controlLayer.getCountDownView().stopCountDown();
                            }
                            mTrustOption = 1;
                        } else {
                            tableLayer.updateTrustOption(false);
                        }
                    }
                    break;
                default:
                    break;
            }
            // For every option but 4, the per-seat flags replace mTrustArray and repaint the
            // labels, and the user's own flag overwrites mTrustOption. So an option 1 reply whose
            // array shows 0 for the user's seat ends with mTrustOption at 0.
            if (event.option != 4) {
                mTrustArray = event.trustStatus;
                for (int i = 0; i < seatCount; i++) {
                    if (playerSeatPosition == i) {
                        mTrustOption = event.trustStatus[i];
                    }
                    if (event.trustStatus[i] == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
            }
        } else {
            Toast.makeText(activity, R.string.trust_shortest_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the whole table from an enter reply: blinds, ante, raise limits and rebuy settings,
     * then every seat. When a hand is in progress it also restores the board, bets, cards, dealer
     * and the acting seat's remaining time. It runs after initUI and addListener. On a first
     * entry, hasEnterFlag is still false, so setSeatChips calls reached through clearData are
     * ignored.
     */
    private void InitData(final CommClasses.MttEnterRoomData result) {//初始化play等
        // Clears the pot, the board, the pools and any queued hand messages on the seats initUI
        // just rebuilt, before the reply is applied.
        clearData();
        updateMyChips(result.playerChipsOutRoom);
        // Nicks and heads are "@%"-separated, one field per seat. The -1 limit keeps trailing
        // empty fields, so nicks[i] and heads[i] exist for every seat the strings cover.
        String[] nicks = result.playerNicks.split("@%", -1);
        String[] heads = result.playerHeads.split("@%", -1);
        bigBlindAnte = result.bigBlindAnte;
        smallBlindAnte = result.smallBlindAnte;
        isRoomOwnerFlag = result.ownerId == Data.getUserId();
        isRoomTakeInControlEnabled = (result.takeInControl == 1);
        groupBet = result.groupBet;
        mCallChips = result.needCallChip;

        // A resideMinTime from 1 to 60 restarts the table countdown, with the same address-request
        // rules as mttMatchCoundDown. A value of -1 or below shows the opening view directly; 0 or
        // anything over 60 does nothing here.
        if (result.resideMinTime > 0 && result.resideMinTime <= 60) {
            //开启首次启动时候的结束的时间动画
            tableLayer.setMttGameTimer(result.resideMinTime);
            tableLayer.setTimeerChangeListener(new TableLayer.TimeerChangeListener() {
                @Override
                public void nowTime(long time) {
                    long seconds = time / 1000;
                    if (seconds <= 25 && !requestFlag) {
                        requestFlag = true;
                        PokerReq.requestAddMttMatchIpAndPort(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, roomID);
                    } else if (seconds <= 15 && playerSeatPosition == -1) {
                        PokerReq.requestAddMttMatchIpAndPort(activity, new HttpRequestStatusListener(activity), Data.room_path_mtt, roomID);
                    }
                }

                @Override
                public void finish() {
                    Log.d(TAG, "finish: 倒计时结束");
                    countDownFinish();
                }
            });
        } else if (result.resideMinTime <= -1) {
            tableLayer.dealMttStartView();
        }

        tableLayer.setMttTableInfo(roomName, roomID, smallBlindAnte, bigBlindAnte, groupBet);
        mMinRaise = result.minRaise;
        mCanRaise = result.canRaise;

        matchUpdateBlindTime = result.raiseBlindTime;
        menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);//加载自己的购买控制权
        initChips = result.initChips;
        allowRebuy = (result.allowedRebuy == 1);
        allowAppend = (result.isAppend == 1);
        setMttBlindInfo(result.blindType, result.rebuyLevel, result.isAppend, matchUpdateBlindTime, result.matchCost, result.rebuyResideCount, result.appendResideCount);

        controlLayer.setBigBlind(bigBlindAnte);

        seatPlayerInfos = new ArrayList<SeatPlayerInfo>();
        // Seconds to milliseconds: 15 becomes 15000, the standard turn length used for each new
        // countdown.
        operationTime = result.operationSeconds * 1000;

        tableLayer.updateChipsPools(result.poolData, false);

        playerSeatPosition = result.playerSeatId;

        // A seat index past the table, or one holding another user's id, is dropped to -1 so later
        // indexing stays inside seatArray. The seat loop below may still find the user by id.
        if (playerSeatPosition != -1 && (playerSeatPosition >= seatCount || result.playerIds[playerSeatPosition] != Data.getUserId())) {
            //防止从后台传过来的数据有问题，导致数组越界。
            playerSeatPosition = -1;
            Log.e(TAG, "Error sitting position:" + playerSeatPosition);
        }
        Log.i(TAG, "playerSeatPosition====" + playerSeatPosition);
        menuLayer.setMarchManager(false);
        playerChipsInRoom = result.playerChipsInRoom;
        maxAllowTimeOutCheckCount = result.allowCheckCountIfTimeOut;
        allowTimeOutCheckCountUsed = result.checkCountTimedOut;
        // Builds one SeatPlayerInfo per seat in seat order, so seatPlayerInfos.get(i) lines up
        // with seatArray[i]. A player id of -1 marks an empty seat; a positive id equal to the
        // user's sets playerSeatPosition.
        for (int i = 0; i < seatCount; i++) {
            SeatPlayerInfo playerInfo = new SeatPlayerInfo();
            int userID = result.playerIds[i];
            if (userID > 0 && userID == Data.getUserId()) {
                playerSeatPosition = i;
            }
            Bitmap bmp = HeadImgLoader.getDefaultHead(activity, result.playersSex[i]);
            if (userID != -1) {
                // A head name of "-1" means there is no picture to fetch, so the default picture
                // for the player's sex stays.
                if (!(heads[i]).equals("-1")) {
                    downloadHeadImage(i, userID, heads[i]);
                }
                seatArray[i].sitDown(userID, result.playersSex[i], nicks[i], bmp, result.playersChipsInDesk[i], 0,
                        PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
            } else {
                seatArray[i].standUp();
                pokerShownStatus = 0;
            }

            playerInfo.id = userID;
            playerInfo.nick = nicks[i];
            playerInfo.chips = result.playersChipsInDesk[i];
            playerInfo.photoName = heads[i];
            playerInfo.status = 1;
            playerInfo.antes = 0;
            playerInfo.photoBmp = bmp;

            seatPlayerInfos.add(playerInfo);
        }
        stopCountDownAnimation();
        notifyLayer.getWinView().hide();
        controlLayer.updateHideUI();

        // The user's own picture: "-1", "0" or "1" use the default. Otherwise a picture already in
        // the profile map is kept; failing that, the disk cache is tried, and then the default.
        String headPicName = Data.getMydata().get("head_pic_name").toString();
        Bitmap bmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
        if (headPicName.equals("-1") || headPicName.equals("0") || headPicName.equals("1")) {
            Data.getMydata().put("pic", bmp);
        } else {
            if (Data.getMydata().get("pic") == null) {
                Bitmap bitmap = HeadImgLoader.getHeadFromDiskCache(headPicName);
                if (bitmap == null) {
                    Data.getMydata().put("pic", bmp);
                } else {
                    Data.getMydata().put("pic", bitmap);
                }
            }
        }

        if (playerSeatPosition != -1) {
            seatPlayerInfos.get(playerSeatPosition).photoBmp = (Bitmap) Data.getMydata().get("pic");
        } else {
            enableStandUp(false);
        }

        if (playerSeatPosition != -1) {
            seatArray[playerSeatPosition].SetAsMySeat();
            enableStandUp(true);
        }

        // Server codes -2, -1, 0 and 1 map to BEFORE_READY, READY, COUNT_DOWN and PLAYING; any
        // other code leaves gameStatus as it was.
        if (result.gameStatus == -2) {
            gameStatus = GameStatus.BEFORE_READY;
        } else if (result.gameStatus == -1) { //等待
            gameStatus = GameStatus.READY;
        } else if (result.gameStatus == 0) { //倒计时
            gameStatus = GameStatus.COUNT_DOWN;
            if (playerSeatPosition != -1)
                hideAllSitDownButton();
        } else if (result.gameStatus == 1) { //游戏中
            gameStatus = GameStatus.PLAYING;
            // Hole cards per seat, with -1 where a card is not known. The manager arrays feed the
            // deal animation for other seats.
            firstCards = result.playerFirstCards;
            secondCards = result.playerSecondCards;
            managerFirstCards = result.managerFirstCards;
            managerSecondCards = result.managerSecondCards;
            Log.d("managerFirstCards", "managerFirstCards=" + Arrays.toString(managerFirstCards));
            bankerIndex = result.dealerSeatId;
            setNextOperationSeatId(result.curOperationSeatId);
            seatArray[bankerIndex].setBanker(true);
            maxUserAntes = result.curRoundMaxAnte;

            setChipsTotalInDesk(result.potChips);

            int publicCardSize = result.publicCards.length;
            for (int i = 0; i < publicCardSize; i++) {
                Log.d(TAG, "already rorate cards" + i + "=" + result.publicCards[i]);
                // A board slot holding -1 is skipped, so only dealt cards are drawn.
                if (result.publicCards[i] != -1)
                    tableLayer.addOneCard(result.publicCards[i], false);
            }

            for (int i = 0; i < seatCount; i++) {
                Log.d(TAG, "ante:" + result.playersCurRoundAntes[i]);
                Log.d(TAG, "firstCards:" + firstCards[i]);
                Log.d(TAG, "secondCards:" + secondCards[i]);
                Log.d(TAG, "userStatus:" + result.playersStatus[i]);
                // Restores each seat's current-round bet, both on the seat and in seatPlayerInfos,
                // and keeps the highest in maxUserAntes.
                seatArray[i].setCurRoundAnt(result.playersCurRoundAntes[i]);
                seatArray[i].setAnt(result.playersCurRoundAntes[i]);
                seatPlayerInfos.get(i).antes = result.playersCurRoundAntes[i];
                maxUserAntes = Math.max(maxUserAntes, result.playersCurRoundAntes[i]);
                Log.d(TAG, "playerSeatPosition:" + playerSeatPosition);
                if (i == playerSeatPosition) {
                    // Only the user's own seat gets the reply's show-down state; every other seat
                    // passes 0.
                    initUserStatus(i, result.playersStatus[i], firstCards[i], secondCards[i], result.pokerStates);
                    pokerShownStatus = result.pokerStates;
                } else {
                    initUserStatus(i, result.playersStatus[i], firstCards[i], secondCards[i], 0);
                }
            }
            if (controlLayer != null) {
                controlLayer.updateHideUI();
                // An armed auto action is ended before selectedOperationStatus decides what the
                // user sees.
                if (controlLayer.canAutoAction()) {
                    controlLayer.onAutoActionCheckEnd();
                }
            }
            selectedOperationStatus();


            // Remaining turn time, converted from seconds to ms. If it is longer than the standard
            // turn, for example after added time, the countdown runs the whole remaining time.
            // Otherwise it runs the standard length with the used part reserved: operationTime
            // 15000 and 9 s left give countdown(15000, 6000), which the seat receives as 15 and 6
            // seconds.
            int countDownTime = result.operatorRemainTime * 1000;
            if (nextOperationSeatId != -1) {
                if (operationTime < countDownTime) {
                    startCountDownAnimation(countDownTime);
                } else {
                    startCountDownAnimation(operationTime, operationTime - countDownTime);
                }
            }
            refreshSitDownManagerViews();
        }
        if (playerSeatPosition != -1)
            hideAllSitDownButton();
        else
            showAllAvailableSitDownButton();

        // Asks for every seat's trust state (option 2); the reply repaints the trust labels.
        setReqTrustOption(2);
        //比赛中，初始化涨盲倒计时
        long time = tableLayer.getMttTableCountDownTime();
        // The raise-blind countdown starts once the table countdown's remaining time has passed,
        // or at once when that time is 0 or less. It starts only when the reply gives a positive
        // updateBlindTime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result.updateBlindTime > 0) {
                    tableLayer.initMttRaiseBlindTime(true);
                    tableLayer.startMttRaiseBlindTime(result.updateBlindTime);
                }
            }
        }, time <= 0 ? 0 : time);

        if (controlLayer != null) {
            // Restores the auto-rebuy checkbox; autoRebuy 1 means checked.
            controlLayer.setAutoChecked(result.autoRebuy == 1);
        }

    }


    /**
     * 初始化座位上玩家的状态
     *
     * @param position
     * @param status
     */
    private void initUserStatus(int position, int status, int firstCard, int secondCard, int pokerShownStatus) {
        // Status 8 is not applied to the seat; when that seat's cards are known, it is shown as
        // status 6 instead. With both cards at -1, statuses 1 to 5 and 7 show the -2 pair that the
        // deal code also uses for unknown cards, and other statuses pass the -1 pair on. Known
        // cards also carry the show-down state. Example: status 3 with cards (-1, -1) shows (-2,
        // -2); status 8 with cards (12, 40) shows them and sets status 6.
        if (PlayerBase.PLAYER_STATUS.fromCode(status).getCode() != 8) {
            seatArray[position].setStatus(PlayerBase.PLAYER_STATUS.fromCode(status));
        }
        if (firstCard == -1 && secondCard == -1) {
            if (status >= 1 && status <= 5) {
                seatArray[position].showPoker(-2, -2);
            } else if (status == 7) {
                seatArray[position].showPoker(-2, -2);
            } else {
                seatArray[position].showPoker(firstCard, secondCard);
            }
        } else {
            seatArray[position].showPoker(firstCard, secondCard);
            seatArray[position].setShowDownStates(pokerShownStatus);
            if (PlayerBase.PLAYER_STATUS.fromCode(status).getCode() == 8) {
                seatArray[position].setStatus(PlayerBase.PLAYER_STATUS.fromCode(6));
            }
        }
    }

    private void setNextOperationSeatId(int position) {
        // A value of -1 means no seat is to act; countdowns and the user's action controls key off
        // this value.
        this.nextOperationSeatId = position;
    }

    /**
     * Handles a board card event. It stores the raise limits and the next seat, then queues the
     * card animations on oneRoundHandler. offset becomes the delay before the card type tip
     * refreshes, and SYSTEM_CARD_END follows 1000 ms after that, only when some seat must act.
     */
    public void dealAnteCollectChips(final CommClasses.SystemCardsData data) {
        if (data == null) {
            return;
        }
        Log.i(TAG, "system cards: " + Arrays.toString(data.cards));
        mMinRaise = data.minRaise;
        mCanRaise = data.canRaise;
        setNextOperationSeatId(data.nextOperatorSeatID);

        int offset = 0;
        // Three cards are dealt together (offset 650), and one card alone gives offset 300. Five
        // cards deal three now, the fourth at 1700 ms and the fifth at 2100 ms, with offset 1050.
        // Two cards go out at 0 and 600 ms (offset times 2), with offset ending at 600, so
        // SYSTEM_CARD_END comes at 1600 ms.
        if (data.cards.length == 3) {
            oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD_3, 0, 0, data.cards), 0);
            offset += 650;
        } else if (data.cards.length == 1) {
            oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, data.cards[0], 0), 0);
            offset += 300;
        } else if (data.cards.length == 5) {
            // Copies the first three of five cards, so the three-card message carries its own
            // array.
            byte[] threeCards = Arrays.copyOf(data.cards, 3);
            oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD_3, 0, 0, threeCards), 0);
            oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, data.cards[3], 0), 1700);
            offset += 1050;
            oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, data.cards[4], 0), 2100);
        } else if (data.cards.length == 2) {
            for (byte c : data.cards) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(DEAL_SYS_CARD, c, 0), offset * 2);
                offset += 300;
            }
        }


        // The tip refreshes at once, and again after offset.
        updateCardTypeTip(true);
        mySoundPool.play(MySoundPool.Sound.Flop);

        oneRoundHandler.sendEmptyMessageDelayed(UPDATE_USER_CARD_TIP, offset);

        if (nextOperationSeatId != -1) {
            oneRoundHandler.sendEmptyMessageDelayed(SYSTEM_CARD_END, (offset + 1000));
        }
    }

    /**
     * Creates both handlers. handler (NativeHandler) takes reconnect, head picture and leave
     * messages; oneRoundHandler (a SafeHandler) takes the deal and board card messages. In both,
     * START_DEAL carries the seat in arg1, DEAL_SYS_CARD carries the card in arg1, and
     * DEAL_SYS_CARD_3 carries a byte array in obj.
     */
    private void handlerNativeMsg() {
        handler = new NativeHandler();
        oneRoundHandlerProcessor = new SafeHandler.MessageProcessor() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case START_DEAL:
                        int curPos = msg.arg1;
                        // Empty seats are skipped, since a seat may have emptied between queuing
                        // and delivery.
                        if (seatArray[curPos].seated()) {
                            CardAnimationCallback callback = new CardAnimationCallback(mySoundPool, MySoundPool.Sound.Start);

                            // The user's own seat gets its real cards. Other seats get the manager
                            // cards when both arrays are present and non-empty; otherwise they get
                            // the -2 pair.
                            if (curPos == playerSeatPosition) {
                                seatArray[curPos].dealCards(firstCards[curPos], secondCards[curPos],
                                        callback);
                            } else {
                                if (managerFirstCards != null && managerFirstCards.length > 0 && managerSecondCards != null && managerSecondCards.length > 0)
                                    seatArray[curPos].dealCards(managerFirstCards[curPos], managerSecondCards[curPos],
                                            callback);
                                else
                                    seatArray[curPos].dealCards(-2, -2, callback);

                            }
                        }
                        break;

                    case END_DEAL:
                        // End of the deal: starts the acting seat's countdown, refreshes the
                        // user's cards, then decides which action controls to show.
                        startCountDownAnimation(operationTime);
                        refreshMainPlayerCards();
                        selectedOperationStatus();
                        break;

                    case DEAL_SYS_CARD:
                        // arg2 is 0 in every card message this class sends, so the last flag is
                        // false.
                        tableLayer.addOneCard(msg.arg1, true, msg.arg2 != 0);
                        updateCardTypeTip(true);
                        break;

                    case SYSTEM_CARD_END:
                        startCountDownAnimation(operationTime);
                        selectedOperationStatus();
                        break;
                    case UPDATE_USER_CARD_TIP:
                        updateCardTypeTip(true);
                        break;
                    case DEAL_SYS_CARD_3:
                        tableLayer.addThreeCard((byte[]) msg.obj, true, msg.arg2 != 0);
                        updateCardTypeTip(true);
                        break;
                    default:
                        break;
                }
            }
        };

        oneRoundHandler = new SafeHandler(oneRoundHandlerProcessor);
    }


    /**
     * Shows the user's hand type only when the user is seated, the state is PLAYING, the board has
     * at least three cards and both own cards are known. The array holds the board cards followed
     * by the two hole cards, so a flop gives five entries for CheckCardType. With enable false,
     * nothing is hidden when no hint applies.
     */
    private void updateCardTypeTip(boolean enable) {
        boolean hasHint = false;
        if (playerSeatPosition == -1) {
            hasHint = false;
        } else if (gameStatus != GameStatus.PLAYING) {
            hasHint = false;
        } else {
            int c = tableLayer.getCardCount();
            if (c <= 2) {
                hasHint = false;
            } else if (firstCards == null || secondCards == null) {
                hasHint = false;
            } else if (firstCards.length <= playerSeatPosition
                    || secondCards.length <= playerSeatPosition) {
                hasHint = false;
            } else if (firstCards[playerSeatPosition] != -1 && secondCards[playerSeatPosition] != -1) {
                int[] cards = new int[c + 2];
                tableLayer.copyCardsTo(cards);
                cards[c] = firstCards[playerSeatPosition];
                cards[c + 1] = secondCards[playerSeatPosition];
                int winType = CheckCardType.checkCardsType(cards);
                updateCardTypeTip(true, winType);
                hasHint = true;
            }
        }
        if (!hasHint && enable)
            updateCardTypeTip(false, 0);
    }

    /**
     * Refreshes the user's own cards only when seated, in a hand, and the seat holds two known
     * cards.
     */
    private void refreshMainPlayerCards() {
        if (playerSeatPosition == -1)
            return;

        if (gameStatus != GameStatus.PLAYING)
            return;

        int[] seatCards = seatArray[playerSeatPosition].getPoker();
        if (seatCards == null)
            return;

        if (seatCards.length < 2)
            return;
        if (seatCards[0] == -1 || seatCards[1] == -1)
            return;
        seatArray[playerSeatPosition].updatePoker();
    }

    /**
     * Without a seat, the user leaves at once. With a seat, a dialog asks first: either button
     * closes it, and only the left (yes) button leaves.
     */
    public void reqOutRoom() {
        if (playerSeatPosition == -1) {
            exitRoom();
            return;
        }

        outDialog = new AddDialog();
        outDialog.startLogOutDialogInGame(activity,
                R.string.sng_notice_message_text0, R.string.yes,
                R.string.cancel);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outDialog.exitDialog.cancel();
                if (v.getId() == outDialog.lBtn.getId()) {
                    exitRoom();
                }
            }

        };
        outDialog.lBtn.setOnClickListener(listener);
        outDialog.rBtn.setOnClickListener(listener);
    }

    /**
     * Applies one seat's action to the table; the playerSeatPosition parameter here is the acting
     * seat and shadows the field. The amount is added to that seat's antes for every action code.
     * Codes 2, 3 and 4 also move chips from the seat's stack into the pot; 5 and 6 only animate
     * and play sounds; 7 stops the seat from betting.
     */
    private void onUserAction(final int action, final int playerSeatPosition, final int money, int nextUserId) {
        seatPlayerInfos.get(playerSeatPosition).antes += money;
        switch (action) {

            case 2:
                seatArray[playerSeatPosition].follow(money);
                onUserPutChips(playerSeatPosition, money);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;

            case 3:
                seatArray[playerSeatPosition].raiseAnt(money);
                onUserPutChips(playerSeatPosition, money);
                mySoundPool.play(MySoundPool.Sound.Ante);
                break;


            case 4:
                seatArray[playerSeatPosition].allIn();
                onUserPutChips(playerSeatPosition, money);
                mySoundPool.play(MySoundPool.Sound.AllIn);
                break;

            case 5:
                seatArray[playerSeatPosition].call();
                mySoundPool.play(MySoundPool.Sound.Check);
                break;

            case 6:
                seatArray[playerSeatPosition].fold();
                mySoundPool.play(MySoundPool.Sound.Fold);
                break;

            case 7:
                seatArray[playerSeatPosition].setAbleToAnteUp(false);
                break;

        }
    }

    /**
     * Codes match the enter reply's gameStatus values -2 to 1; WIN (2) is set only locally, by the
     * win event. A getCode() above 0 (PLAYING or WIN) enables the trust menu.
     */
    private enum GameStatus {
        BEFORE_READY(-2), READY(-1), COUNT_DOWN(0), PLAYING(1), WIN(2);

        private int code;

        private GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Bridges the control layer and the server. It supplies the pot, call and raise figures for
     * the bet controls, and sends the chosen action, emoji, add-time and rebuy requests. It also
     * starts and stops voice recording. minChips holds the amount to call and playerChipsInHand
     * the user's stack; showActionlayer sets both before the controls appear.
     */
    private class OnControlActionCallback extends BaseUserActionCallback {
        private int minChips;//当前最小筹码数
        private int playerChipsInHand;//当前拥有的筹码
        private int addTimeConstantlyClickCount = 0;
        private long lastUserActionTime = 0L;
        /**
         * Minimum gap, in milliseconds, between two accepted actions.
         */
        private final long MIN_USER_ACTION_FILTER;

        private OnControlActionCallback() {
            MIN_USER_ACTION_FILTER = 500L;
        }

        /**
         * Called at each hand start, so the add-time click count reported by
         * getAddTimeConstantlyClickCount starts again at 0.
         */
        public void resetAddTimeCostPotRate() {
            addTimeConstantlyClickCount = 0;
        }

        @Override
        public int getPOTAntes() {
            return tableLayer.getTablePOT();
        }

        @Override
        public int getMinChips() {
            return minChips;
        }

        public void setMinChips(int minChips) {
            this.minChips = minChips;
        }

        @Override
        public int getMinRaise() {
            return mMinRaise;
        }

        @Override
        public int getCanRaise() {
            return mCanRaise;
        }

        @Override
        public int getPlayerChipsInHand() {
            return playerChipsInHand;
        }

        public void setPlayerChipsInHand(int playerChipsInHand) {
            this.playerChipsInHand = playerChipsInHand;
        }

        /**
         * True before any board card when the user's bet plus the call amount equals the big
         * blind; for example big blind 200, own bet 0 and call 200. It indexes seatArray with
         * playerSeatPosition, so it only applies while the user is seated.
         */
        @Override
        public boolean showBBRates() {
            return tableLayer.getCardCount() == 0
                    && seatArray[playerSeatPosition].getCurRoundAnt() + getMinChips() == bigBlindAnte;
        }

        //过滤过快的连续操作
        private boolean needFilterThisAction() {
            // elapsedRealtime is monotonic, so clock changes do not affect the filter. Taps within
            // 500 ms of the last accepted one are dropped, and dropped taps do not move the
            // window.
            long now = SystemClock.elapsedRealtime();
            if (now - lastUserActionTime < MIN_USER_ACTION_FILTER) {
                return true;
            }
            lastUserActionTime = now;
            return false;
        }

        @Override
        public void onUserAction(int action, int chipNumber) {
            // A check (action 5) is dropped while an add-time request is waiting for its reply.
            if ((action == 5 && requestingAddTime)) {
                return;
            }
            if (needFilterThisAction()) {
                return;
            }

            // The action is sent first. The controls then hide and the countdown stops, without
            // waiting for the server's SendActionInfo reply.
            roomReqAsync.sendUserAction(action, chipNumber);
            controlLayer.showActionLayer(false);
            playerLayer.stopCountDown();
            // Counts consecutive checks; any other action sets the count back to 0.
            // startCountDownAnimation compares it with maxAllowTimeOutCheckCount to choose which
            // button the countdown covers.
            if (action == 5) {
                allowTimeOutCheckCountUsed++;
            } else {
                allowTimeOutCheckCountUsed = 0;
            }
            if (action == 0)
                controlLayer.onAutoActionCheckEnd();

        }

        @Override
        public boolean startRecordVoice() {
            // Pauses voice playback and silences table sounds before recording. Returns false when
            // the microphone permission has to be requested first.
            pauseVoiceMessage();
            mySoundPool.setVolumeMultiplier(MIN_VOLUME);
            return startRecordVoiceInternal();
        }

        @Override
        public void stopRecordVoice(boolean canceled) {
            if (mySoundPool != null) {
                restartVoiceMessage();
            }
            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
            stopRecordVoiceInternal(canceled);
        }

        @Override
        public int getMicStatus() {
            return getMicStatusInternal();
        }

        @Override
        public void sendEmojiMessage(int emojiId) {
            // Sent only when a chat exists, so emoji do nothing before the first successful enter.
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Emoji.createEmojiMessage(emojiId));
            }
        }


        @Override
        public void onRequestNextCard() {

        }

        @Override
        public void onResumeGame() {

        }

        @Override
        public int getBigBlindAntes() {
            return bigBlindAnte;
        }

        @Override
        public int getSngRoomFee() {
            return 0;
        }

        @Override
        public void onSituation() {


        }

        @Override
        public void onSituationMtt() {
            // Passes the locally built blind list; MttSituationBlind replies then send only the
            // current level.
            menuLayer.showSituationMtt(mBlindListData);
        }

        @Override
        public boolean onAddTime(int addTimeMills, int secondType) {
            // Refused once mIsDelayFlag is set, which happens at the tenth delay or on server code
            // 4.
            if (mIsDelayFlag) {
                Toast.makeText(activity, R.string.sng_time_toast_text2, Toast.LENGTH_SHORT).show();
                return false;
            }
            // requestingAddTime stays true until dealAddTime handles the reply, holding back check
            // taps in the meantime.
            roomReqAsync.mttAddActionTime(addTimeMills, secondType, playerSeatPosition);
            addTimeConstantlyClickCount++;
            requestingAddTime = true;
            return true;
        }

        @Override
        public int getAddTimeConstantlyClickCount() {
            return addTimeConstantlyClickCount;
        }


        @Override
        public void onMttRebuyClick(int type) {
            if (controlLayer != null) {
                // Type 540 is the append request and shows the append count; any other type shows
                // the rebuy count. The type is kept in rebuyRequestCode for the confirm button.
                int residueRebuyTime = mRebuyResideCount;
                if (type == 540) {//补充
                    residueRebuyTime = mRebuyAppendResideCount;
                }
                rebuyRequestCode = type;
                controlLayer.showMttReBuyDialog(mMatchCost, residueRebuyTime, rebuyRequestCode,initChips);
            }
        }

        @Override
        public void onMttRebuyConfirm() {
            //确定买入/补充，多线程
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    PokerReq.requestMttRebuyScore(roomID, roomPath, rebuyRequestCode);
                }
            });
        }

        @Override
        public void onMttRebuyAutoConfirm() {
            //开启自动买入，多线程
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    PokerReq.requestMttAutoRebuyScore(roomID, roomPath);
                }
            });
        }

        @Override
        public void onMttRebuyStore() {
            gotoShop();
        }

        @Override
        public void onMttRebuyJewelConvert() {
        }


        @Override
        public void onMessageClick(View v) {
            menuLayer.showMessageContent(v);
        }

        @Override
        public void setWaitOptionType(int type) {

        }

    }

    /**
     * Only the first call while reconnecting shows the dialog. Every call still purges both
     * handlers and queues another close-and-enter. The enter reply rebuilds the table and
     * clears reconnecting.
     */
    @Override
    public void reconnect() {
        // Several network error events can land here; the reconnecting flag limits the dialog to
        // the first one.
        Log.i("NetworkErrorInfo", ">>>>>>>>>>>>>>>reconnect");
        if (!reconnecting) {
            reconnecting = true;
            // The dialog is only shown on a live activity and only when it is not already up.
            // Exceptions from showing it are swallowed, so the reconnect still goes ahead.
            if (reconnectDialog != null && (!activity.isFinishing()) && (!reconnectDialog.isShowing())) {
                try {
                    reconnectDialog.startDialog();
                } catch (Exception e) {
                }
            }
        }
        // Purging both handlers drops queued deal, board and clear steps from the lost connection
        // before the table is rebuilt.
        handler.removeCallbacksAndMessages(null);
        oneRoundHandler.removeCallbacksAndMessages(null);

        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                // Closes the old server connection and sends the enter request from one background
                // runnable, in that order. The reply arrives as onMttEnterRoom.
                PokerReq.closeGameServer();
                roomReqAsync.mttEnterRoom();
            }
        });
    }

    /**
     * Decides what the user sees when the turn moves. On the user's turn: both own cards must be
     * known, or a reconnect starts, once; trust stops the countdown and shows nothing; an armed
     * auto action may act; otherwise the action controls appear. Off turn: the controls hide, and
     * either the hand type tip hides (own first card -1) or checkAutoAction re-evaluates any armed
     * auto action.
     */
    public void selectedOperationStatus() {
        if (playerSeatPosition != -1 && playerSeatPosition == nextOperationSeatId) {//轮到我的位置
            playerLayer.DissmissDialog();
            int[] cards = seatArray[playerSeatPosition].getPoker();
            // Missing own cards (-1) on the user's turn trigger a reconnect, so the enter reply
            // can restore them. While a reconnect is already running, the check is passed over and
            // the turn goes on.
            if (cards[0] != -1 && cards[1] != -1) {
                seatArray[playerSeatPosition].updatePoker();
            } else {
                if (!reconnecting) {
                    Log.d("NetworkErrorInfo", ">>>>>>>>>手牌数据不对，重新申请");
                    reconnect();
                    return;
                }
            }
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }
            if (controlLayer.canAutoAction()) {
                boolean hasAuto = checkAutoAction();
                if (!hasAuto)
                    showActionlayer();
            } else {
                showActionlayer();
            }


        } else {
            if (mTrustOption == 1) {
                if (playerSeatPosition == nextOperationSeatId) {
                    controlLayer.getCountDownView().stopCountDown();
                }
                return;
            }
            hideActionLayer();
            if (playerSeatPosition != -1) {
                try {
                    // firstCards may be absent or shorter than the seat index; exceptions here are
                    // swallowed.
                    if ((firstCards != null) && (firstCards.length > playerSeatPosition) && (firstCards[playerSeatPosition] == -1)) {
                        updateCardTypeTip(false, 0);
                    } else {
                        checkAutoAction();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void hideActionLayer() {
        controlLayer.showActionLayer(false);
    }

    /**
     * Copies the user's stack and the call amount into controlActionCallback, plays the turn sound
     * and shows the controls; the bet controls read those values back.
     */
    private void showActionlayer() {
        seatArray[playerSeatPosition].getAnt();
        int playerChips = seatPlayerInfos.get(playerSeatPosition).chips;
        Log.i("showActionlayer =1= >", playerChips + "");
        mySoundPool.play(MySoundPool.Sound.YourTurn);
        controlActionCallback.setPlayerChipsInHand(playerChips);
        controlActionCallback.setMinChips(mCallChips);
        controlLayer.onAutoActionCheckEnd();
        controlLayer.showActionLayer(true);
    }

    /**
     * Starts a hand from the start-info event: stores blinds, cards and dealer, sets roles, posts
     * antes and blinds, then deals. With an ante, antes post at once and are collected at 500 ms,
     * and the blinds and the deal start at 500 ms. Without one, the blinds and the deal start at
     * 0. END_DEAL follows 600 ms after the last seat's deal message.
     */
    public void dealStart(final CommClasses.MttStartInfoData result) {
        Log.e("Chips", "MttStartInfoData:" + result.toString());
        gameStatus = GameStatus.PLAYING;
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        smallblindIndex = result.smallBlindIndex;
        bigblindIndex = result.bigBlindIndex;
        bankerIndex = result.dealerIndex;
        firstCards = result.playerFirstCards;
        secondCards = result.playerSecondCards;
        managerFirstCards = result.managerFirstCards;
        managerSecondCards = result.managerSecondCards;
        Log.d("managerFirstCards", "managerFirstCards=" + Arrays.toString(managerFirstCards));
        updateMyChips(result.playerChipsOutRoom);
        tableLayer.updateChipsPools(null, false);
        Data.getMydata().put("chips", myChips);
        minTakeInRate = result.minTakeInRate;
        // A maximum take-in rate of 0 is treated as 1024.
        maxTakeInRate = (result.maxTakeInRate == 0) ? 1024 : result.maxTakeInRate;
        smallBlindAnte = result.smallBlindAnte;
        bigBlindAnte = result.bigBlindAnte;
        mMinRaise = result.callChips;
        mCallChips = result.callChips;

        mIsDelayFlag = false;
        controlActionCallback.resetAddTimeCostPotRate();

        controlLayer.setBigBlind(bigBlindAnte);

        // playerChipsInDesk -1 marks an empty seat; such seats only get onGameStart.
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onGameStart();
            if (result.playerChipsInDesk[i] != -1) {
                if (i == smallblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_SMALL_BLAND);
                    int smallAnte = smallBlindAnte;
                    if (result.initBetChip[i] < smallBlindAnte && result.initBetChip[i] > 0) {
                        smallAnte = result.initBetChip[i];
                    }
                    int chips = result.playerChipsInDesk[i];
                } else if (i == bigblindIndex) {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_BIG_BLIND);
                    int bigAnte = bigBlindAnte;
                    if (result.initBetChip[i] < bigBlindAnte && result.initBetChip[i] > 0) {
                        bigAnte = result.initBetChip[i];
                    }
                    int chips = result.playerChipsInDesk[i];
                } else {
                    seatArray[i].setRole(PlayerBase.PLAYER_ROLE.PLAYER_ROLE_NORMAL);
                    int chips = result.playerChipsInDesk[i];
                }
                int groupBetTemp = this.groupBet;
                if(result.initBetChip[i] < this.groupBet && result.initBetChip[i] > 0){
                    groupBetTemp = result.initBetChip[i];
                }
                Log.e("Chips","MttStartInfoData:--->groupBetTemp:"+groupBetTemp+",groupBet:"+this.groupBet+",initBetChip:"+ result.initBetChip[i]);
                setSeatChips(i, result.playerChipsInDesk[i]);
                // A seat is set to PLAYING when it is occupied or the user holds a seat; otherwise
                // it is set to WAIT_FOR_PLAYER.
                seatArray[i].setStatus((seatArray[i].seated() || (playerSeatPosition != -1)) ?
                                PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING :
                                PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                );
                seatArray[i].clearInsuranceStatus();

                // The user's own seat being dealt in closes the waiting-for-seat toast that a
                // rebuy status 10 opens.
                if (Data.getUserId() > 0) {
                    if (seatArray[i].getPlayerID() == Data.getUserId()) {
                        if (notifyLayer != null) {
                            notifyLayer.closeWaittingSitDownLoadingToast();
                        }
                    }
                }
            }
        }

        int startDelay = 0;
        // Ante round: each seated player posts the ante, or the whole stack if that is smaller,
        // and the sum is collected into the pool after 500 ms. Example: ante 50 with stacks 30,
        // 100 and 200 posts 30, 50 and 50, so 130 is collected. The stacks read here are the ones
        // setSeatChips just stored from the start info.
        if (groupBet != 0) {
            int groupRemainBet = 0;//前注合计
            for (int i = 0; i < seatArray.length; i++) {
                if (seatArray[i].seated()) {//前注不能超过玩家剩余筹码
                    int bet = groupBet;
                    int chips = seatPlayerInfos.get(i).chips;
                    if (chips < groupBet) {
                        bet = chips;
                    }
                    groupRemainBet += bet;
                    forcePlayerAnte(i, bet, result.playerChipsInDesk[i]);
                }
            }
            final int finalGroupRemainBet = groupRemainBet;
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealCollectChips(new int[]{finalGroupRemainBet});
                }
            }, 500);

            startDelay = 500;
        }

        final int[] initBetChip = result.initBetChip ;
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //大小盲不能超过玩家剩余筹码
                int smallAnte = smallBlindAnte;
                // Blinds are also capped by the remaining chips: a small blind of 100 against a
                // stack of 60 posts 60. forcePlayerAnte then stores the start info's stack for
                // that seat.
                int bigAnte = bigBlindAnte;
                if (seatPlayerInfos != null && seatPlayerInfos.size() > 1 && seatPlayerInfos.get(smallblindIndex) != null) {
                    int smallChips = seatPlayerInfos.get(smallblindIndex).chips;
                    if (smallChips < smallBlindAnte) {
                        smallAnte = smallChips;
                    }
                    //当前的大盲的剩余筹码
                    int bigChips = seatPlayerInfos.get(bigblindIndex).chips;
                    if (bigChips < bigBlindAnte) {
                        bigAnte = bigChips;
                    }
                }
                //强制盲注
                forcePlayerAnte(smallblindIndex, smallAnte, result.playerChipsInDesk[smallblindIndex]);
                forcePlayerAnte(bigblindIndex, bigAnte, result.playerChipsInDesk[bigblindIndex]);
                mySoundPool.play(MySoundPool.Sound.Ante);
            }
        }, startDelay);

        if (bankerIndex != -1) {
            seatArray[bankerIndex].setBanker(true);
        }
        setNextOperationSeatId(result.nextOperatorSeatId);

        // Deal order starts left of the dealer and wraps: with nine seats and the dealer at 7 it
        // runs 8, 0, 1 … 7, and a dealer of -1 starts at seat 0. Each occupied seat's message
        // comes 80 ms after the previous one. So six players with no ante finish at 480 ms, and
        // END_DEAL comes at 1080 ms.
        for (int i = 0; i < seatCount; i++) {
            int curPos = (bankerIndex + 1 + i) % (seatCount);
            if (result.playerChipsInDesk[curPos] != -1) {
                oneRoundHandler.sendMessageDelayed(oneRoundHandler.obtainMessage(START_DEAL, curPos, 0), startDelay);
                startDelay += 80;
            }
        }
        startDelay += 600;
        oneRoundHandler.sendEmptyMessageDelayed(END_DEAL, startDelay);
        if (playerSeatPosition == -1)
            showAllAvailableSitDownButton();
    }


    /**
     * Only statuses 1 to 5 can carry an armed auto action. It passes the acting seat, the call
     * amount, the user's stack and the user's bet to the control layer, which answers whether it
     * acted.
     */
    private boolean checkAutoAction() {
        //等待操作时的状态
        if (seatArray[playerSeatPosition].getStatus().getCode() >= 1
                && seatArray[playerSeatPosition].getStatus().getCode() <= 5) {

            int mMyAnt = seatArray[playerSeatPosition].getAnt();
            int userMyRemainChips = seatPlayerInfos.get(playerSeatPosition).chips;

            return controlLayer.checkAutoAction(nextOperationSeatId, mCallChips, userMyRemainChips,
                    mMyAnt, playerSeatPosition);
        }
        return false;
    }

    /**
     * Posts a forced bet for one seat; it is ignored before entering and for an empty seat (-1). A
     * reported stack of 0 or less makes the seat all-in and adds its previous stack to the pot.
     * Otherwise the given amount goes to the seat's bet and to the pot. The seat's stack is then
     * set to the reported value.
     */
    private void forcePlayerAnte(int curPos, int chips, int allRemainChips) {
        if (!hasEnterFlag)
            return;
        if (allRemainChips != -1) {
            int oldRemain = seatPlayerInfos.get(curPos).chips;
            if (allRemainChips <= 0) {
                seatArray[curPos].allIn();
                tableLayer.incTablePOT(oldRemain);
            } else {
                seatArray[curPos].incCurRoundAnt(chips);
                tableLayer.incTablePOT(chips);
            }
            setSeatChips(curPos, allRemainChips);
        }
    }

    /**
     * Moves chips from a seat's stack to the pot; setSeatChips ignores a negative result.
     */
    private void onUserPutChips(int curPos, int chips) {
        int userCurRemain = seatPlayerInfos.get(curPos).chips;
        userCurRemain -= chips;
        setSeatChips(curPos, userCurRemain);
        tableLayer.incTablePOT(chips);
    }

    /**
     * Sweeps the round's bets into the pools. Each seat with a bet animates toward the pot, and
     * one listener counts the animation ends; when the last one arrives, the round ends and the
     * pools redraw. With no bets on the table this happens at once.
     */
    private void dealCollectChips(final int[] pools) {
        if (seatArray == null) {
            return;
        }
        int totalCollectSeat = 0;
        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                totalCollectSeat++;
            }
        }

        if (totalCollectSeat == 0) {
            onOneRoundEnd();
            tableLayer.updateChipsPools(pools, true);
            return;
        }
        final int finalTotalCollectSeat = totalCollectSeat;
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            private int collectedSeat = 0;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collectedSeat++;
                checkAllEnd();
            }

            // A cancelled animation also gets onAnimationEnd, which counts it.
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            private void checkAllEnd() {
                if (collectedSeat >= finalTotalCollectSeat) {
                    //显示新的底池
                    onOneRoundEnd();
                    tableLayer.updateChipsPools(pools, true);
                }
            }
        };


        for (int i = 0; i < seatCount; i++) {
            if (seatArray[i].seated() && seatArray[i].getCurRoundAnt() > 0) {
                seatArray[i].collectAntes(listener);
            }
        }
    }

    private void onOneRoundEnd() {
        for (int i = 0; i < seatCount; i++) {
            seatArray[i].onOneRoundEnd();
        }
    }

    /**
     * cardType is 1-based: type 1 reads Data.win_tips[0].
     */
    private void updateCardTypeTip(boolean show, int cardType) {
        if (show) {
            String hint = activity.getResources().getString(Data.win_tips[cardType - 1]);
            controlLayer.showPlayerPokerTypeHint(hint);
        } else {
            controlLayer.hidePlayerPokerTypeHint();
        }
    }

    private boolean isUserPlaying(int seatId) {
        return seatArray[seatId].getStatus().isPlaying();
    }

    /**
     * Shows the hand result after the win event's 500 ms delay. It copies the revealed cards,
     * mucks flagged seats and shows the user's own cards. It reveals others that were still
     * playing with known cards, or that hold a card above 0, and then schedules the payout steps.
     */
    public void dealWin() {
        updateCardTypeTip(true);
        firstCards = winData.firstCards;
        secondCards = winData.secondCards;
        managerSecondCards = winData.secondCards;
        managerFirstCards = winData.firstCards;
        Log.d("managerFirstCards", "managerFirstCards=" + Arrays.toString(managerFirstCards));
        // winCount bounds the loops in processPokerResult and TakeBackChipsRunnable.
        winCount = winData.winnerSeatIds.length;
        controlLayer.onAutoActionCheckEnd();
        for (int i = 0; i < seatCount; i++) {
            if (mMuckFlag && winData.muckStatus != null && winData.muckStatus.length > i && winData.muckStatus[i] == 1) {
                seatArray[i].muck();
            }
            seatArray[i].onOneRoundEnd();
            if (i == playerSeatPosition) {
                seatArray[i].enableShowDown(false, winData.winTypes[0]);
                if (firstCards[i] > 0 || secondCards[i] > 0) {
                    seatArray[i].showPoker(firstCards[i], secondCards[i]);
                }
            } else if (isUserPlaying(i) && firstCards[i] != -1 && secondCards[i] != -1) {
                seatArray[i].showPoker(firstCards[i], secondCards[i]);
            } else if (firstCards[i] > 0 || secondCards[i] > 0) {
                seatArray[i].showDown(firstCards[i], secondCards[i]);
            }
        }
        playerLayer.clearAllInAnimations();
        processPokerResult();
    }

    /**
     * Lowers the pot display by the chips returned.
     */
    public void startWinChipsMove(int seatId, int chips) {
        // This is the only effect of a returned-chips entry on the pot; the seat itself is updated
        // by the caller.
        tableLayer.incTablePOT(-chips);
    }

    /**
     * Wipes the table for the next hand, and is skipped while the activity is finishing. Purging
     * oneRoundHandler drops anything still queued for the old hand.
     */
    private void clearData() {
        if (activity.isFinishing()) {
            return;
        }
        oneRoundHandler.removeCallbacksAndMessages(null);
        setChipsTotalInDesk(0);
        tableLayer.clearPublicCards();
        tableLayer.setTablePOT(0);
        tableLayer.updateChipsPools(null, false);
        menuLayer.enableStandUp(true);
        for (int i = 0; i < seatCount; i++) {
            resetSeat(i);
        }
        // Sit-down buttons come back when the user has no valid seat.
        if (playerSeatPosition < 0 || playerSeatPosition >= seatCount) {
            showAllAvailableSitDownButton();
        }
        updateCardTypeTip(true);
    }

    /**
     * Ignored before entering, for a seat outside the table and for a negative amount. For the
     * user's own seat it also updates playerChipsInRoom.
     */
    private void setSeatChips(int seatId, int chips) {
        Log.e("Chips", "座位号：" + seatId + "总筹码:" + chips);
        if (!hasEnterFlag) {
            return;
        }
        if (seatId >= 0 && seatId < seatCount && seatPlayerInfos != null && chips >= 0) {
            seatPlayerInfos.get(seatId).chips = chips;
            if (seatId == playerSeatPosition) {
                playerChipsInRoom = chips;
            }
            seatArray[seatId].setChips(chips);
        }
    }

    /**
     * After a hand, an occupied seat still held by the player named in the win data gets its stack
     * for the next hand: chipsInNextGame for the user, playerLastChips for others. Every seat in
     * range loses the dealer button, and empty ones clear their cards.
     */
    private void resetSeat(int seatId) {
        if (winData != null && winData.playerIds != null && seatArray != null && seatId < seatArray.length
                && seatPlayerInfos != null && seatId < winData.playerIds.length) {
            if (seatArray[seatId].seated() && winData.playerIds[seatId] == seatPlayerInfos.get(seatId).id) {
                if (seatId == playerSeatPosition) {
                    setSeatChips(seatId, winData.chipsInNextGame);
                } else {
                    setSeatChips(seatId, winData.playerLastChips[seatId]);
                }
            }
            seatArray[seatId].setBanker(false);
            if (seatArray[seatId].seated()) {
                seatArray[seatId].onGameEnd(playerSeatPosition == -1);
            } else {
                seatArray[seatId].showPoker(-1, -1);
            }
            playerLayer.clearWinAnimation(seatId);
        }
    }

    /**
     * A total of 0 is stored but not pushed to the pot view.
     */
    private void setChipsTotalInDesk(int allAnteChips) {
        this.allAnteChips = allAnteChips;
        if (allAnteChips != 0) {
            tableLayer.setTablePOT(this.allAnteChips);
        }
    }

    /**
     * Stops the timers, shows the leaving dialog and sends the leave request. A daemon Timer posts
     * LEAVE after 3000 ms if no reply has closed the screen by then. A seat action 3 or 4 reply
     * cancels that timer and leaves directly.
     */
    public void exitRoom() {
        if (tableLayer != null) {
            tableLayer.cancelMttGameTimer();
            tableLayer.cancelMttRaiseBlindTime();
        }
        if (sDialogOut != null) {
            sDialogOut.startDialog();
        }
        roomReqAsync.leaveRoom(playerSeatPosition);
        if (leaveTimer != null) {
            leaveTimer.cancel();
        }
        leaveTimer = new Timer(true);
        leaveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(LEAVE);
            }
        }, 3000L);
    }

    /**
     * Main handler for reconnect checks, head pictures and leaving. Its deal cases mirror
     * oneRoundHandler's, but pass no extra flag to the board card calls.
     */
    private class NativeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECONNECT_GAME_SERVER:
                    reconnectIfNeed();
                    break;
                case HEAD_DOWN_COMPLETE:
                    // arg1 -1 marks a watcher's picture, meant for the menu. Otherwise the picture
                    // is applied only if the seat still holds the player it was fetched for
                    // (arg2), so a late download for a previous occupant is dropped.
                    if (msg.arg1 == -1) {
                        Bitmap bitmap = (Bitmap) msg.obj;
                        int friendId = msg.arg2;

                        menuLayer.updateWatcherHeadPic(friendId, bitmap);

                    } else if (seatArray[msg.arg1].seated()) {

                        if (seatPlayerInfos.get(msg.arg1).id == msg.arg2) {
                            seatPlayerInfos.get(msg.arg1).photoBmp = (Bitmap) msg.obj;
                            seatArray[msg.arg1].setHeadPic((Bitmap) msg.obj);
                        }
                    }
                    break;
                case START_DEAL:
                    int curPos = msg.arg1;
                    CardAnimationCallback callback = new CardAnimationCallback(mySoundPool, MySoundPool.Sound.Start);

                    if (curPos == playerSeatPosition) {
                        seatArray[curPos].dealCards(
                                firstCards[playerSeatPosition],
                                secondCards[playerSeatPosition], callback);
                    } else {
                        if (managerFirstCards != null && managerFirstCards.length > 0 && managerSecondCards != null && managerSecondCards.length > 0)
                            seatArray[curPos].dealCards(managerFirstCards[curPos], managerSecondCards[curPos],
                                    callback);
                        else
                            seatArray[curPos].dealCards(-2, -2, callback);
                    }
                    break;

                case END_DEAL:
                    startCountDownAnimation(operationTime);
                    updateCardTypeTip(true);
                    selectedOperationStatus();
                    break;

                case DEAL_SYS_CARD:
                    tableLayer.addOneCard(msg.arg1, true);
                    updateCardTypeTip(true);
                    break;

                case SYSTEM_CARD_END:
                    startCountDownAnimation(operationTime);
                    selectedOperationStatus();
                    break;
                case UPDATE_USER_CARD_TIP:
                    updateCardTypeTip(true);
                    break;
                case DEAL_SYS_CARD_3:
                    tableLayer.addThreeCard((byte[]) msg.obj, true);
                    updateCardTypeTip(true);
                    break;
                // Last step of leaving: closes the dialog, saves chips to the profile and closes
                // the server connection in the background. It then finishes the screen, and opens
                // a new match when isStartNewGame is set.
                case LEAVE:
                    if (sDialogOut != null && sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }
                    Data.getMydata().put("chips", myChips);
                    ThreadUtil.asyncQueued(new Runnable() {
                        @Override
                        public void run() {
                            PokerReq.closeGameServer();
                        }
                    });
                    backToPrevActivity();
                    if (isStartNewGame) {
                        StartGameUtil.startMttGame(activity, MttGameActivity.class);
                    }
                    break;
            }
        }
    }


    public void displayWinnerCards(final int winnerNumber, final int userID, final int wins) {
        // Lights the winning cards named by the index array in winData.winCards.
        tableLayer.hilightCards(winData.winCards);
    }

    public void standUp() {
        roomReqAsync.standUp(playerSeatPosition);
        pokerShownStatus = 0;
    }

    /**
     * Leaves the chat, closes the connection, frees sounds and dialogs, purges the handlers and
     * cancels the leave timer, then unregisters from events.
     */
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        leaveGroupChat();
        closeGameServer();
        if (mySoundPool != null) {
            mySoundPool.release();
        }
        if (sDialogOut != null) {
            if (sDialogOut.isShowing()) {
                sDialogOut.stopDialog();
            }
        }
        sDialogOut = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (oneRoundHandler != null) {
            oneRoundHandler.removeCallbacksAndMessages(null);
        }
        if (leaveTimer != null) {
            leaveTimer.cancel();
            leaveTimer = null;
        }


        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CollectUsersChipsData data) {
        // A chip sweep sent by the server runs the same pool animation as the ante collection.
        dealCollectChips(data.pools);
    }

    public void updateKeepSeatMenuStatus() {
        // Keep-seat needs a seat, trust off and a seat not already kept. When mIsOpenShortest is
        // above 0, the trust residue time must also be 0 and the room must have started.
        menuLayer.enableKeepSeat(
                playerSeatPosition != -1
                        && mTrustOption == 0
                        && seatArray[playerSeatPosition].getStatus() != PlayerBase.PLAYER_STATUS.PLAYER_STATUS_KEEP_SEAT
                        && ((mIsOpenShortest <= 0) || (tableLayer.getTrustResidueTime() == 0))
                        && ((mIsOpenShortest <= 0) || (tableLayer.isRoomStarted()))
        );
    }

    /**
     * 自愿离开，并且退出房间
     */
    public void trustExitRoom() {
        // Leaves without sending a leave request: cancels the menu and table timers, shows the
        // leaving dialog and posts LEAVE at once.
        if (menuLayer != null) {
            menuLayer.cancelGameTimer();
            menuLayer.cancelWaitingAddInTimer();
        }
        if (tableLayer != null) {
            tableLayer.cancelTrustResidueTimer();
            tableLayer.cancelMttRaiseBlindTime();
        }
        if (sDialogOut != null)
            sDialogOut.startDialog();
        handler.sendEmptyMessage(LEAVE);
    }

    public void backToPrevActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Closes the table first, then opens the store with extra index 1, after saving this room's id
     * and path in Data.gameMap.
     */
    public void openStore() {
        backToPrevActivity();
        Data.whoStart = 0;
        Data.whoStart = 1;
        Data.gameMap = new HashMap<String, Object>();
        Data.gameMap.put("roomID", roomID + "");
        Data.gameMap.put("path", roomPath + "");
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("index", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dealSoundSwitch() {
        int temp_logFlag = Data.sitdownflag;
        int temp_version = Data.checkVersionflag;
        // Toggles between silence and level 7. The sound pool then gets 7 * average, for example
        // 7/15 with volumeMax 15.
        if (soundVolume == 0) {
            soundVolume = 7;
            menuLayer.switchSoundView(true);
            VoicePlayer.getInstance().setVolume(1);
            controlLayer.setVoiceViewVisible(View.VISIBLE);

            Data.soundVolume = soundVolume;
        } else {
            soundVolume = 0;
            menuLayer.switchSoundView(false);
            VoicePlayer.getInstance().setVolume(0);
            controlLayer.setVoiceViewVisible(View.INVISIBLE);

            Data.soundVolume = soundVolume;
        }
        mySoundPool.setVolume(soundVolume * average);
    }

    /**
     * Stops every seat's countdown and the user's countdown view; before initUI there are no seats
     * to stop.
     */
    private void stopCountDownAnimation() {
        if (seatArray == null) {
            return;
        }

        PlayerBase[] seats = seatArray;
        for (PlayerBase play : seats) {
            play.stopCountDown();
        }

        controlLayer.getCountDownView().stopCountDown();
    }

    private void startCountDownAnimation(int countDownTime) {
        startCountDownAnimation(countDownTime, 0);
    }

    /**
     * Draws the acting seat's countdown. Skipped when no valid seat is to act or that seat is
     * trusted. On the user's turn, the countdown covers the call button when there is nothing to
     * call and free timeout checks remain; otherwise it covers the fold button. For example, with
     * a limit of 2 and 2 used, it covers fold. Times go to the seat in seconds, so 15000 and 6000
     * become 15 and 6.
     */
    private void startCountDownAnimation(int countDownTime, int reservedTime) {
        if (nextOperationSeatId < 0 || nextOperationSeatId >= seatArray.length) {
            return;
        }

        if (mTrustArray != null && nextOperationSeatId < mTrustArray.length && mTrustArray[nextOperationSeatId] == 1) {
            return;
        }
        if (nextOperationSeatId == playerSeatPosition) {
            if (mCallChips <= 0 && allowTimeOutCheckCountUsed < maxAllowTimeOutCheckCount) {
                playerLayer.setCountDownMyCoverView(controlLayer.getCallBtnView());
            } else {
                playerLayer.setCountDownMyCoverView(controlLayer.getFoldBtnView());
            }
        }
        seatArray[nextOperationSeatId].countDown(countDownTime / 1000, reservedTime / 1000);
        // In a paused room, the new countdown is paused right away.
        if (isRoomPaused) {
            playerLayer.pauseGame(true);
            seatArray[nextOperationSeatId].pauseGame(true);
        }


    }

    /**
     * Turns every seat in the waiting-for-player state back into a free seat, taking its sit-down
     * button away.
     */
    private void hideAllSitDownButton() {
        for (PlayerBase player : seatArray) {
            if (player.getStatus() == PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER) {
                player.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                player.free();
            }
        }
    }

    /**
     * Every unoccupied seat goes to its waiting-for-player state; nothing happens before the seats
     * exist.
     */
    private void showAllAvailableSitDownButton() {
        if (seatArray == null) {
            return;
        }

        for (PlayerBase player : seatArray) {
            if (!player.seated()) {
                player.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER);
                player.waitForPlayer();
            }
        }
    }

    /**
     * Runs on each successful enter, after groupId is set from the reply. The new chat is handed
     * to the menu and activated.
     */
    private void createGroupChat() {
        seatAnimationListener = new SeatAnimationListener();
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(seatAnimationListener);
        }

        mChat = IMManager.getInstance().newTempGroupChat(groupId, messageListener);
        menuLayer.setChat(mChat);
        if (mChat != null) {
            mChat.active();
        }
    }

    /**
     * Detaches the seat animation listener, discards any recording and stops voice playback. It
     * then closes the chat and deletes its history and inbox entry.
     */
    private void leaveGroupChat() {
        if (playerLayer != null) {
            playerLayer.setSeatAnimationListener(null);
        }
        seatAnimationListener = null;

        stopRecordVoiceInternal(true);
        stopPlayVoiceMessage();

        if (mChat != null) {
            mChat.close();
            mChat.deleteHistory();
            mChat.deleteInboxEntry();
        }
    }

    /**
     * Maps a chat sender id to that player's seat view, or returns null. Integer.valueOf throws
     * NumberFormatException on a non-numeric id.
     */
    private PlayerBase getPlayerData(String friendId) {
        if (playerLayer == null || friendId == null || friendId.isEmpty()) {
            return null;
        }

        int id = Integer.valueOf(friendId);
        return playerLayer.getPlayerByPlayerId(id);
    }

    private class MessageListener implements IMChat.IMChatListener {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left) {
            // Voice messages from other users are queued in VoicePoolManager; the user's own voice
            // messages are not queued.
            if (message.getContent() instanceof VoiceMessage) {
                if (!String.valueOf(Data.getUserId()).equals(message.getSenderUserId())) {
                    Log.e("IMChat", "onNewMessageReceived-------------------" + message.getSentStatus() + "----" + Data.getUserId());

                    VoicePriorityMessage mPriorityMessage = new VoicePriorityMessage(message, message.getMessageId() + "", new VoicePlayListener() {
                        @Override
                        public void onVoicePlayPrepared(io.rong.imlib.model.Message message) {
                            // When VoicePoolManager reports a recording in progress, this
                            // message's dialog is not shown and the pool is marked as not playing.
                            if (VoicePoolManager.getInstance().isRecord()) {
                                VoicePoolManager.getInstance().startRecord();
                                VoicePoolManager.getInstance().setIsPlaying(false);
                            } else {
                                // The playing message is tracked, so a recording can hide its
                                // dialog and show it again afterwards; table sounds dim meanwhile.
                                currentVoiceMessage = message;
                                showVoiceDialog(message);
                                mySoundPool.setVolumeMultiplier(LOW_VOLUME);
                                VoicePoolManager.getInstance().setIsPlaying(true);
                            }
                        }

                        @Override
                        public void onVoicePlayCompletion(io.rong.imlib.model.Message message) {
                            hideVoiceDialog(message);
                            if (mySoundPool != null) {
                                mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
                            }
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }

                        @Override
                        public void onVoicePlayPaused(io.rong.imlib.model.Message message) {
                            hideVoiceDialog(message);
                            if (mySoundPool != null) {
                                mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
                            }
                        }

                        @Override
                        public void onVoicePlayError(io.rong.imlib.model.Message message) {
                            hideVoiceDialog(message);
                            if (mySoundPool != null) {
                                mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
                            }
                            VoicePlayer.getInstance().stop();
                            currentVoiceMessage = null;
                            VoicePoolManager.getInstance().setIsPlaying(false);
                        }
                    });
                    VoicePoolManager.getInstance().addVoice(mPriorityMessage);
                }
            } else if (message.getContent() instanceof TextMessage) {
                String text = ((TextMessage) message.getContent()).getContent();
                // A text message may carry an emoji, a seat animation or plain chat; the parser
                // decides which.
                Object msg = IMChatMessageParser.parseMessage(text);
                if (msg instanceof IMChatMessageParser.Emoji) {
                    int emojiId = ((IMChatMessageParser.Emoji) msg).id;
                    if (emojiId >= 0) {
                        // Emoji show on the sender's own seat, and only when the sender is seated.
                        int id = Integer.valueOf(message.getSenderUserId());
                        PlayerBase player = getPlayerData(message.getSenderUserId());
                        if (player != null) {
                            player.setRecvMessage(message.getMessageId(), id, id, emojiId, 0);
                        }
                    }
                } else if (msg instanceof IMChatMessageParser.Animation) {
                    int[] animation = ((IMChatMessageParser.Animation) msg).animations;
                    // Only three-int animations are used: animation[0] is the animation id, and
                    // animation[2] picks the seat that receives it.
                    if (animation != null && animation.length == 3) {
                        PlayerBase src = getPlayerData(String.valueOf(animation[2]));
                        if (src != null) {
                            src.setRecvMessage(message.getMessageId(), animation[1], animation[2], animation[0], 1);
                        }
                    }
                } else {
                    Log.d(TAG, "onNewMessageReceived : msg is text text:" + text);

                    String sender = message.getSenderUserId();
                    PlayerBase player = getPlayerData(sender);
                    if (player != null) {
                        player.startTextChatDialog(text);
                    }
                }
            }
            // The chat panel, when open, receives every message, voice and the user's own
            // included.
            if (menuLayer.getChatFragment() != null) {
                PlayerBase player = getPlayerData(message.getSenderUserId());

                Log.d("messageContent", "" + player);
                menuLayer.getChatFragment().onNewMessageReceived(message, player);
            }
            return true;
        }

        @Override
        public void onMessageChanged(io.rong.imlib.model.Message message, int left) {
            onReceived(message, left);
            if (menuLayer.getChatFragment() != null)
                menuLayer.getChatFragment().onMessageChanged(message, left);
        }

        @Override
        public void onConversationCreated() {
            groupIds.add(groupId);
            Log.e("IMChat", "onConversationCreated------------------- groupIds.add(groupId);" + groupId);
            Log.e("IMChat", "onConversationCreated-------------------");
        }
    }

    private boolean startRecordVoiceInternal() {
        // Discards any recording still running, then starts a new one when the microphone is
        // allowed. Otherwise it requests RECORD_AUDIO and returns false, and
        // onRequestPermissionsResult handles the answer.
        stopRecordVoiceInternal(true);
        if (VoiceRecorder.isRecordAudioEnabled(activity.getApplicationContext())) {
            currentVoicePath = mChat.startVoiceRecord();
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
        return false;
    }

    private void stopRecordVoiceInternal(boolean cancel) {
        // Does nothing without a recording path. On a normal stop, a duration of 0 shows the
        // too-short toast and a positive duration sends the file; cancel discards it. The path is
        // cleared in every case.
        if (currentVoicePath != null && !currentVoicePath.isEmpty()) {
            long duration = mChat.stopVoiceRecord();
            //说话时间太短
            if (duration == 0 && !cancel && currentVoicePath != null && !currentVoicePath.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), R.string.im_voice_message_too_short, Toast.LENGTH_SHORT).show();
            }
            if (duration > 0 && !cancel) {
                mChat.sendVoiceMessage(duration, currentVoicePath, new File(currentVoicePath).getName(), null);
            }
            currentVoicePath = null;
        }
    }

    private int getMicStatusInternal() {
        if (mChat == null) {
            return 0;
        }
        return mChat.getMicStatus();
    }

    private void restartVoiceMessage() {
        // Ends recording mode in the voice pool, shows the paused message's dialog again and dims
        // table sounds for it.
        VoicePoolManager.getInstance().stopRecord();
        if (currentVoiceMessage != null) {
            showVoiceDialog(currentVoiceMessage);
        }

        mySoundPool.setVolumeMultiplier(LOW_VOLUME);
    }

    private void pauseVoiceMessage() {
        // Puts the voice pool into recording mode and hides the current message's dialog.
        VoicePoolManager.getInstance().startRecord();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
        }
    }

    private void stopPlayVoiceMessage() {
        // Clears the whole voice queue, not only the message now playing.
        VoicePoolManager.getInstance().clearPlay();
        if (currentVoiceMessage != null) {
            hideVoiceDialog(currentVoiceMessage);
        }
        currentVoiceMessage = null;
        if (mySoundPool != null) {
            mySoundPool.setVolumeMultiplier(HIGH_VOLUME);
        }
    }

    public void showVoiceDialog(io.rong.imlib.model.Message message) {
        if (message == null)
            return;

        // A seated sender's seat shows the playback. For anyone else, the visitor dialog shows the
        // sender's name, or the id when the name is empty, followed by the duration, for example
        // "1234 5'".
        String id = message.getSenderUserId();
        PlayerBase player = getPlayerData(id);
        if (player == null) {
            if (controlLayer != null) {
                String type = message.getContent().getUserInfo().getName();
                if (TextUtils.isEmpty(type)) {
                    type = id;
                }
                type += " " + ((VoiceMessage) message.getContent()).getDuration() + "'";
                controlLayer.showVisitorVoiceDialog(type);
            }
        } else {
            player.startPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(io.rong.imlib.model.Message message) {
        if (controlLayer != null) {
            controlLayer.hideVisitorVoiceDialog();
        }

        if (message == null)
            return;

        PlayerBase player = getPlayerData(message.getSenderUserId());
        if (player != null) {
            player.stopPlayVoiceMessage();
        }
    }

    public void hideVoiceDialog(int playerId) {
        if (currentVoiceMessage == null) {
            return;
        }
        if (Integer.parseInt(IMManager.getInstance().getUserId()) != playerId) {
        }
    }

    public void processPokerResult() {
        // Schedules the payout. Winners with flag 0 each get a ProcessWinRunnable, flag 1 entries
        // get their chips returned, and the table clears after 3000 ms. With one flag-0 winner,
        // five board cards and a win type from 1 to 4, a highlight of the five used cards plays at
        // 3000 ms and the clear moves to 6000 ms.
        int show = 0;
        for (int i = 0; i < winCount; i++) {
            if (winData.winnerFlag[i] == 0) {
                oneRoundHandler.postDelayed(new ProcessWinRunnable(i, winData), 0);
                show++;
            }
        }

        oneRoundHandler.postDelayed(new TakeBackChipsRunnable(winData), 0);
        int time = 3000;
        if (show == 1 && tableLayer.getCardCount() == 5
                && winData.winTypes[0] <= 4 && winData.winTypes[0] > 0) {
            final int[] usedCards = new int[5];
            // Indexes 0 to 4 are the board and 5 and 6 the winner's hole cards. winData.winCards
            // lists five of these indexes, so {0,1,2,5,6} takes three board cards and both hole
            // cards.
            final int[] winCards = new int[7];
            tableLayer.copyCardsTo(winCards);
            winCards[5] = winData.firstCards[winData.winnerSeatIds[0]];
            winCards[6] = winData.secondCards[winData.winnerSeatIds[0]];
            for (int k = 0; k < 5; k++) {
                usedCards[k] = winCards[winData.winCards[k]];
            }
            // A copy of the index array, so the delayed animation keeps its own values.
            final byte[] winCardsIndexCopy = Arrays.copyOf(winData.winCards, winData.winCards.length);
            tableLayer.getCardCount();
            oneRoundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (winData != null && winData.winnerSeatIds != null
                            && winData.realWinChips != null && winData.winTypes != null)
                        playerLayer.handleWin(winData.winnerSeatIds[0], winData.realWinChips[0], winData.winTypes[0],
                                usedCards, winCardsIndexCopy, tableLayer.getCardsLocation());
                }
            }, 3000);

            time = 6000;
        }

        oneRoundHandler.postDelayed(runnableClearData, time);
    }

    Runnable runnableClearData = new Runnable() {
        @Override
        public void run() {
            clearData();
        }
    };


    /**
     * Shows one winner. For another player's seat it stops if the seat has changed hands;
     * otherwise it highlights the winning cards and tells the seat which of its hole cards the
     * hand used.
     */
    private class ProcessWinRunnable implements Runnable {
        private int index;
        private CommClasses.GameWinData winData;

        public ProcessWinRunnable(int i, CommClasses.GameWinData data) {
            index = i;
            winData = data;
        }

        @Override
        public void run() {
            byte seatId = winData.winnerSeatIds[index];
            if (seatId == playerSeatPosition) {
                mySoundPool.play(MySoundPool.Sound.Oh);
            } else {
                if (winData.winnerPlayerIds[index] != seatArray[seatId].getPlayerID()) //防止服务器已经sit up了。
                {
                    return;
                }
            }

            displayWinnerCards(index, winData.winnerSeatIds[index], seatId);

            //下标5、6为玩家两张底牌，-1表示未使用
            int unusedCount = 0;
            int firstCardUsed = 0;
            int secondCardUsed = 0;
            byte[] cards = winData.winCards;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] == 5) {
                    firstCardUsed = 1;
                } else if (cards[i] == 6) {
                    secondCardUsed = 1;
                } else if (cards[i] == -1) {
                    unusedCount += 1;
                }

            }
            // With every index at -1, both flags become 2. For example, {0,1,2,3,5} gives first 1
            // and second 0.
            if (unusedCount == cards.length) {
                firstCardUsed = 2;
                secondCardUsed = 2;
            }
            seatArray[seatId].win(
                    true,
                    winData.winChips[index],
                    winData.realWinChips[index],
                    winData.winTypes[index],
                    firstCards[seatId],
                    secondCards[seatId],
                    firstCardUsed,
                    secondCardUsed);
            Log.d(TAG, String.format("Seat:%d win %d(%d) antes with type:%d", seatId, winData.winChips[index], winData.realWinChips[index], winData.winTypes[index]));

            // The chip sound plays once, for the first winner.
            if (index == 0) {
                mySoundPool.play(MySoundPool.Sound.ChipMove);
            }


        }
    }

    /**
     * Returns chips for entries with winner flag 1. If the seat is still held by that player, the
     * pot shrinks by the amount and the seat shows it; the sound plays once.
     */
    public class TakeBackChipsRunnable implements Runnable {
        private CommClasses.GameWinData winData;

        public TakeBackChipsRunnable(CommClasses.GameWinData data) {
            winData = data;
        }

        @Override
        public void run() {
            Log.d(TAG, "Start process antes take back.");
            boolean playSound = true;
            for (int i = 0; i < winCount; i++) {
                if (winData == null) {
                    break;
                }
                if (winData.winnerFlag[i] == 1) {
                    byte seatId = winData.winnerSeatIds[i];
                    int playerId = seatPlayerInfos.get(seatId).id;
                    if (seatArray[seatId].seated()
                            && winData.winnerPlayerIds[i] == playerId) {
                        startWinChipsMove(seatId, winData.winChips[i]);
                        seatArray[seatId].win(false, winData.winChips[i], winData.realWinChips[i], 0, -2, -2, 0, 0);

                        if (playSound) {
                            mySoundPool.play(MySoundPool.Sound.ChipMove);
                            playSound = false;
                        }
                        Log.d(TAG, String.format("User:%d take back %d antes", winData.winnerPlayerIds[i], winData.winChips[i]));
                    }
                }
            }
        }
    }

    private void updateShowNextCardBtn() {

    }

    /**
     * Handles the enter reply, both on first entry and after a reconnect. succeed 0 sets up the
     * chat, clears the reconnect state, rebuilds the seats and data, and marks the room entered.
     * Codes 1, 2 and 3 toast their own reasons, and any other failure a generic one, before
     * finishing. The ranking request at the end runs in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMttEnterRoom(CommClasses.MttEnterRoomData data) {
        Log.i("mttOnMessage", "MttEnterRoomData Enter_Room = 544" + "--->" + data.toString());

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sDialog.stopDialog();
                    reconnectDialog.stopDialog();
                }
            });
        }
        // Built before succeed is checked, so failure replies also change groupId.
        groupId = String.valueOf(roomID + "_" + data.mttImRoomId);
        if (data.succeed == 0) {
            createGroupChat();
            // A reconnect ends here: the flag clears and the seat views reset, and a seated user
            // skips the seat animation.
            if (reconnecting) {
                reconnecting = false;
                playerLayer.resetSeatData();
                if (playerSeatPosition != -1) {
                    playerLayer.setReconnectWithNoSeatAnimation(true);
                }
            }

            if (gotoShop) {
                gotoShop = false;
                playerLayer.resetSeatData();
            }

            initUI();
            addListener();
            InitData(data);
            // Resends whatever TcpSendThread holds as failed, on the connection just entered.
            TcpSendThread.getInstance().resendFailedMessage();
            // Set after InitData, so setSeatChips and forcePlayerAnte still ignore calls made
            // during a first entry's InitData.
            hasEnterFlag = true;

            if (controlLayer != null) {
                if (playerSeatPosition == -1) {
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                } else {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
            }
            menuLayer.updateLastCardInfo();
            playerLayer.stopSeatGuideAnim();
        } else {
            int resId = R.string.enter_room_fail;
            if (data.succeed == 1) {
                resId = R.string.has_out;
            }
            if (data.succeed == 2) {
                resId = R.string.group_exit_tip;
            } else if (data.succeed == 3) {
                resId = R.string.group_create_error6;
            }
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.in, R.anim.out);
        }

        //重连也需要重新拉取一次信息
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                PokerReq.getMttRankingSituation(roomID, roomPath);
            }
        });

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 6667:
                //拿到比赛的ip和端口后，拉取全部参赛者并发入房请求
                if (tableLayer != null && roomReqAsync != null) {
                    tableLayer.setMttMatchTip(R.string.table_start_text3);
                    roomReqAsync.mttGetAllPeople();
                    Log.d("NetworkErrorInfo", ">>>>>>>>>REQUEST_MTT_MATCH_IP_AND_PORT");
                    roomReqAsync.mttEnterRoom();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(HttpRequestRecordStatistics.RecordPersonStatistics data) {
        Log.i("mttOnMessage", "RecordPersonStatistics");
        playerLayer.upadtePersonnalData(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommonClasses.NetworkErrorInfo errorInfo) {
        // A lost network or a failed connect ends the current reconnect attempt, and schedules
        // reconnectIfNeed for 5000 ms later.
        if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.NetworkNotAvailable
                || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ConnectServerFail) {
            reconnecting = false;
            handler.sendMessageDelayed(handler.obtainMessage(RECONNECT_GAME_SERVER, 0, 0), 5000);
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail) {
            // A failed send starts a reconnect only for server type 2, and only when none is
            // running.
            if (errorInfo.serverType == 2 && !reconnecting) {
                Log.d("NetworkErrorInfo", ">>>>>>>>>SendPackageFail");
                reconnect();
            }
        } else if (errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail
                || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadSocketDisconnected) {
            // A read failure while reconnecting is on the connection the reconnect made, which
            // died before the enter reply, so it starts another; the disconnect notice after it
            // does not.
            if (!reconnecting || errorInfo.errorType == CommonClasses.NetworkErrorInfo.ErrorType.ReadPackageFail) {
                Log.d("NetworkErrorInfo", ">>>>>>>>>ReadSocketDisconnected");
                reconnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.OfflineInfo offlineInfo) {
        // Status 1 closes the game server connection in the background.
        if (offlineInfo.status == 1) {
            ThreadUtil.asyncQueued(new Runnable() {
                @Override
                public void run() {
                    PokerReq.closeGameServer();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomTakeInControlSwitchInfo data) {
        Log.i("mttOnMessage", "RoomTakeInControlSwitchInfo");
        // Only success 0 applies. The owner's menu switch follows the new state, and the toast
        // shows at the top for the owner and in the centre for others.
        if (data.success == 0) {
            isRoomTakeInControlEnabled = data.status == 1;
            if (isRoomOwnerFlag) {
                menuLayer.setEnableTakeInControl(isRoomTakeInControlEnabled);
            }
            Toast toast = Toast.makeText(activity, data.status == 1 ? R.string.room_take_in_switch_on : R.string.room_take_in_switch_off, Toast.LENGTH_LONG);
            toast.setGravity(isRoomOwnerFlag ? Gravity.TOP : Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ShowPokerInfo data) {
        Log.i("mttOnMessage", "ShowPokerInfo REQ_SHOWDOWN = 73");
        if (data.success == 0) {
            if (playerSeatPosition >= 0 && playerSeatPosition < seatCount) {
                seatArray[playerSeatPosition].setShowDownStates(data.status);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRoomStartGame data) {
        Log.i("mttOnMessage", "MttRoomStartGame REQ_MTT_ROOM_START_GAME = 567");
        if (data.success == 0) {
            // BEFORE_READY moves to READY, and the opening view is shown.
            if (gameStatus == GameStatus.BEFORE_READY)
                gameStatus = GameStatus.READY;
            tableLayer.dealMttStartView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.CountDownInfo data) {
        Log.i("mttOnMessage", "CountDownInfo REQ_Recv_Readytime = 55");
        if (playerSeatPosition != -1) {
            enableStandUp(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SendActionInfo data) {
        // Acknowledges the action to TcpSendThread whatever the result; the controls hide on
        // success and on failure alike.
        TcpSendThread.getInstance().sendActionSuccess();
        if (data.success == 0) {
            Log.e("xxxxx", "成功了");
            controlLayer.showActionLayer(false);
        } else {
            controlLayer.showActionLayer(false);
            Log.e("xxxxx", "失败了");
        }
    }

    /**
     * Handles a player leaving. For the user, it first resets trust and voice state. An occupied
     * seat is stood up. In COUNT_DOWN with one seated player left, the dealer button is cleared;
     * in PLAYING with one player still playing, no seat is left to act. If the seat was the
     * user's, the user becomes seatless and the sit-down buttons return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerLeaveInfo data) {
        if (seatArray == null) {
            return;
        }
        int seatId = data.seatId;
        int playerId = data.playerId;

        if (Data.getUserId() == playerId) {
            if (controlLayer != null) {
                controlLayer.hideVoiceRecordProgress();
                controlLayer.setEmojiAndMessageVisibility(View.GONE);
            }
            mTrustOption = 0;
            tableLayer.updateTrustOption(false);
            stopRecordVoiceInternal(true);
        }
        hideVoiceDialog(playerId);

        if (seatArray[seatId].seated()) {
            seatArray[seatId].standUp();
            pokerShownStatus = 0;
            seatArray[seatId].setAbleToAnteUp(false);

            if (gameStatus == GameStatus.COUNT_DOWN) {
                // Local count of occupied seats; this.seatCount is the table size.
                int seatCount = 0;
                for (int i = 0; i < this.seatCount; i++) {
                    if (seatArray[i].seated()) {
                        seatCount++;
                    }
                }

                if (seatCount == 1) {
                    if (playerSeatPosition != -1) {
                        enableStandUp(true);
                    }

                    stopCountDownAnimation();
                    bankerIndex = -1;
                    for (int i = 0; i < this.seatCount; i++) {
                        seatArray[i].setBanker(false);
                    }
                }
            } else if (gameStatus == GameStatus.PLAYING) {
                int seatCount = 0;
                for (int i = 0; i < this.seatCount; i++) {
                    if (isUserPlaying(i)) {
                        seatCount++;
                    }
                }
                // The countdown stops when the leaver was the acting seat, or when only one player
                // remains.
                if (seatId == nextOperationSeatId) {
                    stopCountDownAnimation();
                } else if (seatCount == 1) {
                    stopCountDownAnimation();
                }
                if (seatCount == 1) {
                    setNextOperationSeatId(-1);
                    selectedOperationStatus();
                    hideActionLayer();
                }
            }

            if (playerSeatPosition == seatId) {
                playerSeatPosition = -1;
                enableStandUp(false);
                showAllAvailableSitDownButton();
            }

            if (playerSeatPosition == -1) {
                seatArray[seatId].waitForPlayer();
            }
            seatArray[seatId].setTrustBgLabel(false);
        }
    }

    /**
     * A seat was taken. The entry is replaced, then filled in; a player sitting down during a hand
     * gets status 8 and cannot bet until the next hand. A pending add-chips dialog for that seat
     * closes. If the same player id sits on another seat, that old seat is stood up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SitDownData data) {
        Log.i("mttOnMessage", "SitDownData  = 51:" + data.toString());
        PlayerBase.PLAYER_STATUS status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
        seatPlayerInfos.set(data.seatId,new SeatPlayerInfo());

        // Seats taken in COUNT_DOWN or BEFORE_READY play at once. In READY or WIN the seat keeps
        // WAIT_FOR_NEXT_GAME and the entry's status stays at its default.
        if ((gameStatus == GameStatus.COUNT_DOWN | gameStatus == GameStatus.BEFORE_READY)) {//等待和倒计时状态
            status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
            seatPlayerInfos.get(data.seatId).status = 1;
        } else if (gameStatus == GameStatus.PLAYING) {
            seatPlayerInfos.get(data.seatId).status = 8;
            seatArray[data.seatId].setAbleToAnteUp(false);
        }

        seatPlayerInfos.get(data.seatId).id = data.userId;
        seatPlayerInfos.get(data.seatId).nick = data.nick;
        setSeatChips(data.seatId, data.chips);
        seatPlayerInfos.get(data.seatId).photoName = data.headPic;
        seatPlayerInfos.get(data.seatId).antes = 0;
        seatPlayerInfos.get(data.seatId).photoBmp = HeadImgLoader.getDefaultHead(activity, data.sex);
        if (!(data.headPic).equals("-1")) {
            downloadHeadImage(data.seatId, data.userId, data.headPic);
        }
        seatArray[data.seatId].sitDown(data.userId, data.sex, data.nick, seatPlayerInfos.get(data.seatId).photoBmp, data.chips, 0, status);

        if (data.userId == Data.getUserId()) {
            seatArray[data.seatId].SetAsMySeat();
        }

        if (data.seatId == sitAfterAddChipsSeatIndex) {
            if (addChipsDialog != null && addChipsDialog.isShowing()) {
                addChipsDialog.dismiss();
                Toast.makeText(activity, R.string.room_seat_has_been_taken, Toast.LENGTH_SHORT).show();
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                }
            }
        }

        // A player found on another seat has moved, so the old seat stands up; the loop stops at
        // the first match.
        for (PlayerBase player : seatArray) {
            if (player.seated() && player.getSeatID() != data.seatId && player.getPlayerID() == data.userId) {
                player.standUp();
                pokerShownStatus = 0;
                break;
            }
        }

        if (playerSeatPosition == -1) {
            showAllAvailableSitDownButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClearGameTableInfo data) {
        Log.d(TAG, "ClearGameTableInfo");
        clearData();
    }

    /**
     * Start of a hand: resets bets and statuses and lets occupied seats bet. It then clears the
     * table and hands the event to dealStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttStartInfoData event) {
        Log.i("mttOnMessage", "MttStartInfoData REQ_MTT_Recv_Start_Infor = 556");

        notifyLayer.closeSwitchRoomLoadingToast();
        gameStatus = GameStatus.PLAYING;
        maxUserAntes = 0;
        allAnteChips = 0;


        for (int i = 0; i < seatCount; i++) {
            PlayerBase player = null;
            try {
                player = seatArray[i];
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast(activity, activity.getString(R.string.mtt_bad_network_tip));
                activity.finish();
            }
            player.setAnt(0);
            if (player.seated()) {
                player.setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING);
                player.setAbleToAnteUp(true);
            } else {
                player.setStatus((playerSeatPosition == -1)
                        ? PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_PLAYER
                        : PlayerBase.PLAYER_STATUS.PLAYER_STATUS_FREE);
                player.setAbleToAnteUp(false);
            }

        }

        clearData();
        enableStandUp(playerSeatPosition != -1);
        dealStart(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerActionData event) {
        Log.i("mttOnMessage", "PlayerActionData  = 49:" + event.toString());
        // Any player action closes the enter and reconnect dialogs if they are still showing.
        if (reconnectDialog != null) {
            if (reconnectDialog.isShowing()) {
                reconnectDialog.stopDialog();
            }
        }
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.stopDialog();
            }
        }

        if (seatArray == null || seatArray.length == 0) {
            return;
        }
        // Raise limits and the call amount come with each action. The action is applied only to an
        // occupied seat; then the turn moves and the countdown restarts at full length.
        mMinRaise = event.minRaise;
        mCanRaise = event.canRaise;
        mCallChips = event.callChip;
        if (seatArray[event.seatId].seated()) {
            onUserAction(event.action, event.seatId, event.antes, nextOperationSeatId);
        }
        setNextOperationSeatId(event.nextOperatorSeatId);
        stopCountDownAnimation();

        startCountDownAnimation(operationTime);

        selectedOperationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SystemCardsData data) {
        dealAnteCollectChips(data);
    }


    /**
     * Sends seat animations picked by the user to the chat as animation messages; nothing is sent
     * before a chat exists.
     */
    private class OnPlayActionCallback implements ControlLayer.PlayActionCallback {
        @Override
        public void sendAnimationMessage(int animation, int src, int dst) {
            if (mChat != null) {
                mChat.sendMessage(IMChatMessageParser.Animation.createAnimationMessage(animation, src, dst));
            }
        }
    }

    private class SeatAnimationListener implements PlayerLayer.PlayerLayerSeatAnimationListener {

        @Override
        public void onSeatAnimationStart() {

        }

        @Override
        public void onSeatAnimationEnd() {
            // After seat animations end, repaints every seat's trust label from mTrustArray.
            for (int i = 0; i < seatCount; i++) {
                if (mTrustArray != null && mTrustArray.length > 0) {
                    if (mTrustArray[i] == 1) {
                        seatArray[i].setTrustBgLabel(true);
                    } else {
                        seatArray[i].setTrustBgLabel(false);
                    }
                }
            }
        }
    }

    private void showUserBuyNextCardNotification(String name) {
        int resId;
        // Picks the text by board size: four cards give the flop text, five the turn text,
        // anything else the preflop text, with the name inserted.
        int n = tableLayer.getCardCount();
        if (n == 4)
            resId = R.string.game_view_next_card_notification_flop;
        else if (n == 5)
            resId = R.string.game_view_next_card_notification_turn;
        else
            resId = R.string.game_view_next_card_notification_preflop;

        tableLayer.showViewNextCardNotification(activity.getString(resId, name));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PlayerCardsData data) {
        // Reveals the listed seats' cards and stops the all-in animations.
        for (int i = 0; i < data.playerSeatIds.length; i++) {
            seatArray[data.playerSeatIds[i]].showPoker(data.firstCards[i], data.secondCards[i]);
        }

        playerLayer.clearAllInAnimations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GameWinData data) {
        // Ignored while finishing or before the seats exist. It stops countdowns, clears the
        // acting seat, sets WIN and stores the user's next-hand stack; dealWin runs 500 ms later.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (seatArray == null) {
            return;
        }

        winData = data;
        stopCountDownAnimation();
        setNextOperationSeatId(-1);
        selectedOperationStatus();
        gameStatus = GameStatus.WIN;
        playerChipsInRoom = data.chipsInNextGame;
        oneRoundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealWin();
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddChipsData data) {
        // Chip add result. On success 0, the seat's stack is updated, and the user sits at a seat
        // chosen before the add. On 3, a pending sit goes ahead with the given chips. Code 2
        // changes nothing, and other failures cancel the pending sit. Codes 3 and 4 toast a
        // take-in failure, and 5 an owner-absent failure.
        if (data.success == 0) {
            if (Data.getUserId() == data.playerId) {
                updateMyChips(data.chipsOutRoom);
                playerChipsInRoom = data.chips;
            }
            setSeatChips(data.seatId, data.chips);

            if (Data.getUserId() == data.playerId) {
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex);
                    sitAfterAddChipsSeatIndex = -1;
                }
            }
        } else if (data.success != 2) {
            if (data.success == 3) {
                playerChipsInRoom = data.chips;
                if (sitAfterAddChipsSeatIndex != -1) {
                    reqSitDown(sitAfterAddChipsSeatIndex);
                    sitAfterAddChipsSeatIndex = -1;
                }
            } else {
                sitAfterAddChipsSeatIndex = -1;
                if (playerSeatPosition == -1)
                    showAllAvailableSitDownButton();
            }
        }

        if ((data.success == 3) || (data.success == 4)) {
            Toast.makeText(activity, R.string.take_in_failed, Toast.LENGTH_SHORT).show();
        } else if (data.success == 5) {
            Toast.makeText(activity, R.string.take_in_failed_owner_not_present, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.RoomEndInfo data) {
        // Room end. success 0 saves the results and finishes after 2000 ms; success 2 sends the
        // enter request again and shows the table-change toast.
        shouldLeaveGroupChat = true;
        if (data.success == 0) {
            Data.setRoomFinishDataMap(data);
            ToastUtils.showShortToast(activity.getString(R.string.mtt_game_end_tip1));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 2000);

        } else if (data.success == 2) {
            if (roomReqAsync != null) {
                roomReqAsync.mttEnterRoom();
            }
            ToastUtils.showShortToast(activity.getString(R.string.mtt_game_end_change_room));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SeatActionData seatActionData) {
        Log.i("mttOnMessage", "seatActionData-------------------:" + seatActionData.toString());
        // Seat action reply. Action 1: the user sat down. Action 2: the user's seat ends with
        // loser status and the user becomes seatless. Actions 3 and 4: leaving is done, and 4 also
        // opens ExitDialogActivity. Failure codes 1, 3, 4 and 7 show a toast or a dialog.
        if (seatActionData.success == 0) {
            if (seatActionData.action == 1) {
                if (controlLayer != null) {
                    controlLayer.setEmojiAndMessageVisibility(View.VISIBLE);
                }
                playerSeatPosition = seatActionData.seatId;
                allowTimeOutCheckCountUsed = 0;
                enableStandUp(true);
                PlayerBase.PLAYER_STATUS _status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_WAIT_FOR_NEXT_GAME;
                if (gameStatus == GameStatus.BEFORE_READY || gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.READY) {
                    _status = PlayerBase.PLAYER_STATUS.PLAYER_STATUS_PLAYING;
                }

                Bitmap bmp = HeadImgLoader.getDefaultHead(activity, Data.getMydata().get("sex").toString());
                seatArray[playerSeatPosition].sitDown(Data.getUserId(), Byte.parseByte(Data.getMydata().get("sex").toString()), Data.getMydata().get("nick").toString(), bmp, seatActionData.chipsInDesk, 0, _status);
                downloadHeadImage(seatActionData.seatId, Data.getUserId(), Data.getMydata().get("head_pic_name").toString());
                seatArray[playerSeatPosition].SetAsMySeat();

                hideAllSitDownButton();

                updateMyChips(seatActionData.chipsRemain);

                seatPlayerInfos.get(playerSeatPosition).nick = Data.getMydata().get("nick").toString();
                seatPlayerInfos.get(playerSeatPosition).photoName = Data.getMydata().get("head_pic_name").toString();
                setSeatChips(playerSeatPosition, seatActionData.chipsInDesk);
                seatPlayerInfos.get(playerSeatPosition).id = Data.getUserId();
                seatPlayerInfos.get(playerSeatPosition).photoBmp = bmp;

                if (gameStatus == GameStatus.READY || gameStatus == GameStatus.BEFORE_READY) {
                    seatPlayerInfos.get(playerSeatPosition).status = 1;
                } else {
                    seatPlayerInfos.get(playerSeatPosition).status = 8;
                }
                seatPlayerInfos.get(playerSeatPosition).antes = 0;

                enableStandUp(true);
                seatArray[playerSeatPosition].setShowDownStates(0);

                refreshSitDownManagerViews();
            } else if (seatActionData.action == 2) {
                Log.i("mttOnMessage", "seatActionData-----2:" + seatActionData.toString());
                if (controlLayer != null) {
                    controlLayer.hideVoiceRecordProgress();
                    controlLayer.setEmojiAndMessageVisibility(View.GONE);
                    controlLayer.onAutoActionCheckEnd();
                }
                updateCardTypeTip(false, 0);
                stopRecordVoiceInternal(true);
                hideVoiceDialog(Data.getUserId());

                if (playerSeatPosition != -1) {
                    seatArray[playerSeatPosition].setStatus(PlayerBase.PLAYER_STATUS.PLAYER_STATUS_SNG_LOSER);
                    seatArray[playerSeatPosition].setAbleToAnteUp(false);
                    seatArray[playerSeatPosition].standUp();
                    pokerShownStatus = 0;
                    if (nextOperationSeatId == playerSeatPosition) {
                        playerLayer.stopCountDown();
                    }
                }

                showAllAvailableSitDownButton();

                updateMyChips(seatActionData.chipsRemain);
                playerSeatPosition = -1;
                selectedOperationStatus();

                if (gameStatus == GameStatus.COUNT_DOWN || gameStatus == GameStatus.PLAYING) {
                    int seatCount = 0;
                    // A byte counter covers tables of up to 127 seats.
                    for (byte i = 0; i < this.seatCount; i++) {
                        if (seatArray[i].seated()) {
                            seatCount++;
                        }
                    }

                    if (seatCount == 1) {
                        bankerIndex = -1;
                        for (byte i = 0; i < this.seatCount; i++) {
                            seatArray[i].setBanker(false);
                        }
                        stopCountDownAnimation();
                    }
                }
            } else if ((seatActionData.action == 3) || (seatActionData.action == 4)) {

                if (leaveTimer != null) {
                    leaveTimer.cancel();
                }
                if (sDialogOut != null) {
                    if (sDialogOut.isShowing()) {
                        sDialogOut.stopDialog();
                    }
                }

                updateMyChips(seatActionData.chipsRemain);

                closeGameServer();

                if (seatActionData.action == 4) {
                    Intent intent = new Intent(activity, ExitDialogActivity.class);
                    activity.startActivity(intent);
                }

                backToPrevActivity();
            }
        } else if (seatActionData.success == 1) {
            if (seatActionData.action == 1) {
                if (playerSeatPosition == -1) {
                    showAllAvailableSitDownButton();
                    Toast.makeText(activity, R.string.room_sit_down_fail, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (seatActionData.success == 3) {
            Toast.makeText(activity, R.string.dismiss_toast_text, Toast.LENGTH_LONG).show();
        } else if (seatActionData.success == 4) {
            AddDialog dialog = new AddDialog();
            dialog.startDialogOk(activity, R.string.take_in_for_seat_credit_not_enough, R.string.yes);
        } else if (seatActionData.success == 7) {
            Toast.makeText(activity, R.string.gps_limit_do_not_play, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttSelfRanking data) {
        // Updates the rank display only on status 0.
        if (data.status == 0) {
            if (controlLayer != null) {
                controlLayer.refreshCurrentRanking(data.currentRank, data.totalRank);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttSituationRanking data) {
        // Fills the ranking screen. Names are "@%"-separated; without a limit, trailing empty
        // names are dropped, and the length check leaves those rows unnamed.
        if (data.status == 0) {
            tableLayer.setMttGameRankTimer(data.gameTime);
            if (menuLayer != null) {
                ArrayList<SituationRankingFragment.RankingModel> mRankingList = new ArrayList<SituationRankingFragment.RankingModel>();

                String[] allUserName = null;
                if (!TextUtils.isEmpty(data.allUserName)) {
                    allUserName = data.allUserName.split("@%");
                }
                int allCoinAll = 0;
                for (int i = 0; i < data.allUserId.length; i++) {
                    SituationRankingFragment.RankingModel model = new SituationRankingFragment.RankingModel();
                    model.id = i + 1;
                    model.rankid = data.allRank[i];
                    model.userid = data.allUserId[i];
                    model.chip = data.allCoin[i];
                    allCoinAll += data.allCoin[i];
                    if (allUserName != null && allUserName.length > i) {
                        model.name = allUserName[i];
                    }
                    mRankingList.add(model);
                }

                String nextBlind = null;
                String nextAnte = null;
                String mBlind = null;
                String mAnte = null;
                // Finds the current level's blind and ante, then takes the next list entry's
                // blind. nextAnte is set only if that entry's id is one level higher. On the last
                // level, the current values are used as the next ones.
                if (mBlindListData != null) {
                    for (SituationBlindFragment.BlindModel model : mBlindListData) {
                        if (mBlind == null) {
                            if (model.id == data.nowBlindLeveal && mBlind == null) {
                                mBlind = model.blind;
                                mAnte = model.ante;
                            }
                        } else {
                            nextBlind = model.blind;
                            if (model.id == data.nowBlindLeveal + 1) {
                                nextAnte = model.ante;
                            }
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(nextBlind)) {
                        nextBlind = mBlind;
                        nextAnte = mAnte;
                        mBlind = nextBlind;
                        mAnte = nextAnte;
                    }
                }

                int avChip = 0;
                for (int i : data.allCoin) {
                    avChip += i;
                }
                // Average stack over the players still in: 30000 chips with 10 entrants and 4 out
                // gives 5000.
                avChip = avChip / (data.allApplyNumber - data.allLoser);
                menuLayer.setMttSituationRankingData(mRankingList, allCoinAll, data.currentRank, data.allLoser, data.allApplyNumber,
                        nextBlind, mBlind, nextAnte, mAnte, data.nowHands, data.gameTime, avChip);
            }
        }
    }

    private int mBlindType;
    private int mRebuyLevel;
    private int mIsAppend;
    private int mRaiseBlindTime;
    private int mMatchCost;
    private int mRebuyResideCount;
    private int mRebuyAppendResideCount;

    /**
     * Stores the rebuy and blind settings from the enter reply, then refreshes the buttons and
     * rebuilds the blind list.
     */
    private void setMttBlindInfo(int blindType, int rebuyLevel, int isAppend, int raiseBlindTime, int matchCost, int rebuyResideCount, int rebuyAppendResideCount) {
        mBlindType = blindType;
        mRebuyLevel = rebuyLevel;
        mIsAppend = isAppend;
        mRaiseBlindTime = raiseBlindTime;
        mMatchCost = matchCost;
        mRebuyResideCount = rebuyResideCount;
        mRebuyAppendResideCount = rebuyAppendResideCount;
        updateRebuyAppendButton();
        setMttSituationBlindList();
    }

    private boolean allowRebuy;
    private boolean allowAppend;

    /**
     * Both buttons hide first; each comes back only when allowed and with uses left.
     */
    private void updateRebuyAppendButton() {
        controlLayer.showMttRebuyBtn(View.INVISIBLE);
        controlLayer.showMttAppendBtn(View.INVISIBLE);
        if (mRebuyAppendResideCount > 0 && allowAppend) {
            controlLayer.showMttAppendBtn(View.VISIBLE);
        }
        if (mRebuyResideCount > 0 && allowRebuy) {
            controlLayer.showMttRebuyBtn(View.VISIBLE);
        }
    }

    /**
     * Builds the blind table from resource arrays: blind type 1 uses set b, anything else set a.
     * anteArray must be at least as long as blindArray. Rebuy is open at every index below
     * rebuyLevel. Append opens at index 1 when rebuyLevel is 0, and at index rebuyLevel otherwise.
     * With rebuyLevel 3, levels 1 to 3 allow rebuy and level 4 allows append.
     */
    private void setMttSituationBlindList() {
        int blindRes = R.array.blind_a_items;
        int anteRes = R.array.ante_a_items;

        if (mBlindType == 1) {
            blindRes = R.array.blind_b_items;
            anteRes = R.array.ante_b_items;
        }

        ArrayList<SituationBlindFragment.BlindModel> blindModels = new ArrayList<SituationBlindFragment.BlindModel>();
        String[] blindArray = activity.getResources().getStringArray(blindRes);
        String[] anteArray = activity.getResources().getStringArray(anteRes);
        for (int i = 0; i < blindArray.length; i++) {
            SituationBlindFragment.BlindModel model = new SituationBlindFragment.BlindModel();
            model.id = i + 1;
            model.blind = blindArray[i];
            model.ante = anteArray[i];
            model.time = mRaiseBlindTime;
            model.isAppend = false;
            model.isRebuy = mRebuyLevel > i;

            if (mIsAppend != 0) {
                if (mRebuyLevel == 0 && i == 1) {
                    model.isAppend = true;
                }
                if (mRebuyLevel != 0 && i == mRebuyLevel) {
                    model.isAppend = true;
                }
            }
            blindModels.add(model);
        }

        mBlindListData = blindModels;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttSituationBlind data) {
        if (data.status == 0) {
            if (menuLayer != null) {
                //盲注表已在本地，只传当前盲注等级
                menuLayer.setMttSituationBlindData(data.currentLevel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttSituationReward data) {
        if (data.status == 0) {
            if (menuLayer != null) {
                ArrayList<SituationRewardFragment.RewardModel> mRewardList = new ArrayList<SituationRewardFragment.RewardModel>();
                // Reward rows are numbered from 1 in the order of singleReward.
                for (int i = 0; i < data.singleReward.length; i++) {
                    SituationRewardFragment.RewardModel model = new SituationRewardFragment.RewardModel();
                    model.id = i + 1;
                    model.reward = data.singleReward[i];
                    mRewardList.add(model);
                }
                menuLayer.setMttSituationRewardData(mRewardList, data.totalReward);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttMatchAllPeople data) {
        if (data.status == 0) {
            if (data.allUserNick == null || data.allUserNick.isEmpty()) {
                Toast.makeText(activity, R.string.mtt_get_all_people, Toast.LENGTH_SHORT).show();
            } else {
                HashMap<Integer, Object> mMttAllMatchPeople = new HashMap<Integer, Object>();
                // The -1 limit keeps empty nicks, so each name stays at the same index as its id
                // in allUserId.
                String[] nameArray = data.allUserNick.split("@%", -1);
                for (int i = 0; i < data.allUserId.length; i++) {
                    mMttAllMatchPeople.put(data.allUserId[i], nameArray[i]);
                }
                Data.setMttAllMatchPeople(mMttAllMatchPeople);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttSystemNotify data) {
        if (data.status == 0) {
            if (tableLayer != null) {
                String notifyContent = data.content;
                // For a raise-blind notice (type 2), the content is the new level, 1-based: "3"
                // reads entry 2. Past the list, the raise timer is switched off; on the last level
                // it is switched off too, but the blinds still update. A blind such as "100/200"
                // is split in two, and the ante becomes groupBet.
                if (data.type == 2) {//涨盲通知
                    tableLayer.initMttRaiseBlindTime(true);
                    setRaiseTimeCount();
                    if (mBlindListData == null || mBlindListData.isEmpty()) {
                        return;
                    }
                    int nextLevel = Integer.valueOf(data.content) - 1;
                    if (nextLevel >= mBlindListData.size()) {
                        tableLayer.initMttRaiseBlindTime(false);
                        return;
                    } else if (nextLevel == mBlindListData.size() - 1) {
                        tableLayer.initMttRaiseBlindTime(false);
                    }
                    String blind = mBlindListData.get(nextLevel).blind;
                    String[] blinds = blind.split("/");
                    String nowblind2 = activity.getString(R.string.mtt_system_notify_2) + blind;
                    String nowblind4 = nowblind2 + activity.getString(R.string.mtt_system_notify_2_1) + mBlindListData.get(nextLevel).ante;
                    groupBet = Integer.valueOf(mBlindListData.get(nextLevel).ante);
                    try {
                        tableLayer.updateBlindView(Utils.splitBlindChar(blinds[0]), Utils.splitBlindChar(blinds[1]), groupBet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mBlindListData.get(nextLevel).isRebuy) {
                        notifyContent = nowblind4 + activity.getString(R.string.mtt_system_notify_2_2);
                    } else if (mBlindListData.get(nextLevel).isAppend) {
                        notifyContent = nowblind4 + activity.getString(R.string.mtt_system_notify_2_3);
                    } else {
                        notifyContent = nowblind4;
                    }
                }
                notifyLayer.setMttSystemNotify(data.type, notifyContent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRankNotify data) {
        //跳转排名情况通知对话框，返回大厅
        if (data != null && data.status == 0 && activity != null && !activity.isFinishing()) {
            tableLayer.updateTrustOption(false);
            if (playerSeatPosition != -1) {
                seatArray[playerSeatPosition].setTrustBgLabel(false);
            }
            Intent intent = new Intent(activity, MttShareWinFinalDialog.class);
            intent.putExtra("PARAM_MTT_RANK", data.rank);
            intent.putExtra("PARAM_MTT_REWARD_TITLE", roomName);
            intent.putExtra("PARAM_MTT_REWARD_TYPE", data.rewardType);
            intent.putExtra("PARAM_MTT_REWARD", data.reward);
            activity.startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRebuyNotify data) {
        //重购通知，弹出重购对话框
        if (data != null && data.status == 0 && activity != null && !activity.isFinishing()) {
            // Stores the remaining rebuys and opens the rebuy dialog with request code 511.
            mRebuyResideCount = data.remainTimes;
            updateRebuyAppendButton();
            if (controlLayer != null) {
                rebuyRequestCode = 511;
                controlLayer.showMttReBuyDialog(mMatchCost, mRebuyResideCount, rebuyRequestCode,initChips);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.DissmissMatchData data) {
        //比赛解散
        if (data != null && data.status == 0 && data.mttId == roomID) {
            DialogUtils.showOneBtnDialog(activity, activity.getString(R.string.tips), data.msg, activity.getString(R.string.sure), false, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitRoom();
                }
            });
        }
    }

    private int rebuyRequestCode;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRebuyScore data) {
        // Rebuy result. 0 stores the new remaining count; 3 or 4 offer the shop. 10 opens the
        // waiting-for-seat toast, which MttRebuySitdwon or the start info later closes.
        if (data.status == 0) {
            mRebuyResideCount = data.resideCount;
            Toast.makeText(activity, R.string.mtt_re_buy_success, Toast.LENGTH_SHORT).show();
            updateRebuyAppendButton();
        }
        if (data.status == 1) {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
        if (data.status == 2) {
            Toast.makeText(activity, R.string.mtt_re_buy_fail_last_not_handle, Toast.LENGTH_SHORT).show();
        } else if (data.status == 5) {
            Toast.makeText(activity, R.string.applying, Toast.LENGTH_SHORT).show();
        } else if (data.status == 6) {
            Toast.makeText(activity, R.string.rebuy_not_allowed, Toast.LENGTH_SHORT).show();
        } else if (data.status == 7) {
            Toast.makeText(activity, R.string.had_rebuy_blind_level, Toast.LENGTH_SHORT).show();
        } else if (data.status == 8) {
            Toast.makeText(activity, R.string.mtt_re_buy_fail4, Toast.LENGTH_SHORT).show();
        } else if (data.status == 9) {
            Toast.makeText(activity, R.string.mtt_re_buy_over_init, Toast.LENGTH_SHORT).show();
        } else if (data.status == 3 || data.status == 4) {//钱不够，需要充值
            if (controlLayer != null) {
                controlLayer.showGoShop();
            }
        } else if (data.status == 10) {
            showWaitForSit();
        }
    }

    private void showWaitForSit() {
        if (notifyLayer != null) {
            notifyLayer.showWaittingSitDownLoadingToast(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRebuySitdwon data) {
        if (data.status == 0) {
            if (notifyLayer != null) {
                notifyLayer.closeWaittingSitDownLoadingToast();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttAppendScore data) {
        // Append result, with the same codes as the rebuy result but no waiting-for-seat case.
        if (data.status == 0) {
            mRebuyAppendResideCount = data.resideCountAppend;
            Toast.makeText(activity, R.string.mtt_append_success, Toast.LENGTH_SHORT).show();
            updateRebuyAppendButton();
        }
        if (data.status == 1) {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
        if (data.status == 2) {
            Toast.makeText(activity, R.string.mtt_append_fail_last_not_handle, Toast.LENGTH_SHORT).show();
        } else if (data.status == 5) {
            Toast.makeText(activity, R.string.applying, Toast.LENGTH_SHORT).show();
        } else if (data.status == 6) {
            Toast.makeText(activity, R.string.append_not_allowed, Toast.LENGTH_SHORT).show();
        } else if (data.status == 7) {
            Toast.makeText(activity, R.string.had_appended_blind_level, Toast.LENGTH_SHORT).show();
        } else if (data.status == 8) {
            Toast.makeText(activity, R.string.mtt_Append_fail4, Toast.LENGTH_SHORT).show();
        } else if (data.status == 9) {
            Toast.makeText(activity, R.string.mtt_re_buy_over_init, Toast.LENGTH_SHORT).show();
        } else if (data.status == 3 || data.status == 4) {//钱不够，需要充值
            if (controlLayer != null) {
                controlLayer.showGoShop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRebuyBeforehandResult data) {
        Log.e(TAG, "MttRebuyBeforehandResult:" + data.toString());
        // Result of a rebuy made ahead of time: success stores the remaining count.
        if (data.status == 0) {
            mRebuyResideCount = data.resideCount;
            updateRebuyAppendButton();
            Toast.makeText(activity, R.string.mtt_re_buy_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.commit_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttRebuyBeforehand data) {
        Log.e(TAG, "MttRebuyBeforehand:" + data.toString());
        // Auto-rebuy setting reply: type 1 means it was set on, any other type off; status 1
        // toasts which change failed.
        if (data.status == 0) {
            if (data.type == 1) {
                controlLayer.setAutoChecked(true);
                Toast.makeText(activity, R.string.set_commit_success, Toast.LENGTH_SHORT).show();
            } else {
                controlLayer.setAutoChecked(false);
                Toast.makeText(activity, R.string.cancel_commit_success, Toast.LENGTH_SHORT).show();
            }
        } else if (data.status == 1) {
            if (data.type == 0) {
                Toast.makeText(activity, R.string.cancel_commit_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.set_commit_error, Toast.LENGTH_SHORT).show();
            }
        } else if (data.status == 2) {
            Toast.makeText(activity, R.string.rebuy_not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void askForUserAddChipsPermit(CommClasses.RoomTakeInRequest data) {
        // Take-in request from another player, in a dialog that cannot be cancelled. The left
        // (deny) button sends 0 chips, and the right (allow) button sends the requested amount.
        final int uid = data.requestUserId;
        final int chips = data.requestTakeIn;
        final AddDialog dialog = new AddDialog();
        dialog.startNormalDialog(activity,
                activity.getString(R.string.room_user_request_take_in_chips_title),
                activity.getString(R.string.room_user_request_take_in_chips_message,
                        data.requestUserName,
                        data.requestTakeIn),
                activity.getString(R.string.deny),
                activity.getString(R.string.allow));
        dialog.normalDialog.setCancelable(false);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.normalDialog.dismiss();
                int chipsAdd = 0;
                if (v.getId() == dialog.lBtn.getId()) {
                } else if (v.getId() == dialog.rBtn.getId()) {
                    chipsAdd = chips;
                }
                roomReqAsync.permitUserTakeIn(uid, chipsAdd);
            }
        };
        dialog.lBtn.setOnClickListener(l);
        dialog.rBtn.setOnClickListener(l);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MttAddActionTimeData data) {
        int chip = data.costChips;
        dealAddTime(false, data.success, data.addTime, data.playerId, chip, data.delayCount);
    }


    public void dealAddTime(boolean insurance, byte success, int addTime, int playerId, int costChip, int delayCount) {
        // Add-time result for any player. A delayCount of 10 blocks further requests. success 0
        // adds time on that player's seat; for the user, it also deducts the cost from the cached
        // chips, floored at 0, so 100 minus 30 leaves 70 and 100 minus 150 leaves 0. success 2
        // toasts not enough chips, and 4 blocks further requests. Any failure clears
        // requestingAddTime.
        if (delayCount == 10) {
            mIsDelayFlag = true;
        }
        if (success == 0) {
            int seatId = 0;
            for (seatId = 0; seatId < seatCount; seatId++) {
                PlayerBase player = playerLayer.getPlayerBySeatId(seatId);
                if (player != null && player.getPlayerID() > 0 && player.getPlayerID() == playerId) {
                    if (insurance)
                        player.addInsuranceTime(addTime);
                    else
                        player.addTime(addTime);
                    break;
                }
            }

            if (playerId == Data.getUserId()) {
                requestingAddTime = false;
                int mChips = Integer.valueOf(Data.getMydata().get("chips").toString()) - costChip;
                if (mChips < 0) {
                    mChips = 0;
                }
                Data.getMydata().put("chips", mChips);

                if (mIsDelayFlag) {
                    Toast.makeText(activity, R.string.sng_time_toast_text1, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.cost_idou, costChip), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (success == 2) {
            Toast.makeText(activity, R.string.not_enough_idou, Toast.LENGTH_SHORT).show();
        } else if (success == 4) {
            mIsDelayFlag = true;
            Toast.makeText(activity, R.string.sng_time_toast_text2, Toast.LENGTH_SHORT).show();
        }
        if (success != 0)
            requestingAddTime = false;
        controlLayer.updateAddTimeCost();
    }

    /**
     * 排行-loser 的时候点击再进一局
     */
    public void startMttGame() {
        // Read by the LEAVE handler, which opens a new match screen after leaving.
        isStartNewGame = true;
        if (mTrustOption != 1) {
            reqOutRoom();
        } else {
            trustExitRoom();
        }
    }


    public void updateTrustMenuStatus() {
        // The trust menu is enabled only while seated, in PLAYING or WIN, with trust not already
        // on.
        if (gameStatus.getCode() > 0 && playerSeatPosition != -1) {
            menuLayer.enableTusteeship(mTrustOption != 1);
        } else {
            menuLayer.enableTusteeship(false);
        }
    }

    private void closeGameServer() {
        // The close runs on the queued background thread; finish and onDestroy both call it.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                PokerReq.closeGameServer();
            }
        });
    }


    public void enableStandUp(boolean enable) {
    }

    public void reqSitDown(int index) {
    }
}
