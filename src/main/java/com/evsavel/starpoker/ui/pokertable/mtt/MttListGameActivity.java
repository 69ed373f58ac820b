/*
 * Shows tournaments in a two-column grid. Each time the screen resumes, it fetches the room list,
 * parses the "games" array with Gson into MttRoomBean items and puts them into the adapter. Each
 * card shows the name, start time, fees, player counts and an action button whose label follows
 * the game's status code. Tapping a card opens the pending-tournament screen for that game id. The
 * button registers the user for status 0 or 2, sends a join-table request for 3 or 4, or shows a
 * toast for 1 or 5. Registration replies can change a card's status in memory, which redraws the
 * grid.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.utils.ImageLoaderUtil;
import com.bd.mobogame.im.utils.TimeUtil;
import com.bd.mobogame.im.utils.ToastUtil;
import com.zennebex.httpmessage.HttpRequestStatusListener;
import com.zennebex.net.PokerReq;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.MttBannerBean;
import com.evsavel.starpoker.data.MttRoomBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.MttRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.ui.mtt.MttTicketActivity;
import com.evsavel.starpoker.ui.person.StoreActivity;
import com.evsavel.starpoker.ui.play.CreateGroupPendingMttActivity;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表界面
 */
public class MttListGameActivity extends BaseActivity {
    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;
    @BindView(R.id.rv_mtt_list)
    RecyclerView rvMttList;

