/*
 * Shows one user's profile and poker play statistics, and lets the viewer add them as a contact,
 * open a chat, or edit a remark or nickname. onCreate calls initUi, which binds views, reads the
 * uid and an optional ContactsModel from the launching Intent, and fills the header from that
 * model. initUi then starts two requests: getUserMsg fetches detailed statistics over OkHttp, and
 * loadData posts a contact-detail request whose listener merges the reply into mContactsModel and
 * refills the header through fillData. A club listener, registered in initUi and removed in
 * onDestroy, and onActivityResult keep the remark and nickname views current through the shared
 * fields mContactsModel, model and mRemarkName.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bd.mobogame.im.Bean.UserPlayBean;
import com.bd.mobogame.im.IMManager;
import com.bd.mobogame.im.R;
import com.bd.mobogame.im.api.IMApi;
import com.bd.mobogame.im.api.MainData;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.IMChatActivity;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsManager;
import com.bd.mobogame.im.ui.contacts.helper.ContactsValue;
import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.utils.Callback1;
import com.bd.mobogame.im.utils.Callback3;
import com.bd.mobogame.im.utils.ClubData;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.bd.mobogame.im.utils.ToolUtil;
import com.bd.mobogame.im.widget.progressbar.ColorArcProgressBar;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ThreadUtil;
import com.telnero.testapp.libs.utils.StringUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人物信息界面
 * 好友关系 修改备注
 */

public class IMContactsDetailActivity extends IMBaseActivity implements OnClickListener {

    private static final String TAG = IMContactsDetailActivity.class.getSimpleName();

    /**
     * View IDs that initUi wires to this activity's onClick; an ID added here also needs a branch
     * in onClick.
     */
    private static final int btns[] = {R.id.btn_add, R.id.btn_chat};

    /**
     * Made visible when the contact-detail request fails or its reply parses to no model.
     */
    private View emptyView;
    /**
     * Hidden only after a contact-detail reply parses successfully.
     */
    private View loadingView;

    /**
     * Statistics containers; initUi hides these four when a non-VIP viewer looks at another user.
     */
    private LinearLayout ll_data1;
    private LinearLayout ll_data2;
    private LinearLayout ll_data3;
    private LinearLayout ll_data5;
    private TextView tv_total_hand;
    private TextView tv_total_series;
    private TextView tv_vpip;
    private TextView tv_winning;
    private TextView tv_turn_card_front_add;
    private TextView tv_3_bet;
    private TextView tv_continue_bet;
    private TextView tv_showdown;
    private TextView tv_showdown_win;
    private TextView tv_total_win;
    private TextView tv_each_game;
    private TextView tv_allin_win;

    private ImageView ivAvater;
    private TextView tvNickName;
    private TextView tvRemarkName;
    private ImageView ivSexy;
    private TextView tvSignature;
    private TextView tvStatistics;
    private TextView tvCoins;
    private TextView btnAdd;
    private TextView btnChat;
    private ColorArcProgressBar colorArcProgressBar;
    /**
     * Target user id; taken from the Intent, then replaced by the model's fuid when a model extra
     * is present. Used in both request URLs and the VIP check.
     */
    private String mUId;
    /**
     * Contact being shown; may stay null until loadData's reply arrives, then is updated in place
     * by the listener and the club callback.
     */
    private ContactsModel mContactsModel;
    private int memberType = 0;
    /**
     * Remark passed to IMModifyNickActivity as "user_name"; refreshed by the server reply, the
     * club callback and the request-code-1 result.
     */
    private String mRemarkName = "";
    private TextView tv_vip_hint;
    /**
     * Club id from the "ext_group_Id" extra, forwarded to the nickname editor as "club_id".
     */
    private String mClubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because initUi looks up every view with
        // findViewById.
        setContentView(R.layout.activity_contacts_detail);

