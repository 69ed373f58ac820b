/*
 * Binds chip take-in request rows for a list view and keeps them in step with server outcomes.
 * getView fills each row from mListData. It shows the room header only when the room changes from
 * the row above, and hands deny and allow clicks to the registered CallBack. removeList and
 * setItemExpired take message ids joined by "@%". Each updates the in-memory list first, refreshes
 * the view, and then applies the same change to ControlChipsMsgManager on a background thread.
 * When removal leaves the list empty, CallBack.back is called.
 */
package com.evsavel.starpoker.ui.club;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.ui.club.model.ControlChipsRequestBean;
import com.evsavel.starpoker.ui.record.AbstractListAdapter;
import com.evsavel.starpoker.util.ControlChipsMsgManager;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.StringUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;

public class ControlChilsRequestListAdapter extends AbstractListAdapter<ControlChipsRequestBean> {
    public ControlChilsRequestListAdapter(Context context) {
        super(context);
    }

    /**
     * Row above the one being bound. getView sets it from the list and compares each row against
     * it, and notifyDataSetChanged clears it.
     */
    private ControlChipsRequestBean preItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View retView;
        // A fresh row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag. A recycled row reuses that holder, so every view state below must be set on each
        // bind, or values from another row would remain.
        if (convertView == null) {
            holder = new ViewHolder();
            retView = mInflater.inflate(R.layout.control_chips_msg_list_item, parent, false);
            holder.ll_room_info = retView.findViewById(R.id.ll_room_info);
            holder.ll_result = retView.findViewById(R.id.ll_result);
            holder.ll_btn_container = retView.findViewById(R.id.ll_btn_container);
            holder.img_icon = (ImageView) retView.findViewById(R.id.img_icon);
            holder.txt_chips = (TextView) retView.findViewById(R.id.txt_chips);
            holder.tv_token_in = retView.findViewById(R.id.tv_token_in);
            holder.club_name = (TextView) retView.findViewById(R.id.club_name);
            holder.room_type = (TextView) retView.findViewById(R.id.room_type);
            holder.room_name = (TextView) retView.findViewById(R.id.room_name);
            holder.user_name = (TextView) retView.findViewById(R.id.user_name);
            holder.txt_subtitle = (TextView) retView.findViewById(R.id.txt_subtitle);
            holder.club_name_text = (TextView) retView.findViewById(R.id.club_name_text);
            holder.deny = (Button) retView.findViewById(R.id.deny);
            holder.allow = (Button) retView.findViewById(R.id.allow);
            holder.result = (TextView) retView.findViewById(R.id.result);
            holder.club_lly = retView.findViewById(R.id.club_lly);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (ViewHolder) retView.getTag();
        }
        // Header rule: show it on the first row or when the room id differs from the row above
        // (preItem). A row with the same room hides it.
        final ControlChipsRequestBean item = mListData.get(position);
        // preItem is the list's previous row, or null at position 0. For example, rows with room
        // ids 7, 7, 9 show the header on rows 0 and 2 only.
        preItem = position > 0 ? mListData.get(position - 1) : null;
        if (preItem == null) {
            preItem = item;
            holder.ll_room_info.setVisibility(View.VISIBLE);
        } else {
            if (preItem.getRoomId() == item.getRoomId()) {
                holder.ll_room_info.setVisibility(View.GONE);
            } else {
                //俩个 item 是不同的房间的
                preItem = item;
                holder.ll_room_info.setVisibility(View.VISIBLE);
            }
        }
        // An expired request shows the expired text in place of the buttons. Otherwise the result
        // area is hidden, and the deny and allow buttons appear only while the request is not yet
        // permitted.
        if (item.isExpire()) {
            holder.ll_btn_container.setVisibility(View.GONE);
            holder.ll_result.setVisibility(View.VISIBLE);
            holder.result.setText(mContext.getResources().getString(R.string.take_in_expired));
        } else {
            holder.ll_btn_container.setVisibility(View.VISIBLE);
            holder.ll_result.setVisibility(View.GONE);
            if (item.isPermit()) {
                holder.ll_btn_container.setVisibility(View.GONE);
            } else {
                holder.ll_btn_container.setVisibility(View.VISIBLE);
            }
        }
        HeadImgLoader.setHeadImage(mContext, "", item.getIcon(), holder.img_icon);
        // Concatenating with "" turns the numeric chip count into text.
        holder.txt_chips.setText("" + (item.getChips()));
        // The total shown is the earlier bring-in plus this request. For example, sumBringin 200
        // and chips 100 display 300.
        holder.tv_token_in.setText("" + (item.getSumBringin() + item.getChips()));
        holder.club_name.setText(item.getClubName());
        holder.room_name.setText(item.getRoomName());
        holder.room_type.setText(roomTypeName(item.getRoomType()));
        String name = item.getName();