    /**
     * Starts empty; its rows are replaced after every successful list request.
     */
    private BaseRecyclerAdapter<MttRoomBean> gvAdapter;
    /**
     * Time in milliseconds of the last registration request sent; starting at 0 lets the first tap
     * through.
     */
    private long mTimeLastClickBtn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtt_game_list);
        // Set before binding and before the adapter is built, since both the adapter and every
        // toast use it.
        mContext = this;
        // Fills titlebarView and rvMttList from the layout, so it must come after setContentView.
        ButterKnife.bind(this);

        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titlebarView.setText(mContext.getResources().getString(R.string.mtt_gover_list));

        initRvAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded on every resume, so statuses are fresh after returning from the
        // pending, store or ticket screens.
        requestMttList();

    }

    private void initRvAdapter() {
        rvMttList.setLayoutManager(new GridLayoutManager(mContext, 2));

        gvAdapter = new BaseRecyclerAdapter<MttRoomBean>(mContext, new ArrayList<MttRoomBean>(), R.layout.item_mtt_game_info) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int i, MttRoomBean game) {

                // Every bind passes the row's position and views to updateMttUI, which also
                // replaces the button's click listener.
                updateMttUI(i, (Button) holder.getView(R.id.play_center_sign_up1_btn), (ImageView) holder.getView(R.id.play_center_iv1), (TextView) holder.getView(R.id.play_center_title1_tv), (TextView) holder.getView(R.id.play_center_time1_tv), (TextView) holder.getView(R.id.play_center_amount1_tv), (TextView) holder.getView(R.id.play_center_person1_tv), game);

            }

        }.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MttRoomBean>() {
            @Override
            public void onItemClick(View view, MttRoomBean game, int pos) {

                // The card opens the pending screen keyed by game id, whatever the game's status.
                skipActivity(game.getGameId());

            }
        });

        rvMttList.setAdapter(gvAdapter);

    }

    private void skipActivity(int gameId) {
        Intent intent = new Intent(MttListGameActivity.this, CreateGroupPendingMttActivity.class);
        // The game id travels under the "group_id" key as an int extra.
        intent.putExtra("group_id", gameId);
        startActivity(intent);
    }

    private void updateMttUI(int position, Button mtt_sign_up_btn, ImageView play_center_iv, TextView play_center_title_tv, TextView play_center_time_tv, TextView play_center_amount_tv, TextView play_center_person_tv, MttRoomBean game) {
        play_center_title_tv.setText(game.getMttName());
        // startTime is in seconds; multiplying by 1000L does the math in long, so a value such as
        // 1,700,000,000 does not overflow int when converted to milliseconds.
        String time = TimeUtil.format(game.getStartTime() * 1000L, "MM-dd HH:mm");
        if (time != null) {
            play_center_time_tv.setText(time);
        }
        // Shows the registration fee and service fee as "fee/service", e.g. 100 and 10 give
        // "100/10".
        play_center_amount_tv.setText(game.getRegistationFee() + "/" + game.getServiceFee());

        // Shows participants over the lower limit, e.g. 12 and 20 give "12/20".
        play_center_person_tv.setText(game.getParticipants() + "/" + game.getLowerLimit());

        ImageLoaderUtil.load(game.getGameIcon(), R.drawable.loading_progressbar, play_center_iv);
        // Besides the label, setButtonText writes the status back into the adapter item at this
        // position.
        setButtonText(position, mtt_sign_up_btn, game.getStatus());
        mtt_sign_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainBtnClick(position, (Button) v, game);
            }
        });
    }

    private void mainBtnClick(int position, Button btn, MttRoomBean game) {

        // This check is separate from the else-if chain below: 0 and 2 register, the chain handles
        // 1, 3, 4 and 5, and any other status does nothing.
        if (game.getStatus() == 0 || game.getStatus() == 2) { //报名
            joinMttMatch(position, game, btn);
        }

        if (game.getStatus() == 1) { //待开赛
            ToastUtil.show(mContext, "等待开赛", 1);
        } else if (game.getStatus() == 3) { //已开赛（比赛尚未结束）
            addMttMatch(game);
        } else if (game.getStatus() == 4) { //已开赛（比赛正在延时）
            addMttMatch(game);
        } else if (game.getStatus() == 5) { //报名截止
            ToastUtil.show(mContext, "报名截止", 1);
        }

    }

    /**
     * 显示对话框弹窗
     */
    private void showAddChipsDialog() {
        DialogUtils.showDarkAlertDialog(mContext, "余额不足", "您的余额不足是否去充值？",
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(mContext, StoreActivity.class);
                            intent.putExtra("nickName", Data.getNickName());
                            startActivity(intent);
                        } catch (NullPointerException e) {

                        }
                    }
                });
    }

    private void joinMttMatch(int position, MttRoomBean game, Button btn) {
        // The chip balance from Data.getMydata() must cover the fee plus service fee. For example,
        // 50 chips against 100 + 10 shows the top-up dialog. This check runs before the debounce,
        // so a low-balance tap does not move mTimeLastClickBtn.
        if (Integer.valueOf(Data.getMydata().get("chips").toString()) < game.getRegistationFee() + game.getServiceFee()) {
            showAddChipsDialog();
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Taps less than 1000 ms apart are dropped. A tap at t sends a request, and a second tap
        // at t + 400 ms is ignored.
        if ((currentTime - mTimeLastClickBtn) < 1000) {
            //短时间内按钮多次触发，则不处理
            return;
        }
        mTimeLastClickBtn = currentTime;

        MttRequest.applyMttMatch(mContext, game.getGameId(), Data.getUserId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String data) {
                if (data != null && !TextUtils.isEmpty(data)) {
                    int status = JSONUtils.getInt(data, "status", 1);

                    // For status 0, result decides the outcome. 1 and 2 open the ticket and top-up
                    // dialogs. 4 and 5 set the card to 5, 7 to 1, 8 to 4 and 9 to 6. Other listed
                    // results only toast, and unlisted results do nothing.
                    if (status == 0) {
                        int result = JSONUtils.getInt(data, "result", 0);
                        if (result == 1) {
                            showTicketDialog();
                        } else if (result == 2) {
                            showAddChipsDialog();
                        } else if (result == 3) {
                            ToastUtil.show(mContext, "报名被拒绝多次", 1);
                        } else if (result == 4) {
                            // updateGameStatus changes the bean and refreshes the adapter, so the
                            // rebind redraws the button text.
                            updateGameStatus(game, 5);
                        } else if (result == 5) {
                            updateGameStatus(game, 5);
                        } else if (result == 6) {
                            ToastUtil.show(mContext, "延迟报名已关闭", 1);
                        } else if (result == 7) {
                            updateGameStatus(game, 1);
                        } else if (result == 8) {
                            updateGameStatus(game, 4);
                        } else if (result == 9) {
                            updateGameStatus(game, 6);
                        } else if (result == 10) {
                            ToastUtil.show(mContext, "该比赛人数不足，不能加入", 1);
                        } else if (result == 11) {
                            ToastUtil.show(mContext, "其他异常，报名失败", 1);
                        }
                    } else if (status == 1) {
                        ToastUtil.showShortToast(mContext, "报名异常");
                    } else if (status == 2) {
                        ToastUtil.showShortToast(mContext, "该mtt比赛不存在");
                    } else if (status == 3) {
                        ToastUtil.showShortToast(mContext, "还没到时间");
                    } else if (status == 4) {
                        ToastUtil.showShortToast(mContext, "报名人数已到上限，请选择其他赛事");
                    } else if (status == 5) {
                        ToastUtil.showShortToast(mContext, "延时报名条件不足");
                    }

                }
            }

            @Override
            public void fail(int code, Exception e, String data) {
                // Network or HTTP failures show the same message as status 1.
                ToastUtil.showShortToast(mContext, "报名异常");
            }
        });
    }

    /**
     * 显示对话框弹窗
     */
    private void showTicketDialog() {
        DialogUtils.showDarkAlertDialog(mContext, "报名券不足", "是否前往购买？",
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(mContext, MttTicketActivity.class);
                            startActivity(intent);
                        } catch (NullPointerException e) {

                        }
                    }
                });
    }


    private void addMttMatch(MttRoomBean game) {
        // The shared click action is set to "desk" before the join request; MttGameActivity clears
        // it on destroy or after handling message 503.
        Data.mttWebviewClickAction = "desk";
        HttpRequestStatusListener httpListener = new HttpRequestStatusListener(mContext);
        // Sends the join-table request for this game over the MTT room path; no reply is handled
        // in this class.
        PokerReq.requestAddMttMatch(mContext, httpListener, Data.room_path_mtt, Integer.valueOf(game.getGameId()));
    }

    private void setButtonText(int position, Button btn, int status) {
        // Statuses outside 0 to 5 leave the button's previous text in place.
        switch (status) {
            case 0: //报名
                btn.setText(R.string.mtt_btn_sign_up);
                break;
            case 1: //待开赛
                btn.setText(R.string.sng_discover_apply_text3);
                break;
            case 2: //延时报名
                btn.setText(R.string.delayed);
                break;
            case 3: //已开赛（比赛尚未结束）
                btn.setText(R.string.sng_pending_enter_game);
                break;
            case 4: //已开赛（比赛正在延时）
                btn.setText(R.string.sng_pending_enter_game);
                break;
            case 5: //报名截止
                btn.setText(R.string.display);
                break;
        }

        // The item at position gets the status passed in; from updateMttUI this is the bean's own
        // status, so the value stays the same.
        gvAdapter.getItem(position).setStatus(status);
    }

    private void requestMttList() {
        MttRequest.getMttRoomList(mContext, IMPreference.getUserId(mContext), new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String data) {
                L.e("success---" + data);
                // Only an HTTP 200 reply with a body is parsed; anything else shows the generic
                // connection error.
                if (code == 200 && !TextUtils.isEmpty(data)) {
                    int status = JSONUtils.getInt(data, "status", -1);
                    if (status == 0) {
                        String games = JSONUtils.getString(data, "games", "");

                        Gson gson = new Gson();
                        // The "games" string is read as a JSON array of MttRoomBean through Gson's
                        // TypeToken, which keeps the element type of the generic List.
                        List<MttRoomBean> mttRoomBeans = gson.fromJson(games, new TypeToken<List<MttRoomBean>>() {
                        }.getType());

                        // Banners are parsed, but updateMttSource does not use them.
                        String banners = JSONUtils.getString(data, "banners", "");
                        List<MttBannerBean> mttBannerBeans = gson.fromJson(banners, new TypeToken<List<MttBannerBean>>() {
                        }.getType());

                        updateMttSource(mttRoomBeans, mttBannerBeans);
                    } else {
                        // A non-zero status is added to the message, e.g. status 3 gives the error
                        // text followed by "(3)".
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
                // Both success and failure end with dismissLoading, so the loading indicator
                // closes whatever the outcome.
                dismissLoading();
            }

            @Override
            public void fail(int code, Exception e, String data) {
                L.e("error:" + code + ":" + data);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                dismissLoading();
            }
        });
    }

    private void updateGameStatus(MttRoomBean game, int status) {
        // The bean is changed in place and the whole grid is refreshed, so every visible row runs
        // updateMttUI again.
        game.setStatus(status);
        gvAdapter.notifyDataSetChanged();
    }

    private void updateMttSource(List<MttRoomBean> mttRoomBeans, List<MttBannerBean> banners) {
        // Only the room list reaches the adapter, replacing its previous rows.
        gvAdapter.addAllAndClear(mttRoomBeans);
    }

}
