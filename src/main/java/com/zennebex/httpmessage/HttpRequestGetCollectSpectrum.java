package com.zennebex.httpmessage;

import android.content.Context;

/**
 * Fetches a page of the user's collected hands; the reply is read and posted as for a room's
 * hands.
 */
public class HttpRequestGetCollectSpectrum extends HttpRequestGetGameSpectrum {

    private static final String LOCAL_URL = "api/report/collect-list";

    public HttpRequestGetCollectSpectrum(Context ctx, int page) {
        super(ctx, page);
    }

    @Override
    protected String getLocalUrl() {
        return LOCAL_URL;
    }
}
