/*
 * Carries one request for DataFetcher: its url, a JSON body kept as text, or a raw byte body, plus
 * a listener and an id that is passed back to the listener. The getters are package-private, so
 * only the net package reads a task. They return an empty string or an empty array for a body that
 * was never set.
 */
package com.bd.mobogame.im.net;

import org.json.JSONObject;

/**
 * One request for {@link DataFetcher}: url, body (JSON or multipart bytes) and listener.
 */
public class HttpTask {

    private String mUrl;
    private String mContent;
    private byte[] mBytes;
    private HttpResponseListener mListener;
    private int mTaskId;

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setContent(JSONObject content) {
        // The JSON is turned into text right away, so later changes to the object do not reach the
        // request.
        mContent = content.toString();
    }

    public void setContent(byte[] content) {
        // Kept apart from the text body; DataFetcher's method code decides which of the two is
        // sent.
        mBytes = content;
    }

    public void setListener(HttpResponseListener listener) {
        mListener = listener;
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    String getUrl() {
        return mUrl;
    }

    String getContent() {
        return mContent == null ? "" : mContent;
    }

    byte[] getBytes() {
        return mBytes == null ? new byte[0] : mBytes;
    }

    HttpResponseListener getListener() {
        return mListener;
    }

    int getTaskId() {
        return mTaskId;
    }
}
