/*
 * Requests one page of hand records with a GET, parses the reply into a RecordData of HandsData
 * rows and posts it on the EventBus. Subclasses reuse the parameter map, the setup and the
 * parsing, and change only the path through getLocalUrl; they leave out room_id by calling the
 * protected constructor. The four comparators order a page's rows by start time or by win_antes,
 * in either direction.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;
import com.evsavel.starpoker.ui.base.Data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a page of the hands played in a room and posts message 192 with the status in arg1 and
 * a RecordData in obj.
 */
public class HttpRequestGetGameSpectrum extends HttpRequestTask {

    private static final String TAG = "HttpRequestGetGameSpectrum";
    private static final String LOCAL_URL = "api/report/spectrum-list";

    /**
     * Protected so subclasses can add query parameters before onSetup turns the map into the URL.
     */
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * page and count are copied from the reply as given; lists holds the rows in reply order.
     */
    public static class RecordData {
        public int page;
        public int count;
        public List<HandsData> lists = new ArrayList<HandsData>();
    }

    public static class HandsData {
        public String id;
        public String name;
        public String card;
        public int index;
        public int smallBlindAnte;
        public int bigBlindAnte;
        public int winAntes;
        public int isCollect;
        public long startTime;
    }

    /**
     * Earliest startTime first; Long.compare avoids the overflow that subtracting two far-apart
     * times could cause.
     */
    public static class HandsDataComparatorByTimeAsc implements Comparator<HandsData> {
        @Override
        public int compare(HandsData a, HandsData b) {
            return Long.compare(a.startTime, b.startTime);
        }
    }

    public static class HandsDataComparatorByTimeDsc implements Comparator<HandsData> {
        @Override
        public int compare(HandsData a, HandsData b) {
            return Long.compare(b.startTime, a.startTime);
        }
    }

    public static class HandsDataComparatorByPotAsc implements Comparator<HandsData> {
        @Override
        public int compare(HandsData a, HandsData b) {
            return Integer.compare(a.winAntes, b.winAntes);
        }
    }

    public static class HandsDataComparatorByPotDsc implements Comparator<HandsData> {
        @Override
        public int compare(HandsData a, HandsData b) {
            return Integer.compare(b.winAntes, a.winAntes);
        }
    }

    public HttpRequestGetGameSpectrum(Context ctx, String roomId, int page) {
        this(ctx, page);
        params.put("room_id", roomId);
    }

    /**
     * Sets only user_id and page; the public constructor adds room_id after this runs.
     */
    protected HttpRequestGetGameSpectrum(Context ctx, int page) {
        super(ctx);
        params.put("user_id", String.valueOf(Data.getUserId()));
        params.put("page", String.valueOf(page));
    }

    /**
     * Path under BaseUrl; overriding it is the only change a subclass needs to query another list.
     */
    protected String getLocalUrl() {
        return LOCAL_URL;
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_GET);
        setUrl(Data.appendUrlParam(BaseUrl + getLocalUrl(), params).toString());
    }

    @Override
    protected boolean parseResult(String result, boolean isCache) {
        try {
            JSONObject root = new JSONObject(result);
            int status = root.getInt("status");
            // Stays null for a non-zero status, so listeners get obj == null alongside the error
            // status in arg1.
            RecordData recordData = null;
            if (status == 0) {
                recordData = new RecordData();
                recordData.page = root.getInt("page");
                recordData.count = root.getInt("count");
                JSONArray list = root.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    HandsData hands = new HandsData();
                    // id is the only required row field: a row without it throws, the whole reply
                    // is dropped and nothing is posted. The other fields fall back to "" or 0 when
                    // absent.
                    hands.id = item.getString("id");
                    hands.name = item.optString("name");
                    hands.card = item.optString("card");
                    hands.smallBlindAnte = item.optInt("small_blind");
                    hands.bigBlindAnte = item.optInt("big_blind");
                    hands.winAntes = item.optInt("win_antes");
                    hands.isCollect = item.optInt("is_collect");
                    hands.startTime = item.optLong("start_time");
                    recordData.lists.add(hands);
                }
            }
            EventBus.getDefault().post(Message.obtain(null, 192, status, 0, recordData));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }
}
