/*
 * Fills a ListView with blind levels, one row per BlindModel, showing the level number, blind and
 * ante. getView inflates a row only when none is recycled, and keeps its child views in a
 * BlindViewHolder stored as the row's tag. It then passes the row to updateItemView, which writes
 * the text, hides the icon and time, and sets a background that alternates by position.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.ui.pokertable.mtt.SituationBlindFragment;
import com.yswl.ypk.R;

import java.util.ArrayList;

/**
 * 赛前盲注
 */
public class CreateGroupPendingMttBlindAdapter extends BaseAdapter {
    /**
     * Kept as the caller's own list, not a copy, so getCount and getView always read its current
     * contents.
     */
    private ArrayList<SituationBlindFragment.BlindModel> blindData;
    private LayoutInflater mInflater;
    private static final String TAG = "pendingMttBlindAdapter";

    public CreateGroupPendingMttBlindAdapter(Context context, ArrayList<SituationBlindFragment.BlindModel> list) {
        mInflater = LayoutInflater.from(context);
        blindData = list;
    }

    @Override
    public int getCount() {
        return blindData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlindViewHolder holder;
        // First use of a row slot: inflate, build the holder once, and store it as the tag so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mtt_detail_frame_blind_list_item, null);
            holder = new BlindViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BlindViewHolder) convertView.getTag();
        }
        SituationBlindFragment.BlindModel bm = blindData.get(position);
        // Rows alternate between two translucent backgrounds: position 1 gets #08000000 and
        // position 2 gets #08ffffff, and so on.
        String bgColor = position % 2 == 1 ? "#08000000" : "#08ffffff";
        // Passing reward 0 and an empty time makes every row hide both the level icon and the time
        // column.
        updateItemView(holder, convertView, bm.id, 0, bm.blind, bm.ante, "", bgColor);
        return convertView;
    }

    private View updateItemView(BlindViewHolder holder, View convertView, int id, int reward, String blind, String ante, String time, String bgColor) {
        // The id is joined with an empty string so setText receives text; setText with a bare int
        // would look it up as a string resource id.
        holder.level.setText("" + id);
        // reward is used as a drawable resource id; 0 means no icon, so the ImageView is removed
        // from layout.
        if (reward != 0) {
            holder.levelIcon.setImageResource(reward);
            holder.levelIcon.setVisibility(View.VISIBLE);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        holder.blind.setText(blind + "");
        holder.ante.setText(ante + "");
        holder.time.setText(time);
        holder.time.setVisibility(View.GONE);
        holder.blindItem.setBackgroundColor(Color.parseColor(bgColor));
        return convertView;
    }

    /**
     * Caches the six child views of one row layout so each bind is a set of field reads.
     */
    public static class BlindViewHolder {
        TextView level, blind, ante, time;
        ImageView levelIcon;
        LinearLayout blindItem;

        public BlindViewHolder(View v) {
            level = (TextView) v.findViewById(R.id.mtt_summary_blind_level);
            levelIcon = (ImageView) v.findViewById(R.id.mtt_summary_lind_icon);
            blind = (TextView) v.findViewById(R.id.mtt_summary_blind_blind);
            ante = (TextView) v.findViewById(R.id.mtt_summary_blind_before_bet);
            time = (TextView) v.findViewById(R.id.mtt_summary_blind_up_blind_time);
            blindItem = (LinearLayout) v.findViewById(R.id.mtt_detail_frame_blind_item);
        }
    }
}
