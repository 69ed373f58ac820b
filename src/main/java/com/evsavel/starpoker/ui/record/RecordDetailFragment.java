/*
 * Shows a player's game records in two paged, pull-to-refresh lists, one for ordinary games and
 * one for matches, with two radio buttons switching between them. Requests go out through PokerReq
 * with a shared HTTP listener. Replies come back as EventBus Message objects, which onMessage
 * routes by their what-code to a fill method on the main thread. Each fill method reads parallel
 * arrays from the result map, appends rows whose id is not already held, sorts, ends the list's
 * load or refresh animation and toggles the empty views. The ordinary list loads once the view
 * exists, while the match list loads the first time its tab is checked.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.inter.IisClubRecord;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.evsavel.starpoker.ui.person.RecordActivity;
import com.evsavel.starpoker.ui.record.AutoListView.OnLoadListener;
import com.evsavel.starpoker.ui.record.AutoListView.OnRefreshListener;
import com.evsavel.starpoker.ui.record.RecordCommonListAdapter.RecordItem;
import com.evsavel.starpoker.ui.record.RecordSngListAdapter.SngItemData;
import com.evsavel.starpoker.util.Utils;
import com.yswl.ypk.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the item-click listener for both lists and the checked-change listener
 * for both radio buttons, so each callback tells its source apart by view id or by which tab is
 * checked.
 */
