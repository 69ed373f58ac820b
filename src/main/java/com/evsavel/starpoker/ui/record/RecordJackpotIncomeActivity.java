/*
 * Shows one date's jackpot results as a list grouped by club, with a pinned header row for each
 * club. initData reads parallel arrays from the launching intent. sortClub groups them into
 * mClubMap, and sortList flattens that into mItems, where each club's section Item, carrying the
 * club's summed jackpot, comes before that club's player Items in ascending order of amount.
 * initListView hands mItems to InsuranceAdapter, whose getView inflates either a player row or a
 * club header depending on the Item type. onCreate must run initData before initListView, because
 * sortList replaces mItems with a new list and the adapter keeps whichever list it is given.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennebex.net.Config;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evsavel.starpoker.data.RecordInsuranceBean;
import com.evsavel.starpoker.ui.widght.PinnedSectionListView;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RecordJackpotIncomeActivity extends Activity {
	
	private Context mContext;
	private final static String TAG = "RecordInsuranceActivity";
	@BindView(R.id.tv_activity_record_insurance_date)TextView mTvDate;
	@BindView(R.id.lv_activity_record_insurance)PinnedSectionListView mListView;
	@BindView(R.id.view_empty_tribe)LinearLayout mEmptyView;//空白页面
	@BindView(R.id.tv_titlebar_title)TextView tvTitle;
	@BindView(R.id.right_btn)TextView rightBtn;
	@BindView(R.id.iv_right_btn)ImageView ivRightBtn;

	/**
	 * Parallel arrays from the intent: index i of the head, nick, club and jackpot arrays
	 * describes the same player.
	 */
	private String[] mInsuranceHead;//所有保险的头像
	private String[] mInsuranceNick;//所有保险对应的昵称
	private String[] mInsuranceClubName;//所有保险对应的部落名
	private int[] mAllInsurance; //所有保险收益额
	
	/**
	 * Flattened rows for the adapter: a SECTION Item followed by its club's ITEM rows, repeated
	 * for each club.
	 */
	private List<Item> mItems = new ArrayList<Item>();
	/**
	 * Maps a club name to that club's players; as a HashMap, it yields club sections in its own
	 * iteration order rather than in intent order.
	 */
	private Map<String, List<RecordInsuranceBean>> mClubMap = new HashMap<String, List<RecordInsuranceBean>>();
	
	private InsuranceAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_insurance);
		mContext = this;
		ButterKnife.bind(this);
		initTitleUi();
		
		mEmptyView.setVisibility(View.GONE);//无数据
		initData();
		initListView();
		
	}

	private void initTitleUi() {
		tvTitle.setText("Jackpot");
		rightBtn.setVisibility(View.GONE);
		ivRightBtn.setVisibility(View.GONE);	
	}

	/**
	 * 取intent传过来的值
	 */
	private void initData() {
		
		Intent intent = getIntent();
		mInsuranceHead = intent.getStringArrayExtra("allhead");
		mInsuranceNick = intent.getStringArrayExtra("allnick");
		mInsuranceClubName = intent.getStringArrayExtra("allclub");
		mAllInsurance = intent.getIntArrayExtra("jackpots");
		mTvDate.setText(intent.getStringExtra("date"));
		
		// Grouping runs only when heads and jackpots arrived and there is at least one head;
		// otherwise mItems stays the empty list from its field initializer and the list shows no
		// rows.
		if(mInsuranceHead != null && mInsuranceHead.length >0 && mAllInsurance != null ){
			//保险存储部落集合
			sortClub();
			// 部落外包裹用户集合
			sortList();
		}
	}


	/**
	 * 保险  部落的集合
	 */
	private void sortClub() {
		// Loops over the head array's length, so the nick, club and jackpot arrays must be at
		// least as long. Players whose club is empty or the text "null" are left out of every
		// section.
		for(int i = 0; i <mInsuranceHead.length; i ++ ){
			String clubName = mInsuranceClubName[i];
			if(TextUtils.isEmpty(clubName) || clubName.equals("null")){
				continue;
			}
			// The first player of a club creates its list and later ones append to it; for example
			// clubs A, B, A give A two entries and B one.
			if(mClubMap.get(clubName) != null ){
				List<RecordInsuranceBean> clubList  = mClubMap.get(clubName);
				clubList.add(new RecordInsuranceBean(mInsuranceHead[i], mInsuranceNick[i], mInsuranceClubName[i], mAllInsurance[i]));
				mClubMap.put(clubName, clubList);
			}else{
				List<RecordInsuranceBean> clubList = new ArrayList<RecordInsuranceBean>();
				clubList.add(new RecordInsuranceBean(mInsuranceHead[i], mInsuranceNick[i], mInsuranceClubName[i], mAllInsurance[i]));
				mClubMap.put(clubName, clubList);
			}
		}
	}

	/**
	 * 部落下的玩家保险集合
	 */
	private void sortList() {

		// Starts from a fresh list on each call, so earlier rows are dropped.
		mItems = new ArrayList<Item>();
		
		if(mClubMap == null || mClubMap.size()<= 0){
			return;
		}
		Iterator it = mClubMap.entrySet().iterator();
		while(it.hasNext()){
			
			Entry entry = (Entry) it.next();
			
			List<RecordInsuranceBean> insuranceList = (List<RecordInsuranceBean>) entry.getValue();
			
			// Sorting first makes each club's players appear from lowest to highest jackpot.
			if(insuranceList.size() >1){
				//对每个部落下的保险集合进行排序
				sortClubInsurance(insuranceList);
			}
			//部落名title 
			if(insuranceList != null && insuranceList.size() > 0){
				// The header label is the first player's club name, which equals the map key
				// because sortClub grouped by it.
				Item section = new Item(Item.SECTION, insuranceList.get(0).getClubname());
				mItems.add(section);

				// Sum of the club's jackpots, stored on the header once its rows are added.
				// Example: amounts 30 and -10 sort to -10, 30 and total 20, shown as +20.
				int totalInsurance = 0;
				Iterator<RecordInsuranceBean> it1 = insuranceList.iterator();
				while(it1.hasNext()){
					RecordInsuranceBean insuranceBean = it1.next();
					Item item = new Item(Item.ITEM, "");
					item.setRecordInsuranceBean(insuranceBean);
					mItems.add(item);
					totalInsurance += insuranceBean.getInsurance();
				}
				section.setTotal(totalInsurance);
			}
		
		}
	}
	
	/**
	 * One list row: type is ITEM for a player row holding a RecordInsuranceBean, or SECTION for a
	 * club header whose text is the club name and whose total is the summed jackpots.
	 */
	class Item {

		public final static int ITEM = 0;
		public final static int SECTION = 1;
		
		public int type;
		public int total;
		public String  text;  // 部落名
		public int sectionPosition;
		public int listPosition;
		public RecordInsuranceBean mRecordInsuranceBean;
		
		public RecordInsuranceBean getRecordInsuranceBean() {
			return mRecordInsuranceBean;
		}

		public void setRecordInsuranceBean(RecordInsuranceBean mRecordInsuranceBean) {
			this.mRecordInsuranceBean = mRecordInsuranceBean;
		}

		public Item(int type, String text) {
			this.type = type;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getSectionPosition() {
			return sectionPosition;
		}

		public void setSectionPosition(int sectionPosition) {
			this.sectionPosition = sectionPosition;
		}

		public int getListPosition() {
			return listPosition;
		}

		public void setListPosition(int listPosition) {
			this.listPosition = listPosition;		
		}
	}

	/**
	 * Renders mItems with two row layouts and tells PinnedSectionListView which row type to pin.
	 */
	class InsuranceAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

		private List<Item> mItemList = null;
		private Context mContext = null;

		/**
		 * Resolved once from resources: the profit colour for positive amounts and the loss colour
		 * for negative ones.
		 */
		private int color_ff0000;
		private int color_00d114;
		
		public InsuranceAdapter(Context context, List<Item> itemList) {
			this.mContext = context;
			this.mItemList = itemList;
			
			color_ff0000 = context.getResources().getColor(R.color.record_insurance_item_profit);
			color_00d114 = context.getResources().getColor(R.color.record_insurance_item_lose);
		}

		public void setItemList(List<Item> list) {
			mItemList = list;
			notifyDataSetChanged();
		}

		@Override
		public boolean isItemViewTypePinned(int viewType) {
			// Only club header rows are pinned.
			return viewType == Item.SECTION;
		}
		
		@Override
		public int getItemViewType(int position) {
			return mItemList.get(position).type;
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts, matching the type values ITEM 0 and SECTION 1 that getItemViewType
			// returns; a new type value would need this count raised.
			return 2;
		}

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			View rowView = convertView;

			// ListView only recycles a view into a position of the same view type, so a reused
			// view's holder already has the matching half filled in.
			if (rowView == null) {
				viewHolder = new ViewHolder();
				if (getItemViewType(position) == Item.ITEM) {
					rowView = View.inflate(mContext, R.layout.item_record_insurance, null);
					viewHolder.mItemView.tvName = (TextView) rowView.findViewById(R.id.tv_record_insurance_username);
					viewHolder.mItemView.tvMoney = (TextView) rowView.findViewById(R.id.tv_record_insurance_money);
					viewHolder.mItemView.civHead = (SimpleDraweeView) rowView.findViewById(R.id.civ_record_insurance_head);
				} else {
					rowView = View.inflate(mContext, R.layout.item_club_tribe_group_header, null);
					viewHolder.mSessionView.sessionNameTextView = (TextView) rowView.findViewById(R.id.item_club_tribe_group_header_txt);
					viewHolder.mSessionView.sessionTotalTextView = (TextView) rowView.findViewById(R.id.item_club_tribe_group_header_total_txt);
					viewHolder.mSessionView.innsuranceView = rowView.findViewById(R.id.insurance_lly);
					viewHolder.mSessionView.pic =(TextView)rowView.findViewById(R.id.header_pic);
					viewHolder.mSessionView.labeType=(TextView)rowView.findViewById(R.id.type_text);

				}
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) rowView.getTag();
			}

			if (getItemViewType(position) == Item.ITEM) {
				
				int insuranceMoney =mItemList.get(position).getRecordInsuranceBean().getInsurance();
				viewHolder.mItemView.tvName.setText(mItemList.get(position).getRecordInsuranceBean().getUsername());
				// Positive amounts get a leading plus sign, while zero and negatives print as they
				// are: 15 shows +15, -5 shows -5, 0 shows 0.
				viewHolder.mItemView.tvMoney.setText(insuranceMoney  > 0 ? "+"+insuranceMoney  : insuranceMoney  < 0 ? insuranceMoney  + "" : insuranceMoney  + "");
				// Colour follows the sign: profit colour above zero, loss colour below, black at
				// zero.
				viewHolder.mItemView.tvMoney.setTextColor(insuranceMoney  > 0 ? color_ff0000 : insuranceMoney  < 0 ? color_00d114 : Color.parseColor("#000000"));
				// The head value is appended to the configured head picture base URL.
				viewHolder.mItemView.civHead.setImageURI(Uri
									.parse(Config.HeadPicDownloadURL + mItemList.get(position).getRecordInsuranceBean().getHead()));
			} else {
				// Header rows always show the Jackpot label and icon; the total uses the same sign
				// formatting as player rows but keeps its layout colour.
				viewHolder.mSessionView.innsuranceView.setVisibility(View.VISIBLE);
				viewHolder.mSessionView.sessionNameTextView.setText(mItemList.get(position).text);
				viewHolder.mSessionView.pic.setBackgroundResource(R.drawable.list_yellow_normal_profit_icon);
				viewHolder.mSessionView.labeType.setText("Jackpot");
				int total =mItemList.get(position).total;
				viewHolder.mSessionView.sessionTotalTextView.setText(total  > 0 ? "+"+total  : total  < 0 ? total  + "" : total  + "");
			}
			return rowView;
		}
		
		
		/**
		 * Holds both sub-holders, though only the one matching the row's type is filled when the
		 * row is inflated.
		 */
		class ViewHolder {
			
			class ItemView {
				TextView tvName;//用户名
				TextView tvMoney;//保险收益金额
				SimpleDraweeView civHead;//用户头像
			}
			class SessionView {
				TextView sessionNameTextView;//部落名
				TextView sessionTotalTextView;//部落包裹的保险总额
				public TextView pic;
				public TextView labeType;
				View innsuranceView;//部落包裹的保险的view
			}
			SessionView mSessionView;
			ItemView mItemView;
			public ViewHolder() {
				mSessionView = new SessionView();
				mItemView = new ItemView();
			}

		}
	}

	/**
	 * 排序 同一个部落的保险集合
	 * @param insuranceList
	 */
	private void sortClubInsurance(List<RecordInsuranceBean> insuranceList) {
		
		// Orders a club's players by ascending jackpot amount, in place.
		Collections.sort(insuranceList, new Comparator<RecordInsuranceBean>() {

			@Override
			public int compare(RecordInsuranceBean lhs, RecordInsuranceBean rhs) {
				return lhs.getInsurance() - rhs.getInsurance();
			}
		});
	}

	/**
	 * 初始化listView
	 */
	private void initListView() {
		mAdapter = new InsuranceAdapter(mContext, mItems);
		mListView.setShadowVisible(false);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Both the title-bar back control and the right icon close the screen.
	 */
	@OnClick({R.id.tv_titlebar_left,R.id.iv_right_btn})
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_titlebar_left:
			RecordJackpotIncomeActivity.this.finish();
			break;
		case R.id.iv_right_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
