/*
 * Shows a poker-table jackpot dialog with three tabs picked from a radio group: a web page of
 * rules, the current pool amount with a grid of per-blind pool settings, and a list of award
 * records. Callers set id, type, blind and jackpot money before the tabs are used, because the
 * record request URL and the presenter request are built from these fields. Switching to the pool
 * tab draws the amount and asks JackPotPresenter for settings, which come back through
 * onGetJackPotList. Switching to the award tab fetches records over HTTP and fills both the list
 * and a header row. onStart and onStop keep the window flag that hasAttachedToWindow reports.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.starpoker.data.JackPotRecordBean;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.ui.club.JackPotListBean;
import com.evsavel.starpoker.ui.club.JackPotPresenter;
import com.evsavel.starpoker.ui.club.JackpotNum;
import com.evsavel.starpoker.ui.club.JackpotView;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the JackpotView for its own JackPotPresenter, and only onGetJackPotList and
 * hasAttachedToWindow do any work among those callbacks.
 */
public class JackPotDialog extends Dialog implements JackpotView {

    private Context mContext;
    private RecyclerView rcSettingList;
    String introduceUrl;

    private int blindLevel;
    private int jackpotMoney;

    RadioGroup rg_switch;
    Button btn_close;
    WebView webView;
    LinearLayout ll_jackpot;
    RecyclerView rc_award;
    ImageView img_bg;
    LinearLayout ll_money;
    RelativeLayout rl_jackpot_money;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    TextView tv_name;
    TextView tv_blind1;
    TextView tv_card_type;
    TextView tv_money;
    TextView tv_time;
    LinearLayout ll_record;

    /**
     * Sent as the type query value for records and as the presenter's type argument, so it stays
     * -1 unless setType is called first.
     */
    int type = -1;

    String blind;
    /**
     * Defaults to 0, and that value goes into both requests if setId is never called.
     */
    private int id;

    /**
     * Becomes true in onStart and false in onStop, so it reports whether the dialog is currently
     * started rather than any real window attachment.
     */
    private boolean hasWindow;
    BaseRecyclerAdapter<JackPotRecordBean.RecordBean> adapter;
    private BaseRecyclerAdapter<JackPotListBean.SeetingBean> gridAdapter;
    private JackPotPresenter potPresenter;
    /**
     * Starts at -1, so the first initJackPot call draws the pool unless the amount is also -1.
     */
    private int lastJackpotMoney = -1;
    /**
     * Turns true once a record response has been parsed, before the views are updated.
     */
    public boolean isLoad;

