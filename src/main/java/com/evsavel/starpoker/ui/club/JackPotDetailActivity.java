/*
 * Screen for one club's or tribe's jackpot. It reads the club bean from the intent, asks the
 * presenter for the jackpot list, and redraws from onGetJackPotList, which shows either the
 * unopened state or the pool amount, switch and per-blind pools. Each callback for a server change
 * (open, setting, blind or rate change) and each successful add or withdraw ends by requesting the
 * list again, so the view redraws from a fresh reply. The same bean is updated with the pot
 * direction, pool amount and refreshed fund, then passed to the add-money screen.
 */
package com.evsavel.starpoker.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.ui.club.ClubOrTribeBean;
import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.telnero.testapp.libs.base.BaseActivity;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Club or tribe jackpot: opens the jackpot, shows the pool and its blind-level pools, switches it
 * on or off, and leads to adding or withdrawing money. Started by the club detail screen with the
 * ClubOrTribeBean under "CLUB_EXTRA_DATA".
 */
public class JackPotDetailActivity extends BaseActivity<JackPotPresenter> implements JackpotView {

    /**
     * Request code checked in onActivityResult to pick out the add or withdraw screen's result.
     */
    private static final int REQUEST_ADD_MONEY = 1;

    TitlebarView titlebarView;
    LinearLayout activituJackpotMainShownum;
    RelativeLayout addMoneyLayout;
    ToggleButton caichiSwitch;
    FrameLayout jackpotMainViewLayout;
    TextView tvMessage;
    FrameLayout rlLoadingLayout;
    Button btnOpenJackpot;
    TextView tvBalance;
    LinearLayout llNoJackpot;
    ImageView ivNum1;
    ImageView ivNum2;
    ImageView ivNum3;
    ImageView ivNum4;
    ImageView ivNum5;
    ImageView ivNum6;
    ImageView ivNum7;
    View svHasJackpot;
    RecyclerView rcSettingList;