public class RecordDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final int REQUEST_TYPE_COMMON_LIST = 0;
    private static final int REQUEST_TYPE_MATCH_LIST = 1;
    public static final String TAG = "RecordDetailFragment";
    /**
     * Room-type codes compared against RecordItem.room_type; in this class only
     * TYPE_ROOM_UNLIMITED changes behaviour, sending a click to a different detail screen.
     */
    public static final int TYPE_ROOM_COMMON = 0;
    public static final int TYPE_ROOM_CLUB = 1;
    public static final int TYPE_ROOM_UNLIMITED = 2;
    public static final int TYPE_SNG_ROOM_COMMON = 3;
    public static final int TYPE_SNG_ROOM_CLUB = 4;
    public static final int TYPE_OMAHA_ROOM_COMMON = 5;
    public static final int TYPE_OMAHA_ROOM_CLUB = 6;
    public static final int TYPE_PINEAPPLE_ROOM_COMMON = 7;
    public static final int TYPE_PINEAPPLE_ROOM_CLUB = 8;
    public static final int TYPE_AOF_ROOM_COMMON = 9;
    public static final int TYPE_AOF_ROOM_CLUB = 10;
    public static final int TYPE_MTT_ROOM_OFFICIAL = 11;
    public static final int TYPE_MTT_ROOM_COMMON = 12;
    /**
     * Filled in every onCreateView with twelve localized month names, index 0 for January through
     * index 11 for December; it is null until the first view is created.
     */
    public static String[] sMonthlist;

    /**
     * Built in onCreateView from the application context and handed to every PokerReq call made by
     * loadMoreData.
     */
    private HttpRequestStatusListener httpListener;

    private AutoListView mRecordCommonList;
    private AutoListView mRecordMatchList;
    /**
     * Backing rows for the ordinary list, re-sorted by natural order after each merge; the first
     * element anchors a refresh and the last element anchors a load-more.
     */
    private LinkedList<RecordItem> mCommonList = new LinkedList<>();
    /**
     * Backing rows for the match list, kept in the same way as mCommonList, with entries told
     * apart by sngID instead of room id.
     */
    private LinkedList<SngItemData> mMatchList = new LinkedList<>();
    private RadioButton mRbCommon, mRbMatch;
    private View mLayoutCommonEmpty, mLayoutMatchEmpty;
    /**
     * Records whether the last ordinary-list request was load-more (0) or refresh (1). It is set
     * only for ordinary requests, so clearLoading knows which animation to end on that list.
     */
    private int mTypeState;
    private RecordCommonListAdapter mPlayerAdapter;
    private RecordSngListAdapter mMatchListAdapter;
    private Context mContext;
    private TextView mTextScore;
    /**
     * Makes the first checking of the match tab issue its initial refresh once; later switches
     * reuse the rows already held.
     */
    private boolean mMatchListInit = false;
    private boolean mIsClearCache = false;

    /**
     * Both lists share this listener, so the view id picks the list. Load-more sends the date of
     * the last row with typeState 0. An empty list has no anchor, so its footer is stopped at once
     * with a result size of 0 and no request is sent.
     */
    OnLoadListener mLoadListener = new OnLoadListener() {

        @Override
        public void onLoad(int id) {
            if (id == R.id.record_common_list) {
                if (mCommonList.size() > 0) {
                    RecordItem item = mCommonList.get(mCommonList.size() - 1);
                    loadMoreData(item.date, 0, 0);
                } else {
                    mRecordCommonList.onLoadComplete();
                    mRecordCommonList.setResultSize(0);
                }
            } else {
                if (mMatchList.size() > 0) {
                    SngItemData item = mMatchList.get(mMatchList.size() - 1);
                    loadMoreData(item.date, 0, 1);
                } else {
                    mRecordMatchList.onLoadComplete();
                    mRecordMatchList.setResultSize(0);
                }
            }
        }
    };
    /**
     * Refresh sends the date of the first row with typeState 1. An empty list falls back to "0",
     * the same end date the initial load uses.
     */
    OnRefreshListener mRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(int id) {
            if (id == R.id.record_common_list) {
                if (mCommonList.size() > 0) {
                    RecordItem item = mCommonList.get(0);
                    loadMoreData(item.date, 1, 0);
                } else {
                    loadMoreData("0", 1, 0);
                }
            } else {
                if (mMatchList.size() > 0) {
                    SngItemData item = mMatchList.get(0);
                    loadMoreData(item.date, 1, 1);
                } else {
                    loadMoreData("0", 1, 1);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // The layout holds both lists, both radio buttons and the two empty-state views; the lists
        // share one refresh and one load listener.
        View root = inflater.inflate(R.layout.fragment_record_detail, container, false);
        mRecordCommonList = (AutoListView) root.findViewById(R.id.record_common_list);
        mRecordCommonList.setOnItemClickListener(this);
        mPlayerAdapter = new RecordCommonListAdapter(getActivity());
        mRecordCommonList.setAdapter(mPlayerAdapter);
        mRecordCommonList.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除阴影
        mRecordCommonList.setOnRefreshListener(mRefreshListener);
        mRecordCommonList.setOnLoadListener(mLoadListener);

        mRecordMatchList = (AutoListView) root.findViewById(R.id.record_match_list);
        mRecordMatchList.setOnItemClickListener(this);
        mMatchListAdapter = new RecordSngListAdapter(getActivity());
        mRecordMatchList.setAdapter(mMatchListAdapter);
        mRecordMatchList.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除阴影
        mRecordMatchList.setOnRefreshListener(mRefreshListener);
        mRecordMatchList.setOnLoadListener(mLoadListener);
        // The application context is kept rather than the activity, and it serves the requests,
        // the resources and the HTTP listener.
        mContext = inflater.getContext().getApplicationContext();

        httpListener = new HttpRequestStatusListener(mContext);

        mRbCommon = (RadioButton) root.findViewById(R.id.rb_common_poker);
        // The ordinary tab is checked before its listener is attached, so onCheckedChanged does
        // not run for this initial state; the ordinary list starts as the active tab.
        mRbCommon.setChecked(true);
        mRbCommon.setOnCheckedChangeListener(this);
        mRbMatch = (RadioButton) root.findViewById(R.id.rb_match_record);
        mRbMatch.setOnCheckedChangeListener(this);

        mLayoutCommonEmpty = root.findViewById(R.id.layout_common_empty);
        mLayoutMatchEmpty = root.findViewById(R.id.layout_match_empty);

        // The month names are read here because the resources context only becomes available once
        // the view is inflated.
        sMonthlist = new String[]{mContext.getResources().getString(R.string.month_name_Jan),
                mContext.getResources().getString(R.string.month_name_Feb),
                mContext.getResources().getString(R.string.month_name_Mar),
                mContext.getResources().getString(R.string.month_name_Apr),
                mContext.getResources().getString(R.string.month_name_May),
                mContext.getResources().getString(R.string.month_name_Jun),
                mContext.getResources().getString(R.string.month_name_Jul),
                mContext.getResources().getString(R.string.month_name_Aug),
                mContext.getResources().getString(R.string.month_name_Sep),
                mContext.getResources().getString(R.string.month_name_Oct),
                mContext.getResources().getString(R.string.month_name_Nov),
                mContext.getResources().getString(R.string.month_name_Dec),};
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The event subscription spans onStart to onStop, and onMessage is what receives the
        // request replies.
        registerEventBusListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBusListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First ordinary-list request: end date "0", refresh mode, record type 0. It runs after
        // onCreateView, so the views and listener it relies on already exist.
        loadMoreData("0", 1, 0);
    }

    // typeState: 0 加载更多, 1 刷新; recordType: 0 普通局, 1 比赛
    private void loadMoreData(String endDate, int typeState, int recordType) {
        // 俱乐部战绩走俱乐部接口
        if (((IisClubRecord) getActivity()).isClubRecord()) {
            // The host activity is cast to IisClubRecord, and for club records also to
            // RecordActivity to read clubId and tribeId, so hosting this fragment elsewhere throws
            // ClassCastException.
            RecordActivity activity = (RecordActivity) getActivity();
            if (recordType == 0) { // 普通局
                // Only ordinary requests update mTypeState. For example, an ordinary refresh sets
                // it to 1, and a later match load-more leaves it at 1.
                mTypeState = typeState;
                PokerReq.requestClubRecordListData(mContext, httpListener,
                        endDate, Utils.getLanguage(), typeState, activity.clubId, activity.tribeId);
            } else {
                PokerReq.requestClubRecordListSngData(mContext, httpListener,
                        endDate, Utils.getLanguage(), typeState, activity.clubId, activity.tribeId);
            }
        } else {
            if (recordType == 0) { // 普通局
                mTypeState = typeState;
                PokerReq.requestRecordListData(mContext, httpListener, endDate,
                        Utils.getLanguage(), typeState);
            } else {
                PokerReq.requestRecordListSngData(mContext, httpListener,
                        endDate, Utils.getLanguage(), typeState);
            }
        }
    }

    /**
     * Handles an ordinary-list reply. The method returns at once when the ordinary tab is not
     * checked, so a reply that arrives after switching tabs is dropped, including its completion
     * calls.
     */
    @SuppressWarnings("unchecked")
    public void fillRecordCommonDataList(Object object, int arg, int type) {
        if (!mRbCommon.isChecked()) {
            return;
        }
        Log.d(TAG, "fillRecordDataList resultCode = " + arg);
        HashMap<String, Object> result = null;
        // arg is the result code and only 0 counts as success. Any other code, or a null object,
        // takes the empty path below.
        if (arg == 0 && object != null) {
            result = (HashMap<String, Object>) object;
        }
        if (result != null && !result.isEmpty()) {
            // Each key maps to a parallel array indexed by row, and every array is read at index i
            // for i below tableId.length. The values are passed to RecordItem by position in the
            // order declared here.
            String[] roomName = (String[]) result.get("room_name");
            String[] blind = (String[]) result.get("blind");
            int[] playTime = (int[]) result.get("game_time");
            int[] record = (int[]) result.get("person_record");
            String[] avatar = (String[]) result.get("start_time");
            String[] nick = (String[]) result.get("nick");
            String[] date = (String[]) result.get("head_pic");
            String[] roomDesc = (String[]) result.get("room_dec");
            String[] tableId = (String[]) result.get("room_id");
            String[] playerList = (String[]) result.get("display_id");
            String[] clubId = (String[]) result.get("insurance_mode");
            String[] images = (String[]) result.get("club_name");
            int[] sex = (int[]) result.get("room_type");
            int[] isRebuy = (int[]) result.get("shortCard");
            int[] totalPlayer = (int[]) result.get("total_bring");
            int[] handNum = (int[]) result.get("total_hands");

            // Counts only the rows actually added, and that count is what setResultSize reports to
            // the list.
            int delatSize = 0;
            // Merge path: a row is skipped if its room_id matches any held row, by a linear scan
            // for each incoming row. For example, with rooms A and B held and a reply of A and C,
            // only C is added and delatSize becomes 1.
            if (!mCommonList.isEmpty()) { // 添加数据
                for (int i = 0; i < tableId.length; i++) {
                    boolean isContain = false;
                    for (int j = 0; j < mCommonList.size(); j++) { // 找到相同房间id的记录则放弃放入
                        if (mCommonList.get(j).room_id.equals(tableId[i])) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        RecordItem e = new RecordItem(mContext, roomName[i], blind[i], playTime[i],
                                record[i], avatar[i], nick[i], date[i], roomDesc[i], tableId[i],
                                playerList[i], clubId[i], images[i], sex[i],
                                handNum[i], totalPlayer[i], isRebuy[i]);
                        mCommonList.add(e);
                        delatSize++;
                    }
                }
            } else {
                // When nothing is held yet, every row is added with no duplicate check, including
                // within the reply itself.
                delatSize = tableId.length;
                for (int i = 0; i < tableId.length; i++) {
                    RecordItem e = new RecordItem(mContext, roomName[i], blind[i], playTime[i],
                            record[i], avatar[i], nick[i], date[i], roomDesc[i], tableId[i],
                            playerList[i], clubId[i], images[i], sex[i],
                            handNum[i], totalPlayer[i], isRebuy[i]);
                    mCommonList.add(e);
                }
            }
            // Sorting is skipped when nothing new was added, since the list is already in order.
            if (delatSize > 0) {
                Collections.sort(mCommonList);
            }
            // type comes from msg.arg2: 0 ends a load-more, and any other value ends a refresh.
            if (type == 0) {
                mRecordCommonList.onLoadComplete();
            } else {
                mRecordCommonList.onRefreshComplete();
            }
            // A page made entirely of duplicates reports 0 here, even though the server returned
            // rows.
            mRecordCommonList.setResultSize(delatSize);

            // The adapter is given the same LinkedList instance, so the rows are not copied.
            mPlayerAdapter.setData(mCommonList);
            if (mCommonList.isEmpty()) {
                mLayoutCommonEmpty.setVisibility(View.VISIBLE);
                mRecordCommonList.setVisibility(View.GONE);
            } else {
                mLayoutCommonEmpty.setVisibility(View.GONE);
                mRecordCommonList.setVisibility(View.VISIBLE);
            }
            // The match views are hidden because this path only runs while the ordinary tab is
            // checked.
            mLayoutMatchEmpty.setVisibility(View.GONE);
            mRecordMatchList.setVisibility(View.GONE);
        } else {
            // A failed or empty reply keeps the existing rows and visibility and only stops the
            // animation with a result size of 0.
            Log.d(TAG, "fillRecordDataList : data is empty, resultCode = " + arg);
            if (type == 0) {
                mRecordCommonList.onLoadComplete();
            } else {
                mRecordCommonList.onRefreshComplete();
            }
            mRecordCommonList.setResultSize(0);
        }
    }

    /**
     * Handles a match-list reply and mirrors the ordinary handler. It returns when the ordinary
     * tab is checked, and duplicates are detected by the int sngID instead of a string id.
     */
    @SuppressWarnings("unchecked")
    public void fillRecordMatchDataList(Object object, int arg, int type) {
        try {
            if (mRbCommon.isChecked()) {
                return;
            }
            HashMap<String, Object> result = null;
            if (arg == 0 && object != null) {
                result = (HashMap<String, Object>) object;
            }
            // A non-zero result code or an empty map only ends the animation and reports 0 new
            // rows, leaving the held matches untouched.
            if (result == null || result.isEmpty()) {
                Log.d(TAG, "fillRecordMatchDataList : data is empty, resultCode = " + arg);
                if (type == 0) {
                    mRecordMatchList.onLoadComplete();
                } else {
                    mRecordMatchList.onRefreshComplete();
                }
                mRecordMatchList.setResultSize(0);
                return;
            }
            // These are parallel arrays indexed by row; top_nick, top_head_pic and all_nick are
            // two-dimensional, with one string array per match. Each is passed to SngItemData by
            // position.
            String[] creator = (String[]) result.get("creator");
            String[] sngName = (String[]) result.get("sng_name");
            String[] date = (String[]) result.get("end_time");
            int[] initialCoin = (int[]) result.get("initial_coin");
            int[] matchType = (int[]) result.get("type");
            int[] id = (int[]) result.get("sng_id");
            int[] gameTime = (int[]) result.get("game_time");
            int[] rank = (int[]) result.get("rank");
            int[] hands = (int[]) result.get("hand");
            int[] player = (int[]) result.get("player");
            int[] roomType = (int[]) result.get("room_type");
            String[] clubName = (String[]) result.get("club_name");
            String[] roomID = (String[]) result.get("room_id");
            String[][] topNick = (String[][]) result.get("top_nick");
            String[][] topHead = (String[][]) result.get("top_head_pic");
            String[][] allNick = (String[][]) result.get("all_nick");
            int[] totalBonus = (int[]) result.get("totalBonus");
            // 报名费
            int[] registationFee = (int[]) result.get("registationFee");
            // 门票
            int[] voucher = (int[]) result.get("voucher");
            // 门票名称
            String[] voucherName = (String[]) result.get("voucher_name");
            // 奖品池名
            String[] rewardName = (String[]) result.get("rewardName");
            // 奖金奖品奖励
            int[] bonus = (int[]) result.get("bonus");

            int delatSize = 0;
            // Merge path: matches whose sngID is already held are skipped. For example, with ids 5
            // and 7 held and a reply of 7 and 9, only 9 is added.
            if (!mMatchList.isEmpty()) { // 添加数据
                for (int i = 0; i < id.length; i++) {
                    boolean isContain = false;
                    for (int j = 0; j < mMatchList.size(); j++) {
                        if (mMatchList.get(j).sngID == id[i]) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        SngItemData item = new SngItemData(creator[i], sngName[i], initialCoin[i],
                                rank[i], date[i], id[i], player[i], matchType[i], gameTime[i],
                                hands[i], roomType[i], clubName[i], roomID[i], topNick[i],
                                topHead[i], allNick[i], totalBonus[i], registationFee[i],
                                voucher[i], voucherName[i], rewardName[i], bonus[i]);
                        mMatchList.add(item);
                        delatSize++;
                    }
                }
            } else {
                // When the list is empty, every returned match is added without a duplicate check.
                delatSize = id.length;
                for (int i = 0; i < id.length; i++) {
                    SngItemData item = new SngItemData(creator[i], sngName[i], initialCoin[i],
                            rank[i], date[i], id[i], player[i], matchType[i], gameTime[i],
                            hands[i], roomType[i], clubName[i], roomID[i], topNick[i], topHead[i],
                            allNick[i], totalBonus[i], registationFee[i], voucher[i],
                            voucherName[i], rewardName[i], bonus[i]);
                    mMatchList.add(item);
                }
            }
            if (delatSize > 0) {
                Collections.sort(mMatchList);
            }
            // As in the ordinary handler, type 0 ends a load-more and any other value ends a
            // refresh.
            if (type == 0) {
                mRecordMatchList.onLoadComplete();
            } else {
                mRecordMatchList.onRefreshComplete();
            }
            mRecordMatchList.setResultSize(delatSize);

            mMatchListAdapter.setData(mMatchList);
            if (mMatchList.isEmpty()) {
                mLayoutMatchEmpty.setVisibility(View.VISIBLE);
                mRecordMatchList.setVisibility(View.GONE);
            } else {
                mLayoutMatchEmpty.setVisibility(View.GONE);
                mRecordMatchList.setVisibility(View.VISIBLE);
            }
            // The ordinary views are hidden because this path only runs while the match tab is
            // checked.
            mLayoutCommonEmpty.setVisibility(View.GONE);
            mRecordCommonList.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Ends the ordinary list's pending animation with a result size of 0, using mTypeState to
     * choose between load-more and refresh. It never touches the match list.
     */
    public void clearLoading() {
        if (mTypeState == 0) {
            mRecordCommonList.onLoadComplete();
        } else {
            mRecordCommonList.onRefreshComplete();
        }
        mRecordCommonList.setResultSize(0);
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View view, int position, long arg3) {
        Intent i = null;
        Activity parent = getActivity();
        if (parent == null) return;
        // Index 0 of the list view is the refresh header, so a click at position 1 maps to row 0.
        // The bounds checks below also ignore clicks on the header and on anything past the last
        // row.
        position--; // 列表顶部有一个刷新头
        if (mRbCommon.isChecked()) {
            if (position < 0 || position >= mCommonList.size()) {
                return;
            }
            RecordItem item = mCommonList.get(position);
            // Unlimited rooms open the spectrum screen with type 2 plus hand, take-in and score
            // data; every other room type opens the data screen with the room's descriptive
            // fields.
            if (item.room_type == TYPE_ROOM_UNLIMITED) {
                i = new Intent(parent, RecordSpectrumActivity.class);
                i.putExtra("room_name", item.room_name);
                i.putExtra("room_id", item.room_id);
                i.putExtra("display_id", item.room_display_id);
                i.putExtra("type", 2);
                i.putExtra("total_hands", item.totalHand);
                i.putExtra("take_in", item.takeIn);
                i.putExtra("score", item.record);
            } else {
                i = new Intent(parent, RecordDataActivity.class);
                i.putExtra("room_name", mCommonList.get(position).room_name);
                i.putExtra("room_id", mCommonList.get(position).room_id);
                i.putExtra("display_id", mCommonList.get(position).room_display_id);
                i.putExtra("avatar_name", mCommonList.get(position).avatar);
                // The date extra is short_date2 and short_date1 joined by a single space.
                String date = mCommonList.get(position).short_date2 + " " + mCommonList.get(position).short_date1;
                String owner = mCommonList.get(position).nick;
                i.putExtra("date", date); // 日期
                i.putExtra("owner", owner); // 房主
                i.putExtra("play_time", mCommonList.get(position).play_time);
                i.putExtra("play_blind", mCommonList.get(position).blind);
                i.putExtra("room_type", mCommonList.get(position).room_type);
                i.putExtra("club_name", mCommonList.get(position).club_name);
                i.putExtra("shortCard", mCommonList.get(position).shortCard);
            }
        } else {
            if (position < 0 || position >= mMatchList.size()) {
                return;
            }
            SngItemData item = mMatchList.get(position);
            // The match screen gets scalar extras directly, while the three name and picture
            // arrays travel in a Bundle merged in through putExtras.
            i = new Intent(parent, RecordSngDataActivity.class);
            i.putExtra("room_id", item.roomID);
            i.putExtra("room_name", item.sngName);
            i.putExtra("master", item.creator);
            i.putExtra("player_count", item.player);
            i.putExtra("match_type", item.type);
            i.putExtra("rank", item.rank);
            i.putExtra("game_time", item.gameTime);
            i.putExtra("hand", item.hand);
            i.putExtra("room_type", item.roomType);
            i.putExtra("totalBonus", item.totalBonus);
            // 奖品池名
            i.putExtra("rewardName", item.rewardName);
            // 奖品
            i.putExtra("bonus", item.bonus);
            Bundle bundle = new Bundle();
            bundle.putStringArray("top_nick", item.topNick);
            bundle.putStringArray("top_head", item.topHead);
            bundle.putStringArray("all_nick", item.allNick);
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other, which fires this callback twice; only the
        // newly checked button is acted on.
        if (!isChecked) {
            return;
        }
        if (buttonView.getId() == R.id.rb_common_poker) {
            if (mCommonList.isEmpty()) {
                mLayoutCommonEmpty.setVisibility(View.VISIBLE);
                mRecordCommonList.setVisibility(View.GONE);
            } else {
                mLayoutCommonEmpty.setVisibility(View.GONE);
                mRecordCommonList.setVisibility(View.VISIBLE);
            }
            mLayoutMatchEmpty.setVisibility(View.GONE);
            mRecordMatchList.setVisibility(View.GONE);
        } else if (buttonView.getId() == R.id.rb_match_record) {
            // The match list is fetched lazily on its first selection with end date "0" in refresh
            // mode. The empty view shows until that reply is filled in.
            if (!mMatchListInit) {
                mMatchListInit = true;
                loadMoreData("0", 1, 1);
            }
            if (mMatchList.isEmpty()) {
                mLayoutMatchEmpty.setVisibility(View.VISIBLE);
                mRecordMatchList.setVisibility(View.GONE);
            } else {
                mLayoutMatchEmpty.setVisibility(View.GONE);
                mRecordMatchList.setVisibility(View.VISIBLE);
            }
            mRecordCommonList.setVisibility(View.GONE);
            mLayoutCommonEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread, so the fill methods can touch views directly. arg1 carries the
     * result code and arg2 the load or refresh type. Two what-codes share the match handler, and
     * any code not listed is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 188:
                fillRecordCommonDataList(msg.obj, msg.arg1, msg.arg2);
                break;
            case 113:
            case 710:
                fillRecordMatchDataList(msg.obj, msg.arg1, msg.arg2);
                break;
            case 1003:
                clearLoading();
                break;
        }
    }

}
