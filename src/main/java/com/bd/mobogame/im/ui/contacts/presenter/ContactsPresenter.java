/*
 * Sends add-friend and delete-friend requests for a contact and reports each outcome to an
 * IContactsViewListener. Each call reads the current user id from IMPreference and builds a JSON
 * body with it and the contact's fuid. It then posts that body through DataFetcher as an HttpTask
 * and maps the response status to listener callbacks. The listener is fixed at construction and
 * checked for null before each callback. A call made with no stored user id sends nothing and
 * calls nothing.
 */
package com.bd.mobogame.im.ui.contacts.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.api.IContactsViewListener;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsPresenter {

    private Context mContext;
    private IContactsViewListener mListener;

    /**
     * Only the application context is kept, so the presenter does not retain the caller's Activity
     * while requests are pending.
     */
    public ContactsPresenter(Context context, IContactsViewListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /**
     * position and model are passed back unchanged to addFriendSuccess.
     */
    public void addFriendContacts(final int position, final ContactsModel model) {
        String uid = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Exceptions while building or posting the request are only printed, and the listener gets
        // no failure callback in that case.
        try {
            String url = UrlConstant.addContacts();
            url = String.format(url);
            JSONObject content = new JSONObject();
            content.put("uid", uid);
            content.put("fuid", model.fuid);
            content.put("phone", model.phone);
            content.put("remark", model.remark);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(content);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) throws JSONException {
                    // success
                    int status = result.optInt("status");
                    // Status 0 calls addFriendSuccess, 1 calls addFriendFailure and 2 calls
                    // toInviteFriends; any other value calls nothing.
                    if (mListener != null) {
                        if (status == 0) {
                            mListener.addFriendSuccess(position, model);
                        } else if (status == 1) {
                            mListener.addFriendFailure();
                        } else if (status == 2) {
                            mListener.toInviteFriends();
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, Exception exception) {
                    // A transport failure is reported the same way as status 1.
                    if (mListener != null) {
                        mListener.addFriendFailure();
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addFriendContacts, but the body holds only uid and fuid, and every nonzero
     * status counts as a failure.
     */
    public void deleteFriendContacts(final ContactsModel model) {
        String uid = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        try {
            String url = UrlConstant.deleteContacts();
            url = String.format(url);
            JSONObject content = new JSONObject();
            content.put("uid", uid);
            content.put("fuid", model.fuid);

            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(content);
            task.setListener(new HttpResponseListener() {
                @Override
                public void onSuccess(int requestCode, JSONObject result) throws JSONException {
                    // success
                    int status = result.optInt("status");
                    if (mListener != null) {
                        if (status == 0) {
                            mListener.deleteFriendSuccess(model);
                        } else {
                            mListener.deleteFriendFailure();
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, Exception exception) {
                    if (mListener != null) {
                        mListener.deleteFriendFailure();
                    }
                }
            });
            DataFetcher.getInstance(mContext).postHttpRequest(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
