/*
 * Shows a two-row invitations menu. One row opens the screen where the user views or binds their
 * own inviter, and the other opens the list of users this user invited. onCreate inflates the
 * shared recycler layout, binds the views, makes the title bar's back action finish the screen,
 * and then builds the menu. A row click starts the activity class stored in that row's
 * MenuItemInfo and passes the item under Constants.KEY_INTENT_DATA.
 */
package com.evsavel.starpoker.ui.person.Invitation;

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
import com.evsavel.starpoker.ui.person.withdrawDeposit.MenuItemInfo;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BaseActivity {

    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rv_center_base_content)
    RecyclerView rvCenterBaseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_base_recyclerview);
        // Binding must come after setContentView, because the annotated fields are looked up in
        // the inflated layout; any use of them before this line would find null.
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.invitation));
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
        List<MenuItemInfo> headInfoList = new ArrayList<>();
        // The third constructor argument is 0 for both rows; convert reads only the name and icon,
        // and the click handler reads only the target class.
        headInfoList.add(new MenuItemInfo(getString(R.string.my_invitation),R.drawable.my_invitation,0, MyInvitationActivity.class));
        headInfoList.add(new MenuItemInfo(getString(R.string.invite_people_of_mine),R.drawable.invited,0,InvitePeopleActivity.class));
        BaseRecyclerAdapter<MenuItemInfo> itemRecyclerAdapter = new BaseRecyclerAdapter<MenuItemInfo>(mContext, headInfoList, R.layout.item_center_menu) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, MenuItemInfo item) {
                TextView view = holder.getView(R.id.tv_item_content_text);
                view.setText(item.getName());
                // The row icon goes on the left and a fixed arrow on the right, and the two zeros
                // leave the top and bottom without a drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(item.getRes(), 0, R.drawable.arrow_right, 0);
            }
        };
        itemRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MenuItemInfo>() {
            @Override
            public void onItemClick(View view, MenuItemInfo menuItemInfo, int position) {
                // The destination comes from the clicked item, so adding a new row here is all it
                // takes to add a new destination.
                Intent intent = new Intent(mContext, menuItemInfo.getCls());
                intent.putExtra(Constants.KEY_INTENT_DATA,menuItemInfo);
                InvitationActivity.this.startActivity(intent);
            }
        });
        rvCenterBaseContent.setAdapter(itemRecyclerAdapter);
    }
}
