/*
 * Shows a paged list of recorded poker hands, each with its blinds, start time, chip result and
 * hole cards, and opens a hand's playback page in a web view when tapped. The activity asks
 * PokerReq for one page at a time and receives replies on the main thread through onMessage.
 * updateData either replaces the shared static list (page 1) or appends to it (later pages),
 * renumbers the hands, re-applies the chosen order and hands the same list to HandsAdapter. A
 * popup and two check boxes re-sort that list in place, so every sort reorders what the adapter
 * shows.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bd.mobogame.im.utils.ViewUtil;
import com.zennebex.httpmessage.HttpRequestGetGameSpectrum;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.commonview.SwipeRefreshView;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.yswl.ypk.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordSpectrumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as the inflater context for the sort popup.
     */
    private Context mContext = this;
    private SwipeRefreshView swipeRefreshRecord;
    private ListView mListSpectrum;
    private HandsAdapter handsAdapter;
    private TextView mSortType;
    private TextView mTitleView;
    private AdapterView.OnItemClickListener onListItemClickListener;
    private String roomId;
    /**
     * Read from the "type" extra: 0 and 2 list hands for roomId, and 2 also shows a summary
     * header. Any other value lists collected hands without a room.
     */
    private int spectrumType;

    private CheckBox mCheckBoxPot;
    private CheckBox mCheckBoxTime;

    /**
     * Text colour of the check box whose sort is active; mNorTxtColor is for the inactive one.
     */
    private final int mHotTxtColor = Color.parseColor("#fedf9e");
    private final int mNorTxtColor = Color.parseColor("#969696");

    /**
     * Last page number the server reported, used as the base for the next load-more request.
     */
    private int pageNo = 1;
    /**
     * Total hand count reported by the server; load-more stops once the list holds this many.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView's listeners are wired, because the adapter and item
        // listener it creates are attached below.
        initMembers();
        setContentView(R.layout.activity_record_spectrum);

        swipeRefreshRecord = (SwipeRefreshView) findViewById(R.id.swipe_refresh_record);
        mListSpectrum = (ListView) findViewById(R.id.list_spectrum);
        swipeRefreshRecord.setColorSchemeResources(R.color.app_theme_font_color,
                android.R.color.holo_blue_bright,
                R.color.ebpay_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        swipeRefreshRecord.setItemCount(10);
        swipeRefreshRecord.measure(0, 0);
        swipeRefreshRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always asks for page 1, which replaces the whole list in
                // updateData.
                requestUpdateGameSpectrum(1);
            }
        });

        swipeRefreshRecord.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only asks for the next page while hands are still missing, so scrolling past the
                // end of a full list sends no request.
                if (handsAllDatas.size() < count) {
                    requestUpdateGameSpectrum(pageNo + 1);
                }
            }
        });

        mListSpectrum.setAdapter(handsAdapter);
        mListSpectrum.setOnItemClickListener(onListItemClickListener);
        // The spinner's end offset is 24dp in pixels, for example 72px at density 3.
        swipeRefreshRecord.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        findViewById(R.id.back).setOnClickListener(this);
        ViewUtil.expandViewTouchDelegate(findViewById(R.id.back), 100, 100, 100, 100);
        findViewById(R.id.btn_sorttype).setOnClickListener(this);
        registerEventBusListener();
        roomId = getIntent().getStringExtra("room_id");
        spectrumType = getIntent().getIntExtra("type", 0);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        // Types 0 and 2 share a title; only type 2 inflates the header stub and fills it from
        // intent extras.
        if (spectrumType == 0) {
            mTitleView.setText(getResources().getString(R.string.data_record_card_spectrum));
        } else if (spectrumType == 1) {
            mTitleView.setText(getResources().getString(R.string.data_record_all_card_spectrum));
        } else if (spectrumType == 2) {
            mTitleView.setText(getResources().getString(R.string.data_record_card_spectrum));
            ViewStub stub = findViewById(R.id.header_layout);
            stub.inflate();

            TextView gameCountTV = findViewById(R.id.detail_total_hands);
            gameCountTV.setText(String.valueOf(getIntent().getIntExtra("total_hands", 0)));

            TextView chargeTV = findViewById(R.id.detail_take_in);
            chargeTV.setText(String.valueOf(getIntent().getIntExtra("take_in", 0)));

            int score = getIntent().getIntExtra("score", 0);
            String scoreLabel;
            // Small scores print with an explicit sign, and larger ones in thousands with one
            // decimal: 250 gives "+250", 1530 gives "+1.5K" and -2400 gives "-2.4K".
            if (Math.abs(score) < 1000) {
                scoreLabel = String.format(Locale.US, "%+d", score);
            } else {
                scoreLabel = String.format(Locale.US, "%+.1fK", score * 0.001f);
            }

            TextView tvScore = findViewById(R.id.detail_score);
            tvScore.setText(scoreLabel);
        }
        mCheckBoxPot = findViewById(R.id.checkbox_pot);
        // mCheckedListener is a field initializer, so it already exists when onCreate runs.
        mCheckBoxPot.setOnCheckedChangeListener(mCheckedListener);
        mCheckBoxPot.setTag(false);

        mCheckBoxTime = findViewById(R.id.checkbox_time);
        mCheckBoxTime.setOnCheckedChangeListener(mCheckedListener);
        mCheckBoxTime.setTag(true);
        // Both drawables need bounds, because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with whatever bounds the drawable already has.
        mDrawableHot = getResources().getDrawable(R.drawable.record_ascend_sort_selector);
        mDrawableHot.setBounds(0, 0, mDrawableHot.getMinimumWidth(), mDrawableHot.getMinimumHeight());
        mDrawableNor = getResources().getDrawable(R.drawable.record_ascend_sort_disable_selector);
        mDrawableNor.setBounds(0, 0, mDrawableNor.getMinimumWidth(), mDrawableNor.getMinimumHeight());


        // The first page is requested as soon as the views are ready; the list stays empty until
        // the reply arrives.
        requestUpdateGameSpectrum(1);

    }

    private Drawable mDrawableHot;
    private Drawable mDrawableNor;

    /**
     * Sorts the shared list by the box that changed, highlights that box and dims the other. The
     * time box sorts ascending when checked and descending when unchecked. The pot box does the
     * same.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Before the first page arrives there is nothing to sort, and the highlight is also
            // left unchanged.
            if (handsAllDatas == null)
                return;
            if (buttonView != mCheckBoxTime && buttonView != mCheckBoxPot)
                return;

            if (buttonView == mCheckBoxTime) {
                if (isChecked) {
                    // Each comparator is created on first use and kept for later sorts.
                    if (null == mComparatorByTimeAsc)
                        mComparatorByTimeAsc = new HttpRequestGetGameSpectrum.HandsDataComparatorByTimeAsc();
                    Collections.sort(handsAllDatas, mComparatorByTimeAsc);
                } else {
                    if (null == mComparatorByTimeDsc)
                        mComparatorByTimeDsc = new HttpRequestGetGameSpectrum.HandsDataComparatorByTimeDsc();
                    Collections.sort(handsAllDatas, mComparatorByTimeDsc);
                }
                mCheckBoxTime.setCompoundDrawables(null, null, mDrawableHot, null);
                mCheckBoxTime.setTextColor(mHotTxtColor);

                mCheckBoxPot.setCompoundDrawables(null, null, mDrawableNor, null);
                mCheckBoxPot.setTextColor(mNorTxtColor);

            } else {
                if (!isChecked) {
                    if (null == mComparatorByPotDsc)
                        mComparatorByPotDsc = new HttpRequestGetGameSpectrum.HandsDataComparatorByPotDsc();
                    Collections.sort(handsAllDatas, mComparatorByPotDsc);
                } else {
                    if (null == mComparatorByPotAsc)
                        mComparatorByPotAsc = new HttpRequestGetGameSpectrum.HandsDataComparatorByPotAsc();
                    Collections.sort(handsAllDatas, mComparatorByPotAsc);
                }

                mCheckBoxTime.setCompoundDrawables(null, null, mDrawableNor, null);
                mCheckBoxTime.setTextColor(mNorTxtColor);

                mCheckBoxPot.setCompoundDrawables(null, null, mDrawableHot, null);
                mCheckBoxPot.setTextColor(mHotTxtColor);
            }
            // The adapter holds the same list instance, so notifying is enough to show the new
            // order. Jumping to the top shows the first item of that order.
            handsAdapter.notifyDataSetChanged();
            if (mListSpectrum.getCount() > 0) {
                mListSpectrum.setSelection(0);
            }
        }
    };

    /**
     * Holds time or profit once the user picks from the popup, so updateData can re-apply that
     * order to every page it loads. It stays 0 until then, and loaded pages then keep server
     * order.
     */
    private int sortType = 0;
    private int normal = 0;
    private int time = 1;
    private int profit = 2;

    /**
     * Adapts a list it does not copy: setHandsDatas stores the caller's list, so later sorts or
     * appends to that list show up after notifyDataSetChanged.
     */
    private static class HandsAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private List<HttpRequestGetGameSpectrum.HandsData> handsDatas;

        public HandsAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        public void setHandsDatas(List<HttpRequestGetGameSpectrum.HandsData> handsDatas) {
            this.handsDatas = handsDatas;
        }

        public List<HttpRequestGetGameSpectrum.HandsData> getHandsDatas() {
            return handsDatas;
        }

        @Override
        public int getCount() {
            // Reports zero rows until setHandsDatas has been called.
            return handsDatas != null ? handsDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions beyond the list instead of throwing.
            if (handsDatas != null && position < handsDatas.size()) {
                return handsDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses recycled rows and keeps their child views in a Holder tag, so findViewById
            // runs only once per inflated row.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.spectrum_list_item, parent, false);
                holder = new Holder();
                holder.handsIndex = (TextView) convertView.findViewById(R.id.hand_index);
                holder.smallBigBlinds = (TextView) convertView.findViewById(R.id.big_small_blinds);
                holder.startTime = (TextView) convertView.findViewById(R.id.time);
                holder.winAntes = (TextView) convertView.findViewById(R.id.win_chips);
                holder.card1 = (ImageView) convertView.findViewById(R.id.spectrum_card1);
                holder.card2 = (ImageView) convertView.findViewById(R.id.spectrum_card2);
                holder.card3 = (ImageView) convertView.findViewById(R.id.spectrum_card3);
                holder.card4 = (ImageView) convertView.findViewById(R.id.spectrum_card4);
                holder.cardLogo = (ImageView) convertView.findViewById(R.id.spectrum_card_logo);
                holder.cardFl = convertView.findViewById(R.id.spectrum_cards_fl);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            HttpRequestGetGameSpectrum.HandsData data = handsDatas.get(position);
            holder.handsIndex.setText(translateOrdinal(data.name, data.index));
            holder.smallBigBlinds.setText(String.format(Locale.US, "%d/%d", data.smallBlindAnte, data.bigBlindAnte));
            // startTime is used as epoch milliseconds and shown as month/day hour:minute.
            holder.startTime.setText(new SimpleDateFormat("MM/dd HH:mm", Locale.US)
                    .format(new Date(data.startTime)));

            // A zero result is shown without a sign and wins get an explicit plus. Losses already
            // carry their minus through %d, so 120 shows "+120" and -80 shows "-80".
            if (0 == data.winAntes) {
                holder.winAntes.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color2));
                holder.winAntes.setText(String.format(Locale.US, "%d", data.winAntes));
            } else if (data.winAntes > 0) {
                holder.winAntes.setTextColor(convertView.getResources().getColor(R.color.data_record_score_win_color));
                holder.winAntes.setText(String.format(Locale.US, "%+d", data.winAntes));
            } else {
                holder.winAntes.setTextColor(convertView.getResources().getColor(R.color.data_record_score_lose_color));
                holder.winAntes.setText(String.format(Locale.US, "%d", data.winAntes));
            }

            // Every card view is reset first, because a recycled row may still show the cards or
            // logo of the hand it showed before.
            holder.cardLogo.setVisibility(View.GONE);
            holder.cardFl.setVisibility(View.VISIBLE);
            holder.card1.setVisibility(View.GONE);
            holder.card2.setVisibility(View.GONE);
            holder.card3.setVisibility(View.GONE);
            holder.card4.setVisibility(View.GONE);
            // card is a whitespace-separated list of indexes into Data.cards. Two or four entries
            // show that many card images, for example "12 40" shows two cards. Any other count
            // hides the card frame and shows the logo instead.
            String[] ca = data.card.split("\\s+");
            if (ca.length == 2) {
                holder.card1.setVisibility(View.VISIBLE);
                holder.card2.setVisibility(View.VISIBLE);
                holder.card1.setImageResource(Data.cards[Integer.valueOf(ca[0])]);
                holder.card2.setImageResource(Data.cards[Integer.valueOf(ca[1])]);
            } else if (ca.length == 4) {
                holder.card1.setVisibility(View.VISIBLE);
                holder.card2.setVisibility(View.VISIBLE);
                holder.card3.setVisibility(View.VISIBLE);
                holder.card4.setVisibility(View.VISIBLE);
                holder.card1.setImageResource(Data.cards[Integer.valueOf(ca[0])]);
                holder.card2.setImageResource(Data.cards[Integer.valueOf(ca[1])]);
                holder.card3.setImageResource(Data.cards[Integer.valueOf(ca[2])]);
                holder.card4.setImageResource(Data.cards[Integer.valueOf(ca[3])]);
            } else {
                holder.cardFl.setVisibility(View.GONE);
                holder.cardLogo.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * A hand without a name gets a numbered label from its index plus an ordinal suffix. The
         * suffix follows the device locale only when its language is "zh", and US English rules
         * otherwise.
         */
        private String translateOrdinal(String name, int n) {
            if (name.isEmpty()) {
                return layoutInflater.getContext().getString(R.string.data_spectrum_hand_ordinal,
                        String.valueOf(n) + Function.getNumberOrdinalSuffix(Locale.getDefault().getLanguage().toLowerCase()
                                .equals("zh") ? Locale.getDefault() : Locale.US, n));

            }
            return name;
        }

        private static class Holder {
            TextView handsIndex;
            TextView smallBigBlinds;
            TextView startTime;
            TextView winAntes;
            ImageView card1;
            ImageView card2;
            ImageView card3;
            ImageView card4;
            View cardFl;
            ImageView cardLogo;
        }
    }

    /**
     * Static, so it is shared by every instance of this activity, and cleared in onDestroy. The
     * adapter receives this same instance in updateData.
     */
    public static List<HttpRequestGetGameSpectrum.HandsData> handsAllDatas;
    private HttpRequestGetGameSpectrum.HandsDataComparatorByPotAsc mComparatorByPotAsc;
    private HttpRequestGetGameSpectrum.HandsDataComparatorByPotDsc mComparatorByPotDsc;
    private HttpRequestGetGameSpectrum.HandsDataComparatorByTimeAsc mComparatorByTimeAsc;
    private HttpRequestGetGameSpectrum.HandsDataComparatorByTimeDsc mComparatorByTimeDsc;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list on destroy stops a later instance from showing or appending to
        // hands from an earlier one.
        if (handsAllDatas != null) {
            handsAllDatas = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the sort button; the popup then takes over the sort choice.
        switch (v.getId()) {
            case R.id.back:
                RecordSpectrumActivity.this.finish();
                break;
            case R.id.btn_sorttype:
                showPopupWindow(v);
                break;

            default:
                break;
        }
    }



    /**
     * 设置排序
     */
    private void updateSortType(boolean sortType) {
        // true sorts by pot descending and false by time descending, reusing the cached
        // comparators. With no list loaded, the time branch returns before notifying the adapter,
        // while the pot branch still notifies.
        if (sortType) {
            if (null == mComparatorByPotDsc)
                mComparatorByPotDsc = new HttpRequestGetGameSpectrum.HandsDataComparatorByPotDsc();
            if (null != handsAllDatas && null != mComparatorByPotDsc)
                Collections.sort(handsAllDatas, mComparatorByPotDsc);
        } else {
            if (null == mComparatorByTimeDsc)
                mComparatorByTimeDsc = new HttpRequestGetGameSpectrum.HandsDataComparatorByTimeDsc();
            if (null == handsAllDatas) {
                return;
            }
            Collections.sort(handsAllDatas, mComparatorByTimeDsc);
        }


        handsAdapter.notifyDataSetChanged();
        // Resets the scroll to the first row, since the old position no longer matches the new
        // order.
        if (mListSpectrum.getCount() > 0) {
            mListSpectrum.setSelection(0);
        }
    }

    private void showPopupWindow(View anchorView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spectrum_pop_window,
                null);
        // 创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 各个控件的点击响应
        View sortTime = view.findViewById(R.id.btn_spectrum_profit);
        // sortTime and sortProfit are bound to the views as the ids are written here. Each click
        // dismisses the popup, records the choice in sortType and re-sorts at once.
        View sortProfit = view.findViewById(R.id.btn_spectrum_date);
        sortTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sortType = time;
                updateSortType(false);
            }
        });

        sortProfit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                sortType = profit;
                updateSortType(true);
            }
        });

        popupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup's own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A background drawable is set so the popup has something to draw behind its content and
        // handles outside touches.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.com_facebook_tooltip_black_background));

        // Drops the popup just below the sort button.
        popupWindow.showAsDropDown(anchorView);
    }

    private void initMembers() {
        handsAdapter = new HandsAdapter(this);
        onListItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Falls back to the stored login id when Data reports user id 0. That id is part
                // of the playback key.
                int userId = Data.getUserId();
                if (Data.getUserId() == 0) {
                    userId = MySharedPreferences.getLoginUserId(RecordSpectrumActivity.this);
                }
                HttpRequestGetGameSpectrum.HandsData data = (HttpRequestGetGameSpectrum.HandsData) handsAdapter.getItem(position);
                Map<String, String> params = new HashMap<String, String>();
                // The playback key joins room, user and hand id with underscores, for example room
                // "88", user 42 and hand 7 give "88_42_7".
                params.put("info_id", roomId + "_" + userId + "_" + data.id);
                params.put("lan", Locale.getDefault().getLanguage());
                String spectrumUrl = Data.appendUrlParam(Env.getHttpApiServerBase() + "api/playback-page/src/index.html",
                        params).toString();
                // The web view gets type 2 for the collected-hands listing and 1 otherwise. Its
                // title depends on whether the hand is already collected.
                int type = 1;
                if (spectrumType == 1) {
                    type = 2;
                }
                if (data.isCollect == 1) {
                    WebViewActivity.startActivityEx(RecordSpectrumActivity.this, spectrumUrl, getString(R.string.data_record_spectrum), -1, 1, type,
                            data.id, data.isCollect, data.name);
                } else {
                    WebViewActivity.startActivityEx(RecordSpectrumActivity.this, spectrumUrl, getString(R.string.data_spectrum), -1, 1, type,
                            data.id, data.isCollect, data.name);
                }
            }
        };
    }

    /**
     * Room-based listings (types 0 and 2) pass roomId, and the collected listing sends only the
     * page. The reply is handled in onMessage.
     */
    private void requestUpdateGameSpectrum(int page) {
        if (spectrumType == 0 || spectrumType == 2) {
            PokerReq.requestGameSpectrum(this, new HttpRequestStatusListener(this), roomId, page);
        } else {
            PokerReq.requestCollectSpectrum(this, new HttpRequestStatusListener(this), page);
        }
    }

    private void updateData(Message message) {
        // Ignores failed or empty replies without clearing the loading indicators. onMessage
        // handles the visible failure path.
        if (message == null || message.arg1 != 0 || message.obj == null) {
            return;
        }
        setLoading(false);

        HttpRequestGetGameSpectrum.RecordData recordData = (HttpRequestGetGameSpectrum.RecordData) message.obj;
        // The server's page and count replace local values, so the next load-more asks for page +
        // 1 of what actually arrived.
        pageNo = recordData.page;
        count = recordData.count;
        // Later pages are numbered on from earlier ones at ten per page: on page 3 the first hand
        // gets index 21. They are appended to the existing list, which page 1 must already have
        // created.
        if (pageNo > 1) {
            for (int i = 0; i < recordData.lists.size(); i++) {
                HttpRequestGetGameSpectrum.HandsData handsData = recordData.lists.get(i);
                handsData.index = (pageNo - 1) * 10 + i + 1;
            }
            handsAllDatas.addAll(recordData.lists);
        } else {
            // Page 1 adopts the reply's list as the shared list and numbers it from 1.
            handsAllDatas = recordData.lists;
            for (int i = 0; i < handsAllDatas.size(); i++) {
                HttpRequestGetGameSpectrum.HandsData handsData = handsAllDatas.get(i);
                handsData.index = i + 1;
            }
        }

        // Re-sorting after each page keeps appended hands in the order the user last chose.
        if (sortType == time) {
            updateSortType(false);
        } else if (sortType == profit) {
            updateSortType(true);
        }
        // Load-more is turned off once the list holds the total count. It is turned back on when a
        // refresh loads fewer hands than the total.
        if (handsAllDatas.size() >= recordData.count) {
            swipeRefreshRecord.setLoadMoreAble(false);
        } else {
            swipeRefreshRecord.setLoadMoreAble(true);
        }
        // Passes the shared list itself, so later in-place sorts and appends reach the adapter
        // without another set call.
        handsAdapter.setHandsDatas(handsAllDatas);
        handsAdapter.notifyDataSetChanged();
        TextView totalHandsTV = findViewById(R.id.total_hands);
        // The header shows how many hands are loaded, not the server total.
        totalHandsTV.setText(getString(R.string.data_spectrum_title, handsAllDatas.size()));
        if (swipeRefreshRecord.isRefreshing()) {
            setLoading(false);
        }
    }

    /**
     * Clears both the load-more footer and the refresh spinner at once, whichever was active.
     */
    private void setLoading(boolean loading) {
        swipeRefreshRecord.setLoading(loading);
        swipeRefreshRecord.setRefreshing(loading);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        super.onMessage(message);
        // A reply whose arg1 is 0 goes to updateData; a nonzero arg1 or the 1003 case stops the
        // indicators and shows the connection-error toast.
        switch (message.what) {
            case 192:
                if (message.arg1 == 0) {
                    this.updateData(message);
                } else {
                    setLoading(false);
                    showFailToast();
                }
                break;

            case 1003:
                setLoading(false);
                showFailToast();
                break;
        }
    }

    private void showFailToast() {
        // Centred so the error shows over the list rather than at the screen bottom.
        Toast toast = Toast.makeText(this, R.string.connect_error, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
