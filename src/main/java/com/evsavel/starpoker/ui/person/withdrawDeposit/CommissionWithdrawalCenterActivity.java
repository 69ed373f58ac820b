/*
 * Shows a two-row menu of withdrawal routes under a title bar whose back button finishes the
 * screen. onCreate must bind the views with ButterKnife before it sets the title or builds the
 * list, because both steps use the bound fields. Each row is a MenuItemInfo. Tapping a row starts
 * the activity class that row carries and passes the whole item along as the intent's data extra.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.utils.Constants;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金提现
 */
public class CommissionWithdrawalCenterActivity extends BaseActivity {
    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rv_center_base_content)
    RecyclerView rvCenterBaseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_base_recyclerview);
        ButterKnife.bind(this);
        activityBagTitleview.setText(getString(R.string.withdraw));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initContent();
    }

    private void initContent() {
        rvCenterBaseContent.setLayoutManager(new LinearLayoutManager(mContext));
        List<MenuItemInfo> infoList = new ArrayList<>();
        // The third argument is stored as the item's value. It reaches the started screen inside
        // the serialized item, and this screen never reads it.
        infoList.add(new MenuItemInfo(getString(R.string.bank_withdraw), R.mipmap.whitdraw, 0, BankBonusActivity.class));
        infoList.add(new MenuItemInfo(getString(R.string.wx_alipay_withdraw), R.mipmap.whitdraw, 2, WithdrawActivity.class));
        BaseRecyclerAdapter<MenuItemInfo> adapter = new BaseRecyclerAdapter<MenuItemInfo>(mContext, infoList, R.layout.item_center_menu) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, MenuItemInfo item) {
                TextView textView = holder.getView(R.id.tv_item_content_text);
                textView.setText(item.getName());
                // The item's icon goes on the left and a fixed arrow on the right; the zeros leave
                // top and bottom empty.
                textView.setCompoundDrawablesWithIntrinsicBounds(item.getRes(), 0, R.drawable.arrow_right, 0);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MenuItemInfo>() {
            @Override
            public void onItemClick(View view, MenuItemInfo item, int position) {
                // MenuItemInfo is Serializable, so the whole item, including its Class reference,
                // can travel in the intent as one extra under Constants.KEY_INTENT_DATA.
                Intent withdrawData = new Intent(mContext, item.getCls());
                withdrawData.putExtra(Constants.KEY_INTENT_DATA, item);
                startActivity(withdrawData);
            }
        });
        rvCenterBaseContent.setAdapter(adapter);
    }
}
