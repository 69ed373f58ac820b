/*
 * Shows RoomInfoBean rows in a ListView inside a FrameLayout and passes row taps and
 * settings-button taps to two callbacks the caller sets. Data comes in through updateDateSource,
 * which replaces the adapter's rows. updateSettingResult then edits one row in place after a
 * settings action. Settings-button clicks reach onClick because the adapter is given this view as
 * its click callback. Row taps arrive at onItemClick from the ListView.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsavel.starpoker.data.RoomInfoBean;
import com.yswl.ypk.R;

import java.util.List;

/**
 * 发现界面桌子列表
 */
public class DiscoverRecordFragment extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "DiscoverRecordFragment";
    private ListView mListView;
    private RoomAdapter mRoomAdapter;
    private OnSettingClickCallback mSettingClickListener;
    private View mEmptyView;
    private boolean mEnableEmptyView = true;
    private OnListItemClickCallback mItemClickCb;

    public DiscoverRecordFragment(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With attachToRoot set to true, the layout is added to this FrameLayout and the returned
        // view is this view, so record_list is found among its children.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_list, this, true);

        mRoomAdapter = new RoomAdapter(context);
        // Registers this view as the adapter's click callback, so desk_setting buttons inside rows
        // call onClick below.
        mRoomAdapter.setOnClickCallback(this);

        mListView = (ListView) view.findViewById(R.id.record_list);
        mListView.setAdapter(mRoomAdapter);
        mListView.setOnItemClickListener(this);
        if (!mEnableEmptyView) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the empty view off hides it and forces the list visible. Turning it back on changes
     * nothing until the next updateDateSource call.
     */
    public void setEnableEmptyView(boolean enableEmptyView) {
        mEnableEmptyView = enableEmptyView;
        if (!mEnableEmptyView && mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public void setEnableSetting(boolean valid) {
        if (mRoomAdapter != null) {
            mRoomAdapter.setEnableSetting(valid);
        }
    }

    /**
     * When empty-view handling is on and an empty view exists, a null or empty list hides the
     * ListView and shows the empty view. The list, even if null, is still passed to the adapter.
     */
    public void updateDateSource(List<RoomInfoBean> list) {
        if (mEnableEmptyView && mEmptyView != null) {
            if (list == null || list.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mRoomAdapter.setDataList(list, null);
    }

    /**
     * Finds the first row whose id equals id and applies the action to it. Action 1 stores min and
     * max. Action 2 flips control, where 1 becomes 0 and any other value becomes 1. Action 3 flips
     * pause the same way. Any other action matches the row, changes nothing and still stops the
     * loop.
     */
    public void updateSettingResult(String id, int action, int min, int max) {
        for (int i = 0; i < mRoomAdapter.getCount(); i++) {
            RoomInfoBean bean = mRoomAdapter.getItem(i);
            if (bean == null) {
                continue;
            }
            // Rows with a negative room type are skipped, as they are in onItemClick, so they are
            // never updated or opened.
            if (bean.getRoom_type() < 0) {
                continue;
            }
            if (bean.getId().equals(id)) {
                if (action == 1) {
                    bean.setMin_rate(min);
                    bean.setMax_rate(max);
                    // Hands the changed bean back to the adapter at the same index.
                    mRoomAdapter.setItem(i, bean);
                } else if (action == 2) {
                    bean.setControl(bean.getControl() == 1 ? 0 : 1);
                    mRoomAdapter.setItem(i, bean);
                } else if (action == 3) {
                    bean.setPause(bean.getPause() == 1 ? 0 : 1);
                    mRoomAdapter.setItem(i, bean);
                }
                break;
            }
        }
    }

    public void setListItemClickCallback(OnListItemClickCallback callback) {
        mItemClickCb = callback;
    }

    public void setSettingClickCallback(OnSettingClickCallback callback) {
        mSettingClickListener = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mItemClickCb != null) {
            RoomInfoBean infoBean = mRoomAdapter.getItem(position);
            if (infoBean == null) {
                return;
            }
            // Rows with a negative room type are ignored, so no callback fires for them.
            if (infoBean.getRoom_type() < 0) {
                return;
            }
            mItemClickCb.onItemListClick(infoBean.getId(), infoBean.getRoom_type(),infoBean.getClub_id());
        }
    }

    @Override
    public void onClick(View view) {
        // A null tag aborts. Any other tag must be an Integer row position, because the int cast
        // unboxes it.
        if (view.getId() == R.id.desk_setting) {
            if (mSettingClickListener != null) {
                if (view.getTag() == null) {
                    return;
                }
                final int position = (int) view.getTag();
                final RoomInfoBean infoBean = mRoomAdapter.getItem(position);
                if (infoBean == null) {
                    return;
                }
                // doubleRateValid is true only when reside time is above 0 and room type is
                // neither 3 nor 4. For example, reside 30 with type 2 gives true, and reside 30
                // with type 3 gives false.
                mSettingClickListener.onSettingClick(
                    infoBean.getMin_rate(),
                    infoBean.getMax_rate(),
                    infoBean.getControl(),
                    infoBean.getPause(),
                    infoBean.getId(),
                    infoBean.getIdou(),
                    infoBean.getIs_start(),
                        infoBean.getReside_time() > 0 &&
                                infoBean.getRoom_type() != 4 &&
                                infoBean.getRoom_type() != 3, infoBean.getSmall_blind(),infoBean.getRoom_type());
            }
        }
    }

    public interface OnListItemClickCallback {
        void onItemListClick(String tid, int roomType,int club_id);
    }

    public interface OnSettingClickCallback {
        void onSettingClick(int minRate, int maxRate, int control, int pause, String tid, int iDou, int isStart, boolean doubleRateValid, int smallBlind,int roomType);
    }
}
