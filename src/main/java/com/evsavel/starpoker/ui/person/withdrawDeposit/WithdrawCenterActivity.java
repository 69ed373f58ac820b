/*
 * Shows a vertical menu of withdrawal-related entries and opens the activity tied to the entry the
 * user taps. Each MenuItemInfo carries a label, an icon, an integer and a target class. The
 * adapter draws the label and icon, and the click listener starts the target with the whole item
 * attached as an intent extra.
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

//提现中心
public class WithdrawCenterActivity extends BaseActivity {
    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rv_center_base_content)
    RecyclerView rvCenterBaseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_base_recyclerview);
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.withdraw_center));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initContentData();

    }

    private void initContentData() {
        rvCenterBaseContent.setLayoutManager(new LinearLayoutManager(mContext));

        List<MenuItemInfo> menuitems=new ArrayList<>();
        // The third argument is stored on each item and sent along in the intent. The two list
        // entries share a target class and differ only in that value, their label and their icon.
        menuitems.add(new MenuItemInfo(getString(R.string.withdrawal),R.mipmap.whitdraw,2,BankBonusActivity.class));
        menuitems.add(new MenuItemInfo(getString(R.string.withdraw),R.mipmap.whitdraw,0,CommissionWithdrawalCenterActivity.class));
        menuitems.add(new MenuItemInfo(getString(R.string.withdrawal_list),R.drawable.center_list,8,CambodiaDepositWithdrawListActicity.class));
        menuitems.add(new MenuItemInfo(getString(R.string.commission_withdraw_list),R.mipmap.center_list,9,CambodiaDepositWithdrawListActicity.class));


        BaseRecyclerAdapter<MenuItemInfo> adapter = new BaseRecyclerAdapter<MenuItemInfo>(mContext, menuitems, R.layout.item_center_menu) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, final MenuItemInfo item) {
                TextView textView=(TextView) holder.getView(R.id.tv_item_content_text);
                textView.setText(item.getName());
                // Puts the item icon on the left and an arrow on the right. A 0 means no drawable
                // for the top and bottom.
                textView.setCompoundDrawablesWithIntrinsicBounds(item.getRes(),0,R.drawable.arrow_right,0);
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MenuItemInfo>() {
            @Override
            public void onItemClick(View v, MenuItemInfo data, int pos) {
                Intent intent=new Intent(mContext,data.getCls());
                // The item is sent under Constants.KEY_INTENT_DATA, the same key WithdrawActivity
                // reads its MenuItemInfo from, so the receiving screen can see which entry opened
                // it.
                intent.putExtra(Constants.KEY_INTENT_DATA,data);
                startActivity(intent);
            }
        });
        rvCenterBaseContent.setAdapter(adapter);
    }

}
