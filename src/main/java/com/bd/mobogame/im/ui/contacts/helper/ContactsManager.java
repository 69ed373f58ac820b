/*
 * Keeps the signed-in user's friends in an in-memory map keyed by friend id, backed by
 * ContactsDBHelper tables, and refreshes both through HTTP requests posted with DataFetcher.
 * initContacts fills the map from the database on a ThreadUtil.async worker, then asks the server
 * for the friend list and the user's own profile; replies are merged into the map and announced
 * through the contacts-update callbacks. getContactsList reads the phone address book, marks
 * entries that match stored friends by phone number, uploads the numbers and passes the result
 * through handlerResult, which sorts it, stores it and delivers it on the UI thread. Every read or
 * write of mCacheMap is wrapped in synchronized(mCacheMap), because the map is touched from the
 * async worker and from response listeners as well as from callers. The request methods for
 * search, add, accept/reject and request deletion only post a request and hand the server's answer
 * to the given callback, with -1 or null standing for a failed request.
 */
package com.bd.mobogame.im.ui.contacts.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.contacts.helper.api.INotifyAddedListener;
import com.bd.mobogame.im.ui.contacts.helper.api.INotifyRequestedListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback2;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.sortlist.CharacterParser;
import com.bd.mobogame.im.widget.sortlist.PinyinComparator;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsManager {

    private static final int KEEP_MESSAGE_UNREAD_COUNTER = 0;

    private static final int CLEAR_MESSAGE_UNREAD_COUNTER = 1;

    /**
     * volatile so that the double-checked lock in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile ContactsManager mContactsManager;

    /**
     * Application context when built through getInstance; used for preferences, the database
     * helper, the content resolver and DataFetcher.
     */
    private Context mContext;

    /**
     * Single slot: registering replaces any earlier listener, and addNotify calls only the one
     * held here.
     */
    private INotifyAddedListener mAddedListener;

    /**
     * Single slot read by requestNotify, which does nothing at all while it is null.
     */
    private INotifyRequestedListener mRequestedListener;

    /**
     * Copy-on-write so callbacks can register or unregister while notifyContactsUpdated is
     * iterating, even from another thread, without a ConcurrentModificationException.
     */
    private List<Callback> mContactsUpdateListeners = new CopyOnWriteArrayList<Callback>();

    /**
     * Each registration is kept, so a callback added twice is called twice per notification.
     */
    private List<Callback1> mRejectFriendApplyListener = new ArrayList<Callback1>();

    /**
     * Shared by getFriendsList, getSearchList and handlerResult to order lists by the pinyin
     * comparator.
     */
    protected PinyinComparator mPinyinComparator = new PinyinComparator();

    /**
     * Friend id to model. Insertion order is kept and re-putting an existing key does not move it,
     * so if the database loaded B and the server later returns A,B, findFriendsInCache yields B
     * then A.
     */
    private LinkedHashMap<String, ContactsModel> mCacheMap = new LinkedHashMap<String, ContactsModel>();

    public ContactsManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The context from the first call decides the instance; contexts passed later are ignored.
     */
    public static ContactsManager getInstance(Context context) {
        if (mContactsManager == null) {
            synchronized (ContactsManager.class) {
                if (mContactsManager == null) {
                    // Holds the application context rather than the caller's context, so the
                    // singleton does not keep an Activity alive.
                    mContactsManager = new ContactsManager(context.getApplicationContext());
                }
            }
        }
        return mContactsManager;
    }

    public void registerNotifyAddedListener(INotifyAddedListener mAddedListener) {
        this.mAddedListener = mAddedListener;
    }

    public void unRegisterNotifyAddedListener() {
        if (mAddedListener != null) {
            mAddedListener = null;
        }
    }

    public void registerNotifyRequestedListener(INotifyRequestedListener mRequestedListener) {
        this.mRequestedListener = mRequestedListener;
    }

    public void unRegisterNotifyRequestedListener() {
        if (mRequestedListener != null) {
            mRequestedListener = null;
        }
    }

    /**
     * List.remove in the unregister method drops only one occurrence, so a callback registered
     * twice must be unregistered twice.
     */
    public void registerContactsUpdateListener(Callback callback) {
        mContactsUpdateListeners.add(callback);
    }

    public void registerRejectFriendApplyListener(Callback1 callback) {
        mRejectFriendApplyListener.add(callback);
    }

    public void unRegisterContactsUpdateListener(Callback callback) {
        mContactsUpdateListeners.remove(callback);
    }

    public void unRegisterRejectFriendApplyListener(Callback1 callback) {
        mRejectFriendApplyListener.remove(callback);
    }

    /**
     * Callbacks run on the calling thread; from initContacts that is the ThreadUtil.async worker,
     * not the UI thread.
     */
    public void notifyContactsUpdated() {
        for (Callback callback : mContactsUpdateListeners) {
            callback.callback();
        }
    }

    public void notifyRejectFriendApplyUpdated(String userId) {
        for (Callback1 callback : mRejectFriendApplyListener) {
            callback.callback(userId);
        }
    }

    /***
     * 初始化联系人数据
     *
     */
    public void initContacts(String uid) {
        // A different account wipes contacts, groups and clubs before the new id is stored, so the
        // previous user's data never mixes with the new one's.
        String currentId = IMPreference.getUserId(mContext);
        if (!uid.equals(currentId)) {
            clearAllData();
            IMPreference.setUserId(mContext, uid);
        }
        // Database reads and network calls are kept off the calling thread.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                // Stored friends are shown first so the UI has data before the network replies.
                List<ContactsModel> friendList = ContactsDBHelper.getInstance(mContext).queryAllFriends();
                // An empty or missing table fires no update notification.
                if (friendList != null && !friendList.isEmpty()) {
                    synchronized (mCacheMap) {
                        for (ContactsModel item : friendList) {
                            mCacheMap.put(item.fuid, item);
                        }
                    }
                    notifyContactsUpdated();
                }
                // Read back from preferences, so it matches the argument once the switch above has
                // run; an empty id skips both server requests.
                final String uid = IMPreference.getUserId(mContext);
                if (!TextUtils.isEmpty(uid)) {
                    // No callback is given; results reach the UI only through
                    // notifyContactsUpdated inside getFriendsList.
                    getFriendsList(null);
                    // Fetches the user's own profile; getContactsDetailById puts it into mCacheMap
                    // under the user's id and stores the nick as the user name, so
                    // findFriendsInCache also returns this entry.
                    getContactsDetailById(uid, null);
                }
                // Runs even when no user id is stored.
                GroupManager.getInstance(mContext).getGroupList(null);
            }
        });
    }

    /**
     * The stored user id is left as it is; only cached and stored data is dropped.
     */
    public void clearAllData() {
        synchronized (mCacheMap) {
            mCacheMap.clear();
        }
        ContactsDBHelper.getInstance(mContext).clearAllTable();
        GroupManager.getInstance(mContext).clearAllData();
        ClubManager.getInstance(mContext).clearAllData();
    }

    /**
     * name and photo are not stored; only the request row's status is reset to DEFAULT before the
     * listener is told.
     */
    public void requestNotify(String fuid, String name, String photo) {
        if (mRequestedListener != null) {
            ContactsDBHelper.getInstance(mContext).updateRequestStatusById(fuid, ContactsValue.Status.DEFAULT);
            mRequestedListener.notifyRequested();
        }
    }

    public void deleteNotify(String fuid) {
        synchronized (mCacheMap) {
            // The model is changed in place, so any caller still holding it sees the DEFAULT
            // status too.
            ContactsModel item = mCacheMap.get(fuid);
            if (item != null) {
                item.status = ContactsValue.Status.DEFAULT;
                mCacheMap.put(fuid, item);
            }
        }
        ContactsDBHelper.getInstance(mContext).updateFriendStatusById(fuid, ContactsValue.Status.DEFAULT);
    }

    /**
     * Builds a friend from pushed fields, caches and stores it as ADDED, then informs the added
     * listener, if one is set, on the calling thread.
     */
    public void addNotify(String fuid, String nick, String avatar, String phone, String signature, int sex, int coin) {
        ContactsModel item = new ContactsModel();
        item.fuid = fuid;
        item.nick = nick;
        item.avatar = avatar;
        // "#" is the same bucket getContactsList uses for names that do not start with a letter
        // A–Z.
        item.letters = "#";
        item.phone = phone;
        item.signature = signature;
        item.sex = sex;
        item.coin = coin;
        item.status = ContactsValue.Status.ADDED;

        synchronized (mCacheMap) {
            mCacheMap.put(fuid, item);
        }
        ContactsDBHelper.getInstance(mContext).addFriendContacts(item);
        if (mAddedListener != null) {
            mAddedListener.notifyAdded(item);
        }
    }

    /***
     * 添加好友 （存储本地库中已经有好友数据）
     *
     */
    public void addContacts(ContactsModel item) {
        synchronized (mCacheMap) {
            mCacheMap.put(item.fuid, item);
        }
        // Written to both the friend table and the request table.
        ContactsDBHelper.getInstance(mContext).addFriendContacts(item);
        ContactsDBHelper.getInstance(mContext).addRequestContacts(item);
    }

    /***
     * 更新联系人信息
     *
     */
    public void updateContacts(ContactsModel item) {
        synchronized (mCacheMap) {
            mCacheMap.put(item.fuid, item);
        }
        ContactsDBHelper.getInstance(mContext).update(item);
    }

    /***
     * 根据用户id删除好友
     *
     */
    public void deleteContactsById(String fuid) {
        // Removes the friend from the cache, the friend table and IMManager, in that order.
        synchronized (mCacheMap) {
            mCacheMap.remove(fuid);
        }
        ContactsDBHelper.getInstance(mContext).deleteFriendById(fuid);
        IMManager.getInstance().deleteFriend(fuid);
    }

    /**
     * Cache first, then the database; a database hit is put into the cache, and a miss returns
     * null without caching, so the next call queries the database again.
     */
    public ContactsModel getContactById(String fuid) {
        ContactsModel item;
        synchronized (mCacheMap) {
            item = mCacheMap.get(fuid);
        }
        // The lock is released before the database query so slow I/O does not block other cache
        // users.
        if (item != null) {
            return item;
        }
        item = ContactsDBHelper.getInstance(mContext).queryById(fuid);
        if (item != null) {
            synchronized (mCacheMap) {
                mCacheMap.put(fuid, item);
            }
        }
        return item;
    }

    public List<ContactsModel> findFriendsInCache() {
        List<ContactsModel> cacheList;
        synchronized (mCacheMap) {
            // Copies the values under the lock so callers can iterate without holding it; the
            // models themselves are shared, not copied.
            cacheList = new ArrayList<ContactsModel>(mCacheMap.values());
        }
        return cacheList;
    }

    /***
     * 获取好友列表
     *
     */
    public void getFriendsList(final Callback1<List<ContactsModel>> cb) {
        // Without a user id the method returns without ever calling cb.
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            final String url = String.format(UrlConstant.getContactsList());
            JSONObject obj = new JSONObject();
            obj.put("uid", userId);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    // Parsed before the status check, so dataList can be null when "data" is
                    // missing.
                    List<ContactsModel> dataList = ContactsModel.parse(response.optJSONArray("data"));
                    int status = response.optInt("status");
                    // A status of 0 is the only reply that touches the cache and the database.
                    if (status == 0) {
                        if (dataList != null) {
                            // Sorted before insertion so that new friend ids enter the
                            // insertion-ordered map in pinyin order.
                            Collections.sort(dataList, mPinyinComparator);
                            synchronized (mCacheMap) {
                                // An empty list clears the cache, but a non-empty list only
                                // merges: with A,B,C cached and A,B returned, C stays cached.
                                if (dataList.isEmpty()) {
                                    mCacheMap.clear();
                                } else {
                                    for (ContactsModel item : dataList) {
                                        mCacheMap.put(item.fuid, item);
                                    }
                                }
                            }
                            // Fired after the lock is released, so callbacks can read the cache
                            // without waiting.
                            notifyContactsUpdated();
                        }
                        // Runs for every status-0 reply, including one whose list is null.
                        ContactsDBHelper.getInstance(mContext).addAllFriends(dataList);
                    }
                    // cb gets the parsed list whatever the status, so a non-zero status still
                    // passes its data on.
                    if (cb != null) {
                        cb.callback(dataList);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(null);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取申请好友相关列表
     *
     */
    public void getRequestList(boolean isStat, final Callback1<List<ContactsModel>> cb) {
        final String userId = IMPreference.getUserId(mContext);
        // Unlike the other request methods, an empty user id still calls cb with null.
        if (TextUtils.isEmpty(userId)) {
            if (cb != null) {
                cb.callback(null);
            }
            return;
        }
        try {
            final String url = UrlConstant.getRequestList();
            JSONObject obj = new JSONObject();
            obj.put("uid", userId);
            // true sends clear=1 and false sends clear=0.
            int state = isStat ? 1 : 0;
            obj.put("clear", state);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    List<ContactsModel> dataList = ContactsModel.parse(response.optJSONArray("data"));
                    // Stored without checking the status field; mCacheMap is not touched.
                    ContactsDBHelper.getInstance(mContext).addAllRequest(dataList);
                    if (cb != null) {
                        cb.callback(dataList);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(null);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 读取手机通讯录
     *
     */
    public void getContactsList(final Callback1<List<ContactsModel>> cb) {
        // The whole read, including the upload request, starts on a ThreadUtil.async worker.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                //读取数据库中的好友信息
                List<ContactsModel> friendsList = ContactsDBHelper.getInstance(mContext).queryAllFriends();
                //联系人数组
                List<ContactsModel> phoneList = new ArrayList<ContactsModel>();
                //查询条件：按姓名排序
                String condition = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                //查询手机联系人
                Cursor mCursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, condition);
                // A null cursor reports null on the worker thread, not on the UI thread as
                // handlerResult does.
                if (mCursor == null) {
                    if (cb != null) {
                        cb.callback(null);
                    }
                    return;
                }
                if (mCursor.moveToFirst()) {
                    do {
                        String contactId = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String contactName = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactNumber;
                        Cursor phones = null;
                        // Only contacts flagged with a phone number are queried, and only the
                        // first number found is kept.
                        if (mCursor.getInt(mCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                            phones = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                            if (phones.moveToFirst()) {
                                contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            } else {
                                contactNumber = null;
                            }
                            phones.close();
                        } else {
                            contactNumber = null;
                        }
                        // continue in a do-while jumps to the moveToNext() test, so contacts
                        // without a name or number are skipped without stalling the cursor.
                        if (TextUtils.isEmpty(contactNumber) || TextUtils.isEmpty(contactName)) {
                            continue;
                        }
                        // 获取汉字的拼音第一个字母
                        String pinyin = CharacterParser.getInstance().getSelling(contactName);
                        // Bucket letter from the first character of the spelling: a spelling
                        // starting with "z" gives "Z", and one starting with "3" gives "#".
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            sortString = sortString.toUpperCase();
                        } else {
                            sortString = "#";
                        }
                        //获取姓名的最后一个字符
                        String shortName = contactName.substring(contactName.length() - 1, contactName.length());

                        ContactsModel item = new ContactsModel();
                        item.name = contactName;
                        // Spaces are removed so the number compares equal to numbers stored on
                        // friends and returned by the upload reply.
                        item.phone = ToolUtil.removeAllSpace(contactNumber);
                        item.letters = sortString;
                        item.shortName = shortName;
                        // INVITE unless a stored friend has the same number; with several matches
                        // the last one's status wins.
                        item.status = ContactsValue.Status.INVITE;

                        if (friendsList != null) {
                            for (ContactsModel contact : friendsList) {
                                if (item.phone.equals(contact.phone)) {
                                    item.status = contact.status;
                                }
                            }
                        }
                        phoneList.add(item);
                    } while (mCursor.moveToNext());
                }
                mCursor.close();

                // With no callback, nothing is uploaded, stored or returned; the list is dropped.
                if (cb != null) {
                    uploadPhoneContacts(phoneList, cb);
                }
            }
        });
    }

    /***
     * 通过网络搜索好友
     *
     */
    public void getSearchList(final String uid, String key, final Callback1<List<ContactsModel>> cb) {
        final String userId = IMPreference.getUserId(mContext);
        // Without a user id the method returns without calling cb.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            final String url = String.format(UrlConstant.searchContactsList());
            JSONObject obj = new JSONObject();
            obj.put("uid", userId);
            obj.put("key", key);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    List<ContactsModel> dataList = ContactsModel.parse(response.optJSONArray("data"));
                    // Results matching a stored friend by id take that friend's status; other
                    // results keep the status the server sent.
                    if (dataList != null) {
                        //依据friendList 标注是否已经添加为好友了
                        List<ContactsModel> friendList = ContactsDBHelper.getInstance(mContext).queryAllFriends();
                        if (friendList != null) {
                            for (ContactsModel item : friendList) {
                                for (ContactsModel contact : dataList) {
                                    //相等则说明已经添加为好友
                                    if (TextUtils.equals(item.fuid, contact.fuid)) {
                                        contact.status = item.status;
                                    }
                                }
                            }
                        }
                        Collections.sort(dataList, mPinyinComparator);
                    }
                    if (cb != null) {
                        cb.callback(dataList);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(null);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 删除好友请求
     *
     */
    public void deleteFriendRequest(String fuid, final Callback1<Integer> cb) {
        final String uid = IMPreference.getUserId(mContext);
        // Without a user id the method returns without calling cb.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        try {
            final String url = String.format(UrlConstant.deteleContactsRequest());
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("fuid", fuid);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    // The server status is passed on unchanged; a failed request gives -1.
                    int status = response.optInt("status");

                    if (cb != null) {
                        cb.callback(status);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(-1);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加好友
     *
     */
    public void addFriendContacts(final String uid, ContactsModel item, final Callback1<Integer> cb) {
        // Uses the uid argument rather than the stored id and does not check it; a null item
        // throws inside the try, which only prints the trace, so cb is never called.
        try {
            final String url = String.format(UrlConstant.addContacts());
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("fuid", item.fuid);
            obj.put("phone", item.phone);
            obj.put("remark", item.remark);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    int status = response.optInt("status");

                    if (cb != null) {
                        cb.callback(status);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(-1);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 同意或者拒绝对方的添加好友请求
     *
     */
    public void acceptOrRejectContacts(final String fuid, final int op, final Callback2<Integer, Exception> cb) {
        final String userId = IMPreference.getUserId(mContext);
        // Without a user id the method returns without calling cb.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            final String url = UrlConstant.requestHandler();
            JSONObject obj = new JSONObject();
            obj.put("uid", userId);
            obj.put("fuid", fuid);
            // op is sent as given; cb receives (status, null) on a reply and (-1, exception) on
            // failure.
            obj.put("op", op);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    int status = response.optInt("status");

                    if (cb != null) {
                        cb.callback(status, null);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(-1, e);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加好友
     *
     */
    public void addFriendFromPokerLayer(String fuid, final Callback1<Integer> cb) {
        // Same endpoint as addFriendContacts, but the user id comes from preferences and phone and
        // remark are sent empty.
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            final String url = String.format(UrlConstant.addContacts());
            JSONObject obj = new JSONObject();
            obj.put("uid", userId);
            obj.put("fuid", fuid);
            obj.put("phone", "");
            obj.put("remark", "");

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    int status = response.optInt("status");

                    if (cb != null) {
                        cb.callback(status);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(-1);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取好友详细信息
     *
     */
    public void getContactsDetailById(final String fuid, final Callback1 cb) {
        // The requested id is sent in the "uid" field of the body.
        try {
            final String url = String.format(UrlConstant.getContactsDetail());
            JSONObject obj = new JSONObject();
            obj.put("uid", fuid);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    ContactsModel item = ContactsModel.parse(response.optJSONObject("data"));
                    if (item != null) {
                        synchronized (mCacheMap) {
                            // Cached under the requested id rather than the id inside the reply,
                            // and no update notification is fired.
                            mCacheMap.put(fuid, item);
                        }
                        final String userId = IMPreference.getUserId(mContext);
                        // For the signed-in user's own profile the nick is also saved as the
                        // stored user name.
                        if (fuid.equals(userId)) {
                            IMPreference.setUserName(mContext, item.nick);
                        }
                    }
                    if (cb != null) {
                        cb.callback(item);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    if (cb != null) {
                        cb.callback(null);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传通讯录数据
     */
    public void uploadPhoneContacts(final List<ContactsModel> contactsList, final Callback1<List<ContactsModel>> cb) {
        // With no user id or an empty list, no request is made; the list still goes through
        // handlerResult, so it is sorted, stored and delivered.
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId) || contactsList.isEmpty()) {
            handlerResult(contactsList, cb);
            return;
        }
        try {
            final String url = String.format(UrlConstant.uploadPhoneContacts());

            // Only phone numbers are sent, in list order.
            JSONArray phoneList = new JSONArray();
            for (ContactsModel item : contactsList) {
                phoneList.put(item.phone);
            }
            JSONObject obj = new JSONObject();
            obj.put("uid", userId);
            obj.put("phonelist", phoneList);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(obj);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    int status = response.optInt("status");
                    List<ContactsModel> dataList = ContactsModel.parse(response.optJSONArray("data"));
                    List<ContactsModel> mList = new ArrayList<ContactsModel>();
                    // On status 0 each local entry takes the status of the reply entry with the
                    // same number; DEFAULT entries move to the "☆" bucket, and every local entry
                    // is kept, matched or not.
                    if (status == 0 && dataList != null) {
                        for (ContactsModel item : contactsList) {
                            for (ContactsModel contact : dataList) {
                                if (item.phone.equals(contact.phone)) {
                                    item.status = contact.status;
                                    if (contact.status == ContactsValue.Status.DEFAULT) {
                                        item.letters = "☆";
                                    }
                                }
                            }
                            mList.add(item);
                        }
                        handlerResult(mList, cb);

                    } else {
                        // A non-zero status or a missing list delivers the local list unchanged.
                        handlerResult(contactsList, cb);
                    }
                }

                @Override
                public void onFailure(int code, Exception e) {
                    e.printStackTrace();
                    handlerResult(contactsList, cb);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
            // Any error while building the request still delivers the local list so the caller
            // gets an answer.
            handlerResult(contactsList, cb);
        }

    }

    /**
     * Sorts the given list in place, so the caller's list is reordered; the database write runs on
     * the calling thread and only the callback is moved to the UI thread.
     */
    private void handlerResult(final List<ContactsModel> mList, final Callback1<List<ContactsModel>> cb) {
        Collections.sort(mList, mPinyinComparator);
        ContactsDBHelper.getInstance(mContext).addAllContacts(mList);

        if (cb != null) {
            ThreadUtil.ui(new Runnable() {
                @Override
                public void run() {
                    cb.callback(mList);
                }
            });
        }
    }
}