    public JackPotDialog(Context mContext) {
        super(mContext, R.style.MYdialog);
        this.mContext = mContext;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBlind(String tvBlindLevel) {
        this.blind = tvBlindLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jackpot_details_dialog);
        rg_switch = (RadioGroup) findViewById(R.id.rg_switch);
        btn_close = (Button) findViewById(R.id.record_data_dialog_close);
        webView = (WebView) findViewById(R.id.wb_game_introduce);
        ll_jackpot = (LinearLayout) findViewById(R.id.ll_jackpot);
        rc_award = (RecyclerView) findViewById(R.id.rc_award);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        rl_jackpot_money = (RelativeLayout) findViewById(R.id.rl_jackpot_money);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_blind1 = (TextView) findViewById(R.id.tv_blind1);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        // Unboxes the small_blind entry of the create-room data, so that entry must hold an
        // Integer.
        blindLevel = (Integer) Data.getCreateRoomData().get("small_blind");
        /**
         * 网页加载
         */
        initWeb();

        /**
         * 切换三种模式
         */
        rg_switch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab shows exactly one of img1, img2 and img3, which act as the selected-tab
                // marker, and hides the panels that belong to the other tabs.
                switch (checkedId) {

                    case R.id.rb_introduce:
                        webView.setVisibility(View.VISIBLE);
                        ll_jackpot.setVisibility(View.GONE);
                        rc_award.setVisibility(View.GONE);
                        img_bg.setVisibility(View.INVISIBLE);
                        ll_money.setVisibility(View.GONE);
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.INVISIBLE);
                        img3.setVisibility(View.INVISIBLE);
                        rl_jackpot_money.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        break;
                    case R.id.rb_jackpot:
                        webView.setVisibility(View.GONE);
                        ll_jackpot.setVisibility(View.VISIBLE);
                        rl_jackpot_money.setVisibility(View.VISIBLE);
                        img_bg.setBackgroundResource(R.drawable.game_dialog_jackpot_banner);
                        img_bg.setVisibility(View.VISIBLE);
                        rc_award.setVisibility(View.GONE);
                        ll_money.setVisibility(View.VISIBLE);
                        img1.setVisibility(View.INVISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        img3.setVisibility(View.INVISIBLE);
                        ll_record.setVisibility(View.GONE);
                        // Runs on every switch to this tab, so the setting list is requested again
                        // each time.
                        initJackPot();
                        break;

                    case R.id.rb_award:
                        webView.setVisibility(View.GONE);
                        ll_jackpot.setVisibility(View.GONE);
                        ll_money.setVisibility(View.GONE);
                        rl_jackpot_money.setVisibility(View.VISIBLE);
                        img_bg.setBackgroundResource(R.drawable.game_dialog_jackpot_banner_winner);
                        img_bg.setVisibility(View.VISIBLE);
                        rc_award.setVisibility(View.VISIBLE);
                        img1.setVisibility(View.INVISIBLE);
                        img2.setVisibility(View.INVISIBLE);
                        img3.setVisibility(View.VISIBLE);
                        ll_record.setVisibility(View.VISIBLE);
                        // Each switch to the award tab fetches the records again; the adapter
                        // itself is built only on the first call.
                        initRc();
                        break;
                }
            }
        });
        /**
         * 关闭对话框
         */
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JackPotDialog.this.dismiss();
            }
        });
        // Built after the listener is attached, but the listener only uses it once the user picks
        // a tab, and by then onCreate has finished.
        potPresenter = new JackPotPresenter(this);
        initJpAdapter();
    }


    /**
     * Builds the record adapter once, then requests the record list for the current id and type
     * with an empty time parameter.
     */
    public void initRc() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<JackPotRecordBean.RecordBean>(mContext, new ArrayList(), R.layout.item_jack_pot_award) {
                @Override
                public void convert(MyRecyclerViewHolder holder, int position, JackPotRecordBean.RecordBean bean) {
                    TextView tvName = (TextView) holder.getView(R.id.tv_name);
                    TextView tvBlinds = (TextView) holder.getView(R.id.tv_blind);
                    TextView cardTypeTV = (TextView) holder.getView(R.id.tv_card_type);
                    TextView moneyTV = (TextView) holder.getView(R.id.tv_money);
                    TextView timeTV = (TextView) holder.getView(R.id.tv_time);
                    tvName.setText(bean.getUser_name());
                    // Shows the small blind and twice its value, so an sb_chip of 10 shows as
                    // "10/20".
                    tvBlinds.setText(bean.getSb_chip() + "/" + bean.getSb_chip() * 2);
                    // Type 1 and type 2 get their own labels, and every other value falls back to
                    // the third label.
                    if (bean.getType() == 1) {
                        cardTypeTV.setText(mContext.getString(R.string.win_type_1));
                    } else if (bean.getType() == 2) {
                        cardTypeTV.setText(mContext.getString(R.string.win_type_2));
                    } else {
                        cardTypeTV.setText(mContext.getString(R.string.win_type_3));
                    }
                    moneyTV.setText(bean.getRecord() + "");
                    String record_time = bean.getRecord_time();
                    // Keeps only the five characters at indexes 5 through 9 when the string is
                    // longer than 10 characters, and shows shorter strings unchanged.
                    if (record_time.length() > 10) {
                        record_time = record_time.substring(5, 10);
                    }
                    timeTV.setText(record_time);

                }

            };
            rc_award.setLayoutManager(new LinearLayoutManager(mContext));
            rc_award.setAdapter(adapter);
        }
        String url = Env.getHttpApiServerBase() + "api/jackpot/exchangerecord?id=" + id + "&type=" + type + "&time=";
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on the OkHttp callback thread, and only the view changes below
                // are handed to ThreadUtil.ui.
                JackPotRecordBean jackPotRecordBean = GsonUtils.toObj(response.body().string(), JackPotRecordBean.class);
                isLoad = true;
                ThreadUtil.ui(new Runnable() {
                    @Override
                    public void run() {
                        // With a null or empty record list, the adapter and header keep whatever
                        // they showed before.
                        if (jackPotRecordBean.getRecord() != null && jackPotRecordBean.getRecord().size() > 0) {
                            adapter.setData(jackPotRecordBean.getRecord());
                            // The first record fills the header row, but its blind text comes from
                            // the string passed to setBlind, not from the record's chip value.
                            JackPotRecordBean.RecordBean recordBean = jackPotRecordBean.getRecord().get(0);
                            tv_name.setText(recordBean.getUser_name());
                            tv_blind1.setText(blind);
                            if (recordBean.getType() == 1) {
                                tv_card_type.setText(mContext.getString(R.string.win_type_1));
                            } else if (recordBean.getType() == 2) {
                                tv_card_type.setText(mContext.getString(R.string.win_type_2));
                            } else {
                                tv_card_type.setText(mContext.getString(R.string.win_type_3));
                            }
                            tv_money.setText(recordBean.getRecord() + "");
                            tv_time.setText(recordBean.getRecord_time());
                        }
                    }
                });
            }
        });
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJackpotMoney(int jackpotMoney) {
        this.jackpotMoney = jackpotMoney;
    }

    /**
     * Redraws the pool amount only when it has changed since the last draw, then always asks the
     * presenter for the settings. For example, after setJackpotMoney(500), two visits to the tab
     * build JackpotNum once but request the settings twice.
     */
    private void initJackPot() {
        if (lastJackpotMoney != jackpotMoney) {
            JackpotNum jackpotNum = new JackpotNum(jackpotMoney, ll_money);
            jackpotNum.showPoolNum();
            lastJackpotMoney = jackpotMoney;
        }
        potPresenter.jackpotSettingList(id + "", type);
    }

    /**
     * Builds the two-column settings grid empty; rows only appear when onGetJackPotList replaces
     * its data.
     */
    private void initJpAdapter() {
        rcSettingList = (RecyclerView) findViewById(R.id.rc_blind_level_pool);
        List list = new ArrayList();
        gridAdapter = new BaseRecyclerAdapter<JackPotListBean.SeetingBean>(mContext, list, R.layout.view_jackpot_blind_level_grid_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, JackPotListBean.SeetingBean bean) {
                TextView tvblindLevel = (TextView) holder.getView(R.id.tv_blind_level);
                TextView tvJackpotAmount = holder.getTextView(R.id.tv_jackpot_amount);
                tvJackpotAmount.setText(bean.getBlind_money() + "");
                String special = "";
                int special_type = bean.getSpecial_type();
                // special_type 1 adds the "and above" suffix, 2 adds "and below", and any other
                // value adds nothing.
                if (special_type == 1) {
                    special = "(" + mContext.getString(R.string.and_above) + ")";
                } else if (special_type == 2) {
                    special = "(" + mContext.getString(R.string.and_below) + ")";
                }
                // A blind_level of 50 with special_type 1 gives the blind_level text followed by
                // "50/100(" plus the and_above text and ")".
                tvblindLevel.setText(mContext.getString(R.string.blind_level) + bean.getBlind_level() + "/" + bean.getBlind_level() * 2 + special);
            }
        };
        rcSettingList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rcSettingList.setAdapter(gridAdapter);
    }

    private void initWeb() {
        // Asks for the "cn" page only when the locale's country is CN; for example, a zh_TW locale
        // has country TW and gets "en".
        introduceUrl = Env.getHttpApiServerBase() + "api/jackpot/index.html?lan=" + (mContext.getResources().getConfiguration().locale.getCountry().equals("CN") ? "cn" : "en");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Both overrides load the tapped link into this same WebView and return true, so links
        // never leave the dialog. The string overload serves older Android versions and the
        // request overload serves newer ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.loadUrl(introduceUrl);
    }

    /**
     * This callback and the empty ones below it have no effect, so loading, failure and
     * setting-change notifications change nothing in this dialog.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void hideLoadingDialog() {

    }

    /**
     * Reads the flag kept by onStart and onStop.
     */
    @Override
    public boolean hasAttachedToWindow() {
        return hasWindow;
    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void onGetData(Object result) {

    }

    @Override
    public void onSettingChange() {

    }

    @Override
    public void onJackPotSettingRate() {
    }

    @Override
    public void onJackPotOpen() {

    }

    @Override
    public void onSettingBlindChange(int smallBlind) {

    }

    /**
     * When the dialog is shown again with the pool tab still checked, this redraws the pool amount
     * and requests the settings again, because the radio group would not fire a change for a tab
     * that is already checked.
     */
    @Override
    protected void onStart() {
        super.onStart();
        hasWindow = true;
        if (rg_switch.getCheckedRadioButtonId() == R.id.rb_jackpot)
            initJackPot();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasWindow = false;
    }

    /**
     * Keeps only settings whose setting_status is not 0 and replaces the grid's contents with
     * them; for example, statuses 1, 0 and 2 leave two cells. A null bean or a null list leaves
     * the grid as it is.
     */
    @Override
    public void onGetJackPotList(JackPotListBean jackPotListBean) {
        if (jackPotListBean == null || jackPotListBean.getSeeting() == null) {
            return;
        }
        List<JackPotListBean.SeetingBean> seeting = jackPotListBean.getSeeting();
        List<JackPotListBean.SeetingBean> list = new ArrayList<>();
        for (JackPotListBean.SeetingBean bean : seeting) {
            boolean open = bean.getSetting_status() != 0;
            if (open) {
                list.add(bean);
            }
        }
        gridAdapter.addAllAndClear(list);
    }

}