        initUi();
    }

    /**
     * Sends GET personAll for mUId. The callback runs off the main thread, so all view updates are
     * posted through ThreadUtil.ui. On a network failure or a non-2xx status the statistics views
     * keep their layout text.
     */
    private void getUserMsg() {
        OkHttpClient http = new OkHttpClient();
        Request build = new Request.Builder()
                .get()
                .url(IMApi.BASE_URL + "/data/personAll?user_id=" + mUId)
                .build();

        Call call = http.newCall(build);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // Closing here releases the connection on the early return; the later
                // body().string() call closes it after reading.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                String string = response.body().string();
                final UserPlayBean bean = GsonUtils.toObj(string, UserPlayBean.class);

                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {

                        // Each of the three lists is read only at index 0 below, so an empty or
                        // missing list skips the whole update.
                        if (bean == null || bean.getMainData() == null || bean.getMainData().isEmpty()
                                || bean.getAllinData() == null || bean.getAllinData().isEmpty()
                                || bean.getPersionData() == null || bean.getPersionData().isEmpty()) {
                            return;
                        }
                        List<UserPlayBean.MainDataBean> mainData = bean.getMainData();
                        final UserPlayBean.MainDataBean mainStats = mainData.get(0);
                        // Rates are shown as received with "%" appended; no scaling is done here.
                        tv_turn_card_front_add.setText(mainStats.getPer() + "%");
                        tv_continue_bet.setText(mainStats.getCbet() + "%");
                        tv_showdown.setText(mainStats.getTanpai_rate() + "%");

                        UserPlayBean.ProfitDataBean profitData = bean.getProfitData();
                        tv_showdown_win.setText(profitData.getTotal().getTanpai_win_rate() + "%");
                        tv_total_win.setText(profitData.getTotal().getWin_rate() + "%");
                        // Average earnings per game: total_earn divided by game_cnt, e.g. 1500
                        // earned over 10 games shows the quotient 150. A game_cnt of 0 shows "0"
                        // instead of dividing.
                        tv_each_game.setText(profitData.getTotal().getGame_cnt() == 0 ? "0" : profitData.getTotal().getTotal_earn() / profitData.getTotal().getGame_cnt() + "");

                        List<UserPlayBean.AllinDataBean> allinData = bean.getAllinData();
                        UserPlayBean.AllinDataBean allinStats = allinData.get(0);
                        tv_allin_win.setText(allinStats.getWin_rate() + "%");
                        tv_3_bet.setText(mainStats.getBet3_rate() + "%");

                        List<UserPlayBean.PersionDataBean> persionData = bean.getPersionData();
                        UserPlayBean.PersionDataBean personStats = persionData.get(0);

                        tv_total_hand.setText(personStats.getHand_cnt() + "");
                        tv_total_series.setText(personStats.getSeries_cnt() + "");
                        tv_vpip.setText(personStats.getPool_rate() + "%");
                        tv_winning.setText(personStats.getWin_rate() + "%");
                    }
                });

            }
        });

    }

    /**
     * Order matters: the header views are bound before fillData runs at the Intent step. The
     * statistics TextViews are bound before getUserMsg, so its UI callback can write to them.
     */
    private void initUi() {
        setTitle(R.string.im_contacts_detail_title);
        emptyView = findViewById(R.id.rl_empty_layout);
        loadingView = findViewById(R.id.rl_loading_layout);
        ivAvater = (ImageView) findViewById(R.id.iv_avatar);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);

        // Tapping the nickname opens the remark editor through setRemark; its result returns under
        // request code 2.
        tvNickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setRemark();
            }
        });

        tvRemarkName = (TextView) findViewById(R.id.tv_remark_name);
        ivSexy = (ImageView) findViewById(R.id.iv_sexy);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        tvStatistics = (TextView) findViewById(R.id.tv_statistics);
        tvCoins = (TextView) findViewById(R.id.tv_coins);
        btnAdd = (TextView) findViewById(R.id.btn_add);
        btnChat = (TextView) findViewById(R.id.btn_chat);
        colorArcProgressBar = (ColorArcProgressBar) findViewById(R.id.progressbar);

        for (int i = 0; i < btns.length; i++) {
            findViewById(btns[i]).setOnClickListener(this);
        }

        // When both extras are given, the model's fuid overrides ext_contacts_uid.
        Intent intent = getIntent();
        if (intent != null) {
            mClubId = intent.getStringExtra("ext_group_Id");
            mUId = intent.getStringExtra("ext_contacts_uid");
            mContactsModel = (ContactsModel) intent.getSerializableExtra("ext_contacts_model");
        }
        if (mContactsModel != null) {
            mUId = mContactsModel.fuid;
            fillData(mContactsModel);
        }

        tv_total_hand = (TextView) findViewById(R.id.tv_total_hand);
        tv_total_series = (TextView) findViewById(R.id.tv_total_series);
        tv_vpip = (TextView) findViewById(R.id.tv_vpip);
        tv_winning = (TextView) findViewById(R.id.tv_winning);
        tv_turn_card_front_add = (TextView) findViewById(R.id.tv_turn_card_front_add);
        tv_3_bet = (TextView) findViewById(R.id.tv_3_bet);
        tv_continue_bet = (TextView) findViewById(R.id.tv_continue_bet);
        tv_showdown = (TextView) findViewById(R.id.tv_showdown);
        tv_showdown_win = (TextView) findViewById(R.id.tv_showdown_win);
        tv_total_win = (TextView) findViewById(R.id.tv_total_win);
        tv_each_game = (TextView) findViewById(R.id.tv_each_game);
        tv_allin_win = (TextView) findViewById(R.id.tv_allin_win);

        ll_data1 = (LinearLayout) findViewById(R.id.ll_data1);
        ll_data2 = (LinearLayout) findViewById(R.id.ll_data2);
        ll_data3 = (LinearLayout) findViewById(R.id.ll_data3);
        ll_data5 = (LinearLayout) findViewById(R.id.ll_data5);
        tv_vip_hint = (TextView) findViewById(R.id.tv_vip_hint);
        isVip = MainData.isVip;

        // Statistics are hidden unless MainData.isVip is "1" or the viewer is the shown user. mUId
        // is parsed to an int to compare it with MainData.mUserId, so a viewer looking at
        // themselves always sees the data.
        if (!isVip.equals("1") && MainData.mUserId != Integer.parseInt(mUId)) {
            ll_data1.setVisibility(View.GONE);
            ll_data2.setVisibility(View.GONE);
            ll_data3.setVisibility(View.GONE);
            ll_data5.setVisibility(View.GONE);
            tv_vip_hint.setText(getString(R.string.can_not_see));
        }

        // The statistics request and the contact-detail request run at the same time and update
        // separate views. The club listener is registered before loadData.
        getUserMsg();
        ClubManager.getInstance(this).registerChangedListener(mClubChangedCallback);

        loadData(mUId);
    }

    /**
     * Snapshot of MainData.isVip taken in initUi and used only for the statistics visibility
     * check.
     */
    String isVip;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that ClubManager stops calling back into this destroyed activity.
        ClubManager.getInstance(this).unRegisterChangedListener(mClubChangedCallback);
    }

    /**
     * Shows the remark stored in IMManager when it is non-empty, otherwise orgNick. For example,
     * orgNick "Tom" with remark "Uncle" shows "Uncle", and with no remark shows "Tom".
     */
    private void setRemarkName(String orgNick, String fuid) {
        String remarkName = IMManager.getInstance().getRemarkById(fuid);
        if (!StringUtils.isEmpty(remarkName)) {
            orgNick = remarkName;
        }
        tvNickName.setText(orgNick);
    }

    /**
     * Last model shown. setRemark passes it to the remark editor; fillData and the club callback
     * replace it.
     */
    public ContactsModel model;

    /**
     * Does nothing for null. It is called from initUi with the Intent model and again from
     * mListener after a merge, so its view updates must tolerate running twice.
     */
    private void fillData(ContactsModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        // The win arc is drawn on the foreground when winRate is below poolRate, e.g. winRate 20
        // and poolRate 35 give true.
        colorArcProgressBar.setWinProgressBarOnForeground(model.winRate < model.poolRate);
        colorArcProgressBar.setWinRateValues(model.winRate);
        colorArcProgressBar.setPoolRateValues(model.poolRate);
        setRemarkName(model.orgNick, model.fuid);
        // An empty nick shows the placeholder string remark_play_mark instead of blank text.
        if (model.nick.equals("")) {
            tvRemarkName.setText(getString(R.string.remark_play_mark));
        } else {
            tvRemarkName.setText(model.nick);
        }
        tvSignature.setText(model.signature);
        tvCoins.setText(String.valueOf(model.coin));
        tvStatistics.setText(getResources().getString(R.string.im_data_statistics, model.gameCount, model.handCount));
        ImageLoaderUtil.loadRoundedImage(model.avatar, R.drawable.ic_avatar_gold, ivAvater);
        // Only hides the signature; no shown code makes it visible again on a later fillData call.
        if (TextUtils.isEmpty(model.signature)) {
            tvSignature.setVisibility(View.GONE);
        }
        // Any sex value other than MALE gets the female icon.
        int sexRes = model.sex == ContactsValue.Sex.MALE ? R.drawable.sex_male : R.drawable.sex_female;
        ivSexy.setImageResource(sexRes);
        String uid = IMPreference.getUserId(this);
        memberType = ClubData.CLUB_MEMBER_TYPE;
        // A viewer looking at themselves, or an empty mUId, hides the remark view; otherwise a tap
        // on it goes to onClick and opens IMModifyNickActivity.
        if (TextUtils.isEmpty(mUId) || uid.equals(mUId)) {
            tvRemarkName.setCompoundDrawables(null, null, null, null);
            tvRemarkName.setVisibility(View.GONE);
        } else {
            tvRemarkName.setOnClickListener(this);
        }

        // Own profile hides both buttons. An ADDED contact shows chat and hides add. Any other
        // status hides chat and leaves add as laid out.
        if (uid.equals(model.fuid)) {
            btnAdd.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
        } else {
            if (model.status == ContactsValue.Status.ADDED) {
                btnAdd.setVisibility(View.GONE);
                btnChat.setVisibility(View.VISIBLE);
            } else {
                btnChat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The target activity is resolved by class name at runtime; if that class cannot be loaded,
     * the exception is printed and nothing opens. Runs only once a model is set.
     */
    private void setRemark() {

        try {
            if (model != null) {
                Intent intent = new Intent(IMContactsDetailActivity.this, Class.forName("com.evsavel.starpoker.ui.IMModifyRemarkActivity"));
                intent.putExtra("CLUB_EXTRA_DATA", model);
                startActivityForResult(intent, 2);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载联系人信息
     *
     * @param uid 联系人ID
     */
    private void loadData(String uid) {

        // Without a logged-in user id no request is sent, and the loading view stays as laid out.
        String userId = IMPreference.getUserId(getApplicationContext());

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        try {
            String url = UrlConstant.getContactsDetail();

            // The request body is {uid, operator_id}; the reply is handled by mListener.
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("operator_id", userId);
            HttpTask task = new HttpTask();
            task.setUrl(url);
            task.setContent(object);
            task.setListener(mListener);
            DataFetcher.getInstance(this).postHttpRequest(task);

        } catch (Exception e) {
            // Any exception while building or posting the request is printed and swallowed, so
            // neither the empty nor the loaded state is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // showAddDialog returns at once while mContactsModel is still null.
        if (id == R.id.btn_add) {
            showAddDialog();
        } else if (id == R.id.btn_chat) {
            // Opens the chat with the contact's fuid and nick, then finishes this screen so that
            // back skips it.
            if (mContactsModel != null && mContactsModel.fuid != null) {
                IMChatActivity.startActivity(this, mContactsModel.fuid, mContactsModel.nick, false, 0, false);
                finish();
            }
        } else if (id == R.id.tv_remark_name) {

            // The editor receives the user and club ids, the current remark and the original
            // nickname; its result comes back under request code 1.
            Intent intent = new Intent(this, IMModifyNickActivity.class);
            intent.putExtra("user_id", mUId);
            intent.putExtra("club_id", mClubId);
            intent.putExtra("user_name", mRemarkName);
            intent.putExtra("org_name", mContactsModel.orgNick);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked, so any non-null data is applied. Request code 1 carries
        // "RemarkName" for the remark view and mRemarkName; request code 2 carries "nickName" for
        // the nickname view.
        if (tvNickName != null && data != null && requestCode == 1) {
            tvRemarkName.setText(data.getStringExtra("RemarkName"));
            mRemarkName = data.getStringExtra("RemarkName");

        } else if (tvNickName != null && data != null && requestCode == 2) {
            tvNickName.setText(data.getStringExtra("nickName"));

        }

    }

    /**
     * Returns "" in place of a null nickname from IMManager.
     */
    private String getNickName() {
        String nick = IMManager.getInstance().getUserNick();
        if (nick == null) {
            return "";
        }
        return nick;
    }

    /**
     * 显示添加好友对话框
     */
    private void showAddDialog() {
        // Needs mContactsModel, because the send handler writes the typed request text into its
        // remark field before calling toAddContacts.
        if (mContactsModel == null) {
            return;
        }
        final IMContactsAddDialog dialog = new IMContactsAddDialog(this);

        // fill data
        dialog.etRemark.setHint(getString(R.string.dialog_request_hint, IMPreference.getUserName(this)));
        dialog.setSendBtnListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mContactsModel.remark = dialog.etRemark.getText().toString();
                toAddContacts(mContactsModel);
            }
        });
        dialog.setCancelBtnListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加一个Contact
     */
    private void toAddContacts(ContactsModel model) {
        // Shows the loading view, which the callback dismisses. Result 0 disables the add button
        // and relabels it as requested, 1 shows a failure toast, and 2 offers the invite dialog.
        // Any other value only dismisses the loading view.
        String uid = IMPreference.getUserId(getApplicationContext());
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        showLoading();
        ContactsManager manager = ContactsManager.getInstance(getApplicationContext());
        manager.addFriendContacts(uid, model, new Callback1<Integer>() {
            @Override
            public void callback(Integer data) {
                dismissLoading();
                if (data == 0) {
                    // 添加成功
                    btnAdd.setClickable(false);
                    btnAdd.setText(R.string.im_requested);
                    btnAdd.setBackgroundResource(R.drawable.btn_golden_pressed);
                    // 提示成功
                    ToastUtil.show(getApplicationContext(), R.string.add_success, 1);

                } else if (data == 1) {
                    // 提示失败
                    ToastUtil.show(getApplicationContext(), R.string.add_failure, 1);

                } else if (data == 2) {
                    toInviteFriends();
                }
            }
        });
    }

    /**
     * 邀请朋友解决
     */
    private void toInviteFriends() {
        // Confirm shares the invite text through ToolUtil.shareText and closes the dialog; cancel
        // only closes it.
        ToolUtil.showDialog(IMContactsDetailActivity.this, R.string.dialog_title, R.string.dialog_share_message, R.string.dialog_confirm, R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToolUtil.shareText(getApplicationContext(), R.string.share_title, R.string.share_messgae);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 备注名变更回调
     */
    private Callback3<Integer, String, Object> mClubChangedCallback = new Callback3<Integer, String, Object>() {
        // Acts only on CLUB_MEMBER_NICK_CHANGE with a ContactsModel payload. The payload replaces
        // model and drives the nickname and remark views, while only its nick is copied into
        // mContactsModel.
        @Override
        public void callback(Integer what, String channel, Object obj) {
            if (what == ClubManager.CLUB_MEMBER_NICK_CHANGE) {
                if (obj != null && obj instanceof ContactsModel) {
                    ContactsModel model = (ContactsModel) obj;
                    IMContactsDetailActivity.this.model = model;
                    mRemarkName = model.nick;
                    setRemarkName(model.orgNick, model.fuid);
                    if (model.nick.equals("")) {
                        tvRemarkName.setText(getString(R.string.remark_play_mark));
                    } else {
                        tvRemarkName.setText(model.nick);
                    }

                    if (mContactsModel != null) {
                        mContactsModel.nick = model.nick;

                    }
                }

            }

        }
    };

    /**
     * 收到联系人信息
     */
    private HttpResponseListener mListener = new HttpResponseListener() {
        // Parses the "data" object. An existing mContactsModel keeps its own fuid and status and
        // takes the profile and statistics fields from the reply; otherwise the parsed model is
        // adopted. Both branches set mRemarkName from nick before fillData redraws the header.
        @Override
        public void onSuccess(int action, JSONObject response) throws JSONException {
            JSONObject data = response.optJSONObject("data");
            ContactsModel model = ContactsModel.parse(data);
            if (model != null) {
                if (mContactsModel != null) {
                    mContactsModel.sex = model.sex;
                    mContactsModel.coin = model.coin;
                    mContactsModel.nick = model.nick;
                    mRemarkName = model.nick;
                    mContactsModel.avatar = model.avatar;
                    mContactsModel.signature = model.signature;
                    mContactsModel.gameCount = model.gameCount;
                    mContactsModel.handCount = model.handCount;
                    mContactsModel.winRate = model.winRate;
                    mContactsModel.poolRate = model.poolRate;
                    mContactsModel.orgNick = model.orgNick;
                } else {
                    mContactsModel = model;
                    mRemarkName = model.nick;
                }
                fillData(mContactsModel);
                loadingView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int action, Exception e) {
            // The empty view is shown over the screen; the loading view is not hidden on this
            // path.
            emptyView.setVisibility(View.VISIBLE);
        }
    };
}
