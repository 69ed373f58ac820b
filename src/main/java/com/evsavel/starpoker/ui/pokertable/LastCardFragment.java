/*
 * Shows a paged replay of past hands for the current poker room, one page per hand. loadRoundData
 * sends PokerReq.getLastCard on a background thread and sets `loading`. The reply arrives as an
 * EventBus GamePrevCardInfo message on the main thread, where onMessage builds LastCardInfoItem
 * rows and setData fills the list, the insurance, pumping and jackpot labels and the page
 * counters, then clears `loading`. updateStatus derives every button's enabled state from
 * `loading`, the page counters and the rows. The host must call setLastCardCallBack before any
 * request is sent or any reply is shown, and must call onShow and onHide so `visible` is kept
 * current.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennebex.net.PokerReq;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最后一手牌
 */
public class LastCardFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows the page counter as "current / total", written by updateCurPageText.
     */
    private TextView currentPage;

    private View shareButton;

    private CheckBox favoritePage;

    private LastCardAdapter lastCardAdapter;

    private LayoutInflater mInflater;

    private View insuranceView;

    private View pumpingView;

    private View jackpotView;

    private ListView lastCardListView;

    private LastCardCallBack lastCardCallBack;

    /**
     * Notified when a click falls through to the default branch of onClick, such as a tap on the
     * fragment's root view.
     */
    private LastCardListener mListener;
    /**
     * 当前页
     */
    private int curPage;

    /**
     * 总页数
     */
    private int totalPage;

    /**
     * 牌局ID
     */
    private String cardReplayId;

    /**
     * 是否正在加载
     */
    private boolean loading = false;

    /**
     * 是否在显示状态
     */
    private boolean visible = false;

    /**
     * 隐藏时是否需要加载最近一手
     */
    private boolean loadWhenHide = false;

    /**
     * Set to 1 in onAttach when the host is an OmahaGameActivity, otherwise 0. In onMessage it
     * decides whether the third and fourth hand cards are read from the reply, and it is also
     * passed to the adapter.
     */
    private int mGameType = 0;

    /**
     * Supplies the room id and path used by every request. An insurance mode of 1 makes setData
     * show the insurance view.
     */
    public interface LastCardCallBack {
        int getRoomId();

        int getRoomPath();

        int getInsuranceMode();
    }

    public interface LastCardListener {
        void onClicked();
    }

    /**
     * Until this is set, loadRoundData sends nothing, setData ignores replies and favorite clicks
     * do nothing.
     */
    public void setLastCardCallBack(LastCardCallBack lastCardCallBack) {
        this.lastCardCallBack = lastCardCallBack;
    }

    public LastCardFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.last_card_fragment, container, false);
        currentPage = (TextView) view.findViewById(R.id.last_card_current_page);
        shareButton = view.findViewById(R.id.last_card_share);
        favoritePage = (CheckBox) view.findViewById(R.id.last_card_favorite);
        favoritePage.setOnClickListener(this);
        insuranceView = view.findViewById(R.id.insurance_layout);
        // The three summary views start hidden, and setData decides their visibility once a reply
        // arrives.
        insuranceView.setVisibility(View.GONE);
        pumpingView = view.findViewById(R.id.pumping_layout);
        pumpingView.setVisibility(View.GONE);
        jackpotView = view.findViewById(R.id.jackpot_layout);
        jackpotView.setVisibility(View.GONE);
        // The root gets this listener so that taps on the fragment's background reach mListener
        // through the default branch.
        view.setOnClickListener(this);
        view.findViewById(R.id.last_card_first_page).setOnClickListener(this);
        view.findViewById(R.id.last_card_prev).setOnClickListener(this);
        view.findViewById(R.id.last_card_next).setOnClickListener(this);
        view.findViewById(R.id.last_card_last_page).setOnClickListener(this);
        view.findViewById(R.id.last_card_share).setOnClickListener(this);
        // Registering a listener makes the operations panel consume taps, and its empty case in
        // onClick stops them from reaching mListener.
        view.findViewById(R.id.layout_operations).setOnClickListener(this);
        // Kept for loadLastCardData, which builds the adapter with it after the view exists.
        mInflater = inflater;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list view is found first and the adapter is attached before updateStatus runs, so
        // the empty hint and buttons reflect an adapter that has no rows yet.
        initLastCardUI();
        loadLastCardData();
        updateStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_card_favorite:
                setCurPageFavorite(favoritePage.isChecked());
                break;

            case R.id.last_card_first_page:
                loadRoundData(1);
                break;

            case R.id.last_card_last_page:
                // -1 is passed through to the request unchanged. It is the same value that onShow
                // and loadLatestRound send to get the most recent hand.
                loadRoundData(-1);
                break;

            case R.id.last_card_next:
                // There is no range check here. updateStatus disables next, last, prev and first
                // at the ends of the range, so these clicks only come while a move is possible.
                loadRoundData(curPage + 1);
                break;

            case R.id.last_card_prev:
                loadRoundData(curPage - 1);
                break;

            case R.id.last_card_share:
                // The link uses cardReplayId from the most recent setData.
                startActivity(ShareActivity.createShareIntentForCardReplay(getActivity(), getCardReplayUrl()));
                break;

            case R.id.layout_operations:
                break;

            default:
                if(mListener != null){
                    this.mListener.onClicked();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        if (activity instanceof OmahaGameActivity) {
            mGameType = 1;
        }
    }

    @Override
    public void onDetach() {
        // The isRegistered check avoids unregistering an object that is not registered.
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setListener(LastCardListener listener){
        this.mListener = listener;
    }

    /**
     * 当隐藏时需要调用这个方法
     */
    public void onHide() {
        // Runs the load that loadLatestRound postponed while the fragment was visible, after a 200
        // ms delay, without clearing the list.
        visible = false;
        if (loadWhenHide) {
            loadWhenHide = false;
            loadRoundData(-1, 200, false);
        }
    }

    private String getCardReplayUrl() {
        // For example, with an English locale the URL is the replay address followed by
        // "?lan=en&info_id=" and the id.
        String url = Env.getCardReplayAddress()
                + String.format("?lan=%s&info_id=", Locale.getDefault().getLanguage()) + cardReplayId;
        return url;
    }

    private void initLastCardUI() {
        lastCardListView = (ListView) getView().findViewById(R.id.last_card_list);
    }

    private void loadLastCardData() {
        // Without an activity no adapter is created, and setData and updateStatus then skip all
        // list handling.
        if (getActivity() == null)
            return;
        lastCardAdapter = new LastCardAdapter(mInflater, mGameType);
        lastCardListView.setAdapter(lastCardAdapter);
    }

    /**
     * 当显示时需要调用这个方法
     */
    public void onShow() {
        visible = true;
        // Requests the most recent hand after a 100 ms delay. Because refresh is false, the
        // current rows and buttons stay as they are until the reply arrives.
        loadRoundData(-1, 100, false);
    }

    /**
     * 加载当前页数据
     */
    public void loadCurrentData() {
        loadRoundData(curPage);
    }

    /**
     * 加载最近一手
     */
    public void loadLatestRound() {
        // While the panel is on screen, the reload waits for onHide so the shown page does not
        // change under the user. When hidden, it loads at once.
        if (visible) {
            loadWhenHide = true;
        } else {
            loadRoundData(-1, 0, false);
        }
    }

    private void setCurPageFavorite(final boolean favorite) {
        if (lastCardCallBack != null) {
            // Room values are read on the calling thread. The reply is handled by onSetFavorite,
            // which reverts the checkbox on failure.
            final int roomId = lastCardCallBack.getRoomId();
            final int roomPath = lastCardCallBack.getRoomPath();
            ThreadUtil.async(new Runnable() {

                @Override
                public void run() {
                    PokerReq.setSpectrumFavorite(roomId, roomPath, curPage, favorite);
                }
            });
        }
    }

    /**
     * 加载指定的一页
     *
     * @param round
     */
    private void loadRoundData(final int round) {
        // Used for user paging: no delay, and the list is cleared at once.
        loadRoundData(round, 0, true);
    }

    /**
     * 加载指定的一页
     *
     * @param round
     * @param delayTime 延迟加载
     * @param refresh   是否立即刷新UI显示（否则按原样显示，只增加loading）
     */
    private void loadRoundData(final int round, final long delayTime, boolean refresh) {
        // User paging marks the fragment as shown, even before the callback check. Only onHide
        // clears it.
        if (refresh && !visible) {
            visible = true;
        }
        if (lastCardCallBack == null)
            return;
        // Stays true until setData runs for a reply, and disables every navigation button in the
        // meantime.
        loading = true;
        final int roomId = lastCardCallBack.getRoomId();
        final int roomPath = lastCardCallBack.getRoomPath();

        ThreadUtil.async(new Runnable() {

            @Override
            public void run() {
                // The wait happens on the background thread. An interrupt only cuts the wait short
                // and the request is still sent.
                if (delayTime > 0) {
                    try {
                        Thread.sleep(delayTime);
                    }
                    catch (InterruptedException e) {
                    }
                }
                PokerReq.getLastCard(roomId, roomPath, round);
            }
        });
        // Clearing the rows and calling updateStatus shows the loading indicator and disables the
        // buttons while the page is fetched.
        if (refresh) {
            if (lastCardAdapter != null) {
                lastCardAdapter.setData(null);
            }
            updateStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.GamePrevCardInfo response) {
        try {
            LastCardInfoItem[] mLastCardInfoItems = null;
            // Rows are built only on success with at least one user. Otherwise the items stay null
            // and setData still updates the counters and clears the list. Any exception thrown
            // outside the per-row try is printed and skips setData, so `loading` stays set.
            if (response.success == 0 && response.userIds.length > 0) {
                // Nicknames and head paths are parallel to userIds, split on "@%", so entry i of
                // each belongs to user i.
                String[] userNicks = response.userNicks.split("@%");
                String[] herdPaths = response.headPaths.split("@%");
                mLastCardInfoItems = new LastCardInfoItem[response.userIds.length];
                int[] insuranceGains;
                if (response.insuranceGain == null) {
                    //未返回保险收益时按0处理
                    insuranceGains = new int[response.userIds.length];
                } else {
                    insuranceGains = response.insuranceGain;
                }
                for (int i = 0; i < response.userIds.length; i++) {
                    String cardType;
                    // -2 maps to muck, -1 to an empty label and 0 to fold. Any positive code n
                    // reads win_tips[n - 1], so a code of 1 reads win_tips[0].
                    if (response.cardType[i] == -2) {
                        cardType = getString(R.string.game_muck);
                    } else if (response.cardType[i] == -1) {
                        cardType = "";
                    } else if (response.cardType[i] == 0) {
                        cardType = getString(R.string.game_fold);
                    } else {
                        cardType = getString(Data.win_tips[response.cardType[i] - 1]);
                    }
                    Integer[] mBiggestCardsIndex = new Integer[5];
                    for (int j = 0; j < 5; j++) {
                        // Best-card indexes are flat, five per player, so player 2 takes entries
                        // 10 to 14.
                        mBiggestCardsIndex[j] = response.biggestCardsIndex[i * 5 + j];
                    }
                    try{
                        // Operations and their chip amounts are flat, four per player, so player 1
                        // gets entries 4 to 7. Omaha rows take the third and fourth hand cards
                        // from the reply, and other games pass 0 for both. If building a row
                        // throws, that slot is left null.
                        mLastCardInfoItems[i] = mGameType == 1 ? new LastCardInfoItem(response.userIds[i], cardType, userNicks[i], response.chipsGain[i],
                                herdPaths[i], response.firstCards[i], response.secondCards[i], response.publicCards, mBiggestCardsIndex, insuranceGains[i], response.userType[i], Arrays.copyOfRange(response.operations, i * 4, i * 4 + 4), Arrays.copyOfRange(response.operationChips, i * 4, i * 4 + 4), response.thirdCards[i], response.fourthCards[i]) : new LastCardInfoItem(response.userIds[i], cardType, userNicks[i], response.chipsGain[i],
                                herdPaths[i], response.firstCards[i], response.secondCards[i], response.publicCards, mBiggestCardsIndex, insuranceGains[i], response.userType[i], Arrays.copyOfRange(response.operations, i * 4, i * 4 + 4), Arrays.copyOfRange(response.operationChips, i * 4, i * 4 + 4),(byte)0, (byte)0);
                    }catch (Exception e){

                    }

                }
            }
            // The favorite flag is checked only when the reply's value equals 1.
            setData(response.insurancePool, response.curRound, response.totalRounds, response.replayId, response.favorite == 1,
                    response.pumpingSum, mLastCardInfoItems, response.jackpotFund);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetFavorite(CommClasses.SetSpectrumFavoriteInfo response) {
        // Replies for any page other than the one shown are ignored.
        if (response.round != curPage) {
            //不是当前页的信息
            return;
        }
        if (response.result == 0) {
            //成功
            Integer spectrumCount = (Integer) Data.getMydata().get("spectrum_count");
            if (spectrumCount == null) {
                spectrumCount = 0;
            }
            // A missing count starts at 0. Operation 0 subtracts one and any other operation adds
            // one, so a count of 3 with operation 1 becomes 4.
            spectrumCount += response.operation == 0 ? -1 : 1;
            Data.getMydata().put("spectrum_count", spectrumCount);
            Toast.makeText(getActivity(), response.operation == 0 ? R.string.spectrum_collect_fail_tip : R.string.spectrum_collect_success_tip, Toast.LENGTH_SHORT)
                    .show();
        } else {
            //失败
            if (response.result == 1) {
                Toast.makeText(getActivity(), R.string.last_card_set_favorite_fail, Toast.LENGTH_SHORT)
                        .show();
            }
            // Every failure unchecks the box, but only result 1 shows a toast.
            favoritePage.setChecked(false);
        }
    }

    private void updateCurPageText() {
        // For example, page 3 of 10 shows "3 / 10". Locale.US keeps the digits Western.
        currentPage.setText(String.format(Locale.US, "%d / %d", curPage, totalPage));
    }

    private void setData(int insurancePool, int curPage, int totalPage, String cardReplayId,
                         boolean favorite, int pumpingSum, LastCardInfoItem[] items, int jackpotPool) {
        // Cleared before the early returns, so a reply always ends the loading state.
        loading = false;
        if(lastCardCallBack == null){
            return;
        }
        if (insuranceView == null) {
            //界面没初始化
            return;
        }
        //保险
        insuranceView.setVisibility(lastCardCallBack.getInsuranceMode() == 1 ? View.VISIBLE : View.INVISIBLE);
        TextView tv = (TextView) insuranceView.findViewById(R.id.insurance_pool);
        // Zero shows as "0", and other values get an explicit sign: 250 shows as "+250" and -80 as
        // "-80".
        tv.setText(insurancePool == 0 ? "0" : String.format(Locale.US, "%+d", insurancePool));
        //抽水
        if (pumpingView != null) {
            // A pumping sum of -1 hides the pumping view. Any other value shows it, including 0.
            pumpingView.setVisibility(pumpingSum == -1 ? View.GONE : View.VISIBLE);
            tv = (TextView) pumpingView.findViewById(R.id.pumping_pool);
            tv.setText(pumpingSum == 0 ? "0" : String.format(Locale.US, "%+d", pumpingSum));
            //保险显示时抽水排在其右侧
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pumpingView.getLayoutParams();
            // With anchor 0 the RIGHT_OF rule is cleared, so the pumping view moves to the start
            // when insurance is not visible.
            lp.addRule(RelativeLayout.RIGHT_OF, insuranceView.getVisibility() == View.VISIBLE ? insuranceView.getId() : 0);
            pumpingView.setLayoutParams(lp);
        }
        if (jackpotView != null) {
            // The jackpot view is shown only for a positive pool.
            jackpotView.setVisibility(jackpotPool > 0 ? View.VISIBLE : View.GONE);
            tv = (TextView) jackpotView.findViewById(R.id.jackpot_pool);
            tv.setText(jackpotPool == 0 ? "0" : String.format(Locale.US, "%+d", jackpotPool));
        }
        //手牌
        if (lastCardAdapter != null) {
            // Null items, sent on a failed or empty reply, clear the list the same way a refresh
            // does.
            lastCardAdapter.setData(items);
        }
        //页数
        this.curPage = curPage;
        // These counters drive the button rules in updateStatus, the round reloaded by
        // loadCurrentData and the round sent by favorite requests.
        this.totalPage = totalPage;
        this.cardReplayId = cardReplayId;
        updateCurPageText();
        //当前页收藏状态
        favoritePage.setChecked(favorite);
        updateStatus();
    }

    /**
     * 最后一手有我吗
     *
     * @return
     */
    private boolean lastHandIncludesMe() {
        // Scans every row for the logged-in user's id. With no adapter, the answer is false.
        if (lastCardAdapter == null) {
            return false;
        }
        int cnt = lastCardAdapter.getCount();
        int uid = Data.getUserId();
        for (int i = 0; i < cnt; i++) {
            if (((LastCardInfoItem) lastCardAdapter.getItem(i)).getUserId() == uid) {
                return true;
            }
        }
        return false;
    }

    private void updateStatus() {
        // Before the view exists, or after it is destroyed, nothing is updated.
        if (getView() == null) {
            return;
        }
        // Every button below is disabled while loading. Share and favorite also need at least one
        // page and the current user among the rows. For example, on page 1 of 5, prev and first
        // are off while next and last are on. With totalPage 0, next and last are off too.
        getView().findViewById(R.id.loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        //操作按钮
        getView().findViewById(R.id.layout_operations).setEnabled(!loading && lastCardAdapter != null && lastCardAdapter.getCount() != 0);
        //最后一手是否有我
        boolean lastHandIncludesMe = lastHandIncludesMe();
        //分享按钮
        shareButton.setEnabled(!loading && totalPage > 0 && lastHandIncludesMe);
        //收藏按钮
        favoritePage.setEnabled(!loading && totalPage > 0 && lastHandIncludesMe);
        //上一页按钮
        getView().findViewById(R.id.last_card_prev).setEnabled(!loading && curPage > 1);
        //首页按钮
        getView().findViewById(R.id.last_card_first_page).setEnabled(!loading && curPage > 1);
        //下一页按钮
        getView().findViewById(R.id.last_card_next).setEnabled(!loading && totalPage > 0 && curPage < totalPage);
        //末页按钮
        getView().findViewById(R.id.last_card_last_page).setEnabled(!loading && totalPage > 0 && curPage < totalPage);
        updateCurPageText();
        //提示没有手牌
        if (!loading && lastCardAdapter != null && lastCardAdapter.getCount() == 0) {
            // The empty hint appears only after loading has finished and the adapter holds zero
            // rows. With no adapter, the hint is hidden.
            getView().findViewById(R.id.tv_empty_list).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.tv_empty_list).setVisibility(View.GONE);
        }
    }
}
