package com.zennebex.httpmessage;

import android.content.Context;

import com.evsavel.starpoker.ui.base.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a page of a club's or tribe's SNG records; the reply is read and posted as message 710,
 * as for the user's own SNG records.
 */
public class HttpClubRequestRecordSngData extends HttpRequestRecordSngData {

    private final Map<String, String> clubParams = new HashMap<String, String>();

    public HttpClubRequestRecordSngData(Context ctx, String strTime, String lang, int adjustByIndex,
                                        String clubId, String tribeId) {
        super(ctx, strTime, lang, adjustByIndex);
        clubParams.put("clubId", clubId);
        clubParams.put("tribeId", tribeId);
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        setUrl(Data.appendUrlParam(getUrl(), clubParams).toString());
    }
}
