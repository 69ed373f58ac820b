/*
 * Shows the running sit-and-go standings with a footer for blinds, hand number and time, plus a
 * grid of spectator heads. The layout is inflated in onCreateView, and InitUI then looks up the
 * views, builds both adapters and registers this fragment as click listener for the ranking list
 * and the watcher grid. The host feeds data through setRankingData, setRankingBottomData,
 * setCurrentTime and updateWatcherHeadPicSng. Row taps from either view are forwarded to the
 * optional SituationRankingListener. The watcher grid's height and margins are recomputed whenever
 * new watcher data arrives.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.ui.pokertable.WatcherAdapter;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Vector;

public class SituationRankingFragmentSng extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Inflater kept from onCreateView and passed to both adapters in InitUI, so the adapters can
	 * only be built after the view exists.
	 */
	private LayoutInflater mInflater;

	private SituationRankingListener mListener;
	private SituationRankingAdapter rankingAdapter;
	private ListView rankingListView;
	private TextView textCurBlind;
	private TextView textNextBlind;
	private TextView textCurHand;
	private TextView textCurTime;
	
	//观战
	private Vector<WatcherItem> mWatcherData;
	private GridView mWatcherGridView;
	private WatcherAdapter watcherAdapter;
	/**
	 * Last positive top and bottom margins of the watcher grid, kept so they can be restored after
	 * an empty watcher list has set them to zero.
	 */
	private int mOldMarginTop = 0;
	private int mOldMarginButtom = 0;
	
	public void setRankingListener(SituationRankingListener listener){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
		return inflater.inflate(R.layout.situation_sng_ranking, container, false);
    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// InitUI looks everything up through getView(), which returns the inflated layout only
		// once onCreateView has returned.
		InitUI();
	}

	private void InitUI()
	{
		rankingListView = (ListView)getView().findViewById(R.id.sng_ranking_list);
		rankingAdapter = new SituationRankingAdapter(mInflater, getActivity());
		rankingListView.setAdapter(rankingAdapter);
		// The list and the grid share this fragment as their click listener, so onItemClick
		// handles taps from both.
		rankingListView.setOnItemClickListener(this);
		
		mWatcherGridView = (GridView) getView().findViewById(R.id.sng_watcher_head);
		watcherAdapter = new WatcherAdapter(mInflater);
		mWatcherGridView.setAdapter(watcherAdapter);
		mWatcherGridView.setOnItemClickListener(this);
		
		// The Handler is bound to the calling thread's looper. After one second it notifies the
		// watcher adapter to redraw with whatever data it holds by then.
		new Handler().postDelayed(new Runnable() {	
			@Override
			public void run() {	
				refreshWatcherAdapter();
			}
		}, 1000);
		
		
		textCurBlind = (TextView)getView().findViewById(R.id.sng_ranking_current_blind);
		textNextBlind = (TextView)getView().findViewById(R.id.sng_ranking_next_blind);
		textCurHand = (TextView)getView().findViewById(R.id.sng_ranking_current_hand);
		// Shows hand number 0 until setRankingBottomData supplies the real count.
		textCurHand.setText(getString(R.string.sng_situation_ranking_text5,0));
		textCurTime = (TextView)getView().findViewById(R.id.sng_ranking_current_time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are dropped when no listener is set, and only the tapped row view is passed on, not
		// its position.
		if ( mListener != null )
		{
			mListener.onClicked(view);
		}
	}
	
	interface SituationRankingListener{
		public void onClicked(View view);
	}

	/**
	 * Before InitUI has built the adapters, the ranking rows are discarded but the watcher vector
	 * is still stored, so updateWatcherHeadPicSng can find items later. The grid height is
	 * recalculated each time new watchers are set.
	 */
	public void setRankingData(ArrayList<RankingModel> data, Vector<WatcherItem> watcher, int myrank, int pass){
		if ( rankingAdapter != null )
		{
			rankingAdapter.setData(data, myrank, pass);
		}
		
		mWatcherData = watcher;
		if ( watcherAdapter != null )
		{
			watcherAdapter.setData(mWatcherData);
			setGridViewHeightBasedOnChildren(mWatcherGridView);
		}
	}
	
	/**
	 * Needs the view to exist, because the text fields stay null until InitUI runs.
	 */
	public void setRankingBottomData(String curblind, String nextblind, int handnum){
		textCurBlind.setText(curblind);
		textNextBlind.setText(nextblind);
		textCurHand.setText(getString(R.string.sng_situation_ranking_text5,handnum));
		
	}
	
	public void setCurrentTime(String time){
		textCurTime.setText(time);
	}
	
	public static class RankingModel{
		public int id;
		public int rankid;
		public int userid;
		public String nick;
		public int chip;
	}
	class ViewHolder { 
        public ImageView arrowImage; 
        public TextView  numText; 
        public TextView  nameText;
        public TextView  chipText;
    } 
	/**
	 * mRank and mLoser are compared with each row's zero-based list position, not with the row's
	 * rankid.
	 */
	public class SituationRankingAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;
		private ArrayList<RankingModel> mData;
		private Activity activity;
		private int mRank;
		private int mLoser;
		public SituationRankingAdapter(LayoutInflater inflater, Activity act){
			mInflater = inflater;
			activity = act;
		}
		
		public void setData(ArrayList<RankingModel> data, int myrank, int loser){
			mData = data;
			mRank = myrank;
			mLoser = loser;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Returns 0 before setData is called or when data is null, which also keeps getView
			// from reading a null mData.
			return mData != null? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if ( mData != null && position >= 0 && position < mData.size() ){
				return mData.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;  
	        if (convertView == null) { 
	            // 获取list_item布局文件的视图  
	        	holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.situation_sng_ranking_list, null); 
	            // 获取控件对象  
	            holder.arrowImage = (ImageView) convertView.findViewById(R.id.ranking_arrow);
	            holder.numText =  (TextView) convertView.findViewById(R.id.ranking_num);
	            holder.nameText =  (TextView) convertView.findViewById(R.id.ranking_name);
	            holder.chipText =  (TextView) convertView.findViewById(R.id.ranking_chip);
	            // 设置控件集到convertView  
	            convertView.setTag(holder); 
	        }else {  
	            holder = (ViewHolder) convertView.getTag();  
	        } 
	        // 设置数据  
	        holder.numText.setText(String.valueOf(mData.get(position).rankid));
	        holder.nameText.setText(mData.get(position).nick);
	        int textColor = activity.getResources().getColor(R.color.white);
	        // For example, a myrank of 2 marks the third row with the arrow and the highlight
	        // colour.
	        if ( position == mRank ){
	        	textColor = activity.getResources().getColor(R.color.sng_situation_list_text);
	        	holder.arrowImage.setVisibility(View.VISIBLE);
	        }else {
	        	holder.arrowImage.setVisibility(View.INVISIBLE);
	        }
	        
	        // Rows from position mLoser onward take the loser colour, which overrides the
	        // highlight, and format their chips through a string resource. With pass 5 and six
	        // rows, only the last row is styled this way.
	        if ( position >= mLoser ){
	        	textColor = activity.getResources().getColor(R.color.new_text_color5);
	        	holder.chipText.setText(activity.getResources().getString(R.string.sng_situation_loser_text, (mData.get(position).chip)));
	        } else {
	        	holder.chipText.setText(String.valueOf(mData.get(position).chip));
	        }
	        holder.numText.setTextColor(textColor);
	        holder.nameText.setTextColor(textColor);
	        holder.chipText.setTextColor(textColor);	        
	        
			return convertView;
		}
		
	}
	
	/**
	 * Only the first watcher with a matching id gets the bitmap, and the same vector is then
	 * handed back to the adapter so it redraws. An unknown id changes nothing.
	 */
	public void updateWatcherHeadPicSng(int userId, Bitmap bitmap){
		if (mWatcherData != null) {
			for (int index = 0; index < mWatcherData.size(); index++) {
				final WatcherItem item = mWatcherData.get(index);
				if (item.getPlayerId() == userId) {
					item.setHeadPic(bitmap);
					if ( watcherAdapter != null ){
						watcherAdapter.setData(mWatcherData);
					}
					break;
				}
			}
		}  
	}
	
	/**
     * 动态设置grid的高度,解决监听GridView大小变化问题(因为要实现Grid的自适应)，采用
     * 
     * 重新计算高度重新设置GridView的LayoutParams替代原来的LayoutParams
     * 
     * @param gridView
     */
    private void setGridViewHeightBasedOnChildren(GridView gridView) {
    	
        // 获取gridview的adapter
		ListAdapter listAdapter = gridView.getAdapter();
		// The cast requires the grid's parent to supply margin-capable layout params.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) gridView
				.getLayoutParams();

		// Only positive margins are saved, so margins that the empty case has set to 0 never
		// overwrite the stored values.
		if (params.topMargin > 0) {
			mOldMarginTop = params.topMargin;
			mOldMarginButtom = params.bottomMargin;
		}

		if (listAdapter == null || listAdapter.getCount() == 0) {
			params.topMargin = 0;
			params.bottomMargin = 0;
			gridView.setLayoutParams(params);
			// 获取gridview的布局参数
			ViewGroup.LayoutParams param = gridView.getLayoutParams();
			// 设置高度
			param.height = 0;
			gridView.setLayoutParams(param);
			return;
		}
		
		
		params.topMargin = mOldMarginTop;
		params.bottomMargin = mOldMarginButtom;
		gridView.setLayoutParams(params);

		// 获取gridview的高度
		int totalHeight = 0;
		// 测量第一个子项获取每行的高度
		View listItem = listAdapter.getView(0, null, gridView);
		// measure(0, 0) passes unspecified specs in both directions and gives the first cell's
		// natural height. Every row is assumed to be that tall.
		listItem.measure(0, 0);
		// Adds 15 px of spacing per row before multiplying by the row count.
		totalHeight = listItem.getMeasuredHeight() + 15;
		
		// 每行4个
		int line = 0;
		// The row count is the ceiling of count / 4, since each row holds four cells. For example,
		// 9 watchers make 3 rows, and a 60 px cell gives (60 + 15) * 3 = 225.
		if (listAdapter.getCount() % 4 > 0) {
			line = (listAdapter.getCount() / 4) + 1;
		} else {
			line = (listAdapter.getCount() / 4);
		}
		totalHeight *= line;
		// 获取gridview的布局参数
		ViewGroup.LayoutParams param = gridView.getLayoutParams();
		// 设置高度
		param.height = totalHeight;
		gridView.setLayoutParams(param);
	}

    /**
     * Does nothing until InitUI has created the watcher adapter.
     */
    public void refreshWatcherAdapter() {
    	if (watcherAdapter != null) {
    		watcherAdapter.notifyDataSetChanged();
		}
    }
}
