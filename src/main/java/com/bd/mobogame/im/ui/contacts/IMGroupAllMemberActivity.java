/*
 * Lists every member of the group named by the "ext_group_Id" extra, sorted with the owner's uid,
 * and lets the user open a member's details or add members. onCreate closes at once on an empty
 * id. Otherwise it builds a TypedAdapter whose rows are MemberItem views and fills it from
 * GroupManager's cache through loadData. Adding members is a result request: on success this
 * screen reports RESULT_OK to its own caller, reloads the members and finishes.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.typedadapter.TypedAdapter;
import com.bd.mobogame.im.typedadapter.TypedAdapterItem;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMGroupMemberComparator;
import com.bd.mobogame.im.ui.contacts.helper.GroupManager;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.LogUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMGroupAllMemberActivity extends IMBaseActivity {

	private ListView mListView;
	private TypedAdapter<ContactsModel> mAdapter;

	public static final int REQUEST_CODE_ADD_MEMBERS_TO_GROUP = 202;

	private String groupId;

	/**
	 * Row view for one member: onCreateView inflates the layout and keeps its avatar and name
	 * views, which onBind fills for each contact.
	 */
	public static class  MemberItem extends TypedAdapterItem<ContactsModel>{

		private ImageView mImgAvatar;
		private TextView mTxtName;

		@Override
		public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
			final View view = inflater.inflate(R.layout.group_all_member_item, parent, false);
			mImgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
			mTxtName = (TextView) view.findViewById(R.id.txt_name);

			return view;
		}

		@Override
		public void onBind(ContactsModel contactsModel) {
			// Loads the avatar rounded, with the gold avatar drawable as the fallback image.
			ImageLoaderUtil.loadRoundedImage(contactsModel.avatar, R.drawable.ic_avatar_gold, mImgAvatar);
			mTxtName.setText(contactsModel.getDisplayName());

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		groupId = getIntent().getStringExtra("ext_group_Id");
		// Returns before setContentView, so no views are built for a missing id.
		if (TextUtils.isEmpty(groupId)) {
			finish();
            return;
        }

		setContentView(R.layout.activity_group_all_member);

		mListView = (ListView) findViewById(R.id.list_member);
		// createItem returns a new MemberItem for every contact, so all rows use one layout.
		mAdapter = new TypedAdapter<>(this, 1, null, new TypedAdapter.RenderCallback<ContactsModel>() {

			@Override
			public TypedAdapterItem createItem(ContactsModel obj) {
				return new MemberItem();
			}
		});
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without the network, a tap only shows a toast.
				if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
					ToastUtil.show(getApplicationContext(), R.string.network_canot_work,
							Toast.LENGTH_LONG);
					return;
				}

                ContactsModel model = (ContactsModel) mAdapter.getItem(position);
                // Any exception from building or starting the detail screen is printed, and the
                // tap is ignored.
                try {
                    Intent intent = new Intent(IMGroupAllMemberActivity.this,
                            IMContactsDetailActivity.class);
                    intent.putExtra("ext_contacts_model", model);
                    intent.putExtra("ext_contacts_uid", model.fuid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});


        //设置标题、右键
		setTitle(getString(R.string.im_group_member));
        setRightBtn(R.drawable.bar_yellow_normal_add_friends, null);
		mImageRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAddFriend();
			}
		});

		loadData(groupId);
	}

	private void gotoAddFriend() {
		if (!ToolUtil.isNetworkAvailable(getApplicationContext())) {
			ToastUtil.show(getApplicationContext(), R.string.network_canot_work,
					Toast.LENGTH_LONG);
			return;
		}
		
        Intent intent = new Intent(IMGroupAllMemberActivity.this,
                IMAddContactsToGroupActivity.class);
		intent.putExtra("ext_group_Id", groupId);
        intent.putExtra("ext_group_type", GroupValue.GROUP_TYPE);
		// The answer arrives in onActivityResult under REQUEST_CODE_ADD_MEMBERS_TO_GROUP.
		startActivityForResult(intent, REQUEST_CODE_ADD_MEMBERS_TO_GROUP);
	}

    private void loadData(String groupId) {
        LogUtil.d("IMChatAllMemberActivity", "loadData groupId:"+groupId);
        List<ContactsModel> memberList = GroupManager
                .getInstance(IMGroupAllMemberActivity.this).findMembersInCache(
                        groupId);
        // A group missing from the cache closes the screen instead of showing an empty list.
        if (memberList == null) {
            finish();
            return;
        }
        // 群组主人UID
        String ownerUid = GroupManager
                .getInstance(IMGroupAllMemberActivity.this).getOwnerByGid(
                        groupId);
        // 处理群成员排序
        List<ContactsModel> tmpList = new ArrayList<>(memberList);
        Collections.sort(tmpList, new IMGroupMemberComparator(ownerUid));

        mAdapter.setData(tmpList);
        // Replaces the first title with one that adds the count; five members give " ( 5 ) " after
        // the label.
        setTitle(getString(R.string.im_all_member) + " ( " + tmpList.size() + " ) ");
    }


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled results, missing data and other request codes are ignored.
		if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_ADD_MEMBERS_TO_GROUP) {
			String targetId = data.getStringExtra("ext_group_Id");
            // An empty id from the add screen counts as a failure, and this screen stays open.
            if (TextUtils.isEmpty(targetId)) {
            	ToastUtil.show(getApplicationContext(), R.string.im_create_group_failed,
                        Toast.LENGTH_SHORT);
            } else {
            	// Reports success to this screen's caller and reloads for the returned id before
            	// closing.
            	setResult(RESULT_OK, new Intent());
            	
            	loadData(targetId);
            	
            	finish();
            }
		}
	}

}
