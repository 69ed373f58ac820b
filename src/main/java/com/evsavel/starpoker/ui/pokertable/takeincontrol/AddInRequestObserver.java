/*
 * Turns EventBus server events into changes on an AddInRequestCollection. startListen registers
 * the object, and then each onMessage overload, run on the main thread, adds one request, replaces
 * the whole list, marks requests expired, or removes permitted ones. After changes that can alter
 * the item count, the optional listener gets onMessageCountChange. Only a newly parsed single
 * request also triggers onNewMessage.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.text.TextUtils;
import android.util.Log;

import com.evsavel.starpoker.data.CommClasses;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddInRequestObserver {

    private static final String TAG = "AddInRequestObserver";
    private final AddInRequestCollection addInRequestCollection;
    private OnNewMessageComeListener onNewMessageComeListener;

    public void setOnNewMessageComeListener(OnNewMessageComeListener onNewMessageComeListener) {
        this.onNewMessageComeListener = onNewMessageComeListener;
    }

    public interface OnNewMessageComeListener{
        void onNewMessage();
        void onMessageCountChange(AddInRequestObserver observer);
    }

    public AddInRequestObserver(AddInRequestCollection collection) {
        addInRequestCollection = collection;
    }

    /**
     * The isRegistered check stops repeated calls from registering the same object a second time.
     */
    public void startListen(){
        // register EventBus for info
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Log.d(TAG, "startListen: registered");
        }
    }

    public void stopListen(){
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "stopListen: unregistered");
    }

    public void clearExpiredMessage(){
        addInRequestCollection.clearExpiredItem();
        notifyMessageCountChange();
    }

    public void clearAllMessage(){
        addInRequestCollection.clear();
        notifyMessageCountChange();
    }

    public int getMessageCount(){
        return addInRequestCollection.getItemCount();
    }

    /**
     * Inserting at index 0 keeps the newest request at the top of the list. When parse returns
     * null, the bad entry is dropped with no further signal.
     */
    private void addTakeInRequest(JSONObject requestJsonObject){
        AddInRequest request = AddInRequest.parse(requestJsonObject);
        if(request!=null)
            addInRequestCollection.addItem(0,request);
    }

    /**
     * A malformed JSON string returns before any notification is sent. Once the string parses, the
     * count change and onNewMessage both fire, even if parse rejected the object and nothing was
     * added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddInWithTimeOutData event) {
        try {
            addTakeInRequest(new JSONObject(event.takeInJsonString));
            notifyMessageCountChange();
        } catch (JSONException e) {
            return;
        }
        if(onNewMessageComeListener !=null)
            onNewMessageComeListener.onNewMessage();
    }

    /**
     * Clears the list, then walks the array backwards while inserting each item at index 0, so the
     * final order matches the array. For example, [A,B,C] inserts C, then B, then A, giving A,B,C.
     * If a JSON error occurs partway through, the list stays cleared or partly filled and no count
     * change is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddInWithTimeOutListData event) {
        try {
            addInRequestCollection.clear();
            JSONArray jsonArray = new JSONArray(event.takeInArrayJsonString);
            for(int i = jsonArray.length()-1;i>=0;i--){
                JSONObject item = jsonArray.getJSONObject(i);
                addTakeInRequest(item);
            }
            notifyMessageCountChange();
        } catch (JSONException e) {
        }
    }

    /**
     * Expired requests stay in the list and are only flagged, so the count is unchanged and no
     * count notification is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddInTimeOutData event) {
        if(!TextUtils.isEmpty(event.expireUidList))
            addInRequestCollection.setItemExpired(event.expireUidList.split(AddInRequest.UID_SPLITTER));
        Log.d(TAG, "onMessage: user take in request "+event.expireUidList+" expired");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.AddInListReadData event) {
        Log.d(TAG, "onMessage: message read return.");
    }

    /**
     * Permitted uids are removed, which changes the count, and any uids listed as expired are only
     * flagged. The result byte is always passed on so the collection can report it, even when both
     * lists are empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.PermitAddInList event) {
        if(!TextUtils.isEmpty(event.permitUidList)) {
            addInRequestCollection.removeList(event.permitUidList.split(AddInRequest.UID_SPLITTER));
            notifyMessageCountChange();
        }
        if(!TextUtils.isEmpty(event.expiredUidList))
            addInRequestCollection.setItemExpired(event.expiredUidList.split(AddInRequest.UID_SPLITTER));
        addInRequestCollection.permitResult(event.result);
        Log.d(TAG, "onMessage: permit list return.");
    }

    private void notifyMessageCountChange() {
        if(onNewMessageComeListener!=null)
            onNewMessageComeListener.onMessageCountChange(this);
    }
}
