/*
 * Shows a tournament's blind schedule as a list of levels, plus a header that summarizes one
 * level. onCreate reads the list from the fragment arguments under "mBlindListData", and
 * onCreateView inflates the layout. onViewCreated then gives the list to the adapter and looks up
 * the header views. setBlindData can fill the header only after that; before then the views are
 * null and it just logs an error. Row taps go to the listener set with setBlindListener, if one is
 * set.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yswl.ypk.R;

import java.io.Serializable;
import java.util.ArrayList;

public class SituationBlindFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private static final String TAG = "SituationBlindFragment";

    /**
     * One level of the schedule. It is Serializable so the whole list can travel in a Bundle; time
     * is shown as a formatted string in rows but as a plain number in the header.
     */
    public static class BlindModel implements Serializable
    {
        public int id;

        public int time;

        public String blind;

        public String ante;

        public boolean isRebuy;

        public boolean isAppend;
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder
    {
        public TextView levelText;

        public ImageView iconImage;

        public TextView blindText;

        public TextView anteText;

        public TextView timeText;
    }

    /**
     * A non-static inner class: getView uses the enclosing fragment's getActivity and getString,
     * so rows can only be built while the fragment is attached.
     */
    public class SituationBlindAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        /**
         * Holds the list it is given rather than a copy of it; while it is null the count is 0 and
         * the list shows no rows.
         */
        private ArrayList<BlindModel> mData;

        public SituationBlindAdapter(LayoutInflater inflater)
        {
            this.mInflater = inflater;
        }

        /**
         * notifyDataSetChanged makes the ListView ask again for the count and the rows, which is
         * needed when the list is replaced after the adapter is set.
         */
        public void setData(ArrayList<BlindModel> data)
        {
            this.mData = data;
            this.notifyDataSetChanged();
        }

        public int getCount()
        {
            if (mData != null)
            {
                return mData.size();
            }
            return 0;
        }

        /**
         * Out-of-range positions, or no data at all, give null instead of throwing.
         */
        public Object getItem(int position)
        {
            if (mData != null && position >= 0 && position < mData.size())
            {
                return mData.get(position);
            }

            return null;
        }

        /**
         * Ids are just positions, so they do not stay with a level if the data changes.
         */
        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // A null convertView means there is no recycled row, so a new one is inflated and its
            // views are cached. With a null parent, the root layout params of the row layout are
            // not resolved against the ListView.
            if (convertView == null)
            {
                holder = new ViewHolder();
                View view = mInflater.inflate(R.layout.situation_blind_list, null);
                holder.levelText = (TextView) view.findViewById(R.id.blind_level);
                holder.iconImage = (ImageView) view.findViewById(R.id.blind_icon);
                holder.blindText = (TextView) view.findViewById(R.id.blind_blind);
                holder.anteText = (TextView) view.findViewById(R.id.blind_ante);
                holder.timeText = (TextView) view.findViewById(R.id.blind_time);
                view.setTag(holder);
                convertView = view;
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.levelText.setText(String.valueOf(mData.get(position).id));
            holder.blindText.setText(mData.get(position).blind);
            // Rebuy is checked first, so a level marked both rebuy and append shows the rebuy
            // icon. The else branch clears the image so a recycled row does not keep the previous
            // row's icon.
            if (mData.get(position).isRebuy)
            {
                holder.iconImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.situation_blind_icon));
            }
            else if (mData.get(position).isAppend)
            {
                holder.iconImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.add_blind_icon));
            }
            else
            {
                holder.iconImage.setImageDrawable(null);
            }

            holder.anteText.setText(mData.get(position).ante);
            // The time is passed as a format argument to the mtt_blind_time_content string
            // resource.
            holder.timeText.setText(getString(R.string.mtt_blind_time_content, (mData.get(position).time)));
            return convertView;
        }
    }

    private LayoutInflater mInflater;

    private ListView blindListView;

    private SituationBlindAdapter blindAdapter;

    /**
     * Filled from the arguments in onCreate. It stays null if no arguments were set; then the list
     * is empty and setBlindData returns at once.
     */
    private ArrayList<BlindModel> mBlindListData;

    private TextView currentText;

    private TextView valueText;

    private TextView anteText;

    private TextView timeText;

    private SituationBlindListener mListener;

    /**
     * A package-private callback; the hosting fragment sets one to receive row taps.
     */
    interface SituationBlindListener
    {
        void onClicked(View view);
    }

    public SituationBlindFragment()
    {

    }

    public void setBlindListener(SituationBlindListener ll)
    {
        mListener = ll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mBlindListData = (ArrayList<BlindModel>) bundle.getSerializable("mBlindListData");
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mInflater = inflater;
        return mInflater.inflate(R.layout.situation_mtt_blind, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        InitUI();
    }

    private void InitUI()
    {
        // getView() returns the root built in onCreateView, so this must run after that, which
        // onViewCreated ensures.
        blindListView = (ListView) getView().findViewById(R.id.blind_list);
        blindAdapter = new SituationBlindAdapter(mInflater);
        blindListView.setAdapter(blindAdapter);
        // The adapter is attached before the data is set, so the change notice reaches a list that
        // is already bound.
        blindAdapter.setData(mBlindListData);
        blindListView.setOnItemClickListener(this);
        currentText = (TextView) getView().findViewById(R.id.blind_current);
        valueText = (TextView) getView().findViewById(R.id.blind_value);
        anteText = (TextView) getView().findViewById(R.id.blind_ante);
        timeText = (TextView) getView().findViewById(R.id.blind_time);
    }

    /**
     * Passes on the tapped row view only; the position and id are not forwarded.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (mListener != null)
        {
            mListener.onClicked(view);
        }
    }

    /**
     * level is 1-based and is expected to be at least 1; values above the list size clamp to the
     * last level. With 10 levels, level 3 shows index 2, while level 12 clamps to 10 and shows
     * index 9.
     */
    public void setBlindData(final int level)
    {
        if (mBlindListData == null)
        {
            return;
        }

        // 当前处于的 盲注级别
        int currentLevel = (mBlindListData.size() >= level) ? level : mBlindListData.size();
        // The header views exist only after onViewCreated, so a call made before then is logged
        // and has no other effect.
        if (currentText != null && valueText != null && anteText != null && timeText != null)
        {
            currentText.setText(String.valueOf(mBlindListData.get(currentLevel-1).id));
            valueText.setText(mBlindListData.get(currentLevel-1).blind);
            anteText.setText(mBlindListData.get(currentLevel-1).ante);
            timeText.setText(String.valueOf(mBlindListData.get(currentLevel-1).time));
        }
        else
        {
            Log.e(TAG, "setBlindData text is null!");
        }
    }
}
