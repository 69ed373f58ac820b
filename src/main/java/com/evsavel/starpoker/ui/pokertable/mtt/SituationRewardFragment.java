/*
 * Shows a tournament prize list in which each row gives a place and its reward. Places 1 to 3 get
 * their own text, color and icon, and later places show as ordinals such as "4th". onCreateView
 * inflates the layout, onViewCreated binds the list, adapter and total text, and setRewardData
 * then fills them. Row clicks go to an optional SituationRewardListener together with the clicked
 * view.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.util.ArrayList;

public class SituationRewardFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private ListView rewardListView;

    private SituationRewardListener mListener;

    private TextView totalText;

    /**
     * Kept from onCreateView so that InitUI can hand it to the adapter for inflating rows.
     */
    private LayoutInflater mInflater;

    private SituationRewardAdapter rewardAdapter;

    public void setRewardListener(SituationRewardListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.situation_mtt_reward, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // InitUI needs getView(), which is only set once onCreateView has returned.
        InitUI();
    }

    private void InitUI() {
        rewardListView = (ListView)getView().findViewById(R.id.reward_list);
        rewardAdapter = new SituationRewardAdapter(mInflater, getActivity());
        rewardListView.setAdapter(rewardAdapter);
        rewardListView.setOnItemClickListener(this);

        totalText = (TextView)getView().findViewById(R.id.reward_total);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no listener, clicks are ignored; only the row view is passed on.
        if (mListener != null)
            mListener.onClicked(view);
    }

    /**
     * Call only after onViewCreated. rewardAdapter and totalText are assigned in InitUI, so an
     * earlier call throws NullPointerException. The list is kept by reference.
     */
    public void setRewardData(ArrayList<RewardModel> listData, int total) {
        rewardAdapter.setData(listData);
        totalText.setText(String.valueOf(total));
    }



    public class SituationRewardAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Activity activity;
        private ArrayList<RewardModel> mData;

        public SituationRewardAdapter(LayoutInflater inflater, Activity activity) {
            mInflater = inflater;
            this.activity = activity;
        }

        /**
         * Keeps the caller's list itself and asks the ListView to redraw.
         */
        public void setData(ArrayList<RewardModel> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as no rows.
            if (mData != null) {
                return mData.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mData != null) {
                if (position >= 0 && position < mData.size()) {
                    return mData.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // New rows get a ViewHolder stored as their tag, and recycled rows reuse it. Rows
            // share views, so each row must reset all styling.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.situation_reward_list, null);

                holder.rankingImage = (ImageView) view.findViewById(R.id.reward_icon);
                holder.rankingText = (TextView) view.findViewById(R.id.reward_ranking);
                holder.chipText = (TextView) view.findViewById(R.id.reward_chip);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            // The model's id is passed as the place that picks the row style, and reward is shown
            // as a plain number.
            setRankingStyle(mData.get(position).id, holder.rankingImage,
                    holder.rankingText, holder.chipText);
            holder.chipText.setText(String.valueOf(mData.get(position).reward));
            return view;
        }

        /**
         * Every branch sets the place text, its color, the icon and the chip color, so a recycled
         * row never keeps an earlier place's look. This is also why the last branch clears the
         * icon with null.
         */
        private void setRankingStyle(int ranking,
                                     ImageView rankingImage, TextView rankingText, TextView chipText) {
            if (ranking == 1) {
                rankingText.setText(activity.getResources().getString(
                        R.string.situation_list_tab3_text1));
                rankingText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color1));
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.situation_reward_icon1);
                rankingImage.setImageDrawable(drawable);
                chipText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color1));
            }
            else if (ranking == 2) {
                rankingText.setText(activity.getResources().getString(
                        R.string.situation_list_tab3_text2));
                rankingText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color2));
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.situation_reward_icon2);
                rankingImage.setImageDrawable(drawable);
                chipText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color2));
            }
            else if (ranking == 3) {
                rankingText.setText(activity.getResources().getString(
                        R.string.situation_list_tab3_text3));
                rankingText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color3));
                Drawable drawable = activity.getResources().getDrawable(
                        R.drawable.situation_reward_icon3);
                rankingImage.setImageDrawable(drawable);
                chipText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color3));
            }
            else {
                // Other places show the number plus an English suffix: 4 gives "4th", 22 gives
                // "22nd" and 0 gives "0th". No icon is shown for these places.
                rankingText.setText(String.format("%d%s", ranking, ordinalSuffix(ranking)));
                rankingText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color4));
                rankingImage.setImageDrawable(null);
                chipText.setTextColor(activity.getResources().getColor(
                        R.color.situation_reward_color4));
            }
        }

        private String ordinalSuffix(int n) {
            // Numbers whose last two digits are 11 to 13 take "th" even though they end in 1 to 3.
            // So 12 gives "12th" and 112 gives "112th", while 21 gives "21st" and 103 gives
            // "103rd".
            int mod100 = n % 100;
            if (mod100 >= 11 && mod100 <= 13) {
                return "th";
            }
            switch (n % 10) {
                case 1: return "st";
                case 2: return "nd";
                case 3: return "rd";
                default: return "th";
            }
        }
    }

    /**
     * Caches a reward row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public ImageView rankingImage;
        public TextView rankingText;
        public TextView chipText;
    }

    interface SituationRewardListener {
        void onClicked(View view);
    }

    /**
     * One prize row: id is used as the place by setRankingStyle, and reward is the amount shown in
     * the chip column.
     */
    public static class RewardModel {

        public int id;
        public int reward;

    }
}
