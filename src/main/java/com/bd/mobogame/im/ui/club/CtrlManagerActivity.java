/*
 * Shows pending sign-up requests grouped by room and lets the user accept or reject the selected
 * ones. Everything goes through EventBus messages: initUi posts a record request, and onMessage,
 * running on the main thread, sends each reply to a handler. initClientRecord builds the room
 * groups, pushes merge single requests into them, onClick posts the chosen uids,
 * updataProcessResult removes the handled rows, and finish reports how many unexpired requests
 * remain. mSparseDataArray and the adapter's flat list hold the same CtrlModel objects, so a
 * change made through one shows in the other, and every group starts with a title row.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.utils.DataDefine;
import com.bd.mobogame.im.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrlManagerActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * Sent as arg2 of the record request and expected back as arg1 of the reply, so records
     * fetched for other screens are ignored; it is also handed to the adapter.
     */
    public static final int FROM_CTRL_MANAGEER_ACTIVITY = 2;
    private final static String TAG = "CtrlManagerActivity";

    private ListView mListView;
    private TypedAdapter<CtrlModel> mAdapter;
    // 按roomUid分组的数据，每组第一项为标题项
    private SparseArray<List<CtrlModel>> mSparseDataArray;


    private View mButtonLayout;
    private View mEmptyView;

    /**
     * Sets every row of every group, titles included, to the new state, with selectCount as the
     * group size minus the title; a title plus 3 requests gives 3, or 0 when unchecked. It has no
     * isPressed check, so a setChecked call from code also fires it.
     */
    private CompoundButton.OnCheckedChangeListener mCheckChangeL = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.cb_select_all) {
                if (mSparseDataArray == null) {
                    return;
                }
                for (int i = 0; i < mSparseDataArray.size(); i++) {
                    List<CtrlModel> subList = mSparseDataArray.valueAt(i);
                    for (CtrlModel ctrlModel : subList) {
                        ctrlModel.isSelected = isChecked;
                        ctrlModel.selectCount = isChecked ? subList.size() - 1 : 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctrl_manager);

        // Must be registered before the record request is posted below, or the reply would miss
        // onMessage; onDestroy unregisters it.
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
        setTitle(R.string.ctrl_manager_home_item_title);
        // Opening this screen zeroes the global unread counters for these requests.
        Constant.unReadCtrlIntoUnReadMsgCount = 0;
        Constant.unReadCtrlIntoTotalMsgCount = 0;

        mEmptyView = findViewById(R.id.rl_empty_layout);
        mButtonLayout = findViewById(R.id.ll_button_layout);

        mListView = (ListView) findViewById(R.id.listview_club_request);
        // The adapter starts with no data; every row uses the same holder, which tells titles from
        // requests in onBind.
        mAdapter = new TypedAdapter<>(this, FROM_CTRL_MANAGEER_ACTIVITY, null, new TypedAdapter.RenderCallback<CtrlModel>() {
            @Override
            public TypedAdapterItem createItem(CtrlModel data) {
                return new ViewHolder(CtrlManagerActivity.this);
            }
        });
        mListView.setAdapter(mAdapter);
        ((CheckBox) findViewById(R.id.cb_select_all)).setOnCheckedChangeListener(mCheckChangeL);
        findViewById(R.id.btn_accept).setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);

        // The loading state stays until initClientRecord dismisses it.
        showLoading();
        Message message = Message.obtain(null, DataDefine.IM_GET_CLIENT_REQ_RECORD, 0, FROM_CTRL_MANAGEER_ACTIVITY);
        EventBus.getDefault().post(message);
    }

    @Override
    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case DataDefine.IM_SET_CLIENT_READ_ALREADY:
                //进入后报告，后续报告不需要处理
                reportReadedReqResult(msg.arg1);
                break;
            case DataDefine.IM_RCV_CLIENT_REQ_RECORD:
                // Record replies carry their requester in arg1; only those tagged with this screen
                // are parsed.
                if (msg.arg1 == FROM_CTRL_MANAGEER_ACTIVITY) {
                    initClientRecord(msg.obj);
                } else {
                    Log.d(TAG, "ignore IM_RCV_CLIENT_REQ_RECORD message");
                }
                break;
            case DataDefine.IM_CLIENT_CTRL_COMMON_PUSH:
                onNewMessageNotice(msg.obj);
                break;
            case DataDefine.IM_SET_PORCESS_MESSAGE_RESULT:
                updataProcessResult(msg.obj);
                break;
            case DataDefine.IM_REQ_GAME_OVER_NOTICE:
                onFounderExpireNotice(msg.obj);
                break;
            default:
                break;

        }
    }

    /**
     * The read report result is only logged; a nonzero value means failure.
     */
    private void reportReadedReqResult(int result) {
        if (result != 0) {
            Log.d(TAG, "reportReadedReqResult failed");
        }
    }

    /**
     * The reply is JSON with permit, the handled uids joined by "@%", and leftCount as an array of
     * {roomUid, leftCount}. For each room listed there, matching rows are removed, the group's
     * shared selectCount drops by each selected row removed, and a group left with only its title
     * is dropped. The flat list is then rebuilt from the groups, and the screen closes once it is
     * empty.
     */
    private void updataProcessResult(Object obj) {
        dismissLoading();
        // A null reply counts as a send failure; loading was dismissed above either way.
        if (obj == null) {
            ToastUtil.show(CtrlManagerActivity.this, getString(R.string.send_failure), Toast.LENGTH_SHORT);
            return;
        }
        try {
            JSONObject responseObj = new JSONObject(obj.toString());
            String[] idArray;
            // A permit of 0 is the accept path and uses successIds; any other value uses
            // failedIds.
            if (responseObj.optInt("permit") == 0) {
                //同意，移除successIds中的请求
                String successIds = responseObj.optString("successIds");
                if (TextUtils.isEmpty(successIds)) {
                    return;
                }
                // split takes a regex, but "@%" has no special characters, so "a@%b" gives ["a",
                // "b"].
                idArray = successIds.split("@%");
                if (idArray.length == 0) {
                    return;
                }
            } else {
                //拒绝，移除failedIds中的请求
                String failedIds = responseObj.optString("failedIds");
                if (TextUtils.isEmpty(failedIds)) {
                    return;
                }
                idArray = failedIds.split("@%");
                if (idArray.length == 0) {
                    return;
                }
            }

            // Only rooms named in leftCount are touched; a uid belonging to any other room stays
            // listed.
            String leftCount = responseObj.optString("leftCount");
            if (TextUtils.isEmpty(leftCount)) {
                return;
            }
            SparseArray<Integer> leftCountArray = new SparseArray<>();
            JSONArray leftJsonArray = new JSONArray(leftCount);
            for (int j = 0; j < leftJsonArray.length(); j++) {
                JSONObject leftCountObj = leftJsonArray.optJSONObject(j);
                leftCountArray.put(leftCountObj.optInt("roomUid"), leftCountObj.optInt("leftCount"));
            }

            if (mSparseDataArray == null) {
                return;
            }
            for (int j = 0; j < leftCountArray.size(); j++) {
                int roomUid = leftCountArray.keyAt(j);
                List<CtrlModel> data = mSparseDataArray.get(roomUid);
                if (data == null || data.isEmpty()) {
                    continue;
                }
                // The title's selectCount is used because all rows of a group hold the same value.
                int selectCount = data.get(0).selectCount;
                // Walking backwards lets remove(k) run without shifting rows not yet visited.
                for (int k = data.size() - 1; k >= 0; k--) {
                    CtrlModel ctrlModel = data.get(k);
                    boolean isTarget = false;
                    // Title rows never get a uid, so equals(null) is false and the title is never
                    // removed here.
                    for (String i : idArray) {
                        if (i.equals(ctrlModel.uid)) {
                            isTarget = true;
                            break;
                        }
                    }
                    if (isTarget) {
                        // Example: a title plus 3 selected rows has selectCount 3; removing 2 of
                        // them leaves 1.
                        if (ctrlModel.isSelected) {
                            selectCount--;
                        }
                        data.remove(k);
                    }
                }
                // A size of 1 or less means only the title is left, so the whole room goes.
                if (data.size() <= 1) {
                    mSparseDataArray.remove(roomUid);
                } else {
                    for (CtrlModel ctrlModel : data) {
                        // valueAt(j) pairs with keyAt(j) above, so this is the new leftCount for
                        // this room.
                        ctrlModel.leftCount = leftCountArray.valueAt(j);
                        ctrlModel.selectCount = selectCount;
                    }
                }
            }

            // The adapter's own list object is cleared and refilled; SparseArray keeps keys
            // sorted, so groups come out in ascending roomUid order.
            List<CtrlModel> mergeData = mAdapter.getData();
            if (mergeData == null) {
                mergeData = new ArrayList<>();
                mAdapter.setData(mergeData);
            } else {
                mergeData.clear();
            }
            for (int j = 0; j < mSparseDataArray.size(); j++) {
                mergeData.addAll(mSparseDataArray.valueAt(j));
            }

            if (mergeData.isEmpty()) {
                // Nothing is left to handle, so the screen closes and finish reports a count of 0.
                finish();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs whenever the activity finishes; it counts request rows that are not expired, selected
     * or not, and posts that number in arg1.
     */
    @Override
    public void finish() {
        super.finish();
        //发送剩余未过期的请求数
        List<CtrlModel> ctrlModels = mAdapter.getData();
        int count = 0;
        if (ctrlModels != null) {
            for (int i = 0; i < ctrlModels.size(); i++) {
                if (!ctrlModels.get(i).isTitle && ctrlModels.get(i).expire == 0) {
                    count++;
                }
            }
        }
        Message message = Message.obtain(null, DataDefine.IM_UPDATE_CTRL_MANAMGER_MSG_NUM, count, 0);
        EventBus.getDefault().post(message);
    }

    /**
     * The input is a JSON array of rooms, each with an ids array of requests. Each room gets a
     * title row followed by its request rows. All rows start selected with selectCount equal to
     * ids.length, and the title copies room fields from the last non-null request. The newest
     * request time is posted back as read, and the finally block shows the empty state if the
     * adapter ends up with no rows.
     */
    private void initClientRecord(Object obj) {
        dismissLoading();

        int timeMax = 0;
        try {
            // With no data the empty state is shown and the finally block below still runs.
            if (obj == null) {
                mButtonLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }

            // Groups are not cleared, so a room loaded again replaces its old list under the same
            // key.
            if (mSparseDataArray == null) {
                mSparseDataArray = new SparseArray<>();
            }
            JSONArray arrayData = new JSONArray(obj.toString());
            List<CtrlModel> listData = new ArrayList<>();
            for (int i = 0; i < arrayData.length(); i++) {
                JSONObject obj_i = arrayData.optJSONObject(i);
                if (obj_i != null) {
                    JSONArray ids = obj_i.optJSONArray("ids");
                    // Rooms without requests get no title row.
                    if (ids == null || ids.length() == 0) {
                        continue;
                    }

                    {
                        // Counts every entry in ids, null ones included.
                        int selectCount = ids.length();

                        // 子项数据，赋给父
                        int leftCount = 0;
                        int expire = 0;

                        String rooName = null;
                        String clubName = null;
                        int roomUid = 0;


                        List<CtrlModel> subList = new ArrayList<>();

                        CtrlModel item;
                        JSONObject obj_j;
                        // 父item
                        item = new CtrlModel(true);
                        item.isSelected = true;
                        item.selectCount = selectCount;

                        listData.add(item);
                        subList.add(item);
                        for (int j = 0; j < ids.length(); j++) {
                            obj_j = ids.optJSONObject(j);
                            if (obj_j != null) {
                                CtrlModel item_Son = new CtrlModel(false);

                                item_Son.uid = obj_j.optString("uid");
                                item_Son.roomUid = obj_j.optInt("roomUid");
                                item_Son.roomName = obj_j.optString("roomName");
                                item_Son.clubName = obj_j.optString("clubName");
                                item_Son.userNick = obj_j.optString("userNick");
                                item_Son.time = obj_j.optInt("time");
                                item_Son.expire = obj_j.optInt("expire");
                                item_Son.leftCount = obj_j.optInt("leftCount");
                                item_Son.isSelected = true;
                                item_Son.selectCount = selectCount;

                                // 赋给父
                                expire = item_Son.expire;
                                clubName = item_Son.clubName;
                                leftCount = item_Son.leftCount;
                                roomUid = item_Son.roomUid;
                                rooName = item_Son.roomName;

                                // 填给主list
                                listData.add(item_Son);
                                subList.add(item_Son);

                                // timeMax spans all rooms and starts at 0, so it stays 0 when
                                // every time is 0 or missing.
                                if (item_Son.time > timeMax) {
                                    timeMax = item_Son.time;
                                }
                            }
                        }
                        // 赋给父
                        item.expire = expire;
                        item.clubName = clubName;
                        item.leftCount = leftCount;
                        item.roomUid = roomUid;
                        item.roomName = rooName;

                        // 放入数组
                        mSparseDataArray.put(item.roomUid, subList);
                    }

                }

            }
            // 上传最新时间
            Message message = Message.obtain(null, DataDefine.IM_REQ_CLIENT_READ_ALREADY, timeMax, 0);
            // Reached only when parsing succeeds; arg1 carries the newest time.
            EventBus.getDefault().post(message);

            // This list keeps the input order, while later rebuilds follow roomUid order.
            mAdapter.setData(listData);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after an exception too, so a failed parse with no earlier rows also shows the
            // empty state.
            List<CtrlModel> data = mAdapter.getData();
            if (data == null || data.isEmpty()) {
                mButtonLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles one pushed request: it joins its room's group, or a new group with a fresh title is
     * made for it. The group's shared selectCount goes up by one because the new row starts
     * selected, and the flat list is then rebuilt from all groups.
     */
    private void onNewMessageNotice(Object obj) {
        if (obj == null) {
            return;
        }

        try {
            JSONObject obj_i = new JSONObject(obj.toString());
            CtrlModel item_Son = new CtrlModel(false);

            item_Son.uid = obj_i.optString("uid");
            item_Son.roomUid = obj_i.optInt("roomUid");
            item_Son.roomName = obj_i.optString("roomName");
            item_Son.clubName = obj_i.optString("clubName");
            item_Son.userNick = obj_i.optString("userNick");
            item_Son.time = obj_i.optInt("time");
            item_Son.expire = obj_i.optInt("expire");
            item_Son.leftCount = obj_i.optInt("leftCount");
            item_Son.isSelected = true;
            // 做归并操作
            List<CtrlModel> subList = null;
            // When no groups exist yet, the map is created and the new request is treated as the
            // first one for its room.
            if (mSparseDataArray == null) {
                mSparseDataArray = new SparseArray<>();
            } else {
                subList = mSparseDataArray.get(item_Son.roomUid);
            }

            if (subList == null) {
                subList = new ArrayList<>();
            }
            // Either the room had no group or its list was empty, so a title is created first.
            if (subList.isEmpty()) {
                // 新建一个父
                CtrlModel item;
                item = new CtrlModel(true);
                item.roomUid = item_Son.roomUid;
                item.roomName = item_Son.roomName;
                item.clubName = item_Son.clubName;
                item.isSelected = true;
                // selectCount starts at 0, so the new title and its one request both get 1.
                item.selectCount++;
                subList.add(item);

                item_Son.selectCount = item.selectCount;
                // 注册回去
                mSparseDataArray.put(item.roomUid, subList);
            } else {
                // Example: a room with 2 selected requests goes to 3, and the new value is written
                // to every row, title included.
                int selectCount = 1 + subList.get(0).selectCount;
                for (CtrlModel ctrlModel : subList) {
                    // 更新父的number
                    ctrlModel.selectCount = selectCount;
                }
                item_Son.selectCount = selectCount;
            }

            subList.add(item_Son);
            // At least one row now exists, so the empty state gives way to the buttons.
            mEmptyView.setVisibility(View.GONE);
            mButtonLayout.setVisibility(View.VISIBLE);
            // 复用已有的数据

            List<CtrlModel> mergeData = mAdapter.getData();
            // Reuses the adapter's list object, as updataProcessResult does.
            if (mergeData == null) {
                mergeData = new ArrayList<>();
                mAdapter.setData(mergeData);
            } else {
                mergeData.clear();
            }
            for (int j = 0; j < mSparseDataArray.size(); j++) {
                mergeData.addAll(mSparseDataArray.valueAt(j));
            }

            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks every row whose roomUid matches, title included, as expired without removing it.
     * Expired rows hide their checkbox, are skipped by onClick and are left out of finish's count.
     */
    private void onFounderExpireNotice(Object obj) {
        if (obj == null) {
            return;
        }

        try {
            JSONObject obj_i = new JSONObject(obj.toString());
            int roomUid = obj_i.optInt("roomUid");
            List<CtrlModel> data = mAdapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                CtrlModel model = data.get(i);
                if (model.roomUid == roomUid) {
                    model.expire = 1;
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the uids of selected, unexpired request rows with "@%" and posts them with arg1 set to
     * 0 for accept or 1 for reject. On accept, a row whose room has fewer places left than its
     * selectCount is skipped and a toast is shown once.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_accept || id == R.id.btn_reject) {
            List<CtrlModel> data = mAdapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            boolean isOutOfData = false;
            for (int i = 0; i < data.size(); i++) {
                CtrlModel model = data.get(i);
                if (model.isTitle) {
                    continue;
                }
                if (!model.isSelected || model.expire != 0) {
                    continue;
                }
                // 剩余可报名人数不足时不接受
                if (id == R.id.btn_accept && model.leftCount < model.selectCount) {
                    isOutOfData = true;
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("@%");
                }
                sb.append(model.uid);

            }
            if (isOutOfData) {
                ToastUtil.show(CtrlManagerActivity.this, getString(R.string.sing_up_out_of_data), Toast.LENGTH_SHORT);
            }
            // When no row qualifies, nothing is posted and loading is not shown.
            if (TextUtils.isEmpty(sb.toString())) {
                return;
            }

            // 上传
            showLoading();

            Message message = Message.obtain(null, DataDefine.IM_REQ_PORCESS_MESSAGE, (id == R.id.btn_accept ? 0 : 1), 0);
            message.obj = sb.toString();
            EventBus.getDefault().post(message);

        }

    }

    /**
     * Renders both title and request rows, holding the activity only through a weak reference. The
     * paddings fall back to 20 and 60 pixels if the activity is already gone when the holder is
     * built.
     */
    static class ViewHolder extends TypedAdapterItem<CtrlModel> {
        private TextView txtName;
        private CheckBox cbSelect;
        private TextView txtDetail;
        private View itemContainer;
        private View expireMark;
        private WeakReference<CtrlManagerActivity> refActivity;

        private int titlePadding = 20;
        private int subPadding = 60;

        public ViewHolder(CtrlManagerActivity context) {
            refActivity = new WeakReference<>(context);
            CtrlManagerActivity tmpActivity = refActivity.get();
            if (tmpActivity != null) {
                // getDimension returns pixels as a float, truncated here.
                titlePadding = (int) tmpActivity.getResources().getDimension(R.dimen.ctrl_manager_item_left_title_padding);
                subPadding = (int) tmpActivity.getResources().getDimension(R.dimen.ctrl_manager_item_left_sub_padding);
            }
        }

        @Override
        public void onBind(final CtrlModel data) {
            // Once the activity is gone, binding leaves the row as it was.
            final CtrlManagerActivity tmpActivity = refActivity.get();
            if (refActivity == null || tmpActivity == null) {
                return;
            }

            if (data.isTitle) {
                txtName.setText(data.roomName);
                txtDetail.setText(TextUtils.isEmpty(data.clubName) ? "" : data.clubName);

                // A title uses the smaller left padding, so requests appear indented beneath it.
                itemContainer.setPadding(titlePadding, subPadding, subPadding, subPadding);
            } else {
                txtName.setText(data.userNick);
                txtDetail.setText(tmpActivity.getString(R.string.ctrl_manager_request_sign_up));

                itemContainer.setPadding(subPadding, subPadding, subPadding, subPadding);

            }

            // Any nonzero expire hides the checkbox and shows the expired mark instead.
            if (data.expire != 0){
                expireMark.setVisibility(View.VISIBLE);
                cbSelect.setVisibility(View.GONE);
            } else {
                expireMark.setVisibility(View.GONE);
                cbSelect.setVisibility(View.VISIBLE);
            }

            // setChecked runs before the new listener is attached, and the isPressed check below
            // keeps changes made by code from acting as user taps.
            cbSelect.setChecked(data.isSelected);
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a real touch goes on; setChecked calls from code are ignored here.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    ((CtrlModel) mAdapter.getItem(mPosition)).isSelected = isChecked;
                    if (tmpActivity.mSparseDataArray == null) {
                        return;
                    }
                    List<CtrlModel> subList = tmpActivity.mSparseDataArray.get(data.roomUid);
                    if (subList == null) {
                        return;
                    }
                    int size = subList.size();
                    // Toggling a title sets its whole group, with the count as size minus the
                    // title row.
                    if (data.isTitle) {
                        for (int i = 0; i < size; i++) {
                            CtrlModel ctrlModel = subList.get(i);
                            ctrlModel.isSelected = isChecked;
                            ctrlModel.selectCount = isChecked ? size - 1 : 0;
                        }
                    } else {
                        List<CtrlModel> modelList = mAdapter.getData();
                        if (modelList == null || mPosition >= modelList.size() || mPosition < 0) {
                            return;
                        }
                        // Example: a title plus 3 rows with selectCount 2; checking one gives 3,
                        // and 3 + 1 == 4 checks the title, while unchecking gives 1 and unchecks
                        // it.
                        int selectCount = ((CtrlModel) mAdapter.getItem(mPosition)).selectCount;
                        selectCount = isChecked ? (selectCount + 1) : (selectCount - 1);
                        if (size > 0) {
                            subList.get(0).isSelected = (selectCount + 1 == size);
                        }
                        for (int i = 0; i < size; i++) {
                            subList.get(i).selectCount = selectCount;
                        }
                    }
                    // A full refresh redraws the title and the other rows of the group with their
                    // new states.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // Views are looked up once here and reused on every onBind.
            View itemView = inflater.inflate(R.layout.listview_ctrl_manager_item, parent, false);
            itemContainer = itemView.findViewById(R.id.item_container);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_item_select);
            expireMark = itemView.findViewById(R.id.expire_mark);
            txtDetail = (TextView) itemView.findViewById(R.id.txt_detail);
            return itemView;
        }
    }

    /**
     * One list row, either a room title or a request; selectCount is the number of selected
     * requests in its group, copied onto every row of that group.
     */
    static class CtrlModel {
        boolean isTitle;
        boolean isSelected;
        int selectCount;

        /**
         * Nonzero marks the row expired, as set from the server or by onFounderExpireNotice.
         */
        int expire;
        String roomName;
        //房间ID
        int roomUid;
        //房间所属的联盟名称
        String clubName;
        //当前房间剩余可报名人数
        int leftCount;
        //用户昵称
        String userNick;
        //用户ID
        String uid;
        //申请时间
        int time;

        public CtrlModel(boolean isTitle) {
            this.isTitle = isTitle;
        }
    }


}
