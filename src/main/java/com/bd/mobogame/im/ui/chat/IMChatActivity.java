package com.bd.mobogame.im.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.ClubDetailActivity;
import com.bd.mobogame.im.ui.contacts.helper.GroupValue;

/**
 * A one-to-one or group chat: hosts {@link IMChatFragment}; the title bar button opens the chat
 * settings (a club chat's are its club's detail). Game invites made while no chat of the group is open wait in the pending fields until
 * that group's chat opens.
 */
public class IMChatActivity extends IMBaseActivity implements View.OnClickListener {

    public static final String EXTRA_IS_ADMIN = "isAdmin";
    private static final int REQUEST_CODE_SETTING = 1;

    private static IMChatActivity sInstance;
    public static String pendingGameMessageGroupId;
    public static String pendingGameMessageContent;

    private IMChatFragment mChatFragment;
    private String mAddresseeId;
    private boolean mIsGroup;

    public static void startActivity(Context context, String addresseeId, String addresseeName, boolean isGroup,
                                     int groupType, boolean isAdmin) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(IMChatFragment.EXTRA_ADDRESSEE_ID, addresseeId);
        intent.putExtra(IMChatFragment.EXTRA_ADDRESSEE_NAME, addresseeName);
        intent.putExtra(IMChatFragment.EXTRA_IS_GROUP_CHAT, isGroup);
        intent.putExtra(IMChatFragment.EXTRA_GROUP_TYPE, groupType);
        intent.putExtra(EXTRA_IS_ADMIN, isAdmin);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * MainActivity leaves the pending-room screen of a room joined from a game card to the chat
     * while this answers true. The chat opens no such screen itself, so no chat claims it.
     */
    public static boolean hasInstance() {
        return false;
    }

    /**
     * Sends a game invite to the group's chat when it is open, else keeps it for when it opens.
     * The create screens are handed the club's number ("101"); its chat is "club_101".
     * Type: 0 Hold'em, 1 SNG, 2 Omaha, 4 Pineapple, 5 AOF.
     */
    public static void sendCreateGameMessageToCurrentChat(String groupId, String content, int type) {
        groupId = GroupValue.CLUB_PREFIX + groupId;
        IMChatActivity activity = sInstance;
        if (activity == null || !activity.mIsGroup || !groupId.equals(activity.mAddresseeId)) {
            pendingGameMessageGroupId = groupId;
            pendingGameMessageContent = content;
            return;
        }
        IMChatFragment fragment = activity.mChatFragment;
        if (type == 1) {
            fragment.sendSngCreateGameMessage(content);
        } else if (type == 2) {
            fragment.sendOmahaCreateGameMessage(content);
        } else if (type == 4) {
            fragment.sendPineappleCreateGameMessage(content);
        } else if (type == 5) {
            fragment.sendAofCreateGameMessage(content);
        } else {
            fragment.sendCreateGameMessage(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        sInstance = this;
        Intent intent = getIntent();
        mAddresseeId = intent.getStringExtra(IMChatFragment.EXTRA_ADDRESSEE_ID);
        mIsGroup = intent.getBooleanExtra(IMChatFragment.EXTRA_IS_GROUP_CHAT, false);
        setTitleWithRightBtn(intent.getStringExtra(IMChatFragment.EXTRA_ADDRESSEE_NAME),
                R.drawable.selector_im_ic_chat_user_setting);
        mRightBtn.setOnClickListener(this);
        if (savedInstanceState == null) {
            mChatFragment = new IMChatFragment();
            mChatFragment.setArguments(intent.getExtras());
            getFragmentManager().beginTransaction().add(R.id.fl_chat_content, mChatFragment).commit();
        } else {
            mChatFragment = (IMChatFragment) getFragmentManager().findFragmentById(R.id.fl_chat_content);
        }
    }

    @Override
    public void onClick(View v) {
        if (mAddresseeId.startsWith("club_")) {
            startActivity(new Intent(this, ClubDetailActivity.class).putExtra("club_id", mAddresseeId));
            return;
        }
        IMChatSettingActivity.startActivity(this, mAddresseeId, mIsGroup, REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SETTING) {
            return;
        }
        if (resultCode == IMChatSettingActivity.RESULT_DELETE_HISTORY) {
            mChatFragment = new IMChatFragment();
            mChatFragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().replace(R.id.fl_chat_content, mChatFragment).commit();
        } else if (resultCode == IMChatSettingActivity.RESULT_EXIT_OR_DISMISS_GROUP_OK) {
            finish();
        } else if (resultCode == IMChatSettingActivity.RESULT_CREATE_GROUP_OK && data != null) {
            String gid = data.getStringExtra("ext_group_Id");
            startActivity(this, gid, gid, true, 0, false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
