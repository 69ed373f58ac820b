/*
 * Shows the user's clubs, fetched through ClubManager and sorted by type, and swaps in an empty
 * view when there are none. A change listener is registered in initUi and removed in onDestroy.
 * Name and logo edits patch the matching item and the cache in place, exit and dismiss events
 * remove the item, and create or join events reload the list and refresh group data. The title
 * button opens a popup to create or search for a club, and stays hidden until the first load
 * finishes. Tapping a row opens that club's chat when the network is up.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubListAdapter;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.club.model.ClubListModel;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback3;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.popup.ActionItem;
import com.bd.mobogame.im.widget.popup.TitlePopup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClubListActivity extends IMBaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private ClubListAdapter mAdapter;
    private TitlePopup mTitlePopup;

    /**
     * Balance from the last list load, passed on to CreateClubActivity as "idou_rest".
     */
    private int mIdou = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_list);
        initUi();
    }

    private void initUi() {
        showLoading();
        setTitleWithRightBtn(R.string.title_club_list, R.drawable.club_add_selector);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupView(v);
            }
        });
        // Kept hidden until the loadData callback runs, so mIdou is filled in before club creation
        // can be opened.
        mRightBtn.setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.listview_club);
        mAdapter = new ClubListAdapter(this, true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Paired with the unregister call in onDestroy, so a destroyed screen gets no further
        // events.
        ClubManager.getInstance(this).registerChangedListener(mClubChangedCallback);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubManager.getInstance(this).unRegisterChangedListener(mClubChangedCallback);
    }

    private Callback3<Integer, String, Object> mClubChangedCallback = new Callback3<Integer, String, Object>() {
        @Override
        public void callback(Integer type, String id, Object obj) {
            if (type == ClubManager.CHANGE_CLUB_NAME || type == ClubManager.CHANGE_CLUB_LOGO
                    || type == ClubManager.EXIT_CLUB || type == ClubManager.DISMISS_CLUB) {
                List<ClubModel> modelList = mAdapter.getList();
                if (modelList == null) {
                    return;
                }
                // Only the first club with a matching id is changed; the loop breaks right after,
                // so it does not continue over the list after an item has been removed.
                for (ClubModel model : modelList) {
                    if (model.id.equals(id)) {
                        if (type == ClubManager.CHANGE_CLUB_NAME) {
                            String name = (String) obj;
                            model.clubName = name;
                            ClubManager.getInstance(getApplicationContext()).updateClubNameInCache(model);
                        } else if (type == ClubManager.CHANGE_CLUB_LOGO) {
                            String logo = (String) obj;
                            model.header = logo;
                            ClubManager.getInstance(getApplicationContext()).updateClubLogoInCache(model);
                        } else {
                            // Exit and dismiss both drop the row, and the empty view appears when
                            // the last row goes.
                            mAdapter.removeItem(model);
                            if (mAdapter.getCount() == 0) {
                                showEmptyView();
                            }

                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (type == ClubManager.CREATE_CLUB || type == ClubManager.APPLY_JOIN_CLUB) {
                // A new or joined club needs a fresh list; the group list and the member list for
                // that club id are also refreshed, with no callback.
                loadData();
                GroupManager.getInstance(getApplicationContext()).getGroupList(null);
                GroupManager.getInstance(getApplicationContext()).getClubMemberList(id, 0, null);
            }
        }
    };

    private void showPopupView(View v) {
        // The popup is built once on first use and reused afterwards.
        if (mTitlePopup == null) {
            mTitlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 给标题栏弹窗添加子类
            mTitlePopup.addAction(new ActionItem(this, getResources().getString(R.string.title_create_club)));
            mTitlePopup.addAction(new ActionItem(this, getResources().getString(R.string.title_join_club)));

            mTitlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    // Position 0 is the create action and position 1 is the join (search) action,
                    // in the order they were added.
                    if (position == 0) {
                        Intent intent = new Intent(ClubListActivity.this, CreateClubActivity.class);
                        intent.putExtra("idou_rest", mIdou);
                        // Tells the create screen whether this is the user's first club, based on
                        // the list having no rows.
                        intent.putExtra("is_first_create", (mListView.getCount() == 0));
                        startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(ClubListActivity.this, SearchClubActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        mTitlePopup.show(v);
    }

    private void loadData() {
        showLoading();
        ClubManager.getInstance(this).getClubList(new Callback1<ClubListModel>() {
            @Override
            public void callback(ClubListModel clubListModel) {
                // A null result is treated the same as an empty list.
                if (clubListModel != null) {
                    mIdou = clubListModel.idou;
                    if (clubListModel.modelList == null || clubListModel.modelList.isEmpty()) {
                        showEmptyView();
                    } else {
                        ComparatorClubList comparator = new ComparatorClubList();
                        // Sorts the list in place before it is handed to the adapter, so lower
                        // types come first.
                        Collections.sort(clubListModel.modelList, comparator);
                        mAdapter.setList(clubListModel.modelList);
                        dismissEmptyView();
                    }
                } else {
                    showEmptyView();
                }
                // On every outcome the loading view is dismissed and the title button becomes
                // usable.
                dismissLoading();
                mRightBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    class ComparatorClubList implements Comparator<ClubModel> {

        @Override
        public int compare(ClubModel model1, ClubModel model2) {
            // Orders by type ascending; Collections.sort is stable, so clubs of equal type keep
            // their fetched order. Example: types 2, 1, 2 become 1, 2, 2.
            if (model1.type < model2.type) {
                return -1;
            } else if (model1.type == model2.type) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private void showEmptyView() {
        findViewById(R.id.ll_empty_view).setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    private void dismissEmptyView() {
        findViewById(R.id.ll_empty_view).setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No chat is opened while offline; a toast is shown instead.
        if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), R.string.network_canot_work, Toast.LENGTH_LONG);
        } else {
            ClubModel clubModel = (ClubModel) mAdapter.getItem(position);
            // The last argument is true only for clubs whose type is 1.
            IMChatActivity.startActivity(this, String.valueOf(clubModel.id), clubModel.clubName, true, 1, clubModel.type == 1);
        }
    }
}
