/*
 * Keeps the current user's club list and passes club events to registered listeners. getClubList
 * fetches the list over HTTP and, on success, replaces an in-memory cache keyed by club id. With
 * no user id, a non-zero status or a network failure, it answers from a copy of that cache
 * instead. The cache update methods also forward the change to GroupManager so local group data
 * follows. handleTipMessage turns a chat tip into an action code and passes it to
 * notifyClubChanged, which calls every Callback3 listener; notifyClubRequest does the same for
 * Callback1 listeners.
 */
package com.bd.mobogame.im.ui.club.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bd.mobogame.im.chat.IMChatMessageParser;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.model.ClubListModel;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.ui.club.model.ClubRequestModel;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile ClubManager mClubManager;

    /**
     * Action codes passed as the first argument to Callback3 listeners; handleTipMessage emits
     * EXIT_CLUB, DISMISS_CLUB, CLUB_NEW_MEMBER, CLUB_REMOVE_MEMBER and APPLY_JOIN_CLUB.
     */
    public static final int EXIT_CLUB = 1;

    public static final int CREATE_CLUB = 2;

    public static final int DISMISS_CLUB = 3;

    public static final int CHANGE_CLUB_NAME = 4;

    public static final int CHANGE_CLUB_LOGO = 5;

    public static final int CLUB_NEW_MEMBER = 6;

    public static final int CLUB_REMOVE_MEMBER = 7;

    public static final int APPLY_JOIN_CLUB = 8;

    public static final int CLUB_MEMBER_NICK_CHANGE = 9;

    private Context mContext;

    private List<Callback1> mRequestListeners = new ArrayList<Callback1>();

    private List<Callback3> mChangedListeners = new ArrayList<Callback3>();

    /**
     * Keeps insertion order, so after a successful fetch the fallback list follows the server's
     * order; a put for an id already present keeps that entry's place.
     */
    private LinkedHashMap<String, ClubModel> mClubCacheMap = new LinkedHashMap<String, ClubModel>();

    private ClubManager(Context context) {
        // Only the application context is stored, because the singleton outlives any Activity
        // passed to getInstance.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static ClubManager getInstance(Context context) {
        if (mClubManager == null) {
            synchronized (ClubManager.class) {
                if (mClubManager == null) {
                    mClubManager = new ClubManager(context);
                }
            }
        }
        return mClubManager;
    }

    public void registerChangedListener(Callback3 listener) {
        mChangedListeners.add(listener);
    }

    public void unRegisterChangedListener(Callback3 listener) {
        mChangedListeners.remove(listener);
    }

    public void registerRequestListener(Callback1 listener) {
        mRequestListeners.add(listener);
    }

    public void unRegisterRequestListener(Callback1 listener) {
        mRequestListeners.remove(listener);
    }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they were
     * registered.
     */
    public void notifyClubChanged(int action, String clubId, Object data) {
        for (Callback3 listener : mChangedListeners) {
            listener.callback(action, clubId, data);
        }
    }

    public void notifyClubRequest(ClubRequestModel model) {
        for (Callback1 listener : mRequestListeners) {
            listener.callback(model);
        }
    }

    /** 获取俱乐部列表，网络 */
    public void getClubList(final Callback1<ClubListModel> cb) {
        // Without a signed-in user id no request is made, and the callback gets the cached clubs
        // at once.
        String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            // 返回缓存数据
            if (cb != null) {
                ClubListModel result = new ClubListModel();
                // A new list copied from the cache values, so the caller can change it without
                // touching the cache.
                result.modelList = new ArrayList<ClubModel>(mClubCacheMap.values());
                cb.callback(result);
            }
            return;
        }
        String url = String.format(UrlConstant.getClubList(), userId);
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int code, JSONObject response) throws JSONException {
                // optInt gives 0 when status is missing, so a response with no status takes the
                // success path.
                int status = response.optInt("status");
                if (status != 0) {
                    // 处理网络失败数据
                    if (cb != null) {
                        ClubListModel result = new ClubListModel();
                        result.modelList = new ArrayList<ClubModel>(mClubCacheMap.values());
                        cb.callback(result);
                    }
                    return;
                }
                ClubListModel result = ClubListModel.parseClubListModel(response.optJSONObject("data"));
                // The cache is replaced only when parsing yields a list; otherwise the old entries
                // stay, and the parsed result still goes to the callback even if it is null.
                if (result != null && result.modelList != null) {
                    mClubCacheMap.clear();
                    for (ClubModel model : result.modelList) {
                        mClubCacheMap.put(model.id, model);
                    }
                }
                if (cb != null) {
                    cb.callback(result);
                }
            }

            @Override
            public void onFailure(int code, Exception error) {
                // 处理网络失败数据
                if (cb != null) {
                    ClubListModel result = new ClubListModel();
                    result.modelList = new ArrayList<ClubModel>(mClubCacheMap.values());
                    cb.callback(result);
                }
            }
        });
        DataFetcher.getInstance(mContext).getHttpRequest(task);
    }

    /**
     * 删除俱乐部信息，主要是缓存 俱乐部退出或者解散的时候 调用
     */
    public void deleteClubInCache(String clubId) {
        // Also tells GroupManager about the dismissal or exit, so the club cache and local group
        // data are updated together.
        mClubCacheMap.remove(clubId);
        GroupManager.getInstance(mContext).dismissOrExitClub(clubId);
    }

    /**
     * 修改俱乐部信息，目前只是修改了名字
     */
    public void updateClubNameInCache(ClubModel model) {
        // Inserts or replaces by model.id, so the model passed in becomes the cached one.
        mClubCacheMap.put(model.id, model);
        GroupManager.getInstance(mContext).updateGroupNameInLocal(model.id, model.clubName);
    }

    /**
     * 更新club的logo
     */
    public void updateClubLogoInCache(ClubModel model) {
        mClubCacheMap.put(model.id, model);
        GroupManager.getInstance(mContext).updateGroupLogoInLocal(model.id, model.header);
    }

    /** 清除所有数据 */
    public void clearAllData() {
        mClubCacheMap.clear();
    }

    /**
     * 删除俱乐部请求消息
     */
    public void deleteClubRequest(List<ClubRequestModel> models, final Callback1<Integer> cb) {
        // With no user id the method returns without calling cb.
        String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            String url = UrlConstant.deteleClubRequest();
            JSONArray members = new JSONArray();
            for (ClubRequestModel model : models) {
                // Message ids are sent as strings, so msgId 42 becomes "42" in the members array
                // of a body shaped as {"user_id": ..., "members": [...]}.
                members.put(String.valueOf(model.msgId));
            }
            JSONObject content = new JSONObject();
            content.put("user_id", userId);
            content.put("members", members);
            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(content);
            task.setListener(new HttpResponseListener() {

                @Override
                public void onSuccess(int code, JSONObject response) throws JSONException {
                    int status = response.optInt("status");
                    // cb receives the raw status from the response, 0 if it is absent, and
                    // receives -1 on a network failure.
                    if (cb != null) {
                        cb.callback(status);
                    }
                }

                @Override
                public void onFailure(int code, Exception error) {
                    if (cb != null) {
                        cb.callback(-1);
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);
        } catch (Exception e) {
            // An error while building the body is only printed, and cb is never called.
            e.printStackTrace();
        }
    }

    public void handleTipMessage(IMChatMessageParser.Tip tip) {
        if (tip == null) {
            return;
        }
        int action = -1;
        String userId = IMPreference.getUserId(mContext);
        // A dismissal by the current user produces no action; only dismissals by other users are
        // reported.
        if (tip.isDismissGroup()) {
            if (!userId.equals(tip.userId)) {
                action = DISMISS_CLUB;
            }
        } else if (tip.isRemoveMember()) {
            if (tip.removeMembers == null) {
                return;
            }
            boolean removeSelf = false;
            // If the current user is among the removed members the action is EXIT_CLUB, otherwise
            // CLUB_REMOVE_MEMBER; for example, removing users A and B while signed in as B yields
            // EXIT_CLUB.
            for (ContactsModel model : tip.removeMembers) {
                if (userId.equals(model.fuid)) {
                    removeSelf = true;
                    break;
                }
            }
            if (removeSelf) {
                action = EXIT_CLUB;
            } else {
                action = CLUB_REMOVE_MEMBER;
            }
        } else if (tip.isNewMember()) {
            if (tip.newMembers == null) {
                return;
            }
            boolean addSelf = false;
            for (ContactsModel model : tip.newMembers) {
                if (userId.equals(model.fuid)) {
                    addSelf = true;
                    break;
                }
            }
            // A tip that lists the current user among its new members is reported as
            // APPLY_JOIN_CLUB rather than CLUB_NEW_MEMBER.
            if (addSelf) {
                action = APPLY_JOIN_CLUB;
            } else {
                action = CLUB_NEW_MEMBER;
            }
        }
        // Tips of any other kind leave action at -1 and notify no one; listeners get the tip's
        // groupId as the club id and null as data.
        if (action != -1) {
            getInstance(mContext).notifyClubChanged(action, tip.groupId, null);
        }
    }
}
