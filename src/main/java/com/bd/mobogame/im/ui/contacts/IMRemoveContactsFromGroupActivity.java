/*
 * Lets the user pick members of a group and remove them. initUi reads the group id, type and
 * disable flag from the intent and fills the list with the cached members, with every selection
 * cleared. For club groups, loadData then replaces that list with one fetched from the server.
 * dataList holds the full member set, which doFilter narrows by nick as the search text changes.
 * modelList and mSize track the picked members and drive the confirm button label and the
 * expandable horizontal strip. RightBtnClickListener sends modelList to GroupManager and returns
 * the group id and type with RESULT_OK.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.model.ClubMember;
import com.bd.mobogame.im.ui.contacts.adapter.ContactsListViewHolder;
import com.bd.mobogame.im.ui.contacts.adapter.GroupAddContactsListAdapter;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.widget.custom.AnimationExpandable;
import com.bd.mobogame.im.widget.custom.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMRemoveContactsFromGroupActivity extends IMBaseContactsActivity implements AdapterView.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {

    protected EditText mEditText;
    protected HorizontalListView mHListView;
    protected GroupAddContactsListAdapter mGroupAddContactsListAdapter;
    protected AnimationExpandable mAnimationExpandable;

    protected String groupId;
    protected int groupType;
    /**
     * When true it is passed to the adapter's setDisablePartialCheckbox; a row whose checkbox is
     * not visible cannot be picked in onItemClick.
     */
    private boolean disableModel;

    /**
     * Members picked for removal, in click order. The same list is shown in the horizontal strip
     * and sent to removeMembersFromGroup.
     */
    protected List<ContactsModel> modelList = new ArrayList<>();
    /**
     * Size of modelList, recorded after each change; a value of 0 blocks the confirm button.
     */
    protected int mSize;
    /**
     * The full member list the search filter works from; it stays null until the cache or the
     * server supplies one.
     */
    protected List<ContactsModel> dataList = null;

    @Override
    public void initUi() {
        super.initUi();

        setTitle(R.string.im_remove_contacts_title);
        // The confirm label is formatted with the pick count, starting at 0, and formatted again
        // on every pick.
        setRightBtn(getResources().getString(R.string.group_contacts_confirm_btn, 0));
        if (mRightBtn != null) {
            mRightBtn.setOnClickListener(new RightBtnClickListener());
        }

        // Everything below needs the list view and adapter from the base class; if either is
        // missing, no members are loaded into the list.
        if(mListView != null && mAdapter != null) {
            initSearchView();

            mHListView = (HorizontalListView) findViewById(R.id.hlv_add_contacts);
            mGroupAddContactsListAdapter = new GroupAddContactsListAdapter(this);
            mHListView.setAdapter(mGroupAddContactsListAdapter);
            // AnimationExpandable gets the strip and the im_group_HorizontalListView_height
            // dimension; onItemClick expands it while picks exist and collapses it when the count
            // is zero.
            mAnimationExpandable = new AnimationExpandable(mHListView, (int) getResources().getDimension(R.dimen.im_group_HorizontalListView_height));

            Intent i = getIntent();
            if(i != null) {
                groupId = i.getStringExtra("ext_group_Id");
                groupType = i.getIntExtra("ext_group_type", 0);
                disableModel = i.getBooleanExtra("ext_disable_model", false);
            }

            IMPreference.getUserId(getApplicationContext());
            // With no ext_group_Id extra, groupId stays null and that null is passed to the cache
            // lookup.
            dataList = GroupManager.getInstance(getApplicationContext()).findMembersInCache(groupId);

            List<ContactsModel> listData = new ArrayList<>();
            if (dataList != null) {
                for (ContactsModel model : dataList) {
                    // Selection flags are cleared on the cached model objects themselves, so every
                    // member starts unchecked here.
                    model.isSelected = false;
                    listData.add(model);
                }
            }

            mAdapter.setDisablePartialCheckbox(disableModel);
            mListView.setAdapter(mAdapter);
            mAdapter.setList(listData);
            // Row buttons and long clicks are turned off, so a tap only toggles selection through
            // onItemClick.
            mAdapter.setOnItemBtnListener(null);
            mListView.setOnItemLongClickListener(null);
            mListView.setOnItemClickListener(this);
            mSideBar.setVisibility(View.VISIBLE);
        }
        // Club groups are refreshed from the server; other group types keep the cached list.
        if (groupType == GroupValue.CLUB_TYPE) {
            loadData(groupId);
        }
    }

    private void initSearchView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_contacts_search_view);
        View searchView = viewStub.inflate();
        searchView.findViewById(R.id.btn_phone_contacts).setVisibility(View.GONE);
        mEditText = (EditText) searchView.findViewById(R.id.et_keyword);
        mEditText.setHint(R.string.hint_search_club);

        mEditText.setOnEditorActionListener(this);
        // The hint is moved into the view tag on focus and restored from it on blur, which depends
        // on focus having been gained first so the tag is set.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (!hasFocus) {
                    editText.setHint(editText.getTag().toString());
                } else {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint("");
                }
            }
        });


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs again on every text change.
                doFilter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void doFilter() {
        String keyword = mEditText.getText().toString();
        List<ContactsModel> filterList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (ContactsModel model : dataList) {
                // The match is a case-sensitive substring test on nick, and members without a nick
                // always pass. For example, keyword "an" keeps "Dan" but drops "DAN", and an empty
                // keyword keeps everyone.
                if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(model.nick) || model.nick.contains(keyword)) {
                    // The filtered list holds the same model objects as dataList, so selections
                    // survive a change of keyword.
                    filterList.add(model);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.setList(filterList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //群成员时，区别处理点击动作
        ContactsListViewHolder holder = (ContactsListViewHolder) view.getTag();
        // Taps on rows whose checkbox is not visible are ignored; a row without a holder tag is
        // still handled.
        if (holder != null && holder.checkbox.getVisibility() != View.VISIBLE) {
            return;
        }

        // The item comes from the list's adapter, so the position indexes the filtered list now on
        // screen.
        ContactsModel data = (ContactsModel) parent.getAdapter().getItem(position);
        data.isSelected = !data.isSelected;
        mAdapter.updateItemView(mListView, position, data);

        // A model that is already picked and now unchecked is removed; every other case appends
        // it. Tapping A and then A again leaves modelList empty and mSize at 0.
        if (modelList.contains(data) && !data.isSelected) {
            modelList.remove(data);
        } else {
            modelList.add(data);
        }

        mSize = modelList.size();
        setRightBtn(getResources().getString(R.string.group_contacts_confirm_btn, mSize));
        mGroupAddContactsListAdapter.setList(modelList);

        // The strip expands while at least one member is picked and collapses when the count
        // returns to zero.
        if (mSize > 0) {
            mAnimationExpandable.setExpand(mGroupAddContactsListAdapter);
        } else {
            mAnimationExpandable.setCollapse();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click sent to this listener just runs the filter again with the current text.
        doFilter();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        doFilter();

        // Returning false lets the editor's default action handling continue after filtering.
        return false;
    }

    private void loadData(String gid) {
        String uid = IMPreference.getUserId(this);
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String url = UrlConstant.getClubMemberList();

        JSONObject jso = new JSONObject();
        try {
            jso.put("uid", uid);
            jso.put("gid", gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jso);
        task.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int code, JSONObject json) throws JSONException {
                // A non-zero status leaves the current list and picks untouched and only hides the
                // loading indicator.
                int status = json.optInt("status");
                if (status == 0) {
                    JSONArray data = json.optJSONArray("data");
                    List<ClubMember> list = ClubMember.parseClubList(data);
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    // The old members and any picks are discarded before the server list is added.
                    // The count, button label and strip are reset to match.
                    dataList.clear();
                    modelList.clear();
                    mSize = 0;
                    setRightBtn(getResources().getString(R.string.group_contacts_confirm_btn, mSize));
                    if (mGroupAddContactsListAdapter != null) {
                        mGroupAddContactsListAdapter.setList(modelList);
                        mAnimationExpandable.setCollapse();
                    }
                    for (ClubMember clubMember : list) {
                        ContactsModel contactsModel = ContactsModel.parse(clubMember);
                        // Members that ContactsModel.parse turns into null are skipped.
                        if (contactsModel != null) {
                            dataList.add(contactsModel);
                        }
                    }

                    if (mAdapter != null) {
                        // The adapter gets the whole new list even if a search keyword is still
                        // entered; the next text change applies the filter again.
                        mAdapter.setList(dataList);
                    }
                }

                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Exception ex) {
                ex.printStackTrace();
                dismissLoading();
            }
        });
        DataFetcher.getInstance(getApplicationContext()).postHttpRequest(task);
    }

    @Override
    public int getViewType() {
        return ContactsValue.Type.REMOVE_CONTACTS_FROM_GROUP_TYPE;
    }

    /**
     * Removes the selected members from the group and returns the result.
     */
    class RightBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With nothing picked, a toast is shown and no request is made.
            if (mSize == 0) {
                ToastUtil.show(getApplicationContext(), R.string.toast_selected_contacts_tips, Toast.LENGTH_LONG);
                return;
            }

            showLoading();
            // The picked models go to GroupManager with the group type and id; the loading
            // indicator stays up until the callback runs.
            GroupManager.getInstance(getApplicationContext()).removeMembersFromGroup(groupType, groupId, modelList, new Callback1<String>() {
                @Override
                public void callback(String s) {
                    //请求移除群成员成功后，在我的群组列表中更新群数据
                    dismissLoading();

                    Intent intent = new Intent();
                    intent.putExtra("ext_group_Id", groupId);
                    intent.putExtra("ext_group_type", groupType);
                    // The caller receives the group id and type so it can tell which group
                    // changed.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
