/*
 * Shows one player's record at the poker table: their statistics, portrait, nickname, remark and
 * sex, an emoji pager whose picks go to a caller-supplied callback, and, for club rooms, a credit
 * row that opens a credit-setting sub-dialog. onCreate wires the views and starts a credit lookup,
 * then UpdateUI draws the basic stats. UpdateUI also starts a fetch of detailed stats, which are
 * filled in only when the viewer is VIP, is looking at themself, or has just bought a one-time
 * look. OkHttp replies arrive off the UI thread and go back through ThreadUtil.ui before any view
 * is touched. Fields such as creditBean, bean, isOnceLook and submitType carry state between those
 * callbacks and the click handlers. Callers set the portrait, nickname, sex, player id and emoji
 * flag before showing. After showing they may attach an owner-action callback, which reveals the
 * stand-up and kick buttons.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.Bean.CreditBean;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.api.MainData;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.BaseFucUtil;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.widget.dialog.CustomLoading;
import com.zennebex.httpmessage.HttpRequestRecordStatistics;
import com.google.gson.Gson;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.data.ShopVipOnceResultBean;
import com.evsavel.starpoker.data.UserPlayBean;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.pokertable.gif.Constants;
import com.evsavel.starpoker.ui.pokertable.remarking.RemarkNamePresenter;
import com.evsavel.starpoker.ui.pokertable.remarking.RemarkView;
import com.evsavel.starpoker.ui.record.CircularImageView;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.StringUtils;
import com.yswl.ypk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDataDialog extends Dialog implements View.OnClickListener, RemarkView {

    /**
     * These are the image slots inside one emoji page layout. Index k here pairs with index k of
     * EMOJI_CONTAINER, so a slot's image and its wrapper are handled together.
     */
    private static final int[] EMOJI_VIEW_IDS = new int[]{
            R.id.imageView0, R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4
    };

    /**
     * These wrapper views are made visible for each slot that receives an emoji.
     */
    private static final int[] EMOJI_CONTAINER = new int[]{
            R.id.img_continer0, R.id.img_continer1, R.id.img_continer2, R.id.img_continer3, R.id.img_continer4
    };

    /**
     * The page size follows the slot array, which gives 5. Emoji i lands on page i / 5 at slot i %
     * 5.
     */
    private static final int EMOJI_COUNT_ONE_PAGE = EMOJI_VIEW_IDS.length;

    /**
     * Only the value 1 selects the female icon; the default 0 and any other value show the male
     * icon.
     */
    Byte sex = 0;
    Bitmap mPortraitHeadPic;
    /**
     * This id drives every server call here: credit lookup, stats fetch, remark, friend request
     * and owner actions. It is also compared with myUserId to decide isMe.
     */
    int mPlayerID = 0;
    String mNickname;
    Button mBtn;
    /**
     * It starts as an empty statistics object, so UpdateUI can draw numbers before
     * updatePersonnalData supplies real ones.
     */
    HttpRequestRecordStatistics.RecordPersonStatistics mData = new HttpRequestRecordStatistics.RecordPersonStatistics();
    /**
     * A viewer gets every emoji slot disabled, whatever their chip count.
     */
    private boolean mIsViewer = false;

    private TextView mTvRemarkName;
    private TextView mTvEditRemark;
    /**
     * It is read only in onCreate, so setEmojiPageState must be called before the dialog is first
     * shown to have any effect.
     */
    private boolean mEmojiFlag = true;

    ViewPager viewPagerEmoji;

    /**
     * These are the inflated emoji pages, in order. The pager adapter adds and removes these same
     * view objects instead of inflating new ones.
     */
    private ArrayList<View> emojiViews = new ArrayList<>(2);
    private Callback1 mCallback;
    /**
     * This credit type is sent as credit_type: 0 for the default option, 1 for today, 2 for
     * everyday. It is set by the sub-dialog's checkboxes and by the preselection in
     * setCreditDialog.
     */
    private int submitType;
    private TextView tvCredit;
    private TextView tvCreditSet;
    private View llCredit;
    /**
     * Zero means the room is not a club room; setUserCreditMember then hides the credit row and
     * skips the lookup.
     */
    private int clubId;
    /**
     * This is the last credit lookup result, or null after a parse failure. setCreditTv and
     * setCreditDialog both branch on it.
     */
    private CreditBean creditBean;
    private CustomLoading mCustomLoading;

    private LinearLayout llCambodia;
    private LinearLayout llDiamond;

    private LinearLayout ll_data1;
    private LinearLayout ll_data2;
    private LinearLayout ll_data3;
    private LinearLayout ll_data5;
    private LinearLayout ll_buy;
    private TextView tv_turn_card_front_add;
    private TextView tv_continue_bet;
    private TextView tv_showdown;
    private TextView tv_showdown_win;
    private TextView tv_total_win;
    private TextView tv_each_game;
    /**
     * This holds the parsed detailed stats. getUserMsg resets it to null when main or all-in data
     * is missing, and showCreditDialog does nothing while it is null.
     */
    private UserPlayBean bean;
    private TextView tv_allin_win;
    private TextView tv_total_series;
    private TextView tv_total_hand;
    private TextView tv_vpip;
    private TextView tv_winning;
    private TextView tv_month_buy;
    private TextView tv_quarter_buy;
    private TextView tv_once_buy;
    /**
     * The viewer's own VIP flag, read from shared data; the string "1" means VIP.
     */
    private String isVip;
    private TextView tv_3_bet;
    private ImageView img_vip;
    private boolean isMe;
    /**
     * This is set by a successful one-time purchase. The next successful stats callback clears it,
     * so the unlock lasts for one refresh.
     */
    private boolean isOnceLook;
    private TextView tv_vip_hint;
    private String myUserId;
    private Context mContext;
    /**
     * This is an optional nickname label outside the dialog, kept in step when a new name is
     * applied in onRemarkName.
     */
    private TextView tvNameNick;
    private TextView userNickname;
    /**
     * 房主踢人、强制站起
     */
    private Button btnKickedOut, btnStandUp;
    /**
     * The seat is passed unchanged to the owner callback in showConfirmView.
     */
    private int seatIndex;
    private LinearLayout llAction;
    private IHomeownersAction homeownersAction;
    private PokerPlayerData data;
    private PokerPlayerData mPlayerData;

    /**
     * This constructor leaves mIsViewer false and keeps no outer name label or player data, so
     * onRemarkName updates only the dialog's own label.
     */
    public RecordDataDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The isViewer flag only affects whether emoji slots can be tapped.
     */
    public RecordDataDialog(Context context, int themeResId, boolean isViewer) {
        super(context, themeResId);
        this.mContext = context;
        this.mIsViewer = isViewer;
    }

    /**
     * The label and player data passed here receive the new nickname whenever onRemarkName runs.
     */
    public RecordDataDialog(Context context, int themeResId, boolean isViewer, TextView nameTextView, PokerPlayerData data) {
        super(context, themeResId);
        this.mContext = context;
        this.mIsViewer = isViewer;
        this.tvNameNick = nameTextView;
        this.data = data;
    }

    public void setmPortraitHeadPic(Bitmap mPortraitHeadPic) {
        this.mPortraitHeadPic = mPortraitHeadPic;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    /**
     * A non-empty remark stored for this id replaces mNickname. setmNickname must therefore be
     * called before this method, or it will overwrite the remark.
     */
    public void setPlayerID(int id) {
        mPlayerID = id;

        String mRemarkName = IMManager.getInstance().getRemarkById(mPlayerID + "");
        if (!StringUtils.isEmpty(mRemarkName)) {
            mNickname = mRemarkName;
        }
    }

    /**
     * A null argument is ignored and the previous statistics stay on screen.
     */
    public void updatePersonnalData(HttpRequestRecordStatistics.RecordPersonStatistics data) {
        if (data == null)
            return;

        mData = data;
        UpdateUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.record_data_dialog_layout);

        mBtn = findViewById(R.id.record_data_dialog_close);
        mBtn.setOnClickListener(this);

        tvCredit = findViewById(R.id.tv_credit);
        tvCreditSet = findViewById(R.id.tv_credit_set);
        llCredit = findViewById(R.id.info_remark_credit_set);

        // 钻石与柬埔寨模式变换
        llCambodia = findViewById(R.id.ll_cambodia_content);
        llDiamond = findViewById(R.id.ll_diamond_content);
        // The diamond content is always shown and the other content hidden. The credit row starts
        // visible and is hidden later if there is no club or no credit data.
        llDiamond.setVisibility(View.VISIBLE);
        llCambodia.setVisibility(View.GONE);
        llCredit.setVisibility(View.VISIBLE);

        tvCreditSet.setOnClickListener(this);
        // The credit lookup starts before the stats are drawn; its result lands asynchronously in
        // setCreditTv.
        setUserCreditMember();

        findViewById(R.id.edit_remark_name).setOnClickListener(this);

        // The viewer's own chip count is parsed from shared data and checked against COINS_SPEND
        // to decide whether emoji slots can be tapped.
        int myHasChips = Integer.valueOf(Data.getMydata().get("chips").toString());

        View layContainer = null;
        // A new page is inflated whenever the slot index wraps to 0. For example, 12 emoji ids
        // give pages at i = 0, 5 and 10, and the third page fills only slots 0 and 1.
        for (int i = 0; i < Constants.EMOJI_RES_ID.length; ++i) {
            int indexInContainer = i % EMOJI_COUNT_ONE_PAGE;
            if (indexInContainer == 0) {
                layContainer = getLayoutInflater().inflate(R.layout.record_data_dialog_emoji, null);
                emojiViews.add(layContainer);
            }

            // layContainer is always set on i = 0, so this holds for each later index too.
            if (layContainer != null) {
                layContainer.findViewById(EMOJI_CONTAINER[indexInContainer]).setVisibility(View.VISIBLE);
                ImageView imageView = layContainer.findViewById(EMOJI_VIEW_IDS[indexInContainer]);
                imageView.setImageResource(Constants.EMOJI_RES_ID[i]);
                // The slot is enabled only for a non-viewer holding strictly more than COINS_SPEND
                // chips. For example, 50 chips leaves it disabled and 51 enables it.
                imageView.setEnabled(myHasChips > COINS_SPEND && !mIsViewer);
                // Each listener carries its own resource id, which it hands to mCallback when
                // tapped.
                imageView.setOnClickListener(new EmojiClickListener(Constants.EMOJI_RES_ID[i]));
            }
        }

        viewPagerEmoji = findViewById(R.id.view_pager_emoji);

        // The remark area and the pager are hidden together when the emoji flag is off.
        findViewById(R.id.info_remark_continer).setVisibility(mEmojiFlag ? View.VISIBLE : View.GONE);
        viewPagerEmoji.setVisibility(mEmojiFlag ? View.VISIBLE : View.GONE);
        // The adapter serves the prebuilt page views. instantiateItem adds the stored view and
        // returns it as its key, isViewFromObject matches by identity, and destroyItem removes
        // that same view.
        viewPagerEmoji.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return emojiViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(emojiViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(emojiViews.get(position));
                return emojiViews.get(position);
            }
        });

        viewAdd = findViewById(R.id.image_view_add);
        btnKickedOut = findViewById(R.id.btn_kicked_out);
        btnStandUp = findViewById(R.id.btn_forced_stand_up);
        llAction = findViewById(R.id.ll_action_homeowners);
        btnStandUp.setOnClickListener(this);
        btnKickedOut.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        // The owner actions stay hidden until setHomeownersActionCallBak is called.
        llAction.setVisibility(View.GONE);

        // This must be set before UpdateUI runs, because isMe is computed there by comparing
        // against it.
        myUserId = Data.getUserId() + "";
        UpdateUI();
        // The add-friend button is hidden if the player is already a contact.
        isDisplayAddBtn();
    }

    public void setEmojiPageState(boolean flag) {
        mEmojiFlag = flag;
    }

    /**
     * Draws all dialog content from mData, shared data and the setters, then starts getUserMsg for
     * the detailed stats. It runs from onCreate, from updatePersonnalData and after a successful
     * purchase. Each run looks up its views again and refetches.
     */
    private void UpdateUI() {
        ((TextView) findViewById(R.id.total_series)).setText(mData.seriesCount + "");
        ((TextView) findViewById(R.id.total_hands)).setText(mData.hands + "");

        float ratePOTEntering = mData.ratePOTEntering;
        float rateWinning = mData.rateWinning;

        // The VIP flag comes from the viewer's shared data, not from the player being viewed.
        isVip = (String) Data.getMydata().get("isVip");
        // The comparison is done on strings. For example, player 1024 viewed by user 1024 gives
        // "1024".equals("1024"), so isMe is true.
        if ((mPlayerID + "").equals(myUserId)) {
            isMe = true;
        } else {
            isMe = false;
        }

        img_vip = (ImageView) findViewById(R.id.img_vip);
        ll_data1 = (LinearLayout) findViewById(R.id.ll_data1);
        ll_data2 = (LinearLayout) findViewById(R.id.ll_data2);
        ll_data3 = (LinearLayout) findViewById(R.id.ll_data3);
        ll_data5 = (LinearLayout) findViewById(R.id.ll_data5);
        ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        tv_month_buy = (TextView) findViewById(R.id.tv_month_buy);
        tv_month_buy.setOnClickListener(this);
        tv_quarter_buy = (TextView) findViewById(R.id.tv_quarter_buy);
        tv_quarter_buy.setOnClickListener(this);
        tv_once_buy = (TextView) findViewById(R.id.tv_once_buy);
        tv_once_buy.setOnClickListener(this);
        tv_vip_hint = (TextView) findViewById(R.id.tv_vip_hint);
        tv_total_hand = (TextView) findViewById(R.id.tv_total_hand);
        tv_total_series = (TextView) findViewById(R.id.tv_total_series);
        tv_vpip = (TextView) findViewById(R.id.tv_vpip);
        tv_winning = (TextView) findViewById(R.id.tv_winning);

        tv_total_hand.setText(mData.hands + "");
        tv_total_series.setText(mData.seriesCount + "");
        // The cast to int truncates the fraction, so a rate of 23.8 shows as "23%".
        tv_vpip.setText(((int) ratePOTEntering) + "%");
        tv_winning.setText(((int) rateWinning) + "%");

        // Detailed rows are locked unless one of three holds: the viewer is VIP, the player is the
        // viewer, or a one-time look is pending. When locked, the purchase options are shown
        // instead.
        if (!isVip.equals("1") && !isMe && !isOnceLook) {
            ll_buy.setVisibility(View.VISIBLE);
            tv_vip_hint.setText(mContext.getString(R.string.please_bug_vip));
            ll_data1.setVisibility(View.GONE);
            ll_data2.setVisibility(View.GONE);
            ll_data3.setVisibility(View.GONE);
            ll_data5.setVisibility(View.GONE);
        } else {
            ll_buy.setVisibility(View.GONE);
            // These views are looked up only in the unlocked branch. getUserMsg writes to them
            // only under the same condition, so it uses views found here.
            tv_turn_card_front_add = (TextView) findViewById(R.id.tv_turn_card_front_add);
            tv_3_bet = (TextView) findViewById(R.id.tv_3_bet);
            tv_continue_bet = (TextView) findViewById(R.id.tv_continue_bet);
            tv_showdown = (TextView) findViewById(R.id.tv_showdown);
            tv_showdown_win = (TextView) findViewById(R.id.tv_showdown_win);
            tv_total_win = (TextView) findViewById(R.id.tv_total_win);
            tv_each_game = (TextView) findViewById(R.id.tv_each_game);
            tv_allin_win = (TextView) findViewById(R.id.tv_allin_win);
            ll_data1.setVisibility(View.VISIBLE);
            ll_data2.setVisibility(View.VISIBLE);
            ll_data3.setVisibility(View.VISIBLE);
            ll_data5.setVisibility(View.VISIBLE);
            tv_vip_hint.setEnabled(false);
            tv_vip_hint.setText(mContext.getString(R.string.vip_record));
        }

        // Each call makes a new network request. Its reply fills the detailed stats and the VIP
        // badge later, on the UI thread.
        getUserMsg();

        ((CircularImageView) findViewById(R.id.user_head)).setImageBitmap(mPortraitHeadPic);
        userNickname = (TextView) findViewById(R.id.user_nickname);
        userNickname.setText(mNickname);
        userNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showEditNameDialog(mContext, mNickname, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new name comes from the clicked view's tag. The presenter reports
                        // the result back through onRemarkName.
                        new RemarkNamePresenter(RecordDataDialog.this).remarkName(mPlayerID, String.valueOf(v.getTag()));
                    }
                });
            }
        });

        mTvRemarkName = findViewById(R.id.remark_name);
        // String.valueOf turns a missing key or a null value into "null". Both cases show the
        // placeholder text instead of an alias.
        mTvRemarkName.setText((String.valueOf(Data.getOtherPeopleData().get("alias")).equals("null")) ?
                getContext().getString(R.string.game_info_edit_remark_play_mark) : String.valueOf(Data.getOtherPeopleData().get("alias")));

        ImageView imgSex = (ImageView) findViewById(R.id.sex_id);

        // The Byte is unboxed for the comparison; 1 picks the female icon and anything else the
        // male icon.
        if (sex == 1)
            imgSex.setImageResource(R.drawable.female);
        else
            imgSex.setImageResource(R.drawable.male);
    }

    /**
     * Shows the credit row only for club rooms and asks the server for this player's credit. The
     * row is hidden and no request is made when room data is missing, has no clubId key, or clubId
     * is 0.
     */
    private void setUserCreditMember() {
        HashMap<String, Object> map = Data.getCreateRoomData();
        if (map == null) {
            llCredit.setVisibility(View.GONE);
            return;
        }
        if (!map.containsKey("clubId")) {
            llCredit.setVisibility(View.GONE);
            return;
        }
        // The cast expects an Integer stored under clubId in the room data map.
        clubId = (int) map.get("clubId");
        if (clubId == 0) {
            llCredit.setVisibility(View.GONE);
            return;
        }
        // If the session user id is 0, the operator id falls back to the stored login id, and a
        // send-failure network error event is posted.
        int operator_id = Data.getUserId();
        if (Data.getUserId() == 0) {
            operator_id = MySharedPreferences.getLoginUserId(mContext);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        // For example, player 7 in club 42 managed by user 9 gives
        // ClubUserCredit?userId=7&clubId=42&managerId=9.
        String url = Env.getHttpApiServerBase() + "api/club/ClubUserCredit?userId=" + mPlayerID + "&clubId=" + clubId + "&managerId=" + operator_id;
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        setCreditTv(tvCredit, tvCreditSet, false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String resultData = response.body().string();
                    Gson gson = new Gson();
                    creditBean = gson.fromJson(resultData, CreditBean.class);
                } catch (Exception e) {
                    // A body that cannot be read or parsed leaves creditBean null, and setCreditTv
                    // then hides the whole credit row.
                    creditBean = null;
                    e.printStackTrace();
                }
                // The bean is parsed on the OkHttp thread, but the views are updated only through
                // ThreadUtil.ui.
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        setCreditTv(tvCredit, tvCreditSet, false);
                    }
                });
            }
        });
    }

    /**
     * Draws credit text into tv and tvSet. isDialog false formats the compact row text; true adds
     * the credit type prefix used in the sub-dialog. A null creditBean hides the credit row; a
     * status other than 0 hides both views.
     */
    protected void setCreditTv(TextView tv, TextView tvSet, boolean isDialog) {
        if (creditBean == null) {
            llCredit.setVisibility(View.GONE);
        } else {
            llCredit.setVisibility(View.VISIBLE);
            if (creditBean.getStatus() == 0) {
                tv.setVisibility(View.VISIBLE);
                if (tvSet != null)
                    tvSet.setVisibility(View.VISIBLE);
                if (!isDialog) {
                    // With credit_status 0 the unlimited text is shown. Otherwise current over
                    // initial is shown, for example "300/500".
                    if (creditBean.getCredit_status() == 0) {
                        tv.setText(mContext.getString(R.string.txt_credit_unlimit));
                    } else {
                        tv.setText(creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit());
                    }
                } else {
                    // Credit type 0 maps to the default text, 1 to today, and any other value to
                    // everyday.
                    if (creditBean.getCredit_type() == 0) {
                        if (creditBean.getCredit_status() == 0) {
                            tv.setText(mContext.getString(R.string.default_no_limit));
                        } else {
                            tv.setText(mContext.getString(R.string.default_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
                        }
                    } else if (creditBean.getCredit_type() == 1) {
                        if (creditBean.getCredit_status() == 0) {
                            tv.setText(mContext.getString(R.string.today_no_limit));
                        } else {
                            tv.setText(mContext.getString(R.string.today_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
                        }
                    } else {
                        if (creditBean.getCredit_status() == 0) {
                            tv.setText(mContext.getString(R.string.everyday_no_limit));
                        } else {
                            tv.setText(mContext.getString(R.string.everyday_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
                        }
                    }
                }
            } else {
                tv.setVisibility(View.GONE);
                if (tvSet != null)
                    tvSet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the credit sub-dialog from the holder's views and the current creditBean. The three
     * checkboxes work as a single choice stored in submitType, and OK and close are wired to this
     * sub-dialog.
     */
    private void setCreditDialog(final ViewHolder holder, final Dialog dialog) {
        // tvCreditSet belongs to this dialog's layout, not to the holder, so its visibility
        // follows the same status rule.
        setCreditTv(holder.tv_credit, tvCreditSet, true);
        holder.user_head.setImageBitmap(mPortraitHeadPic);
        holder.user_nickname.setText(mNickname);
        if (sex == 1)
            holder.sex_id.setImageResource(R.drawable.female);
        else
            holder.sex_id.setImageResource(R.drawable.male);

        // The badge here reads the viewed player's VIP flag from bean; this is why
        // showCreditDialog requires bean to be non-null.
        if (bean.getIsVip().equals("1")) {
            holder.img_vip.setImageResource(R.drawable.list_yellow_normal_personal_center_grade_icon);
        } else {
            holder.img_vip.setImageResource(R.drawable.list_gray_normal_personal_center_grade_icon);
        }

        // Each checkbox forces itself checked and the other two unchecked, so exactly one stays
        // selected. Tapping an already checked box cannot uncheck it.
        holder.cbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbDefault.setChecked(true);
                holder.cbToday.setChecked(false);
                holder.cbEveryday.setChecked(false);
                submitType = 0;
            }
        });

        holder.cbToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbDefault.setChecked(false);
                holder.cbToday.setChecked(true);
                holder.cbEveryday.setChecked(false);
                submitType = 1;
            }
        });

        holder.cbEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbDefault.setChecked(false);
                holder.cbToday.setChecked(false);
                holder.cbEveryday.setChecked(true);
                submitType = 2;
            }
        });

        // With no credit data the row is hidden and the method returns at this point.
        if (creditBean == null) {
            llCredit.setVisibility(View.GONE);
            return;
        }
        llCredit.setVisibility(View.VISIBLE);
        // The box matching the current credit type is preselected, and only its label carries the
        // current/initial figures. For example, type 1 with credit_status 0 checks today with the
        // today-unlimited text and sets submitType to 1.
        if (creditBean.getCredit_type() == 0) {
            if (creditBean.getCredit_status() == 0) {
                holder.tvDefault.setText(mContext.getString(R.string.default_no_limit));
            } else {
                holder.tvDefault.setText(mContext.getString(R.string.default_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
            }
            holder.tvToday.setText(mContext.getString(R.string.today_limit));
            holder.tvEveryday.setText(mContext.getString(R.string.everyday_limit));
            holder.cbDefault.setChecked(true);
            holder.cbToday.setChecked(false);
            holder.cbEveryday.setChecked(false);
            submitType = 0;
        } else if (creditBean.getCredit_type() == 1) {
            if (creditBean.getCredit_status() == 0) {
                holder.tvToday.setText(mContext.getString(R.string.today_no_limit));
            } else {
                holder.tvToday.setText(mContext.getString(R.string.today_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
            }
            holder.tvDefault.setText(mContext.getString(R.string.default_limit));
            holder.tvEveryday.setText(mContext.getString(R.string.everyday_limit));
            holder.cbDefault.setChecked(false);
            holder.cbToday.setChecked(true);
            holder.cbEveryday.setChecked(false);
            submitType = 1;
        } else {
            if (creditBean.getCredit_status() == 0) {
                holder.tvEveryday.setText(mContext.getString(R.string.everyday_no_limit));
            } else {
                holder.tvEveryday.setText(mContext.getString(R.string.everyday_limit) + "(" + creditBean.getCurrent_credit() + "/" + creditBean.getInitial_credit() + ")");
            }
            holder.tvDefault.setText(mContext.getString(R.string.default_limit));
            holder.tvToday.setText(mContext.getString(R.string.today_limit));
            holder.cbDefault.setChecked(false);
            holder.cbToday.setChecked(false);
            holder.cbEveryday.setChecked(true);
            submitType = 2;
        }

        // OK reads the entered value and posts it; onSetCreditValue closes this sub-dialog only on
        // success.
        holder.bnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetCreditValue(holder, dialog);

            }
        });

        holder.bnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the player's full stats. The reply is parsed on the OkHttp thread and drawn on the
     * UI thread. A failed request or incomplete reply leaves the detailed rows as UpdateUI drew
     * them.
     */
    private void getUserMsg() {
        String url = Env.getHttpApiServerBase() + "api/data/personAll?user_id=" + String.valueOf(mPlayerID);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();

                try {
                    // A parse exception is swallowed, leaving bean as it was; the check below then
                    // decides whether it is usable.
                    bean = GsonUtils.toObj(data, UserPlayBean.class);
                } catch (Exception e) {
                }
                // The first element of both lists is read below. Empty or missing lists reset bean
                // to null and stop before any view is touched.
                if (bean == null || bean.getMainData() == null || bean.getMainData().isEmpty()
                        || bean.getAllinData() == null || bean.getAllinData().isEmpty()) {
                    bean = null;
                    return;
                }
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {

                        // This is the same unlock rule as in UpdateUI, checked again, since isVip,
                        // isMe and isOnceLook may have changed while the request was in flight.
                        if (isVip.equals("1") || isMe || isOnceLook) {
                            // A one-time look is used up by this refresh; the next UpdateUI locks
                            // the detailed rows again.
                            if (isOnceLook) {
                                isOnceLook = false;
                            }

                            UserPlayBean.MainDataBean mainDataBean = bean.getMainData().get(0);

                            tv_turn_card_front_add.setText(mainDataBean.getPer() + "%");

                            tv_continue_bet.setText(mainDataBean.getCbet() + "%");

                            tv_showdown.setText(mainDataBean.getTanpai_rate() + "%");

                            UserPlayBean.ProfitDataBean profitData = bean.getProfitData();
                            tv_showdown_win.setText(profitData.getTotal().getTanpai_win_rate() + "%");

                            tv_total_win.setText(profitData.getTotal().getWin_rate() + "%");

                            // A zero game count shows "0" instead of dividing. For example, total
                            // earnings of 900 over 3 games show 300.
                            tv_each_game.setText(profitData.getTotal().getGame_cnt() == 0 ? "0" : profitData.getTotal().getTotal_earn() / profitData.getTotal().getGame_cnt() + "");

                            UserPlayBean.AllinDataBean allinDataBean = bean.getAllinData().get(0);
                            tv_allin_win.setText(allinDataBean.getWin_rate() + "%");

                            tv_3_bet.setText(mainDataBean.getBet3_rate() + "%");
                        }

                        // The badge reflects the viewed player's VIP flag and is updated even when
                        // the detailed rows stay locked.
                        if (bean.getIsVip().equals("1")) {
                            img_vip.setImageResource(R.drawable.list_yellow_normal_personal_center_grade_icon);
                        } else {
                            img_vip.setImageResource(R.drawable.list_gray_normal_personal_center_grade_icon);
                        }
                    }
                });

            }
        });
    }

    private void SetText(int resId, float data) {
        TextView textEntering = (TextView) findViewById(resId);
        // The fraction is truncated by the int cast, so 12.9 shows as "12%".
        textEntering.setText(((int) data) + "%");
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    /**
     * This is implemented by the table owner. The state argument carries 5 for forced stand-up and
     * 6 for kick, as passed from onClick.
     */
    public interface IHomeownersAction {
        void forceAction(int index, int state, int userId);
    }

    @Override
    public boolean hasAttachedToWindow() {
        // Whether the dialog is attached to a window is reported as whether it is currently
        // showing.
        return isShowing();
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void onFailed(String errorMsg) {

    }

    @Override
    public void onGetData(Object data) {

    }

    /**
     * Applies a confirmed new nickname in three places: this dialog's label, the optional outer
     * label, and the optional player data.
     */
    @Override
    public void onRemarkName(String name) {
        userNickname.setText(name);
        if (tvNameNick != null) {
            tvNameNick.setText(name);
        }
        if (data != null) {
            data.setNickName(name);
        }
    }

    /**
     * Holds one emoji's drawable resource id. A tap hands that id to mCallback, if one is set, and
     * then closes the dialog.
     */
    private class EmojiClickListener implements View.OnClickListener {

        private int result = 0;

        public EmojiClickListener(int result) {
            this.result = result;
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.callback(result);
            }
            dismiss();
        }
    }

    /**
     * Routes clicks by view id. The stand-up and kick buttons go through a confirmation that calls
     * the owner callback, add-friend sends a request, the credit link opens the sub-dialog, and
     * the buy buttons confirm and then call shopVip.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forced_stand_up:
                showConfirmView(mContext.getString(R.string.force_stand_up_sure) + "?", 5);
                break;
            case R.id.btn_kicked_out:
                showConfirmView(mContext.getString(R.string.kicked_out_sure) + "?", 6);
                break;
            case R.id.edit_remark_name:
                // The current alias, or an empty string when none is stored, is offered as the
                // starting text. The confirmed text arrives as the view tag and goes to setRemark.
                DialogUtils.showEditRemarkNameDialog(mContext, String.valueOf(Data.getOtherPeopleData().get("alias")).equals("null") ? "" :
                        String.valueOf(Data.getOtherPeopleData().get("alias")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRemark(String.valueOf(v.getTag()));
                    }
                });
                break;
            case R.id.image_view_add:
                // The cast requires this dialog to have been created with an Activity context.
                ShowMyProgressDialog dialog = new ShowMyProgressDialog((Activity) mContext, R.string.loadingdialog, 0);
                dialog.startDialog();
                // The result code 0 means the request was sent. Any other value shows the failure
                // toast. Both paths stop the progress dialog.
                ContactsManager.getInstance(getContext()).addFriendFromPokerLayer(String.valueOf(mPlayerID), new Callback1<Integer>() {
                    @Override
                    public void callback(Integer integer) {
                        if (integer == 0) {
                            ToastUtil.show(mContext, R.string.toast_send_request_success, Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(mContext, R.string.toast_send_request_failure, Toast.LENGTH_LONG);
                        }
                        dialog.stopDialog();
                    }
                });
                // The record dialog closes straight away while the friend request is still
                // pending.
                dismiss();
                break;
            case R.id.record_data_dialog_close:
                dismiss();
                break;
            case R.id.tv_credit_set:
                // Nothing happens until getUserMsg has produced a valid bean.
                showCreditDialog();
                break;
            case R.id.tv_month_buy:
                DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), mContext.getString(R.string.shop_month),
                        mContext.getString(R.string.cancel), mContext.getString(R.string.sure), false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each buy button passes its own type code and amount to shopVip
                                // with the viewer's id; only type 15 takes the one-time path
                                // there.
                                shopVip(5, "300", myUserId);
                            }
                        });
                break;
            case R.id.tv_once_buy:
                DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), mContext.getString(R.string.look_once),
                        mContext.getString(R.string.cancel), mContext.getString(R.string.sure), false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shopVip(15, "20", myUserId);
                            }
                        });
                break;
            case R.id.tv_quarter_buy:
                DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), mContext.getString(R.string.shop_quarter),
                        mContext.getString(R.string.cancel), mContext.getString(R.string.sure), false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shopVip(6, "800", myUserId);
                            }
                        });
                break;
            default:
                break;

        }
    }

    /**
     * Replaces this dialog with the credit sub-dialog. This dialog is dismissed first, then a new
     * one is inflated, bound through ViewHolder, filled and shown.
     */
    private void showCreditDialog() {
        if (bean == null) return;
        dismiss();
        final Dialog dialog = new Dialog(mContext, R.style.no_brackground_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_member_credit, null);
        // The width is fixed at 300dp, converted to pixels for this device, and the height wraps
        // the content.
        dialog.setContentView(view, new LinearLayout.LayoutParams(Function.dip2px(mContext, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder(view);
        setCreditDialog(holder, dialog);
        dialog.show();
    }

    /**
     * Its fields are filled by the generated RecordDataDialog$ViewHolder_ViewBinding when
     * ButterKnife.bind runs. Every id here must exist in the inflated credit layout, or binding
     * fails.
     */
    static class ViewHolder {
        @BindView(R.id.tv_recharge_label)
        TextView tvRechargeLabel;
        @BindView(R.id.view_ic_coin)
        View viewIcCoin;
        @BindView(R.id.tv_recredit_value)
        EditText tvRecreditValue;
        @BindView(R.id.layout_club_name)
        RelativeLayout layoutClubName;
        @BindView(R.id.cb_default)
        CheckBox cbDefault;
        @BindView(R.id.tv_default)
        TextView tvDefault;
        @BindView(R.id.cb_today)
        CheckBox cbToday;
        @BindView(R.id.tv_today)
        TextView tvToday;
        @BindView(R.id.cb_everyday)
        CheckBox cbEveryday;
        @BindView(R.id.tv_everyday)
        TextView tvEveryday;
        @BindView(R.id.bn_ok)
        Button bnOk;
        @BindView(R.id.btn_close_credit)
        ImageView bnClose;
        @BindView(R.id.user_head)
        CircularImageView user_head;
        @BindView(R.id.user_nickname)
        TextView user_nickname;
        @BindView(R.id.sex_id)
        ImageView sex_id;
        @BindView(R.id.img_vip)
        ImageView img_vip;
        @BindView(R.id.tv_credit)
        TextView tv_credit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The loading view is created on first use and reused afterwards, so repeated calls show the
     * same instance.
     */
    public void showLoading() {
        if (mCustomLoading == null) {
            mCustomLoading = new CustomLoading(mContext);
        }

        if (mCustomLoading != null) {
            mCustomLoading.show();
        }
    }

    public void dismissLoading() {
        if (mCustomLoading != null) {
            mCustomLoading.cancel();
        }
    }

    /**
     * An emoji slot can be tapped only when the viewer holds more chips than this threshold.
     */
    public static final int COINS_SPEND = 50;

    /**
     * Validates the entered credit and posts it for this player and club with the selected credit
     * type. A success status closes the sub-dialog. A failure, an error status, or a non-numeric
     * value shows the failure toast.
     */
    private void onSetCreditValue(ViewHolder holder, Dialog dialog) {
        int operator_id = Data.getUserId();
        if (Data.getUserId() == 0) {
            operator_id = MySharedPreferences.getLoginUserId(mContext);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        String userId = operator_id + "";
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Blank input returns silently, with no toast and no request.
        String value = holder.tvRecreditValue.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String url = UrlConstant.setMemberCredit();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", mPlayerID);
            // The club id is sent with a prefix, so club 42 becomes "club_42".
            jsonObject.put("club_id", "club_" + clubId);
            // Input that is not an integer, or is too large for an int, such as "12a", throws
            // NumberFormatException and is answered with the failure toast below before any
            // request is made.
            jsonObject.put("value", Integer.valueOf(value));
            jsonObject.put("operator_id", userId);
            // submitType is sent as a string: "0", "1" or "2".
            jsonObject.put("credit_type", submitType + "");
        } catch (NumberFormatException e) {
            ToastUtil.show(mContext.getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_SHORT);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is shown only once the payload is built, and each listener path
        // dismisses it.
        showLoading();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jsonObject);
        task.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int requestType, JSONObject jsonObject) throws JSONException {
                dismissLoading();
                // A missing status reads as 0 through optInt, which counts as success.
                if (jsonObject.optInt("status") == 0) {
                    ToastUtil.show(mContext.getApplicationContext(), R.string.club_modify_successful, Toast.LENGTH_SHORT);
                    dialog.dismiss();
                } else {
                    ToastUtil.show(mContext.getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int requestType, Exception e) {
                dismissLoading();
                ToastUtil.show(mContext.getApplicationContext(), R.string.club_modify_failed, Toast.LENGTH_SHORT);
            }

        });
        DataFetcher.getInstance(mContext).postHttpRequest(task);
    }

    /**
     * Buys access with the given type code. Type 15 uses the deduction endpoint, and every other
     * type the exchange endpoint with needIdou as the amount. Success with type 15 unlocks one
     * look; other types mark the viewer VIP; both then redraw. Any non-zero status opens the
     * insufficient-balance prompt.
     */
    private void shopVip(final int type, String needIdou, String userId) {

        String url;
        // The two endpoints name the user parameter differently, userId here and user_id below.
        if (type == 15) {
            url = Env.getHttpApiServerBase() + "api/chip/deduction?chip=20&type=" + type + "&idou=0&userId=" + userId;
        } else {
            url = Env.getHttpApiServerBase() + "api/chip/exchange?chip=0&type=" + type +
                    "&idou=" + needIdou + "&user_id=" + userId;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread; toasts need the UI thread
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mContext.getString(R.string.pay_buy_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                final ShopVipOnceResultBean bean = GsonUtils.toObj(data, ShopVipOnceResultBean.class);
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is checked on the UI thread, and only status 0 counts as a
                        // successful purchase.
                        if (bean.getStatus() == 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.pay_buy_success), Toast.LENGTH_SHORT).show();
                            if (type == 15) {
                                isOnceLook = true;
                            } else {
                                // Both shared stores are updated, so UpdateUI and other screens
                                // reading either one see the viewer as VIP.
                                Data.getMydata().put("isVip", "1");
                                MainData.isVip = "1";
                            }

                            // Redrawing re-evaluates the unlock rule and refetches, so the
                            // detailed stats appear after the new getUserMsg reply arrives.
                            UpdateUI();
                        } else {
                            balanceNotEnough();
                        }
                    }
                });

            }
        });
    }

    /**
     * Offers a recharge. The confirm button opens StoreActivity with the viewer's nickname as an
     * extra, and a NullPointerException there is swallowed.
     */
    private void balanceNotEnough() {
        DialogUtils.showDarkAlertDialog(mContext, mContext.getString(R.string.balance_not_enouth), mContext.getString(R.string.recharge),  true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(mContext, StoreActivity.class);
                            intent.putExtra("nickName", Data.getNickName());
                            mContext.startActivity(intent);
                        } catch (NullPointerException e) {
                        }
                    }
                });
    }

    /**
     * Validates a new remark, posts it for this player, and on success updates the stored contact,
     * the shared alias and the remark label.
     */
    private void setRemark(final String remarkName) {
        // A result of -1 shows the empty-remark toast and -2 the invalid-characters toast; any
        // other result continues.
        int result = BaseFucUtil.isContainInvalidChar(remarkName);
        if (result == -1) {
            ToastUtil.show(mContext, R.string.txt_remark_is_null, Toast.LENGTH_SHORT);
            return;
        }
        if (result == -2) {
            ToastUtil.show(mContext, R.string.txt_remark_is_invalid, Toast.LENGTH_SHORT);
            return;
        }
        // With no stored IM user id the method returns without any request or toast.
        String operatorId = IMPreference.getUserId(mContext);
        if (TextUtils.isEmpty(operatorId)) {
            return;
        }
        String url = UrlConstant.setContactRemark();
        JSONObject jsonObject = new JSONObject();
        try {
            // The club id is sent empty, so this remark is not tied to a club.
            jsonObject.put("club_id", "");
            jsonObject.put("user_id", String.valueOf(mPlayerID));
            jsonObject.put("operator_id", operatorId);
            jsonObject.put("remarks", remarkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setContent(jsonObject);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int requestType, JSONObject jsonObject) throws JSONException {
                if (jsonObject.optInt("status") == 0) {
                    // Only an existing contact is updated. For non-contacts the remark is still
                    // saved to the shared alias below.
                    ContactsModel contactsModel = ContactsManager.getInstance(mContext).getContactById(String.valueOf(mPlayerID));
                    if (contactsModel != null) {
                        contactsModel.nick = remarkName;
                        ContactsManager.getInstance(mContext).updateContacts(contactsModel);
                    }
                    ToastUtil.show(mContext, R.string.club_modify_successful, Toast.LENGTH_SHORT);

                    // UpdateUI and the edit dialog read this alias, so later redraws keep the new
                    // remark.
                    Data.getOtherPeopleData().put("alias", remarkName);
                    mTvRemarkName.setText(remarkName);
                } else {
                    ToastUtil.show(mContext, R.string.club_modify_failed, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int requestType, Exception e) {
                ToastUtil.show(mContext, R.string.im_create_group_failed, Toast.LENGTH_SHORT);
            }
        });
        DataFetcher.getInstance(mContext).postHttpRequest(task);
    }

    View viewAdd;

    /**
     * viewAdd is assigned in onCreate, so calling this earlier finds it null and changes nothing.
     */
    private void isDisplayAddBtn() {
        if (ContactsManager.getInstance(getContext())
                .getContactById(String.valueOf(mPlayerID)) != null) {
            if (viewAdd != null) {
                viewAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener receives the emoji's drawable resource id on each emoji tap.
     */
    public void setCallback(Callback1 mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Asks for confirmation. Only the confirm button calls the owner callback with the seat, the
     * type code and the player id, then closes this dialog. setHomeownersActionCallBak must have
     * supplied the callback first.
     */
    public void showConfirmView(String content, final int type) {
        DialogUtils.showTwoBtnDialog(mContext, "", content, mContext.getString(R.string.cancel), mContext.getString(R.string.sure), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeownersAction.forceAction(seatIndex, type, mPlayerID);
                dismiss();
            }
        });
    }

    /**
     * llAction is assigned in onCreate, so this must be called after the dialog has been shown.
     * The action row becomes visible once a callback is set.
     */
    public void setHomeownersActionCallBak(IHomeownersAction action) {
        this.homeownersAction = action;
        llAction.setVisibility(View.VISIBLE);
    }
}
