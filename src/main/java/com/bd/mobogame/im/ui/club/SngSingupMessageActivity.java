/*
 * Shows the user's sign-up results as a list, driven entirely by EventBus messages. onCreate
 * registers for events before initUi posts an IM_GET_MINE_REQ_RECORD request tagged with
 * FROM_SING_UP_ACTIVITY in arg2. onMessage runs on the main thread: a reply carrying that tag
 * replaces the whole list, and each IM_MINE_REQ_RESULT_PUSH prepends one record. Both paths parse
 * JSON into RequestModel rows that ViewHolder renders, and both show the empty view whenever the
 * adapter is left with no rows. onDestroy unregisters from the bus.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.DataDefine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SngSingupMessageActivity extends IMBaseActivity {
    private static final String TAG = "SingupMessageActivity";
    private View mEmptyView;
    private ListView mListView;
    private TypedAdapter<RequestModel> mAdapter;

    /**
     * Values of RequestModel.type that ViewHolder.onBind compares against to pick the subtitle
     * text.
     */
    public static final int TYPR_RESULT_AGREED = 0;     //加入同意
    public static final int TYPR_RESULT_REJECTED = 1;   //加入拒绝
    public static final int TYPR_RESULT_START = 2;      //开始
    public static final int TYPR_RESULT_DISMISS = 3;      //解散
    /**
     * Tag placed in arg2 of the record request and checked again in the reply, so replies meant
     * for other requesters are ignored here.
     */
    public static final int FROM_SING_UP_ACTIVITY = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sng_singup_message);
        // Registered before initUi posts the request, so onMessage is already subscribed when the
        // reply arrives.
        EventBus.getDefault().register(this);
        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initUi() {
        setTitle(R.string.sing_up_home_item_title);
        mEmptyView = findViewById(R.id.rl_empty_layout);
        mListView = (ListView) findViewById(R.id.listview_club_request);
        // createItem ignores the item, so every row gets the same ViewHolder kind; the adapter
        // starts with no data.
        mAdapter = new TypedAdapter<>(this, 2, null, new TypedAdapter.RenderCallback<RequestModel>() {
            @Override
            public TypedAdapterItem createItem(RequestModel item) {
                return new SngSingupMessageActivity.ViewHolder(SngSingupMessageActivity.this);
            }
        });
        mListView.setAdapter(mAdapter);
        showLoading();
        // arg1 is 0 and arg2 carries FROM_SING_UP_ACTIVITY; the answer comes back later as
        // IM_RCV_MINE_REQ_RECORD.
        Message msg = Message.obtain(null, DataDefine.IM_GET_MINE_REQ_RECORD, 0, FROM_SING_UP_ACTIVITY);
        EventBus.getDefault().post(msg);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case DataDefine.IM_MINE_REQ_RESULT_PUSH:
                updateRequestRecord(message.obj);
                break;
            case DataDefine.IM_RCV_MINE_REQ_RECORD:
                // Other screens can receive the same record reply; only one that echoes this
                // activity's tag is used.
                if (message.arg2 != FROM_SING_UP_ACTIVITY) {
                    Log.d(TAG, "ignore IM_RCV_MINE_REQ_RECORD msg in SingupMessageActivity");
                } else {
                    initRequestRecord(message.obj);
                }
                break;
        }
    }

    private void initRequestRecord(Object obj) {
        // Dismissed first so the loading indicator closes on every reply, including null or
        // unparsable ones.
        dismissLoading();
        // A null reply keeps the rows already shown and reveals the empty view only when there are
        // none.
        if (obj == null) {
            List<RequestModel> list = mAdapter.getData();
            if (list == null || list.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        List<RequestModel> listRequest = null;
        try {
            String json = obj.toString();
            JSONArray jsonArray = new JSONArray(json);
            listRequest = new ArrayList<>();
            JSONObject jsonObject = null;
            for (int i = 0; i < jsonArray.length(); ++i) {
                // optJSONObject yields null for entries that are not objects, so those are
                // skipped; missing numeric keys read as 0 and missing strings as empty.
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    RequestModel model = new RequestModel();
                    model.uid = jsonObject.optString("uid");
                    model.roomUid = jsonObject.optInt("roomUid");
                    model.roomName = jsonObject.optString("roomName");
                    model.type = jsonObject.optInt("type");
                    model.time = jsonObject.optInt("time");
                    listRequest.add(model);
                }
            }
            // Replaces all rows with the parsed list rather than merging it with earlier pushes.
            mAdapter.setData(listRequest);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success too: an empty array such as "[]" leaves no rows and shows the empty
            // view, as does a parse failure when no rows existed before.
            List<RequestModel> list = mAdapter.getData();
            if (list == null || list.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateRequestRecord(Object obj) {
        // Same rule as for a null record reply: existing rows stay, and the empty view appears
        // only if there are none.
        if (null == obj) {
            List<RequestModel> list = mAdapter.getData();
            if (list == null || list.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        try {
            String json = obj.toString();
            JSONObject jsonObject = new JSONObject(json);
            RequestModel model = new RequestModel();
            model.uid = jsonObject.optString("uid");
            model.roomUid = jsonObject.optInt("roomUid");
            model.roomName = jsonObject.optString("roomName");
            model.type = jsonObject.optInt("type");
            model.time = jsonObject.optInt("time");
            List<RequestModel> listRequest = mAdapter.getData();
            if (null == listRequest) {
                listRequest = new ArrayList<>();
            }

            // Index 0 puts the newest push at the top; rows [A, B] followed by a push C become [C,
            // A, B].
            listRequest.add(0, model);
            // A record now exists, so the empty view is hidden and the list is made visible
            // explicitly.
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(listRequest);
        } catch (JSONException e) {
            // A malformed push leaves the rows untouched and shows the empty view only if there
            // are none.
            List<RequestModel> list = mAdapter.getData();
            if (list == null || list.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
        }
    }

    /**
     * One sign-up record, filled from JSON keys of the same names; time holds seconds, since
     * onBind multiplies it by 1000 before formatting.
     */
    static class RequestModel {
        String uid;
        int roomUid;
        String roomName;
        int type;
        int time;
    }

    static class ViewHolder extends TypedAdapterItem<RequestModel> {
        private TextView txtTitle;
        private TextView txtSub;
        private TextView txtTime;
        /**
         * Weak so a cached row does not keep the activity reachable; onBind uses the activity only
         * for string lookups.
         */
        private WeakReference<SngSingupMessageActivity> refActivity;

        public ViewHolder(SngSingupMessageActivity activity) {
            refActivity = new WeakReference<SngSingupMessageActivity>(activity);
        }

        @Override
        public void onBind(RequestModel requestModel) {
            SngSingupMessageActivity activity = refActivity.get();
            // Skips binding once the activity has been collected.
            if (null == refActivity || null == activity) {
                return;
            }

            txtTitle.setText(requestModel.roomName);
            // Type 0 shows the agree text, types 1 and 2 show the reject text, and 3 or any other
            // value shows the dismiss text.
            if (requestModel.type == TYPR_RESULT_AGREED) {
                txtSub.setText(activity.getString(R.string.sng_sing_up_agree));
            }
            else if (requestModel.type == TYPR_RESULT_REJECTED || requestModel.type == TYPR_RESULT_START) {
                txtSub.setText(activity.getString(R.string.sng_sing_up_reject));
            } else {
                txtSub.setText(activity.getString(R.string.sng_sing_up_dismiss));
            }

            // The 1000L literal makes the product a long, so 3,000,000 seconds becomes
            // 3,000,000,000 ms instead of overflowing int.
            String strTime = BaseFucUtil.dateFormat(requestModel.time * 1000L, "yyyy-MM-dd HH:mm:ss");
            txtTime.setText(strTime);
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the list attaches the row itself; the cached TextViews
            // must be set here, before onBind uses them.
            View view = inflater.inflate(R.layout.sng_request_list_item, parent, false);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtSub   = (TextView) view.findViewById(R.id.txt_subtitle);
            txtTime  = (TextView) view.findViewById(R.id.txt_time_top);
            return view;
        }
    }
}
