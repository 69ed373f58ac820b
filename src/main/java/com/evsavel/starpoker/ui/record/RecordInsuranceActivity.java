/*
 * Shows one day's insurance records grouped by club in a list whose club headers can stay pinned.
 * The activity reads four parallel arrays and a date from the launching intent, groups the entries
 * by club name in a map, and then flattens the map into a list of Item rows: one header per club
 * followed by that club's players. The adapter turns those rows into views, showing each header's
 * summed insurance and each player's signed amount and head picture. The binding must happen
 * before any view is touched, and the row list must be built before the adapter is created.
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
import java.util.List;
import java.util.Map;

public class RecordInsuranceActivity extends Activity {


    @BindView(R.id.tv_activity_record_insurance_date)
    TextView mTvDate;
    @BindView(R.id.lv_activity_record_insurance)
    PinnedSectionListView mListView;
    @BindView(R.id.view_empty_tribe)
    LinearLayout mEmptyView;
    private InsuranceAdapter mAdapter;

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.iv_right_btn)
    ImageView ivRightBtn;

    private String[] mInsuranceHead;
    private String[] mInsuranceNick;
    private String[] mInsuranceClubName;
    private int[] mAllInsurance;

    private Map<String, List<RecordInsuranceBean>> mClubMap = new HashMap<>();

    private Context mContext = this;

    private List<Item> mItems = new ArrayList<>();

    private static final String TAG = "RecordInsuranceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_insurance);
        // Fills every @BindView field; the init calls below read those fields, so they must come
        // after this.
        ButterKnife.bind(this);
        initTitleUi();
        mEmptyView.setVisibility(View.GONE);
        // Must run before initListView, because sortList replaces mItems and the adapter keeps
        // whichever list it is given.
        initData();
        initListView();
    }

    private void initTitleUi() {
        tvTitle.setText(R.string.record_insurances);
        rightBtn.setVisibility(View.GONE);
        ivRightBtn.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        mInsuranceHead = intent.getStringArrayExtra("allhead");
        mInsuranceNick = intent.getStringArrayExtra("allnick");
        mInsuranceClubName = intent.getStringArrayExtra("allclub");
        mAllInsurance = intent.getIntArrayExtra("allinsurance");
        String date = intent.getStringExtra("date");
        mTvDate.setText(date);
        // With an empty head array nothing is grouped, and mItems stays empty, so the list shows
        // no rows.
        if (mInsuranceHead.length <= 0) {
            return;
        }
        sortClub();
        sortList();
    }

    /**
     * Groups the parallel arrays by index into mClubMap, one list per club name. The nick, club
     * and insurance arrays are read at each index of the head array. Entries whose club is empty
     * or is the literal text "null" are dropped.
     */
    private void sortClub() {
        for (int i = 0; i < mInsuranceHead.length; i++) {
            String club = mInsuranceClubName[i];
            if (!TextUtils.isEmpty(club) && !club.equals("null")) {
                // An existing list is extended in place; a new club gets a fresh list.
                if (mClubMap.get(club) != null) {
                    List<RecordInsuranceBean> beans = mClubMap.get(club);
                    beans.add(new RecordInsuranceBean(mInsuranceHead[i],
                            mInsuranceNick[i], mInsuranceClubName[i], mAllInsurance[i]));
                    mClubMap.put(club, beans);
                } else {
                    List<RecordInsuranceBean> beans = new ArrayList<>();
                    beans.add(new RecordInsuranceBean(mInsuranceHead[i],
                            mInsuranceNick[i], mInsuranceClubName[i], mAllInsurance[i]));
                    mClubMap.put(club, beans);
                }
            }
        }
    }

    /**
     * Flattens mClubMap into mItems, placing each club's header row before that club's player
     * rows. Club order follows HashMap iteration, which is unspecified. Example: club A with 30
     * and -10 is sorted to -10, 30 and yields [SECTION "A" total 20, ITEM -10, ITEM 30].
     */
    private void sortList() {
        mItems = new ArrayList<>();
        if (mClubMap == null || mClubMap.size() <= 0) return;
        for (Map.Entry<String, List<RecordInsuranceBean>> entry : mClubMap.entrySet()) {
            List<RecordInsuranceBean> mBeans = entry.getValue();
            if (mBeans.size() > 1)
                sortClubInsurance(mBeans);
            if (mBeans == null || mBeans.size() <= 0)
                continue;

            // The header takes its name from the first bean. Its total is filled in only after the
            // loop below, because that loop computes the sum.
            Item item = new Item(Item.SECTION, mBeans.get(0).getClubname());
            mItems.add(item);
            int total = 0;
            for (RecordInsuranceBean bean : mBeans) {
                Item item2 = new Item(Item.ITEM, "");
                item2.setRecordInsuranceBean(bean);
                mItems.add(item2);
                total = total + bean.getInsurance();
            }
            item.setTotal(total);
        }
    }

    private void initListView() {
        mAdapter = new InsuranceAdapter(mContext, mItems);
        mListView.setShadowVisible(false);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Orders a club's entries by insurance value in ascending order, in place.
     */
    private void sortClubInsurance(List<RecordInsuranceBean> mBeans) {
        Collections.sort(mBeans, new Comparator<RecordInsuranceBean>() {
            @Override
            public int compare(RecordInsuranceBean o1, RecordInsuranceBean o2) {
                return o1.getInsurance() - o2.getInsurance();
            }
        });
    }

    /**
     * Both the left title view and the right icon close the screen.
     */
    @OnClick({R.id.tv_titlebar_left, R.id.iv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titlebar_left:
                finish();
                break;
            case R.id.iv_right_btn:
                finish();
                break;
        }
    }

    /**
     * Serves the flat Item list with two row layouts, picked by Item.type.
     */
    class InsuranceAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private Context mContext;
        private List<Item> mItemList;

        private int color_ff0000;
        private int color_00d114;

        public InsuranceAdapter(Context context, List<Item> mItemList) {
            mContext = context;
            this.mItemList = mItemList;
            color_ff0000 = mContext.getResources().getColor(R.color.record_insurance_item_profit);
            color_00d114 = mContext.getResources().getColor(R.color.record_insurance_item_lose);
        }

        /**
         * Replaces the backing list and asks the list view to redraw.
         */
        public void setItemList(List<Item> mItemList) {
            this.mItemList = mItemList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mItemList.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct Item.type values (ITEM and SECTION), because the
            // list view keeps one pool of recycled views per type.
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only header rows are pinnable.
            return viewType == Item.SECTION;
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
        public long getItemId(int pos) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return pos;
        }

        /**
         * Inflates a layout only when no recycled view is given. The list view recycles views per
         * type, so a reused view's holder already has the matching sub-holder filled.
         */
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                switch (getItemViewType(pos)) {
                    // Case 0 is Item.ITEM; any other type gets the header layout.
                    case 0:
                        view = View.inflate(mContext, R.layout.item_record_insurance, null);
                        holder.mItemView.tvName = (TextView) view.findViewById(R.id.tv_record_insurance_username);
                        holder.mItemView.tvMoney = (TextView) view.findViewById(R.id.tv_record_insurance_money);
                        holder.mItemView.civHead = (SimpleDraweeView) view.findViewById(R.id.civ_record_insurance_head);
                        break;
                    default:
                        view = View.inflate(mContext, R.layout.item_club_tribe_group_header, null);
                        holder.mSessionView.sessionNameTextView = (TextView) view.findViewById(R.id.item_club_tribe_group_header_txt);
                        holder.mSessionView.sessionTotalTextView = (TextView) view.findViewById(R.id.item_club_tribe_group_header_total_txt);
                        holder.mSessionView.innsuranceView = view.findViewById(R.id.insurance_lly);
                        break;
                }
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();

            int type = getItemViewType(pos);
            if (type == Item.ITEM) {
                int insurance = mItemList.get(pos).getRecordInsuranceBean().getInsurance();
                holder.mItemView.tvName.setText(mItemList.get(pos).getRecordInsuranceBean().getUsername());
                // Positive values get a leading "+", while zero and negatives print as they are: 5
                // gives "+5", -3 gives "-3", 0 gives "0".
                String insurance_text = insurance > 0 ? ("+" + insurance) : (insurance < 0 ? (insurance + "") : (insurance + ""));
                // The colour comes from the sign: color_ff0000 above zero, color_00d114 below
                // zero, and opaque black at zero.
                int colorId = insurance > 0 ? color_ff0000 : (insurance < 0 ? color_00d114 : Color.parseColor("#000000"));
                holder.mItemView.tvMoney.setText(insurance_text);
                holder.mItemView.tvMoney.setTextColor(colorId);
                // The picture address is Config.HeadPicDownloadURL followed directly by the bean's
                // head value.
                holder.mItemView.civHead.setImageURI(Uri.parse(Config.HeadPicDownloadURL + mItemList.get(pos).getRecordInsuranceBean().getHead()));
            } else {
                holder.mSessionView.innsuranceView.setVisibility(View.VISIBLE);
                holder.mSessionView.sessionNameTextView.setText(mItemList.get(pos).text);
                int total = mItemList.get(pos).total;
                // Uses the same sign formatting as player rows, applied to the club sum computed
                // in sortList.
                String total_text = total > 0 ? ("+" + total) : (total < 0 ? (total + "") : (total + ""));
                holder.mSessionView.sessionTotalTextView.setText(total_text);
            }
            return view;
        }

        /**
         * Both sub-holders are allocated, but only the one matching the row's layout gets its
         * views.
         */
        class ViewHolder {
            SessionView mSessionView = new SessionView();
            ItemView mItemView = new ItemView();

            class SessionView {
                TextView sessionNameTextView;
                TextView sessionTotalTextView;
                View innsuranceView;
            }

            class ItemView {
                TextView tvName, tvMoney;
                SimpleDraweeView civHead;
            }
        }
    }

    //储存 item 里面的数据
    class Item {
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        /**
         * Decides the layout in getView and whether the row can be pinned.
         */
        public int type;//0 item 1 section
        public String text;
        public RecordInsuranceBean mRecordInsuranceBean;
        /**
         * Set only on header rows, where it holds the sum of the club's insurance values.
         */
        public int total;
        public int sectionPosition;
        public int listPosition;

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
}
