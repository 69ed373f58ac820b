/*
 * A singleton that registers itself with the default EventBus when first created, so none of its
 * handlers run until getInstance has been called. Server push objects of the CommClasses types are
 * turned into android.os.Message objects with DataDefine codes and posted back on the same bus for
 * the screens. Outgoing requests arrive as Message objects; known codes are sent through PokerReq
 * on a background thread, and when a send fails a result Message is posted so a waiting screen
 * still gets a reply. Because it also subscribes to Message, every Message it posts returns to
 * onMessage(Message), where codes outside the switch are ignored.
 */
package com.evsavel.starpoker.util;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bd.mobogame.im.utils.DataDefine;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MessageTransfer 作为消息中转站，通过EventBus把服务器推送转换为Message转发给各界面，并处理界面发起的服务器请求
 */
public class MessageTransfer {
    private static final String TAG = "MessageTransfer";
    static MessageTransfer sMessageTransfer = null;

    /**
     * Synchronized so concurrent first calls create one instance and register it once.
     */
    public synchronized static MessageTransfer getInstance() {
        if (sMessageTransfer == null) {
            sMessageTransfer = new MessageTransfer();
        }
        return sMessageTransfer;
    }

    private MessageTransfer() {

        EventBus.getDefault().register(this);
    }

    /**
     * Every handler runs on the main thread, so the network work below is handed to
     * ThreadUtil.async.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClientCommonPush info) {
        // The Message has no target Handler; it is delivered only through EventBus, with arg1 and
        // arg2 set to 0.
        Message msg = Message.obtain(null, DataDefine.IM_CLIENT_CTRL_COMMON_PUSH, 0, 0);
        msg.obj = info.message;
        Log.d(TAG, "receive new client add request");
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ClientReqRecord record) {
        Log.d(TAG, "recv ctrl manager request result");
        // The record's src goes in arg1.
        Message msg = Message.obtain(null, DataDefine.IM_RCV_CLIENT_REQ_RECORD, record.src, 0);
        msg.obj = record.message;
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SetReqTimeOutNotice time) {
        Message msg = Message.obtain(null, DataDefine.IM_REQ_GAME_OVER_NOTICE, 0, 0);
        // Built by concatenation: roomId goes in unquoted and roomName quoted, so roomId 12 and
        // roomName Final give {"roomUid":12,"roomName":"Final"}.
        msg.obj = "{\"roomUid\":" + time.roomId + ",\"roomName\":\"" + time.roomName + "\"}";
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SetReqReaded reqReaded) {
        // Only the result code is sent, in arg1; obj stays empty.
        Message msg = Message.obtain(null, DataDefine.IM_SET_CLIENT_READ_ALREADY,
                reqReaded.result, 0);
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.MineReqResultPush info) {
        Message msg = Message.obtain(null, DataDefine.IM_MINE_REQ_RESULT_PUSH, 0, 0);
        msg.obj = info.message;
        Log.d(TAG, "receive new request result");
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GetMineReqRecord record) {
        // The unread count goes in arg1 and src in arg2, the opposite slots from the client
        // record's src.
        Message msg = Message.obtain(null, DataDefine.IM_RCV_MINE_REQ_RECORD, record.unReadCount, record.src);
        msg.obj = record.message;
        EventBus.getDefault().post(msg);
        Log.d(TAG, "recv sing up request result, unReadCount = " + record.unReadCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.ControlChipsMsg info) {
        // Saving runs off the main thread, and the finish Message is posted from that background
        // thread once the save returns.
        ThreadUtil.async(new Runnable() {

            @Override
            public void run() {
                ControlChipsMsgManager.getInstance(MyApplication.getInstance()).saveMsgList(info.message);

                Message msg = Message.obtain(null, DataDefine.IM_CONTROL_CHIPS_SAVE_FINISH, 0, 0);
                EventBus.getDefault().post(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.SetCtrlReqProcessResult result) {
        // Shares its code with the failure reply sent from onMessage(Message), which carries no
        // obj.
        Message msg = Message.obtain(null, DataDefine.IM_SET_PORCESS_MESSAGE_RESULT);

        JSONObject object = new JSONObject();
        // If a put throws, obj stays null but the Message is still posted.
        try {
            object.put("permit", result.permit);
            object.put("successIds", result.successIds);
            object.put("failedIds", result.failedIds);
            // The leftIds value is stored under the key "leftCount".
            object.put("leftCount", result.leftIds);
            msg.obj = object.toString();
            Log.d(TAG, "recv process sing up result : " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final Message msg) {
        switch (msg.what) {
            // 请求我的报名记录
            case DataDefine.IM_GET_MINE_REQ_RECORD: {
                Log.i(TAG, "begin request mine sing up list");
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        // arg1 is not forwarded; 0 is always sent. On failure an empty result
                        // echoes arg2 so the receiver can match the reply.
                        if (!PokerReq.getMineReqRecord(0, msg.arg2, true)) {
                            Message msg1 = Message.obtain(null, DataDefine.IM_RCV_MINE_REQ_RECORD, 0, msg
                                    .arg2);
                            EventBus.getDefault().post(msg1);
                            Log.d(TAG, "getMineReqRecord failed : prepareResourceServer is null");
                        }
                    }
                });
                break;
            }
            // 请求控制管理的申请记录
            case DataDefine.IM_GET_CLIENT_REQ_RECORD: {
                Log.i(TAG, "begin request ctrl manager list");
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the reply carries the request's arg2 in arg1.
                        if (!PokerReq.getClientReqRecord(msg.arg1, msg.arg2)) {
                            Message msg1 = Message.obtain(null, DataDefine.IM_RCV_CLIENT_REQ_RECORD, msg.arg2,
                                    0);
                            EventBus.getDefault().post(msg1);
                            Log.d(TAG, "getClientReqRecord failed : prepareResourceServer is null");
                        }
                    }
                });
                break;
            }
            // 处理报名申请
            case DataDefine.IM_REQ_PORCESS_MESSAGE: {
                // Requires a non-empty obj; otherwise it only logs and posts no reply.
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    Log.d(TAG, "begin process sing up");
                    ThreadUtil.async(new Runnable() {
                        @Override
                        public void run() {
                            // The failure reply has no obj, unlike the success result built from
                            // SetCtrlReqProcessResult.
                            if (!PokerReq.reqProcessCtrlMessage(msg.arg1, msg.obj.toString())) {
                                Message msg1 = Message.obtain(null, DataDefine.IM_SET_PORCESS_MESSAGE_RESULT);
                                EventBus.getDefault().post(msg1);
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "IM_REQ_PORCESS_MESSAGE faield, invaildate param");
                }
                break;
            }
            // 上报已读记录
            case DataDefine.IM_REQ_CLIENT_READ_ALREADY: {
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        // The return value is ignored and no reply is posted.
                        PokerReq.reportReadedRecord(msg.arg1);
                    }
                });
                break;
            }
            // Other codes, including the replies this class posts, end here.
            default:
                break;
        }
    }
}
