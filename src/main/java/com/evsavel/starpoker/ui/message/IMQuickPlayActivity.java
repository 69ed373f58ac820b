/*
 * Screen listing a club or group's ongoing game rooms. It reads the group parameters from the
 * launching intent, fetches the user's rooms for that group from the server and fills an embedded
 * record list with them. Tapping a room posts an IntoGameRoomEvent on EventBus. The create-game
 * button and the right-hand detail icon each open another screen and finish this one. handleIntent
 * must succeed before any layout is set.
 */
package com.evsavel.starpoker.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bd.mobogame.im.event.IntoGameRoomEvent;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.ClubDetailActivity;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.data.RoomInfoBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.UserRequest;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.discover.DiscoverRecordFragment;
import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IMQuickPlayActivity extends IMBaseActivity implements View.OnClickListener {
    private String groupId;
    private int groupType;
    private boolean isAdmin;
    private DiscoverRecordFragment mRecordFragment;
    private boolean isOfficial = false;
    /**
     * Passed unchanged to the create-game screen.
     */
    int clubJackpot;
    @BindView(R.id.iv_right_btn)
    ImageView mIvDetail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no group id the toast shows that missing id and the activity closes; returning
        // before setContentView means no views are bound.
        if (!handleIntent(getIntent())) {
            Toast.makeText(this,groupId,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_im_quick_play);
        ButterKnife.bind(this);
        setTitle(getString(R.string.ongoing_game));
        mIvDetail.setVisibility(View.VISIBLE);
        mIvDetail.setImageResource(R.drawable.selector_im_ic_chat_user_setting);
        findViewById(R.id.create_game_continer).setOnClickListener(this);
        // The record list is a view in this layout, found by id and cast.
        mRecordFragment = (DiscoverRecordFragment) findViewById(R.id.quick_play_record);
        // Both the empty view and the settings entry are turned off in this embedded list.
        mRecordFragment.setEnableEmptyView(false);
        mRecordFragment.setEnableSetting(false);
        mRecordFragment.setListItemClickCallback(new DiscoverRecordFragment.OnListItemClickCallback() {
            @Override
            public void onItemListClick(String roomID, int roomType, int isUserOnline) {

                EventBus.getDefault().post(new IntoGameRoomEvent(roomID, roomType, isUserOnline));
                // After the room event, the callback object itself is posted as a second event.
                EventBus.getDefault().post(this);

            }
        });
        requestRoomList();
    }

    boolean handleIntent(Intent intent) {
        groupId = intent.getStringExtra("ext_group_Id");
        groupType = intent.getIntExtra("ext_group_type", 0);
        isAdmin = intent.getBooleanExtra("ext_is_admin", false);
        isOfficial=intent.getBooleanExtra("club_flag",false);
        clubJackpot=intent.getIntExtra("clubJackpot",0);
        // Only the group id is required; the other extras default to 0 or false.
        return !TextUtils.isEmpty(groupId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_game_continer:
                handleCreateGame();
                break;
        }
    }


    private void handleCreateGame() {
        // Strips the prefix, e.g. "club_123" becomes "123"; the field itself is overwritten.
        groupId = groupId.replace("club_", "");
        Intent intent = new Intent(this, CreateGroupSetActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_type", groupType);
        intent.putExtra("is_admin", isAdmin);
        intent.putExtra("clubJackpot",clubJackpot);
        // This screen finishes right after, so the create screen replaces it in the back stack.
        startActivityForResult(intent, 0);
        finish();
    }

    public void requestRoomList() {
        // The stored user id is parsed with Integer.valueOf, which throws NumberFormatException if
        // it is not numeric.
        UserRequest.getGroupoomListData(mContext, Integer.valueOf(IMPreference.getUserId(mContext)), groupId, new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String result) {
                L.e("success---" + result);
                // A body is parsed only for HTTP 200 with content; inside it, status 0 means
                // success and myRooms holds the room array, which Gson reads through a TypeToken
                // for List<RoomInfoBean>.
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    int status = JSONUtils.getInt(result, "status", -1);
                    if (status == 0) {
                        String resultJson = JSONUtils.getString(result, "myRooms", "");
                        List<RoomInfoBean> rooms = new Gson().fromJson(resultJson, new TypeToken<List<RoomInfoBean>>() {
                        }.getType());
                        mRecordFragment.updateDateSource(rooms);
                    } else {
                        // A nonzero status is appended to the error text, e.g. status 3 shows
                        // "(3)".
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int code, Exception e, String msg) {
                L.e("error:" + code + ":" + msg);
                // Transport failures show the same connect error as a bad response.
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.iv_right_btn)
    public void onViewClicked() {
        Intent intent=new Intent(this, ClubDetailActivity.class);
        // isVip comes from the shared user data map and is cast to String.
        intent.putExtra("isVip", (String) Data.getMydata().get("isVip"));
        intent.putExtra("club_id",groupId);
        intent.putExtra("club_flag",isOfficial);
        startActivity(intent);
        // This screen closes, so returning from club details does not come back here.
        finish();
    }
}
