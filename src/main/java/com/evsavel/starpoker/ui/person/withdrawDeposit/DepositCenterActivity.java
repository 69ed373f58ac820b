/*
 * Lists five deposit-related actions as tappable rows under a title bar whose back button finishes
 * the screen: deposit, deposit records, adding bank details, the bank list and online payment.
 * ButterKnife must bind the views in onCreate before the title and the list are set up. Each row
 * is a MenuItemInfo that names its target activity. A tap starts that activity and passes the item
 * itself in the intent's data extra, so the target receives the item's value with it.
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

public class DepositCenterActivity extends BaseActivity {
    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rv_center_base_content)
    RecyclerView rvCenterBaseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_base_recyclerview);
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.deposit_center));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initContentData();
    }

    private void initContentData() {
        rvCenterBaseContent.setLayoutManager(new LinearLayoutManager(mContext));
        List<MenuItemInfo> infoList = new ArrayList<>();
        // The third argument becomes the item's value. This screen never reads it; the value only
        // travels to the started activity inside the item. Two rows pass -1, and the two list rows
        // share one icon.
        infoList.add(new MenuItemInfo(getString(R.string.deposit), R.mipmap.deposit, 1, BankBonusActivity.class));
        infoList.add(new MenuItemInfo(getString(R.string.deposit_list), R.drawable.list_yellow_normal_personal_center_edit_data_icon, 7, CambodiaDepositWithdrawListActicity.class));
        infoList.add(new MenuItemInfo(getString(R.string.add_bank_info), R.drawable.bank_card, -1, BankAddActivity.class));
        infoList.add(new MenuItemInfo(getString(R.string.bank_list), R.drawable.list_yellow_normal_personal_center_edit_data_icon, 4, CambodiaBankListActivity.class));//银行列表
        infoList.add(new MenuItemInfo(getString(R.string.online_payment), R.drawable.scan_pay, -1, OnlineActivity.class));
        BaseRecyclerAdapter<MenuItemInfo> adapter = new BaseRecyclerAdapter<MenuItemInfo>(mContext, infoList, R.layout.item_center_menu) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, MenuItemInfo item) {
                TextView textView = holder.getView(R.id.tv_item_content_text);
                textView.setText(item.getName());
                // The row icon goes on the left and a fixed arrow on the right, each drawn at its
                // intrinsic size.
                textView.setCompoundDrawablesWithIntrinsicBounds(item.getRes(), 0, R.drawable.arrow_right, 0);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MenuItemInfo>() {
            @Override
            public void onItemClick(View view, MenuItemInfo item, int position) {
                // The target class comes from the tapped item, so adding a row with a different
                // destination needs no change here.
                Intent withdrawData = new Intent(mContext, item.getCls());
                withdrawData.putExtra(Constants.KEY_INTENT_DATA, item);
                startActivity(withdrawData);
            }
        });
        rvCenterBaseContent.setAdapter(adapter);
    }
}
