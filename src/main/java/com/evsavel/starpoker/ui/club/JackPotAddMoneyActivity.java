/*
 * Screen for moving money into a club or tribe jackpot, or out of the pool when the pot type is 1,
 * with a paged history of fund records below. onCreate reads the club or tribe and an optional pot
 * setting from the intent, closes when the club extra is missing, and fills the title, balance and
 * label from them. The presenter does the amount check, the add request and the paged record
 * fetch. It answers through onAddMoney, which returns the result to the caller, and
 * onGetFoundList, which replaces or extends the list. Records are paged by the time of the last
 * loaded row, and an empty time means the first page.
 */
package com.evsavel.starpoker.ui.club;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bd.mobogame.im.ui.club.ClubOrTribeBean;
import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.telnero.testapp.libs.base.BaseActivity;
import com.telnero.testapp.libs.utils.StringUtils;
import com.telnero.testapp.libs.utils.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;

public class JackPotAddMoneyActivity extends BaseActivity<JackPotAddMoneyPresenter> implements JackpotAddView {

    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;
    @BindView(R.id.add_money_edit)
    EditText addMoneyEdit;
    @BindView(R.id.activity_pay_btn)
    Button activityPayBtn;
    @BindView(R.id.add_money_label)
    TextView addMoneyLable;
    @BindView(R.id.add_money_type_tip)
    TextView typeTip;

    @BindView(R.id.activity_add_money_jackpot_my_money)
    TextView activityAddMoneyJackpotMyMoney;
    @BindView(R.id.rcv_fund_list)
    RecyclerView rcvFundList;
    @BindView(R.id.swrl_refresh_layout)
    SwipeRefreshLayout swrlRefreshLayout;

