/*
 * Binds MttRoomItem rows into list item views through AbstractListAdapter, which provides
 * mListData, mInflater and mContext. getView reuses recycled views through a ViewHolder kept in
 * the view tag. It fills in the texts and sets flag visibility from 0 or nonzero fields. The
 * status label is enabled only for statuses 2 and 6. Clicks on that label go through
 * mClickListener to the OnStatusClickListener set by setCallback, with the row's status and mttId.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.ui.record.AbstractListAdapter;
import com.yswl.ypk.R;

public class MttRoomAdapter extends AbstractListAdapter<MttRoomAdapter.MttRoomItem> {
    /**
     * Values for MttRoomItem.type. getView does not read type.
     */
    public static final int TYPE_MY_CREATE_POKER = 1;
    public static final int TYPE_MY_JOIN_POKER = 2;
    public static final int TYPE_MY_OFFICIAL_POKER = 3;
    /**
     * Values for MttRoomItem.status. Only STATUS_CAN_STRAT and STATUS_CAN_SIGNUP change how
     * getView binds a row.
     */
    public static final int STATUS_MTT_PLAYING = 1;
    public static final int STATUS_CAN_STRAT = 2;
    public static final int STATUS_WAIT_START = 3;
    public static final int STATUS_WATT_CHENCK = 4;
    public static final int STATUS_SIGN_OVER = 5;
    public static final int STATUS_CAN_SIGNUP = 6;

    /**
     * May be null. The click listener checks it before each call.
     */
    public DiscoverMttFragment.OnStatusClickListener callback;

    public MttRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MttRoomItem item = mListData.get(position);
        if (item == null) {
            return null;
        }
        ViewHolder holder;
        View view;

        // A new row is inflated without a parent and its views are looked up once. A recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.discover_mtt_room_item, null);
            holder.roomName = (TextView) view.findViewById(R.id.tv_room_name);
            holder.roomInfo = (TextView) view.findViewById(R.id.room_info);
            holder.roomOwner = (TextView) view.findViewById(R.id.room_owner);
            holder.flagAddCoin = view.findViewById(R.id.view_add_coin);
            holder.flagRebuyCoin = view.findViewById(R.id.view_rebuy_coin);
            holder.participants = (TextView) view.findViewById(R.id.participants);
            holder.room_status = (TextView) view.findViewById(R.id.room_status);
            holder.room_time = (TextView) view.findViewById(R.id.room_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.roomName.setText(item.roomName);
        // The first two format arguments use integer division of initialCoin. For example, 2000
        // gives 200 and 20, and 5 gives 0 and 0. updateCycle is passed unchanged as the third
        // argument.
        holder.roomInfo.setText(mContext.getResources().getString
                (R.string.discover_mtt_item_initialCoin, (item.initialCoin/10),item.initialCoin/100, item.updateCycle));
        // A nonzero isCreator hides the owner line. Zero shows it with the creator's name.
        if (item.isCreator != 0) {
            holder.roomOwner.setVisibility(View.GONE);
        } else {
            holder.roomOwner.setVisibility(View.VISIBLE);
            holder.roomOwner.setText(mContext.getResources().getString(R.string.discover_mtt_item_ower, item.creator));
        }

        // Each flag view is shown when its field is 0 and hidden when it is nonzero.
        if (item.canAdd != 0) {
            holder.flagAddCoin.setVisibility(View.GONE);
        } else {
            holder.flagAddCoin.setVisibility(View.VISIBLE);
        }
        if (item.canRebuy != 0) {
            holder.flagRebuyCoin.setVisibility(View.GONE);
        } else {
            holder.flagRebuyCoin.setVisibility(View.VISIBLE);
        }
        holder.participants.setText(String.valueOf(item.participants));
        holder.room_status.setText(item.currentStatus);
        // Any other status disables the label and clears its listener, so a recycled view does not
        // keep a listener from an earlier row.
        if (item.status == STATUS_CAN_STRAT ||
                item.status == STATUS_CAN_SIGNUP) {
            // 可以点击
            holder.room_status.setEnabled(true);
            holder.room_status.setOnClickListener(mClickListener);
        } else {
            holder.room_status.setEnabled(false);
            holder.room_status.setOnClickListener(null);
        }
        // Set on every bind, because a recycled view would otherwise carry the position of its
        // earlier row.
        holder.room_status.setTag(position);
        holder.room_time.setText(item.currentTime);
        return view;
    }

    /**
     * The two-argument constructor leaves every other field at 0 or null, so such a row has status
     * 0 and a disabled status label.
     */
    public static class MttRoomItem {

        String roomName;
        String creator;
        int mttId;
        int initialCoin;
        int updateCycle;
        int isCreator;
        int canRebuy;
        int canAdd;
        int participants;
        int status;
        public String currentStatus;
        public String currentTime;


        int type;


        public MttRoomItem(int type, String roomName) {
            this.type = type;
            this.roomName = roomName;
        }


        /**
         * groupType is stored as type, statusType as status and statusString as the shown status
         * text.
         */
        public MttRoomItem(String creator, String roomName, int mttId, int groupType, int initialCoin,
                           int updateCycle, int isCreator, int canRebuy, int canAdd,
                           int participants, int statusType, String statusString, String currentTime) {
            this.creator = creator;
            this.mttId = mttId;
            this.roomName = roomName;
            this.type = groupType;
            this.initialCoin = initialCoin;
            this.updateCycle = updateCycle;
            this.isCreator = isCreator;
            this.canRebuy = canRebuy;
            this.canAdd = canAdd;
            this.participants = participants;
            this.status = statusType;
            this.currentStatus = statusString;
            this.currentTime = currentTime;
        }
    }

    public static class ViewHolder {
        public TextView roomName;
        public TextView roomInfo;
        public TextView roomOwner;
        public View flagAddCoin;
        public View flagRebuyCoin;
        public TextView participants;

        public TextView room_status;
        public TextView room_time;
    }

    public void setCallback(DiscoverMttFragment.OnStatusClickListener callback) {
        this.callback = callback;
    }

    /**
     * The bounds check skips a tag that no longer fits the list, for example after it shrank. The
     * callback gets the clicked view's id, the row's status and its mttId.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            if (callback != null && position >= 0 && position < mListData.size()) {
                callback.OnStatusClick(v.getId(), mListData.get(position).status, mListData.get(position).mttId);
            }
        }

    };
}
