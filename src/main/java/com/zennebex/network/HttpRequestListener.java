/*
 * Callback pair that reports a request's outcome by its request type, with an error code on
 * failure.
 */
package com.zennebex.network;

public interface HttpRequestListener {
    void onSuccess(int requestType);
    void onFailed(int requestType, int errorCode);
}
