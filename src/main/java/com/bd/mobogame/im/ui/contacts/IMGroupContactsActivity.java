package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.contacts.adapter.GroupListAdapter;
import com.bd.mobogame.im.ui.contacts.helper.GroupDBHelper;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.helper.api.IGroupNotifyChangedListener;
import com.bd.mobogame.im.ui.contacts.model.GroupModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Group list screen. Groups whose id contains "club_" are hidden, and unread dots come from
 * groupDtas.
 */
public class IMGroupContactsActivity extends IMBaseActivity implements View.OnClickListener {

    private View emptyView;
    private ListView mListView;
    private boolean hasLocalData = false;
    /**
     * Static so the dot map can be set before this screen exists and is used when the adapter is
     * created.
     */
    public static Map<String, Boolean> groupDtas;
    private static GroupListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        initUi();
    }

    /**
     * Stores the map for the next screen and, if an adapter exists, updates its dots at once.
     */
    public static void setGroupDtas(Map<String, Boolean> groupDtas) {
        IMGroupContactsActivity.groupDtas = groupDtas;

        if (mAdapter != null) {
            mAdapter.updateDot(groupDtas);
        }
    }

    private void initUi() {
        setTitle(R.string.im_group_title);
        setRightBtn(R.string.im_add_group);
        if (mRightBtn != null) {
            mRightBtn.setOnClickListener(this);
        }

        emptyView = findViewById(R.id.rl_empty_layout);
        mListView = (ListView) findViewById(R.id.listview_group);
        mAdapter = new GroupListAdapter(this, groupDtas == null ? null : groupDtas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked group's dot is cleared before its chat opens.
                mAdapter.updateDot(mAdapter.getList().get(position).gid);
                GroupModel model = (GroupModel) parent.getAdapter().getItem(position);
                IMChatActivity.startActivity(IMGroupContactsActivity.this,
                        model.gid, model.name, true, 0, false);
            }
        });

        // Any group change reloads the whole list. The listener is removed in onDestroy.
        GroupManager.getInstance(getApplicationContext()).registerGroupChangedListener(new IGroupNotifyChangedListener() {
            @Override
            public void onChanged(Object o) {

                loadData();
            }
        });

        loadData();
    }

    /**
     * Shows cached or database groups first. The loading view is shown only if both are empty. The
     * refresh callback always dismisses loading.
     */
    public void loadData() {
        List<GroupModel> list = GroupManager.getInstance(IMGroupContactsActivity.this)
                .findGroupsInCache();
        if (list == null || list.isEmpty()) {
            list = GroupDBHelper.getInstance(IMGroupContactsActivity.this).queryAllGroups();
        }
        if (list == null || list.isEmpty()) {
            hasLocalData = false;
            showLoading();
        } else {
            hasLocalData = true;
            showResult(list);
        }

        GroupManager.getInstance(IMGroupContactsActivity.this).getGroupList(
                new Callback1<List<GroupModel>>() {
                    @Override
                    public void callback(List<GroupModel> list) {
                        dismissLoading();
                        showResult(list);

                    }
                });
    }

    private void showResult(List<GroupModel> list) {
        if (list != null && !list.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            List<GroupModel> groupModelList = new ArrayList<>();
            for (GroupModel model : list) {
                if (!model.gid.contains("club_")) { // 过滤掉俱乐部群
                    Log.d("test", "showResult: " + model.gid);
                    groupModelList.add(model);
                }
            }
            // If every group was filtered out, the empty view is shown, but the adapter keeps its
            // previous list.
            if (groupModelList.size() > 0) {
                mAdapter.setList(groupModelList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty refresh does not hide groups already loaded from local data.
            if (!hasLocalData) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Creating a group needs the network, so the picker is not opened offline.
        if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), R.string.network_canot_work,
                    Toast.LENGTH_LONG);
            return;
        }

        // 创建讨论组
        startActivity(new Intent(this, IMCreateGroupActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        GroupManager.getInstance(this).unRegisterGroupChangedListener();
    }
}
