package com.bd.mobogame.im.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of an {@link HttpTask}, called on the UI thread. The code is the task id.
 */
public interface HttpResponseListener {

    void onSuccess(int code, JSONObject response) throws JSONException;

    void onFailure(int code, Exception error);
}
