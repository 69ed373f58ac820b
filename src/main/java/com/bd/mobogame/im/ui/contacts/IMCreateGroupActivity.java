/*
 * Lets the user pick friends from the inherited contacts list and create a group from them. The
 * inherited initUi loads contacts through the overridden compareStatus, which drops the current
 * user and locks the contact whose id matches the "ext_group_Id" extra as an existing member. Row
 * taps toggle picks and mirror them into modelList, the horizontal strip and the confirm button's
 * count. On confirm, the current user and the locked contact are added to modelList before
 * GroupManager creates the group; the new id is then returned to the caller or its chat is opened.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.contacts.adapter.GroupAddContactsListAdapter;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.custom.AnimationExpandable;
import com.bd.mobogame.im.widget.custom.HorizontalListView;
import com.evsavel.starpoker.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class IMCreateGroupActivity extends IMFriendsContactsActivity implements AdapterView.OnItemClickListener {

	protected HorizontalListView mHListView;
	protected GroupAddContactsListAdapter mGroupAddContactsListAdapter;
	/**
	 * Number of contacts the user picked; it never includes the current user or the locked member.
	 */
	protected int mSize;
	/**
	 * Set by the first non-null list so compareStatus builds contactsModelList only once, just as
	 * hasShowLoading limits showLoading to one call.
	 */
	protected boolean hasInitData = false;
	protected boolean hasShowLoading = false;

	/**
	 * Picks shown in the strip; while a create request runs it also holds mModel and
	 * contactsModel.
	 */
	protected List<ContactsModel> modelList = new ArrayList<ContactsModel>();
	protected List<ContactsModel> contactsModelList = new ArrayList<ContactsModel>();

	protected AnimationExpandable mAnimationExpandable;
    protected ContactsModel mModel;
    /**
     * The contact locked as a member, or null when no friend matches the extra; when set, a
     * successful create returns a result instead of opening chat.
     */
    private ContactsModel contactsModel;

	@Override
	public void initUi() {
		// The parent setup already loads data and calls compareStatus, before mModel below is
		// assigned; compareStatus does not read mModel.
		super.initUi();

		setTitle(R.string.im_create_group_title);
		setRightBtn(getString(R.string.im_add));

		if (mRightBtn != null) {
			mRightBtn.setOnClickListener(new RightBtnClickListener());
		}

        // 获取当前用户模型
        String uid = IMPreference.getUserId(getApplicationContext());
        mModel = ContactsManager.getInstance(getApplicationContext()).getContactById(uid);

		// Without the inherited list and adapter the strip is not built and item taps are never
		// wired to onItemClick.
		if (mListView == null || mAdapter == null) {
			return;
		}

		mHListView = (HorizontalListView) findViewById(R.id.hlv_add_contacts);
		mGroupAddContactsListAdapter = new GroupAddContactsListAdapter(this);
		mHListView.setAdapter(mGroupAddContactsListAdapter);

		// Removes the parent's row button and delete-on-long-press so a tap only toggles a pick.
		mAdapter.setOnItemBtnListener(null);
		mListView.setOnItemLongClickListener(null);
		mListView.setOnItemClickListener(this);
		
        int height = (int)getResources().getDimension(R.dimen.im_group_HorizontalListView_height);
		mAnimationExpandable = new AnimationExpandable(mHListView, height);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ContactsModel removeModel = (ContactsModel) parent.getAdapter().getItem(position);

        // The locked member cannot be toggled.
        if (removeModel.isGroupMember) {
            return;
        }
		//更新checkbox的选中状态
		removeModel.isSelected = !removeModel.isSelected;
		mAdapter.updateItemView(mListView, position, removeModel);

        // 如果列表包含本地用户的模型，则先删除
        if (modelList.contains(mModel)) {
            modelList.remove(mModel);
        }

        //如果列表里包含当前点击的模型，则删除列表中的，反之
        if (modelList.contains(removeModel) && !removeModel.isSelected) {
            modelList.remove(removeModel);
        } else {
            modelList.add(removeModel);
        }

		//已选成员数
		mSize = modelList.size();

        setRightBtn(getResources().getString(R.string.group_contacts_confirm_btn,
                mSize));

		mGroupAddContactsListAdapter.setList(modelList);
		if (mSize > 0) {
			mAnimationExpandable.setExpand(mGroupAddContactsListAdapter);
		} else {
			mAnimationExpandable.setCollapse();
		}
	}

	@Override
	public synchronized void compareStatus(final List<ContactsModel> mList,
			final Callback1<List<ContactsModel>> cb) {
		// Only the first call shows loading, but every call dismisses it when its background task
		// ends.
		if (!hasShowLoading) {
			hasShowLoading = true;
			showLoading();
		}
		ThreadUtil.async(new Runnable() {
			

			@Override
			public void run() {
				// Only the first non-null list is filtered and passed to cb. Later calls, such as
				// the server refresh, skip the callback, so the first list stays on screen.
				if(mList != null &&  !hasInitData) {
					hasInitData = true;
					String uid = IMPreference.getUserId(getApplicationContext());            
					String targetId = getIntent().getStringExtra("ext_group_Id");
					for(ContactsModel model : mList) {
						if(!uid.equals(model.fuid)) {
							model.isSelected = false;
							// Marks the contact as an existing member. onItemClick will not toggle
							// it, and the confirm handler adds it to the group.
							if (model.fuid.equals(targetId)) {
								model.isGroupMember = true;
                                contactsModel = model;
                            }
						
							contactsModelList.add(model);
						}
					}
					cb.callback(contactsModelList);
				}
				dismissLoading();
			}
		});
	}

	@Override
	public int getViewType() {
		return ContactsValue.Type.CREATE_GROUP_TYPE;
	}

	class RightBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
				ToastUtil.show(getApplicationContext(),
						R.string.network_canot_work, Toast.LENGTH_LONG);
				return;
			}
			 // mSize counts only picks, so the locked member alone does not allow a create.
			 if (mSize == 0) {
	               ToastUtil.show(getApplicationContext(),
	                    R.string.toast_selected_contacts_tips, Toast.LENGTH_LONG);
	                return;
	            }
				showLoading();
				// 重新创建讨论组
                modelList.add(mModel);
                if (contactsModel != null) {
                	modelList.add(contactsModel);
                }
				GroupManager.getInstance(getApplicationContext())
						.createGroup(modelList, new Callback1<String>() {
							@Override
							public void callback(String targetId) {
								dismissLoading();
								
								// A null id means failure. Removing the two appended entries
								// leaves only the picks, so a retry starts from the same state.
								if (targetId == null) {
									modelList.remove(mModel);
									modelList.remove(contactsModel);
									ToastUtil
											.show(getApplicationContext(),
													R.string.toast_create_group_failure,
													Toast.LENGTH_LONG);
									return;
								}
								
								// With a locked member, the caller receives the new id as a
								// result; otherwise the new group's chat opens.
								if (contactsModel != null) {
									Intent intent = new Intent();
									intent.putExtra("ext_group_Id", targetId);
		                            setResult(RESULT_OK, intent);
								} else {
									IMChatActivity.startActivity(
										IMCreateGroupActivity.this, targetId,
										"", true, 0, false);
								}
								
								finish();
							}
						});
		}
	}
}