    /**
     * Bean from the intent; it is changed in place (pot direction, pool amount, fund) and sent on
     * to the add-money screen each time.
     */
    private ClubOrTribeBean objExtra;
    /**
     * Last list reply; it stays null until the first reply arrives, and in that case startAddMoney
     * passes a pool amount of 0.
     */
    private JackPotListBean jackPotList;
    private BaseRecyclerAdapter<JackPotListBean.SeetingBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_detail);
        ButterKnife.bind(this);
        // The presenter is created before any call below uses it, including the initial list
        // request at the end of onCreate.
        createPresenter(new JackPotPresenter(this));
        objExtra = (ClubOrTribeBean) getIntent().getSerializableExtra("CLUB_EXTRA_DATA");
        // Without the bean nothing can be requested, so the screen shows an error and closes; the
        // return stops the rest of setup from dereferencing null.
        if (objExtra == null) {
            ToastUtils.showShort(R.string.connect_server_error);
            finish();
            return;
        }
        // Type 1 is a tribe; any other type gets the club title.
        titlebarView.setTitle(objExtra.getType() == 1 ? R.string.tribe_jackpot : R.string.club_jackpot);
        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (objExtra.getClubModel() != null) {
            // Shows the fund the club screen passed in until loadClubFund returns a fresh value.
            tvBalance.setText("" + objExtra.getClubModel().fund);
        }
        adapter = new BaseRecyclerAdapter<JackPotListBean.SeetingBean>(mContext, new ArrayList<JackPotListBean.SeetingBean>(), R.layout.view_jackpot_blind_level_grid_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, JackPotListBean.SeetingBean bean) {
                holder.getTextView(R.id.tv_jackpot_amount).setText(bean.getBlind_money() + "");
                ((TextView) holder.getView(R.id.tv_blind_level)).setText(getString(R.string.blind_level) + bean.getBlind_level() + "/" + bean.getBlind_level() * 2);
            }
        };
        // 点击某一级别的奖池, 向该奖池加钱
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<JackPotListBean.SeetingBean>() {
            @Override
            public void onItemClick(View view, JackPotListBean.SeetingBean item, int position) {
                // Direction 0 with the tapped setting as the item, so the add screen targets that
                // blind pool.
                startAddMoney(0, item);
            }
        });
        // Blind pools are laid out two per row.
        rcSettingList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rcSettingList.setAdapter(adapter);
        caichiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change by the user is sent; onGetJackPotList sets the state silently.
                if (buttonView.isPressed()) {
                    presenter.jackpotSettingSwitch(objExtra.getId(), objExtra.getType(), isChecked ? 1 : 0);
                }
            }
        });
        // First load; the loading layout stays up until onGetJackPotList hides it.
        presenter.jackpotSettingList(objExtra.getId(), objExtra.getType());
    }

    public void onViewClicked(View view) {
        // Add and withdraw open the same screen with direction 0 or 1 and no blind item; the open
        // request is sent only when the presenter's checkEnoughIdou check passes.
        switch (view.getId()) {
            case R.id.add_money_layout:
                startAddMoney(0, null);
                break;
            case R.id.withdraw_money_layout:
                startAddMoney(1, null);
                break;
            case R.id.btn_open_jackpot:
                if (presenter.checkEnoughIdou()) {
                    presenter.openJackpot(objExtra.getId(), objExtra.getType(), Data.getUserId());
                }
                break;
        }
    }

    // 奖池记录
    public void onViewClicked() {
        // Started without a result, so returning from it never reloads the list; objExtra still
        // carries whatever direction and amount startAddMoney last set.
        startActivity(new Intent(this, JackPotAddMoneyActivity.class).putExtra("CLUB_EXTRA_DATA", objExtra));
    }

    // potType 0 = 向奖池加钱, 1 = 从奖池取出
    private void startAddMoney(int potType, JackPotListBean.SeetingBean item) {
        // Writes the direction and current pool amount into the shared bean before it is
        // serialized into the intent; item is null for the general add and withdraw buttons.
        objExtra.setPotType(potType);
        objExtra.setJackpotAmount(jackPotList != null ? jackPotList.getJackpot_money() : 0);
        Intent intent = new Intent(this, JackPotAddMoneyActivity.class);
        intent.putExtra("CLUB_EXTRA_DATA", objExtra);
        intent.putExtra(Constants.KEY_INTENT_DATA, item);
        startActivityForResult(intent, REQUEST_ADD_MONEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 加钱或取出成功后重新读取奖池
        if (requestCode == REQUEST_ADD_MONEY && resultCode == RESULT_OK) {
            presenter.jackpotSettingList(objExtra.getId(), objExtra.getType());
        }
    }

    @Override
    public void onGetData(Object data) {
    }

    @Override
    public void onSettingBlindChange(int mode_blind) {
        // Like the other change callbacks, this reloads the whole list rather than patching the
        // view.
        presenter.jackpotSettingList(objExtra.getId(), objExtra.getType());
    }

    @Override
    public void onJackPotSettingRate() {
        presenter.jackpotSettingList(objExtra.getId(), objExtra.getType());
    }

    /**
     * Status 0 is an opened jackpot: the pool, its switch and the blind pools are shown. Any other
     * status shows the open button with the server's message.
     */
    @Override
    public void onGetJackPotList(JackPotListBean bean) {
        // The loading layout is hidden for every reply, opened or not.
        rlLoadingLayout.setVisibility(View.GONE);
        jackPotList = bean;
        // A null reply counts as not opened, which also keeps the getters used below from running
        // on null.
        boolean opened = bean != null && bean.getStatus() == 0;
        llNoJackpot.setVisibility(opened ? View.GONE : View.VISIBLE);
        svHasJackpot.setVisibility(opened ? View.VISIBLE : View.GONE);
        if (!opened) {
            // The message comes from local strings chosen by type, not from the reply.
            tvMessage.setText(objExtra.getType() == 1 ? R.string.tribe_jackpot_unopened : R.string.club_jackpot_unopened);
            return;
        }
        // Setting the state here fires the change listener, but isPressed is false, so nothing is
        // sent back to the server.
        caichiSwitch.setChecked(bean.getJackpot_setting_status() == 1);
        // Fetched again on every opened reply, so the balance follows adds and withdrawals.
        loadClubFund();
        presenter.getImageNumRes(bean.getJackpot_money(), activituJackpotMainShownum);
        // A reply without settings passes an empty list, so the adapter never receives null.
        adapter.addAllAndClear(bean.getSeeting() != null ? bean.getSeeting() : new ArrayList<JackPotListBean.SeetingBean>());
    }

    /**
     * Reads the club's fund again, as adds and withdrawals change it after the club screen read it.
     * The add screen is started with objExtra, so it shows this fund too.
     */
    private void loadClubFund() {
        HttpTask task = new HttpTask();
        task.setUrl(UrlConstant.getClubDetail(Data.getUserId(), objExtra.getId()));
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int responseCode, JSONObject content) {
                // Missing data or a bean without a club model leaves the old fund, and a failed
                // request is ignored the same way.
                JSONObject data = content.optJSONObject("data");
                if (data != null && objExtra.getClubModel() != null) {
                    // Writing into the bean's model also updates the fund the add-money screen
                    // later receives.
                    objExtra.getClubModel().fund = data.optInt("fund");
                    tvBalance.setText("" + objExtra.getClubModel().fund);
                }
            }

            @Override
            public void onFailure(int responseCode, Exception exception) {
            }
        });
        DataFetcher.getInstance(this).getHttpRequest(task);
    }

    @Override
    public void onJackPotOpen() {
        // Reloading after opening lets the reply's status 0 switch the layout to the opened view.
        presenter.jackpotSettingList(objExtra.getId(), objExtra.getType());
    }

    @Override
    public void onSettingChange() {
        presenter.jackpotSettingList(objExtra.getId(), objExtra.getType());
    }
}
