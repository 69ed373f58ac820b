/*
 * Shows the public room list for one game type, chosen by a row of radio tabs. Each tab sets a
 * room-type string, and that string is sent with the stored user id to the public room list
 * request. The reply's "myRooms" and "relatedRooms" arrays are parsed into RoomInfoBean lists and
 * given to a RoomAdapter. A tapped row's numeric room type picks which MainActivity join method to
 * call. currentRoomType is shared by the tab listener and onResume, so coming back to the screen
 * reloads the last chosen tab. The host MainActivity's loading indicator is shown before a request
 * and dismissed in its callbacks.
 */
package com.evsavel.starpoker.ui.club;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.storage.IMPreference;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.data.RoomInfoBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.UserRequest;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.discover.RoomAdapter;
import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.List;

public class ClubGamblingFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    public static final String TAG = "ClubGamblingFragment";

    private View rootLayout;
    private Context mContext;
    private RoomAdapter mRoomAdapter;
    /**
     * Starts as "room", the value the common tab sets, so the first onResume loads the common
     * list.
     */
    private String currentRoomType = "room";

    /**
     * Filled by ButterKnife.bind through ClubGamblingFragment_ViewBinding, and null until
     * onCreateView has run.
     */
    @BindView(R.id.group_set_tab_common) RadioButton groupSetTabCommon;
    @BindView(R.id.group_set_tab_sng) RadioButton groupSetTabSng;
    @BindView(R.id.group_set_tab_omaha) RadioButton groupSetTabOmaha;
    @BindView(R.id.group_set_tab_pineapple) RadioButton groupSetTabPineapple;
    @BindView(R.id.group_set_tab_aof) RadioButton groupSetTabAfCommmon;
    @BindView(R.id.group_set_tab_mtt) RadioButton groupSetTabMtt;
    @BindView(R.id.group_set_layout) RadioGroup groupSetLayout;
    @BindView(R.id.listview_gambling_list) ListView mListView;
    @BindView(R.id.empty_record) View mEmptyRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for the user id lookup, the request and toast
        // strings, and it outlives the view.
        mContext = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, late network callbacks dismiss the loading indicator and return
        // without touching the list.
        mRoomAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Later calls return the cached root, so binding, adapter creation and listener setup
        // happen once and the list keeps its rows.
        if (rootLayout != null) {
            return rootLayout;
        }
        rootLayout = inflater.inflate(R.layout.fragment_club_gambling, null, false);
        // Binding must come before initView and initListener, because both read the bound fields.
        ButterKnife.bind(this,rootLayout);
        // Reads the context from container, so container must be non-null here.
        initView(container.getContext());
        initListener();
        return rootLayout;
    }

    private void initListener() {
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
        }
        // The adapter reports its own clicks to this fragment's onClick.
        if (mRoomAdapter != null) {
            mRoomAdapter.setOnClickCallback(this);
        }
        // Each tab stores its type string before requesting, so a later onResume repeats it. For
        // example, checking the pineapple tab stores "bp" and loads the "bp" list, while the MTT
        // tab leaves currentRoomType and the list unchanged.
        groupSetLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.group_set_tab_common:
                        currentRoomType = "room";
                        requestRoomList(currentRoomType);
                        break;
                    case R.id.group_set_tab_sng:
                        currentRoomType = "sng";
                        requestRoomList(currentRoomType);
                        break;
                    case R.id.group_set_tab_omaha:
                        currentRoomType = "omaha";
                        requestRoomList(currentRoomType);
                        break;
                    case R.id.group_set_tab_pineapple:
                        currentRoomType = "bp";
                        requestRoomList(currentRoomType);
                        break;
                    case R.id.group_set_tab_aof:
                        currentRoomType = "aof";
                        requestRoomList(currentRoomType);
                        break;
                    case R.id.group_set_tab_mtt:
                        break;
                }
            }
        });
    }

    private void initView(Context context) {
        mRoomAdapter = new RoomAdapter(context);
        if (mListView != null && mRoomAdapter != null) {
            mListView.setAdapter(mRoomAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on each return, so this is where the list is first loaded and
        // later refreshed.
        requestRoomList(currentRoomType);
    }

    /**
     * RadioGroup.check only fires the change listener when the checked id actually changes. If the
     * common tab is already checked, the common list is requested directly.
     */
    public void requestRoomList() {
        if (groupSetLayout.getCheckedRadioButtonId() == R.id.group_set_tab_common) {
            currentRoomType = "room";
            requestRoomList(currentRoomType);
        } else {
            groupSetLayout.check(R.id.group_set_tab_common);
        }
    }

    /**
     * Clearing the adapter first keeps rooms of the previous type from showing while the new type
     * loads. The stored user id is turned into a number with Integer.valueOf, which throws
     * NumberFormatException if it is not numeric.
     */
    public void requestRoomList(String roomType) {
        if (mRoomAdapter != null) {
            mRoomAdapter.clearData();
            ((MainActivity) getActivity()).showLoading();
        }
        UserRequest.getPublicRoomListData(mContext, Integer.valueOf(IMPreference.getUserId(mContext)), roomType, new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String response) {
                L.e("success---" + response);
                // A reply can arrive after the fragment has left its activity, and then there is
                // no view or loading indicator to update.
                if (getActivity() == null) {
                    return;
                }
                if (mRoomAdapter == null) {
                    ((MainActivity) getActivity()).dismissLoading();
                    return;
                }
                // Three outcomes: HTTP 200 with a body and status 0 fills the list, another status
                // shows the error text with the code appended (status 3 gives "(3)"), and anything
                // else shows the plain error text.
                if (statusCode == 200 && !TextUtils.isEmpty(response)) {
                    int status = JSONUtils.getInt(response, "status", -1);
                    if (status == 0) {
                        String myRoomJson = JSONUtils.getString(response, "myRooms", "");
                        String relatedRoomJson = JSONUtils.getString(response, "relatedRooms", "");
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic List<RoomInfoBean>
                        // type, which erasure would otherwise lose before Gson sees it.
                        java.lang.reflect.Type type = new TypeToken<List<RoomInfoBean>>() {
                        }.getType();
                        List<RoomInfoBean> myRoomList = gson.fromJson(myRoomJson, type);
                        List<RoomInfoBean> relatedRoomList = gson.fromJson(relatedRoomJson, type);
                        // Either list may be null or empty here, and updateDateSource handles both
                        // cases.
                        updateDateSource(myRoomList, relatedRoomList);
                    } else {
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                        // The adapter was cleared when the request started, so on this path the
                        // empty-record view normally replaces the list.
                        requestSuccess();
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                    requestSuccess();
                }
               ((MainActivity) getActivity()).dismissLoading();
            }

            @Override
            public void fail(int statusCode, Exception error, String response) {
                L.e("error:" + statusCode + ":" + response);
                if (getActivity() == null) {
                    return;
                }
                if (mRoomAdapter == null) {
                    ((MainActivity) getActivity()).dismissLoading();
                    return;
                }
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                requestSuccess();
                ((MainActivity) getActivity()).dismissLoading();
            }
        });
    }

    /**
     * Used on the error paths, this sets visibility only from the adapter's current row count and
     * does not change its data.
     */
    private void requestSuccess() {
        if (mRoomAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mEmptyRecord.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyRecord.setVisibility(View.GONE);
        }
    }

    /**
     * The list is visible when either list has at least one room; otherwise the empty-record view
     * is shown instead.
     */
    public synchronized void updateDateSource(List<RoomInfoBean> myRoomInfoList,List<RoomInfoBean> relatedRoomInfoList) {
        if ((null == myRoomInfoList) || myRoomInfoList.isEmpty()) {
            if ((null == relatedRoomInfoList) || relatedRoomInfoList.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mEmptyRecord.setVisibility(View.VISIBLE);
            }else{
                mListView.setVisibility(View.VISIBLE);
                mEmptyRecord.setVisibility(View.GONE);
            }
        }else  {
            mListView.setVisibility(View.VISIBLE);
            mEmptyRecord.setVisibility(View.GONE);
        }
        // The adapter receives both lists even when they are null or empty, which replaces the
        // rows cleared at request time.
        if (mRoomAdapter != null) {
            mRoomAdapter.setDataList(myRoomInfoList,relatedRoomInfoList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached through the adapter's click callback; this is the only id handled.
            case R.id.bn_create_group:
                startActivity(new Intent(getActivity(), CreateGroupSetActivity.class));
        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position indexes the adapter directly, and rows with a negative room type do
        // nothing when tapped.
        RoomInfoBean infoBean = mRoomAdapter.getItem(i);
        if (infoBean != null && infoBean.getRoom_type() >= 0) {
            selRoomType(infoBean.getId(),infoBean.getRoom_type(),infoBean.getClub_id());
        }
    }

    /**
     * Room types map in pairs: 0 and 1 to a group room, 3 and 4 to an SNG match, 5 and 6 to Omaha,
     * 7 and 8 to pineapple, and 9 and 10 to an AOF room. Any other value does nothing. The club id
     * is passed only for the group, Omaha and AOF calls.
     */
    private void selRoomType(String roomId,int mRoomType,int clubId) {
        Activity activity = getActivity();
        // The instanceof check guards the casts below and also covers a detached fragment.
        if (activity == null || !(activity instanceof MainActivity) ) {
            return;
        }
        switch (mRoomType){
            case 1:
                ((MainActivity)activity).addGroupRoom(""+roomId,clubId);
                break;
            case 0:
                ((MainActivity)activity).addGroupRoom(""+roomId,clubId);
                break;
            case 3:
                ((MainActivity)activity).addSngMatch(""+roomId);
                break;
            case 4:
                ((MainActivity)activity).addSngMatch(""+roomId);
                break;
            case 5:
                ((MainActivity)activity).addOmahaRoom(""+roomId,clubId);
                break;
            case 6:
                ((MainActivity)activity).addOmahaRoom(""+roomId,clubId);
                break;
            case 7:
                ((MainActivity)activity).addPineappleRoom(""+roomId);
                break;
            case 8:
                ((MainActivity)activity).addPineappleRoom(""+roomId);
                break;
            case 9:
                ((MainActivity)activity).addGroupAofRoom(""+roomId,clubId);
                break;
            case 10:
                ((MainActivity)activity).addGroupAofRoom(""+roomId,clubId);
                break;
            default:
                break;
        }
    }
}
