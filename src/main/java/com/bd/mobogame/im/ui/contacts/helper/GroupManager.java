/*
 * Keeps the current user's chat groups and their member lists in two in-memory maps keyed by gid,
 * mirrored into a local database through GroupDBHelper. Request methods build a JSON body and post
 * an HttpTask through DataFetcher. Their response listener updates the maps and the database
 * first, then calls the caller's callback. The notify… methods apply changes that the server
 * pushes, without sending any request. Changes reach every registered Callback2 as an action code
 * plus gid, and some also reach the single IGroupNotifyChangedListener. Most requests send nothing
 * when no user id is stored, and one shared instance comes from getInstance.
 */
package com.bd.mobogame.im.ui.contacts.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.api.IGroupNotifyChangedListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManager {
    /**
     * group actions passed to the group updated listeners
     */
    public static final int INIT_GROUP_LIST = 0x01;
    public static final int DISMISS_GROUP = 0x02;
    public static final int CREATE_GROUP = 0x03;
    public static final int EXIT_GROUP = 0x04;
    public static final int UPDATE_GROUP = 0x05;
    public static final int ADD_MEMBERS_TO_GROUP = 0x06;
    public static final int REMOVE_MEMBERS_FROM_GROUP = 0x07;
    public static final int CHANGED_GROUP_NAME = 0x08;
    public static final int CHANGED_GROUP_LOGO = 0x09;

    private Context mContext;
    /**
     * Built lazily by getInstance; volatile so that, under the double-checked locking there, a
     * thread that sees it non-null also sees a fully built instance.
     */
    private static volatile GroupManager mGroupManager;
    /**
     * Only one such listener is held, and registering another replaces it. It gets the gid after a
     * group is created, dismissed, left or has its settings updated.
     */
    private IGroupNotifyChangedListener mGroupChangedListener;

    /**
     * set while an add-members request is running
     */
    private boolean isAddedMembersLocked = false;

    /**
     * Receivers of notifyGroupUpdated, each called with one of the action codes above and a gid
     * (empty for INIT_GROUP_LIST).
     */
    private List<Callback2> mListeners = new ArrayList<>();

    /**
     * Cached groups keyed by gid; their insertion order is the order findGroupsInCache returns
     * them in.
     */
    private LinkedHashMap<String, GroupModel> mGroupMap = new LinkedHashMap<>();

    /**
     * Cached member lists keyed by gid. The member-list fetches clear the whole map, so right
     * after one returns it holds at most that group's list.
     */
    private LinkedHashMap<String, List<ContactsModel>> mGroupMembers = new LinkedHashMap<>();

    public GroupManager(Context context) {
        this.mContext = context;
    }

    public static GroupManager getInstance(Context context) {
        if (mGroupManager == null) {
            synchronized (GroupManager.class) {
                if (mGroupManager == null) {
                    // Keeps the application context, so the shared instance holds no reference to
                    // the Activity or other short-lived context passed in.
                    mGroupManager = new GroupManager(context.getApplicationContext());
                }
            }
        }
        return mGroupManager;
    }

    public void registerGroupChangedListener(IGroupNotifyChangedListener listener) {
        this.mGroupChangedListener = listener;
    }

    public void unRegisterGroupChangedListener() {
        if (mGroupChangedListener != null) {
            mGroupChangedListener = null;
        }
    }

    public void registerGroupUpdatedListener(Callback2 listener) {
        mListeners.add(listener);
    }

    public void unRegisterGroupUpdatedListener(Callback2 listener) {
        mListeners.remove(listener);
    }

    /**
     * Calls each registered listener synchronously, in registration order, on the calling thread.
     * Listeners must not register or unregister from inside their callback, because the list is
     * being iterated.
     */
    public void notifyGroupUpdated(int action, String gid) {
        if (mListeners != null) {
            for (Callback2 l : mListeners)
                l.callback(action, gid);
        }
    }

    /**
     * Wipes both caches and all group tables without telling any listener.
     */
    public void clearAllData() {
        mGroupMap.clear();
        mGroupMembers.clear();
        GroupDBHelper.getInstance(mContext).clearAllTable();
    }

    /**
     * owner must not be null; a null stored user id simply gives false.
     */
    public boolean isGroupOwner(String owner) {
        String myuid = IMPreference.getUserId(mContext);
        if(owner.equals(myuid)) {
            return true;
        } else {
            return false;
        }
    }

    public void notifyDismissGroup(String gid) {
        if(!isGroupOwner(gid)) {
            mGroupMap.remove(gid);
            mGroupMembers.remove(gid);
            GroupDBHelper.getInstance(mContext).deleteGroupById(gid);
            if (mGroupChangedListener != null)
                mGroupChangedListener.onChanged(gid);
        }
        // Listeners get DISMISS_GROUP whether or not the local data was removed above.
        notifyGroupUpdated(DISMISS_GROUP, gid);
    }

    public void notifyJoinGroup(final String gid, List<ContactsModel> list) {
        // Join pushes of the current user's own groups, and all of them while an add-members
        // request is running, are dropped: those requests' success handlers update the list.
        GroupModel group = mGroupMap.get(gid);
        if((group != null && isGroupOwner(group.owner)) || isAddedMembersLocked) {
            return;
        }

        // The pushed members are appended at once, without checking for duplicates, and listeners
        // are told. The server list fetched next then replaces this list, and listeners are told a
        // second time.
        List<ContactsModel> groupMembers = mGroupMembers.get(gid);
        if(groupMembers == null) {
            groupMembers = new ArrayList<>();
        }

        groupMembers.addAll(list);
        mGroupMembers.put(gid, groupMembers);

        notifyGroupUpdated(ADD_MEMBERS_TO_GROUP, gid);

        // notice 0 is passed on to the database write. This fetch also clears the member lists of
        // every other group (see getGroupMemberList), and a null result keeps the list appended
        // above.
        getGroupMemberList(gid, 0, new Callback1<List<ContactsModel>>() {
            @Override
            public void callback(List<ContactsModel> contactsModels) {
                if(contactsModels != null) {
                    mGroupMembers.put(gid, contactsModels);
                    notifyGroupUpdated(ADD_MEMBERS_TO_GROUP, gid);
                }
            }
        });
    }

    public void notifyRemoveGroup(String gid, List<ContactsModel> list) {
        // getOwnerByGid is non-empty only when the stored owner is the current user, so removal
        // pushes for the user's own groups are ignored here; removeMembersFromGroup updates the
        // cache for those on success.
        if(!TextUtils.isEmpty(getOwnerByGid(gid))) {
            return;
        }

        List<ContactsModel> groupMembers = mGroupMembers.get(gid);
        if(groupMembers != null) {
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException. Matching is by fuid, so
            // cached entries need a non-null fuid. Example: cached [a, b, c] and pushed [b] leave
            // [a, c].
            List<ContactsModel> tempList = new ArrayList<>();
            for(ContactsModel m1 : groupMembers) {
                for(ContactsModel m2 : list) {
                    if(m1.fuid.equals(m2.fuid)) {
                        tempList.add(m1);
                    }
                }
            }
            groupMembers.removeAll(tempList);
        }

        // The database rows are deleted even when no member list was cached.
        GroupDBHelper.getInstance(mContext).deleteMembers(list);
        notifyGroupUpdated(REMOVE_MEMBERS_FROM_GROUP, gid);
    }

    /**
     * Drops the group from the group cache but leaves its member list cached, and deletes only the
     * leaving member's row from the database.
     */
    public void notifyExitGroup(String gid, ContactsModel exitModel) {
        mGroupMap.remove(gid);
        List<ContactsModel> list = new ArrayList<>();
        list.add(exitModel);
        GroupDBHelper.getInstance(mContext).deleteMembers(list);
        notifyGroupUpdated(EXIT_GROUP, gid);
    }

    /**
     * When the group is not cached, a bare model holding only gid and name is cached and written.
     * name must not be null. The model is written only when the name differs, but listeners are
     * told in both cases.
     */
    public void notifyGroupNameChanged(String gid, String name) {
        GroupModel gm = mGroupMap.get(gid);
        if(gm == null)
            gm = new GroupModel();
        if(!name.equals(gm.name)) {
            gm.gid = gid;
            gm.name = name;

            mGroupMap.put(gid, gm);
            GroupDBHelper.getInstance(mContext).updateGroup(gm);
        }

        notifyGroupUpdated(CHANGED_GROUP_NAME, gid);
    }

    /**
     * Same flow as notifyGroupNameChanged, applied to the logo; logo must not be null.
     */
    public void notifyGroupLogoChanged(String gid, String logo) {
        GroupModel gm = mGroupMap.get(gid);
        if(gm == null)
            gm = new GroupModel();
        if(!logo.equals(gm.logo)) {
            gm.gid = gid;
            gm.logo = logo;

            mGroupMap.put(gid, gm);
            GroupDBHelper.getInstance(mContext).updateGroup(gm);
        }

        notifyGroupUpdated(CHANGED_GROUP_LOGO, gid);
    }

    /**
     * request to create group and return the gid through the callback
     */

    public void createGroup(final List<ContactsModel> contactsList, final Callback1<String> cb) {
        // Without a stored user id nothing is sent and cb is never called; the same holds for
        // every request below that checks the user id.
        final String userId = IMPreference.getUserId(mContext);
        if(TextUtils.isEmpty(userId))
            return;

        try {
            String url = UrlConstant.createGroup();
            StringBuffer buf = new StringBuffer();
            JSONArray array = new JSONArray();
            // Entries that are null or have a null or empty fuid are left out of both the members
            // array and the name.
            for (int i = 0, len = contactsList.size(); i < len; i++) {
                if (contactsList.get(i) == null || contactsList.get(i).fuid == null || contactsList.get(i).fuid.equals(""))
                    continue;
                array.put(contactsList.get(i).fuid);
                // Only entries that were put in the request count, so the name takes the first
                // three of them. Example: display names A, B, C, D give the name "A、B、C".
                if (array.length() <= 3) {
                    buf.append(contactsList.get(i).getDisplayName() + "、");
                }
            }
            // Drops the trailing separator. If no entry was appended, the length is 0 and
            // substring throws. The catch below then swallows it, so nothing is sent and cb is
            // not called.
            final String name = buf.substring(0, buf.length() - 1).toString();
            JSONObject json = new JSONObject();
            json.put("owner", userId);
            json.put("name", name);
            json.put("members", array);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    // The new gid comes from data.gid in the response; optString gives an empty
                    // string when it is missing.
                    JSONObject dataJson = json.optJSONObject("data");
                    String gid = dataJson.optString("gid");
                    GroupModel model = new GroupModel();
                    model.owner = userId;
                    model.gid = gid;
                    model.name = name;

                    // The caller's list object itself is cached and stored, including entries that
                    // were left out of the request. Later member changes edit that same list in
                    // place.
                    mGroupMap.put(gid, model);
                    mGroupMembers.put(gid, contactsList);

                    GroupDBHelper.getInstance(mContext).insertGroup(model);
                    GroupDBHelper.getInstance(mContext).insertGroupMembers(gid, 0, contactsList);

                    // Cache and database are updated first, then the changed listener, the
                    // caller's callback and finally the CREATE_GROUP broadcast run, so each of
                    // them already finds the new group cached.
                    if (mGroupChangedListener != null) {
                        mGroupChangedListener.onChanged(gid);
                    }

                    if (cb != null)
                        cb.callback(gid);

                    notifyGroupUpdated(CREATE_GROUP, gid);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    // cb gets null on failure and the new gid on success.
                    if (cb != null)
                        cb.callback(null);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list itself, so changes to it change the cache; null when the group's
     * members are not cached.
     */
    public List<ContactsModel> findMembersInCache(String gid) {
        return mGroupMembers.get(gid);
    }

    /**
     * Returns a new list, so callers may reorder or shorten it without touching the cache; the
     * GroupModel objects inside are shared.
     */
    public List<GroupModel> findGroupsInCache() {
        return new ArrayList<>(mGroupMap.values());
    }

    public void getGroupList(final Callback1<List<GroupModel>> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = String.format(UrlConstant.getGroupList());
            JSONObject json = new JSONObject();
            json.put("uid", userId);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    JSONArray array = json.optJSONArray("data");
                    List<GroupModel> groupList = GroupModel.parse(array);

                    // The cache is replaced, not merged, so groups missing from the response are
                    // dropped and a null or empty response leaves it empty. A gid repeated in the
                    // response keeps its first position but holds the last model.
                    mGroupMap.clear();
                    if (groupList != null && !groupList.isEmpty()) {
                        for (GroupModel model : groupList) {
                            mGroupMap.put(model.gid, model);
                        }
                    }
                    GroupDBHelper.getInstance(mContext).addAllGroups(groupList);
                    if (cb != null)
                        cb.callback(groupList);
                    // Broadcast with an empty gid because the whole list changed.
                    notifyGroupUpdated(INIT_GROUP_LIST, "");
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(null);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * request the member list of the group from the server
     */
    public void getGroupMemberList(final String gid, final int notice, final Callback1<List<ContactsModel>> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = UrlConstant.getGroupMemberList();
            JSONObject json = new JSONObject();
            json.put("uid", userId);
            json.put("gid", gid);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    JSONArray array = json.optJSONArray("data");
                    List<ContactsModel> modelList = ContactsModel.parse(array);

                    // Clears the member lists of all groups, not only gid, before caching the new
                    // one. An empty or null result leaves no list cached for any group.
                    mGroupMembers.clear();
                    if (modelList != null && !modelList.isEmpty()) {
                        mGroupMembers.put(gid, modelList);
                    }

                    GroupDBHelper.getInstance(mContext).insertGroupMembers(gid, notice, modelList);
                    if (cb != null)
                        cb.callback(modelList);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(null);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as getGroupMemberList, including clearing every cached member list, but posts to
     * the club member URL.
     */
    public void getClubMemberList(final String gid, final int notice, final Callback1<List<ContactsModel>> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = UrlConstant.getClubMemberList();
            JSONObject json = new JSONObject();
            json.put("uid", userId);
            json.put("gid", gid);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    JSONArray array = json.optJSONArray("data");
                    List<ContactsModel> modelList = ContactsModel.parse(array);

                    mGroupMembers.clear();
                    if (modelList != null && !modelList.isEmpty()) {
                        mGroupMembers.put(gid, modelList);
                    }

                    GroupDBHelper.getInstance(mContext).insertGroupMembers(gid, notice, modelList);
                    if (cb != null)
                        cb.callback(modelList);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(null);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored owner only if it equals the current user id, otherwise an empty string.
     * It therefore works as an ownership test, and is also empty when no user id is stored or the
     * database gives no matching owner.
     */
    public String getOwnerByGid(String gid) {
        String userId = IMPreference.getUserId(mContext);
        String owner = GroupDBHelper.getInstance(mContext).getOwnerByGid(gid);
        if (!TextUtils.isEmpty(userId) && userId.equals(owner))
            return owner;
        return "";
    }

    /**
     * request to dismiss the group from remote by group owner
     */
    public void dismissGroupByOwner(final String owner, final String gid, final Callback1<Integer> cb) {
        try {
            String url = String.format(UrlConstant.dismissGroup());
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("owner", owner);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    // optInt gives 0 when status is missing, and 0 is handled as success.
                    int status = json.optInt("status");
                    if(status == 0) {
                        mGroupMap.remove(gid);
                        mGroupMembers.remove(gid);
                        GroupDBHelper.getInstance(mContext).deleteGroupById(gid);
                        if (mGroupChangedListener != null)
                            mGroupChangedListener.onChanged(gid);
                    }

                    if (cb != null)
                        cb.callback(status);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(-1);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * name and notice are sent together and both are copied into the cached model on success, so
     * both must hold the wanted values even when only one of them changes.
     */
    public void updateGroupSettings(final String gid, final String name, final int notice, final Callback1<Integer> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = String.format(UrlConstant.updateGroupSettings());
            JSONObject json = new JSONObject();
            json.put("uid", userId);
            json.put("gid", gid);
            json.put("name", name);
            json.put("notice", notice);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    int status = json.optInt("status");
                    if(status == 0) {
                        // If the group is neither cached nor stored, a new model with only gid,
                        // name and notice is cached.
                        GroupModel model = getGroupById(gid);
                        if (model == null) {
                            model = new GroupModel();
                            model.gid = gid;
                        }
                        model.name = name;
                        model.notice = notice;
                        mGroupMap.put(gid, model);
                        GroupDBHelper.getInstance(mContext).updateGroup(model);

                        if (mGroupChangedListener != null)
                            mGroupChangedListener.onChanged(gid);

                        // Unlike the dismiss and exit requests, this success path also broadcasts
                        // UPDATE_GROUP.
                        notifyGroupUpdated(UPDATE_GROUP, gid);
                    }

                    if (cb != null)
                        cb.callback(status);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(-1);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On status 0 the group and its members leave both caches and the database. cb gets the
     * status, or -1 on failure, and listeners of notifyGroupUpdated are not told.
     */
    public void exitGroup(final String gid, final Callback1<Integer> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = String.format(UrlConstant.leaveGroup());
            JSONObject json = new JSONObject();
            json.put("uid", userId);
            json.put("gid", gid);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    int status = json.optInt("status");
                    if(status == 0) {
                        mGroupMap.remove(gid);
                        mGroupMembers.remove(gid);
                        GroupDBHelper.getInstance(mContext).deleteGroupById(gid);
                        if (mGroupChangedListener != null)
                            mGroupChangedListener.onChanged(gid);
                    }

                    if (cb != null)
                        cb.callback(status);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(-1);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Local-only removal: no request is sent and no listener is told.
     */
    public void dismissOrExitClub(String gid) {
        mGroupMap.remove(gid);
        mGroupMembers.remove(gid);
        GroupDBHelper.getInstance(mContext).deleteGroupById(gid);
    }

    /**
     * type selects the endpoint: 0 (GROUP_TYPE) for groups and 1 (CLUB_TYPE) for clubs. Any other
     * value falls back to the group endpoint.
     */
    public void addMembersToGroup(final int type, final String gid, final List<ContactsModel> contactsList, final Callback1<String> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = UrlConstant.addMembers();
            if(type == 0) {
                url = UrlConstant.addMembers();
            } else if(type == 1) {
                url = UrlConstant.addMembersToClub();
            }
            JSONArray array = new JSONArray();
            for (ContactsModel model : contactsList)
                array.put(model.fuid);
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("uid", userId);
            json.put("members", array);

            // Set only once the body is built, and cleared on success, on failure and in the catch
            // below, so join pushes are dropped only while this request is outstanding.
            isAddedMembersLocked = true;

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    int status = json.optInt("status");
                    if(status == 0) {
                        // Only group adds update the cache and the database; a club add only
                        // reports back through cb.
                        if(type == 0) {
                            List<ContactsModel> localGroupList = mGroupMembers.get(gid);
                            if (localGroupList == null)
                                localGroupList = new ArrayList<>();
                            // Appends without checking for duplicates, and the database then gets
                            // the whole updated list, not just the new members.
                            localGroupList.addAll(contactsList);

                            mGroupMembers.put(gid, localGroupList);

                            GroupDBHelper.getInstance(mContext).insertGroupMembers(gid, 0, localGroupList);
                            GroupDBHelper.getInstance(mContext).addAllMembers(localGroupList);
                        }
                    }
                    // cb gets gid whenever the server answered, even with a non-zero status, and
                    // null on failure.
                    if (cb != null)
                        cb.callback(gid);

                    // Cleared only after cb returns, so join pushes that arrive while cb runs are
                    // still dropped.
                    isAddedMembersLocked = false;
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(null);

                    isAddedMembersLocked = false;
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();

            isAddedMembersLocked = false;
        }
    }

    /**
     * Endpoint choice works as in addMembersToGroup, and the current user is sent as owner. Unlike
     * adding, a successful club removal also updates the cached list and deletes the database
     * rows.
     */
    public void removeMembersFromGroup(int type, final String gid, final List<ContactsModel> contactsList, final Callback1<String> cb) {
        final String userId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(userId))
            return;
        try {
            String url = UrlConstant.removeMembers();
            if(type == 0) {
                url = UrlConstant.removeMembers();
            } else if(type == 1) {
                url = UrlConstant.removeMembersFromClub();
            }

            JSONArray array = new JSONArray();
            for (ContactsModel model : contactsList)
                array.put(model.fuid);
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("owner", userId);
            json.put("members", array);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(json);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) throws JSONException {
                    int status = json.optInt("status");
                    if(status == 0) {
                        List<ContactsModel> localGroupList = mGroupMembers.get(gid);
                        if (localGroupList != null) {
                            // collect first, removing while iterating would fail
                            List<ContactsModel> tempList = new ArrayList<>();
                            for(ContactsModel m1 : localGroupList) {
                                for(ContactsModel m2 : contactsList) {
                                    if(m1.fuid.equals(m2.fuid)) {
                                        tempList.add(m1);
                                    }
                                }
                            }
                            localGroupList.removeAll(tempList);
                        }

                        // When no list was cached this puts null under gid, so lookups still
                        // return null.
                        mGroupMembers.put(gid, localGroupList);

                        // Rows are deleted for every requested member, whether or not it was
                        // cached.
                        GroupDBHelper.getInstance(mContext).deleteMembers(contactsList);
                    }

                    if (cb != null)
                        cb.callback(gid);
                }

                @Override
                public void onFailure(int statusCode, Exception error) {
                    if (cb != null)
                        cb.callback(null);
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks in the cache first, then the database. A database hit is not added to the cache, and
     * any exception gives null.
     */
    public GroupModel getGroupById(String gid) {
        GroupModel model = null;
        try {
            model = mGroupMap.get(gid);
            if(model == null)
                model = GroupDBHelper.getInstance(mContext).queryById(gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Linear scan by fuid over the cached list; cached entries need a non-null fuid. Null when the
     * group's members are not cached or no one matches.
     */
    public ContactsModel getContactsById(String gid, String fuid) {
        List<ContactsModel> list = mGroupMembers.get(gid);
        if(list != null) {
            for(ContactsModel model : list) {
                if(model.fuid.equals(fuid))
                    return model;
            }
        }
        return null;
    }

    /**
     * Changes only a cached group and writes it to the database. Nothing happens for an uncached
     * gid, and no listener is told.
     */
    public void updateGroupNameInLocal(String gid, String name) {
        GroupModel model = mGroupMap.get(gid);
        if(model != null) {
            model.name = name;
            mGroupMap.put(gid, model);
            GroupDBHelper.getInstance(mContext).updateGroup(model);
        }
    }

    /**
     * Same as updateGroupNameInLocal, applied to the logo.
     */
    public void updateGroupLogoInLocal(String gid, String logo) {
        GroupModel model = mGroupMap.get(gid);
        if(model != null) {
            model.logo = logo;
            mGroupMap.put(gid, model);
            GroupDBHelper.getInstance(mContext).updateGroup(model);
        }
    }

    /**
     * update the group member from remote
     */
    public void setUpdateGroupMember(String gid, final ContactsModel serverModel) {
        if(TextUtils.isEmpty(gid) || serverModel == null)
            return;
        List<ContactsModel> list = mGroupMembers.get(gid);
        if(list == null)
            return;
        // The matching member is replaced by serverModel, which moves it to the end: [a, b, c]
        // with b updated becomes [a, c, b']. The break is needed because continuing the for-each
        // after remove would throw ConcurrentModificationException.
        for(ContactsModel localModel : list) {
            if(localModel.fuid.equals(serverModel.fuid)) {
                list.remove(localModel);
                list.add(serverModel);
                break;
            }
        }

        // Removing before putting moves gid to the end of the map's insertion order; a plain put
        // would keep its old position.
        mGroupMembers.remove(gid);
        mGroupMembers.put(gid, list);

        // Runs even when no cached member matched, as long as the group has a cached list.
        GroupDBHelper.getInstance(mContext).updateGroupMember(serverModel);
    }
}
