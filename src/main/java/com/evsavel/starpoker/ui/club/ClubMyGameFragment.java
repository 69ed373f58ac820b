/*
 * Shows the rooms from the local room list request, reusing the gambling screen's layout but
 * without tabs or ButterKnife. Views are looked up by id in initView. onResume starts the request,
 * and a successful reply is parsed into two RoomInfoBean lists for a RoomAdapter. A tapped row
 * goes through the same room-type mapping to MainActivity join methods. The root view is cached
 * across view recreation, and onDestroy nulls the adapter so later replies are ignored.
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

public class ClubMyGameFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    public static final String TAG = "ClubMyGameFragment";

    private View rootLayout;
    private Context mContext;
    private RoomAdapter mRoomAdapter;
    /**
     * Both views are found by hand in initView, and both must be present before any request reply
     * arrives.
     */
    private View mEmptyView;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRoomAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        if (rootLayout != null) {
            return rootLayout;
        }
        // The same layout as the gambling screen, which also supplies the create-group button
        // wired up in initListener.
        rootLayout = inflater.inflate(R.layout.fragment_club_gambling, null, false);
        initView(container.getContext());
        initListener();
        return rootLayout;
    }

    private void initListener() {
        if (mListView != null) {
            mListView.setOnItemClickListener(this);
        }
        if (mRoomAdapter != null) {
            mRoomAdapter.setOnClickCallback(this);
        }
        // The create button's clicks go to onClick, which opens CreateGroupSetActivity.
        if (rootLayout != null) {
            View createGroup =  rootLayout.findViewById(R.id.bn_create_group);
            createGroup.setOnClickListener(this);
        }
    }

    private void initView(Context context) {
        mEmptyView = rootLayout.findViewById(R.id.empty_record);
        mRoomAdapter = new RoomAdapter(context);
        mListView = (ListView) rootLayout.findViewById(R.id.listview_gambling_list);
        if (mListView != null && mRoomAdapter != null) {
            mListView.setAdapter(mRoomAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requsetRoomList();
    }

    /**
     * The adapter is not cleared, and loading is shown only while it is empty. For example,
     * returning to the screen with five rooms listed keeps them visible, with no loading
     * indicator, until the reply replaces them.
     */
    public void requsetRoomList() {

        // Assumes onCreateView has already created the adapter.
        if (mRoomAdapter.getCount() == 0) {
            ((MainActivity) getActivity()).showLoading();
        }

        UserRequest.getLocalRoomListData(mContext, Integer.valueOf(IMPreference.getUserId(mContext)), new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String response) {
                L.e("success---" + response);
                // This is the only early exit, so a reply after onDestroy returns before touching
                // views or the loading indicator.
                if (mRoomAdapter == null) {
                    return;
                }
                if (statusCode == 200 && !TextUtils.isEmpty(response)) {
                    int status = JSONUtils.getInt(response, "status", -1);
                    if (status == 0) {
                        String myRoomJson = JSONUtils.getString(response, "myRooms", "");
                        String relatedRoomJson = JSONUtils.getString(response, "relatedRooms", "");
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<RoomInfoBean>>() {
                        }.getType();
                        List<RoomInfoBean> myRoomList = gson.fromJson(myRoomJson, type);
                        List<RoomInfoBean> relatedRoomList = gson.fromJson(relatedRoomJson, type);
                        // A status 0 reply replaces the adapter's rows entirely.
                        updateDateSource(myRoomList,relatedRoomList);
                    } else {
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                        // Since the adapter was not cleared, an error leaves earlier rooms
                        // visible, and the empty view shows only if there were none.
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
                if (mRoomAdapter == null) {
                    return;
                }
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                requestSuccess();
                ((MainActivity) getActivity()).dismissLoading();
            }
        });
    }

    private void requestSuccess() {
        if (mRoomAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The list shows when either list has a room, and the empty view shows otherwise. setDataList
     * is called directly, relying on the callback's earlier check that the adapter is not null.
     */
    public synchronized void updateDateSource(List<RoomInfoBean> myRoomInfoList,List<RoomInfoBean> relatedRoomInfoList) {
        if ((null !=myRoomInfoList && !myRoomInfoList.isEmpty()) || (null !=relatedRoomInfoList && !relatedRoomInfoList.isEmpty())) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }else{
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mRoomAdapter.setDataList(myRoomInfoList,relatedRoomInfoList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_create_group:
                startActivity(new Intent(getActivity(), CreateGroupSetActivity.class));
        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Same filter as the gambling screen: null rows and negative room types are ignored.
        RoomInfoBean infoBean = mRoomAdapter.getItem(i);
        if (infoBean != null) {
            if (infoBean.getRoom_type() >= 0) {
                Log.e("ClubDebug", "item.getClub_id()---------" + infoBean.getClub_id());
                selRoomType(infoBean.getId(), infoBean.getRoom_type(),infoBean.getClub_id());
            }
        }
    }

    /**
     * Uses the same pairing as the gambling screen: 0/1 group, 3/4 SNG, 5/6 Omaha, 7/8 pineapple
     * and 9/10 AOF, while other values do nothing.
     */
    private void selRoomType(String roomId,int mRoomType,int clubId) {
        Activity activity = getActivity();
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
