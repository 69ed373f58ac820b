/*
 * Shows the blind levels of an SNG match in a ListView, marking the current level with an arrow
 * and a different text colour. The parent panel hands in the level list through setBlindList and
 * then moves the marker with setBlindData, which clamps the level to the last entry before
 * refreshing the adapter. Row clicks are passed on to a SituationBlindListener.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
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

/**
 * SNG比赛各种盲注列表Fragment<br>
 * 显示SNG比赛的所有盲注信息
 *
 */
public class SituationBlindFragmentSng extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "SituationBlindFragmentSng";
    /* 盲注列表控件 */
    private ListView blindListView;
    /* 盲注列表应用适配器 */
    private SituationBlindAdapter blindAdapter;
    /* 盲注列表控件事件监听 */
    private SituationBlindListener mListener;
    /* 视图渲染器 */
    private LayoutInflater mInflater;
    /* 盲注列表数据(静态不变) */
    private ArrayList<BlindModel> mBlindList;
    /* 当前盲注级别 */
    private int mCurrentLevel;

    /**
     * 设置盲注列表事件响应器
     * @param listener 盲注列表事件响应器
     */
    public void setBlindListener(SituationBlindListener listener) {
        // May be set before the view exists, because onItemClick checks it for null.
        mListener = listener;
    }

    /**
     * 设置盲注列表数据
     * @param blindList 盲注列表数据
     */
    public void setBlindList(ArrayList<BlindModel> blindList) {
        // Only the first non-null list is kept, and later lists are ignored even if they differ.
        if (mBlindList == null) {
            mBlindList = blindList;
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that InitUI can give the same inflater to the adapter.
        mInflater = inflater;
        View v = inflater.inflate(R.layout.situation_sng_blind, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // InitUI runs here and not in onCreateView because it looks views up through getView(),
        // which is set only after onCreateView returns.
        InitUI();
    }

    /**
     * 初始化盲注列表UI
     */
    private void InitUI() {
        blindListView = (ListView) (getView().findViewById(R.id.sng_blind_list));
        blindAdapter = new SituationBlindAdapter(mInflater, getActivity());
        blindListView.setAdapter(blindAdapter);
        blindListView.setOnItemClickListener(this);
        // Shows whatever setBlindList stored before the view was created; mCurrentLevel, not the 0
        // passed here, decides which row is marked.
        blindAdapter.setData(mBlindList, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the clicked row's view is forwarded, not its position.
        if (mListener != null) {
            mListener.onClicked(view);
        }
    }

    /**
     * 设置盲注数据<br>
     * @param currentLevel 当前盲注等级
     */
    public void setBlindData(int currentLevel) {

        mCurrentLevel = currentLevel;

        // Levels past the end are clamped to the last entry: with 5 entries, setBlindData(7) marks
        // level 4. With an empty list the result is -1, so no row is marked.
        if (mBlindList.size() <= currentLevel) {
            mCurrentLevel = mBlindList.size() - 1;
        }
        // Before the view is created the adapter is null, so the level is only stored and is used
        // once the rows are drawn.
        if (blindAdapter != null) {
            blindAdapter.setData(mBlindList, mCurrentLevel);
        }
    }

    /**
     * 盲注列表适配器
     */
    public class SituationBlindAdapter extends BaseAdapter {
        /* 盲注数据 */
        private ArrayList<BlindModel> mData;
        /* 盲注等级 */
        private int mLevel;
        /* 上下文渲染器 */
        private LayoutInflater mInflater;
        /* 上下文对象 */
        private Activity activity;

        /**
         * SNG盲注列表适配器构造函数
         * @param inflater 渲染器
         * @param activity 上下文对象
         */
        public SituationBlindAdapter(LayoutInflater inflater, Activity activity) {
            mInflater = inflater;
            this.activity = activity;
        }

        /**
         * 设置盲注数据，刷新列表
         * @param data 列表数据
         * @param level 当前级别
         */
        public void setData(ArrayList<BlindModel> data, int level) {
            // The list is held by reference, so notifyDataSetChanged redraws from the fragment's
            // own list.
            mData = data;
            mLevel = level;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null data gives an empty list.
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the list return null and do not throw.
            if (mData != null && position >= 0 && position < mData.size()) {
                return mData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so the four findViewById
            // lookups happen only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.situation_sng_blind_list, null);

                holder.arrowImage = (ImageView) convertView.findViewById(R.id.blind_arrow);
                holder.levelText = (TextView) convertView.findViewById(R.id.blind_level);
                holder.nameText = (TextView) convertView.findViewById(R.id.blind_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.blind_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The level number, blind text and minutes come from the BlindModel at this position,
            // and the time is formatted through mtt_blind_time_content.
            holder.levelText.setText(String.valueOf(mData.get(position).id));
            holder.nameText.setText(mData.get(position).blind);
            holder.timeText.setText(getString(R.string.mtt_blind_time_content, mData.get(position).time));

            int textColor;
            textColor = activity.getResources().getColor(R.color.white);
            // The marker follows the fragment's mCurrentLevel. Colour and arrow are set on every
            // row because a recycled view may still carry another row's marking.
            if (position == mCurrentLevel) {
                textColor = activity.getResources().getColor(R.color.sng_situation_list_text);
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                holder.arrowImage.setVisibility(View.INVISIBLE);
            }
            holder.levelText.setTextColor(textColor);
            holder.nameText.setTextColor(textColor);
            holder.timeText.setTextColor(textColor);

            return convertView;
        }

    }

    /**
     * 列表单项组件Holder
     */
    class ViewHolder{
        /* 级别指示箭头 */
        public ImageView arrowImage;
        /* 级别显示控件 */
        public TextView levelText;
        /* 级盲显示控件 */
        public TextView nameText;
        /* 级盲时间显示控件 */
        public TextView timeText;
    }

    /**
     * 盲注数据模型
     */
    public static class BlindModel {
        /* 级别 */
        public int id;
        /* 级盲显示文本 */
        public String blind;
        /* 级盲时长(min) */
        public int time;
    }

    /**
     * 盲注列表控件事件相应器
     */
    interface SituationBlindListener {
        /**
         * 发生点击事件处理函数
         * @param v 控件
         */
        void onClicked(View v);
    }
}
