/*
 * Lists the logged-in user's remarks on other users and opens an editor for a tapped entry.
 * onCreate binds views through ButterKnife, creates the presenter and builds an empty adapter.
 * Each onResume asks the presenter for the list again, and the presenter's reply lands in
 * onGetData, which fills the adapter. Each row shows an avatar, nickname, remark text and sex
 * icon, and tapping a row passes a ContactsModel built from it to IMModifyRemarkActivity.
 */
package com.evsavel.starpoker.ui.person.remarks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.ui.contacts.model.ContactsModel;
import com.bd.mobogame.im.ui.contacts.model.RemarkListBean;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommonClasses;
import com.evsavel.starpoker.ui.IMModifyRemarkActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.ui.base.remarkList.RemarkListPresenter;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ToastUtils;
import com.telnero.testapp.libs.base.BaseActivity;
import com.telnero.testapp.libs.view.IBaseView;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemarksListActivity extends BaseActivity<RemarkListPresenter> implements IBaseView<List<RemarkListBean>> {
    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rv_center_base_content)
    RecyclerView rvCenterBaseContent;

    private BaseRecyclerAdapter<RemarkListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_base_recyclerview);
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.remark));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The presenter must exist before onResume, which calls it every time the screen returns.
        presenter = new RemarkListPresenter(this);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the in-memory user id is 0, the id saved in preferences is used instead, and a
        // SendPackageFail network error event with zero values is posted. The list is still
        // requested with that fallback id.
        int loginUserId = Data.getUserId();
        if (Data.getUserId() == 0) {
            loginUserId = MySharedPreferences.getLoginUserId(this);
            EventBus.getDefault().post(new CommonClasses.NetworkErrorInfo(CommonClasses.NetworkErrorInfo.ErrorType.SendPackageFail, 0, 0));
        }
        presenter.getRemarkList(loginUserId);
    }

    private void initContent() {
        rvCenterBaseContent.setLayoutManager(new LinearLayoutManager(mContext));
        List<RemarkListBean> datas = new ArrayList<>();
        // Starts with an empty list, so rows appear only after onGetData.
        adapter = new BaseRecyclerAdapter<RemarkListBean>(mContext, datas, R.layout.item_invitation) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, RemarkListBean item) {
                initInvitation(holder,item);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RemarkListBean>() {
            @Override
            public void onItemClick(View view, RemarkListBean itemdata, int position) {
                Intent intent1 = new Intent(mContext, IMModifyRemarkActivity.class);
                ContactsModel contactsModel = new ContactsModel();
                // The target user's id is sent as a string, and the nickname fills nick, name and
                // orgNick alike. The editor receives the model under the CLUB_EXTRA_DATA extra.
                contactsModel.fuid = "" + itemdata.getUserId();
                contactsModel.sex = itemdata.getSex();
                contactsModel.nick = itemdata.getNickName();
                contactsModel.name = itemdata.getNickName();
                contactsModel.orgNick = itemdata.getNickName();
                intent1.putExtra("CLUB_EXTRA_DATA", contactsModel);
                startActivity(intent1);
            }
        });
        rvCenterBaseContent.setAdapter(adapter);

    }
    private void initInvitation(MyRecyclerViewHolder holder, RemarkListBean itemdata) {
        // A null row shows a long load-failure toast and leaves that row's views unchanged.
        if (itemdata == null) {
            ToastUtils.showLongToast(R.string.fail_load_data);
        } else {
            // The nickname goes into the view with id tv_signature, and the remark text goes into
            // user_name.
            setUserHead((ImageView) holder.getView(R.id.iv_head), itemdata.getHead());
            ((TextView)holder.getView(R.id.tv_signature)).setText(itemdata.getNickName());
            ((TextView)holder.getView(R.id.user_name)).setText(itemdata.getRemarks());
            // Sex 0 gets the boy icon; any other value gets the girl icon.
            if (itemdata.getSex() == 0){
                ((ImageView)holder.getView(R.id.user_sex)).setImageResource(R.drawable.list_yellow_normal_boy_icon);
            }else{
                ((ImageView)holder.getView(R.id.user_sex)).setImageResource(R.drawable.list_yellow_normal_girl_icon);
            }
        }
    }
    private void setUserHead(ImageView imageView, String head) {
        Bitmap bitmap = null;
        // Head values 0, 1 and -1 skip the disk cache lookup; any other value is looked up there
        // first.
        if (!head.equals("0") && !head.equals("1") && !head.equals("-1")) {
            bitmap = HeadImgLoader.getHeadFromDiskCache(head);
        }
        if (null != bitmap) {
            // A cached bitmap is shown with corners rounded at radius 10. Otherwise HeadImgLoader
            // gets the default people_head drawable and the head value and sets the image itself.
            bitmap = Function.getRoundedCornerBitmap(bitmap, 10.0f);
            imageView.setImageBitmap(bitmap);
        } else {
            HeadImgLoader.setHeadImage(getResources().getDrawable(R.drawable.people_head), head, imageView, false);
        }
    }

    @Override
    public void onGetData(List<RemarkListBean> data) {
        adapter.addAllAndClear(data);
    }
}