    private ClubOrTribeBean objExtra;//俱乐部或者部落
    private JackPotListBean.SeetingBean itemExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_jackpot);
        ButterKnife.bind(this);
        createPresenter(new JackPotAddMoneyPresenter(this));
        objExtra = (ClubOrTribeBean) getIntent().getSerializableExtra("CLUB_EXTRA_DATA");
        itemExtra = (JackPotListBean.SeetingBean) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATA);
        // Everything below reads objExtra, so without it the screen closes with an error toast
        // before using it.
        if (objExtra == null) {
            ToastUtils.showShort(R.string.connect_server_error);
            finish();
            return;
        }

        // Type 1 is titled as a tribe jackpot; any other type as a club jackpot.
        if (objExtra.getType() != 1) {
            titlebarView.setTitle(R.string.club_jackpot);
        } else {
            titlebarView.setTitle(R.string.tribe_jackpot);
        }
        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pot type 1 relabels the screen for withdrawing from the pool and shows the jackpot
        // amount; other pot types show the club fund.
        if (objExtra.getPotType() != 1) {
            activityAddMoneyJackpotMyMoney.setText("" + (objExtra.getClubModel().fund));
        } else {
            addMoneyLable.setText(R.string.pot_remain);
            typeTip.setText(R.string.tips_withdraw_pool);
            activityAddMoneyJackpotMyMoney.setText("" + (objExtra.getJackpotAmount()));
        }

        if (itemExtra != null) {//非通用奖池的相关设置
            String tail = "";
            switch (itemExtra.getSpecial_type()) {
                case 1:
                    tail = "(" + getString(R.string.and_above) + ")";
                    break;
                case 2:
                    tail = "(" + getString(R.string.and_below) + ")";
                    break;
            }
            // For example, blind level 5 with special type 1 prefixes the label with the blind
            // level text, "5/10" and the and-above text in parentheses. Special types other than 1
            // and 2 add no tail.
            String result = getString(R.string.blind_level)
                    + itemExtra.getBlind_level() + "/" + (itemExtra.getBlind_level() * 2) + tail;
            String labelText = addMoneyLable.getText().toString();
            addMoneyLable.setText(result + labelText);
        }
        initFundList();
        initRefresh();
    }

    private void initRefresh() {
        swrlRefreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow
        );
        swrlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the first page by passing an empty time.
                refreshFundList("");
            }
        });
    }

    private BaseRecyclerAdapter<ClubFundRecord.DataBean> adapter;

    private void initFundList() {
        refreshFundList("");
        //initialize your RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcvFundList.setLayoutManager(layoutManager);

        // Record types 7 and 9 are labelled club add and club withdraw, and 8 and 10 tribe add and
        // tribe withdraw. Any other type shows the plain add-money label.
        adapter = new BaseRecyclerAdapter<ClubFundRecord.DataBean>(mContext, new ArrayList<ClubFundRecord.DataBean>(), R.layout.club_fund_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int pos, ClubFundRecord.DataBean item) {
                TextView tv = (TextView) holder.getView(R.id.txt_name);
                TextView tvOper = (TextView) holder.getView(R.id.txt_operator);
                TextView time = (TextView) holder.getView(R.id.txt_opt_time);
                TextView money = (TextView) holder.getView(R.id.txt_fund_amount);
                tvOper.setText(item.getOperator());
                if (item.getType() == 7) {
                    tv.setText(mContext.getString(R.string.club) + mContext.getString(R.string.jackpot_add_money));
                } else if (item.getType() == 8) {
                    tv.setText(mContext.getString(R.string.label_club_tribe) + mContext.getString(R.string.jackpot_add_money));
                } else if (item.getType() == 9) {
                    tv.setText(mContext.getString(R.string.club) + mContext.getString(R.string.fund_withdraw));
                } else if (item.getType() == 10) {
                    tv.setText(mContext.getString(R.string.label_club_tribe) + mContext.getString(R.string.fund_withdraw));
                } else {
                    tv.setText(mContext.getString(R.string.jackpot_add_money));
                }

                money.setText("" + item.getAmount());
                time.setText(item.getTime());
            }
        };
        rcvFundList.setAdapter(adapter);
        rcvFundList.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The time of the last loaded row is sent as the cursor for the next page.
                String lastTime = adapter.getItem(adapter.getItemCount() - 1).getTime();
                refreshFundList(lastTime);
            }
        });

    }

    @OnClick(R.id.activity_pay_btn)
    public void onViewClicked() {
        String money = addMoneyEdit.getText().toString().trim();
        // The presenter turns the text into an amount; zero or less stops here with no request.
        int am = presenter.getCheckAmount(money);
        if (am <= 0) {
            return;
        }
        int blindLevel = 0;
        // Blind level 0 is sent when no pot setting was passed.
        if (itemExtra != null) {//非通用奖池的相关设置
            blindLevel = itemExtra.getBlind_level();
        }
        presenter.jackpotAddMoney(objExtra.getId(), objExtra.getType(), am, objExtra.getPotType(), blindLevel);
    }

    private void refreshFundList(String lastTime) {
        int blindLevel = 0;
        if (itemExtra != null) {//非通用奖池的相关设置
            blindLevel = itemExtra.getBlind_level();
        }
        // Type 0 queries by the club or tribe's own id, and any other type by its club model's id.
        presenter.jackpotFundList(objExtra.getType() == 0 ? objExtra.getId() : objExtra.getClubModel().id,
                objExtra.getType(), lastTime, blindLevel);
    }

    @Override
    public void onGetData(Object bean) {
    }

    //增加奖池成功
    @Override
    public void onAddMoney(JackPotAddBean map) {
        // The add result goes back to the caller under the same key used for the incoming club
        // extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLUB_EXTRA_DATA", map);
        finishActForResult(bundle);
    }

    @Override
    public void onGetFoundList(ClubFundRecord res, String lstTime) {
        // An empty time means a first page, which replaces the list; any other time appends the
        // next page. The refresh spinner stops in both cases.
        if (StringUtils.isEmpty(lstTime)) {
            adapter.addAllAndClear(res.getData());
        } else {
            adapter.addAllItem(res.getData());
        }
        swrlRefreshLayout.setRefreshing(false);
    }


    static class ViewHolder {
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