        String showName = name;
        // The IM remark for the user id, when non-empty, replaces the account name.
        String remarkName = IMManager.getInstance().getRemarkById("" + item.getUserId());
        if (!StringUtils.isEmpty(remarkName)) {
            showName = remarkName;
        }
        holder.user_name.setText(showName);
        // Listeners are set again on every bind so a recycled row reports its current item. With
        // no callBack registered, a click does nothing.
        holder.deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.deny(item);
            }
        });
        holder.allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) callBack.allow(item);
            }
        });
        // The club block is hidden for an empty club name and for one literal club name. Otherwise
        // its label is the tribe text for club type 3 and the club text for any other type.
        if (TextUtils.isEmpty(item.getClubName())) {
            holder.club_lly.setVisibility(View.GONE);
        } else {
            holder.club_lly.setVisibility(View.VISIBLE);
            if ("快速局".equals(item.getClubName())) {
                holder.club_lly.setVisibility(View.GONE);
            } else {
                if (item.getClubType() == 3) {
                    holder.club_name_text.setText(R.string.tribe_msg);
                } else {
                    holder.club_name_text.setText(R.string.club_msg);
                }
            }
        }
        return retView;
    }

    /**
     * Child views of one row, cached on the row view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        View ll_btn_container;
        View ll_result;
        View ll_room_info;
        TextView club_name;
        TextView result;
        TextView room_type;
        TextView room_name;
        TextView user_name;
        TextView txt_subtitle;
        ImageView img_icon;
        TextView txt_chips;
        public TextView tv_token_in;
        Button deny;
        Button allow;

        TextView club_name_text;
        View club_lly;
    }

    /**
     * Maps room types 0 and 1 to their tab labels. Any other type yields an empty string, leaving
     * the label blank.
     */
    private String roomTypeName(int type) {
        switch (type) {
            case 0:
                return mContext.getResources().getString(R.string.group_tab_common_text);
            case 1:
                return mContext.getResources().getString(R.string.omaha_setting_tab_name);
            default:
                return "";
        }
    }

    /**
     * A linear search that is true when key equals any element, e.g. "b" in ["a","b"]. An empty
     * array gives false, and so does a null key, since String.equals(null) is false.
     */
    private boolean equals(String key, String[] list) {
        for (String s : list) {
            if (s.equals(key)) {
                return true;
            }
        }
        return false;
    }

    //把已经允许的同意请求给去除掉
    public void removeList(String removeMsgs) {
        if (TextUtils.isEmpty(removeMsgs)) return;
        // String.split takes a regex, but "@%" has no special characters, so "m1@%m2" yields
        // ["m1","m2"].
        final String[] split = removeMsgs.split("@%");

        // Builds a new list of the rows whose msgId is not among the split ids and swaps it in, so
        // the adapter's list is replaced rather than edited.
        ArrayList<ControlChipsRequestBean> list = new ArrayList<>();
        for (ControlChipsRequestBean controlChipsRequestBean : mListData) {
            if (!equals(controlChipsRequestBean.getMsgId(), split)) {
                list.add(controlChipsRequestBean);
            }
        }
        setData(list);
        notifyDataSetChanged();
        // The store update runs on a background thread after the view refresh, so the screen
        // changes before the stored copy does.
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                ControlChipsMsgManager.getInstance(mContext).removeById(split);
            }
        });
        // An empty result asks the host to leave the screen.
        if (list.size() == 0 && callBack != null) {
            callBack.back();
        }
    }

    //把过期的msg标记为过期
    public void setItemExpired(String expireList) {
        if (TextUtils.isEmpty(expireList)) return;
        final String[] expiredMsgs = expireList.split("@%");

        // Marks every row whose msgId matches, in place; ids not in the list are ignored. This
        // costs ids × rows comparisons.
        for (String expiredMsg : expiredMsgs) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getMsgId().equals(expiredMsg)) {
                    mListData.get(i).setExpire(true);
                }
            }
        }
        notifyDataSetChanged();
        ThreadUtil.async(new Runnable() {
            @Override
            public void run() {
                ControlChipsMsgManager.getInstance(mContext).setItemExpiredById(expiredMsgs);
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the rebind; getView sets it again from the row above each row.
        preItem = null;
        super.notifyDataSetChanged();
    }

    /**
     * Host told of deny and allow clicks and of the list emptying; it may stay null.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * deny and allow receive the row's bean from its buttons. back is called when removeList
     * leaves no rows.
     */
    public interface CallBack {
        void deny(ControlChipsRequestBean controlChipsRequestBean);

        void allow(ControlChipsRequestBean controlChipsRequestBean);

        void back();
    }
}
