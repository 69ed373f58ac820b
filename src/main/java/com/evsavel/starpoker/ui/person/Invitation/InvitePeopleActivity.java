/*
 * Lists the users whose inviter is the current user. onCreate binds the views, installs an adapter
 * over an empty list and then starts the request, so the list stays empty until a reply arrives.
 * getUserInfo shows a loading dialog and queues work with ThreadUtil that sends an OkHttp GET to
 * the API base plus the given path. The JSON array in the reply is parsed into InvitationBean
 * objects and handed to the adapter on the UI thread. initInvitation fills each row with the
 * avatar, signature, name, phone and sex icon.
 */
package com.evsavel.starpoker.ui.person.Invitation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InvitePeopleActivity extends BaseActivity {

    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.rv_center_base_content)
    RecyclerView rvCenterBaseContent;
    /**
     * Created by initContent and filled later by the network callback, which replaces its rows.
     */
    private BaseRecyclerAdapter<InvitationBean> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_base_recyclerview);
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.invite_people_of_mine));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This order is required: the adapter must exist before initData's request returns, or the
        // callback would find adapter still null.
        initContent();
        initData();
    }

    private void initContent() {
        rvCenterBaseContent.setLayoutManager(new LinearLayoutManager(mContext));
        List<InvitationBean> allInvitationUserlist = new ArrayList<>();
        adapter = new BaseRecyclerAdapter<InvitationBean>(mContext, allInvitationUserlist, R.layout.item_invitation) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, InvitationBean item) {
                initInvitation(holder, item);
            }
        };
        rvCenterBaseContent.setAdapter(adapter);
    }

    private void initInvitation(MyRecyclerViewHolder holder, InvitationBean item) {
        // A null item only shows the load-failure toast and leaves that row's views untouched.
        if (item == null) {
            //获取用户信息失败
            ToastUtils.showLongToast(R.string.fail_load_data);
        } else {
            ImageView viewById = holder.getView(R.id.iv_head);
            setUserHead(viewById, item.getHead());

            TextView view1 = holder.getView(R.id.tv_signature);
            view1.setText(item.getPersonSign());

            TextView userName = holder.getView(R.id.user_name);
            userName.setText(item.getNikeName());

            TextView userPhone = holder.getView(R.id.user_phone);
            // A null phone skips setText, so the view keeps whatever text it already had.
            if (item.getPhone() != null) {
                userPhone.setText(item.getPhone());
            }

            ImageView sex = holder.getView(R.id.user_sex);

            // sex_data ends up equal to item.getSex(). For example, 0 picks the boy icon, while 1,
            // 2 or -1 pick the girl icon.
            int sex_data= 0;
            if (item.getSex() != 0) {
                sex_data = item.getSex();
            }

            if (sex_data == 0) {
                sex.setImageResource(R.drawable.list_yellow_normal_boy_icon);
            } else {
                sex.setImageResource(R.drawable.list_yellow_normal_girl_icon);
            }

        }
    }


    private void initData() {
        //初始化被邀请人数据
        String url = "api/user/allReferrals?referrals=" + Data.getUserId();
        // This path is relative, and getUserInfo prefixes it with Env.getHttpApiServerBase(); a
        // user id of 42 gives the base followed by api/user/allReferrals?referrals=42.
        getUserInfo(url);
    }

    private void getUserInfo(final String params) {
        showLoading();
        // The request is built off the UI thread. enqueue then runs it on OkHttp's own dispatcher
        // thread, so neither callback below runs on the UI thread.
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                String url = Env.getHttpApiServerBase() + params;
                Log.d("Aser",url);
                Request request = new Request.Builder().url(url).build();
                Call call = okHttpClient.newCall(request);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Both callbacks close the loading dialog first, so it goes away whether
                        // the request fails or returns.
                        dismissLoading();
                        Log.d(getClass().getSimpleName(), e.getLocalizedMessage());
                        ToastUtils.showShortToast(e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        dismissLoading();
                        try {
                            // The body is read once as a string. A read or parse error, such as a
                            // body that is not a JSON array, goes to the catch, which shows the
                            // failure toast and leaves the list as it was.
                            String string = response.body().string();
                            final List<InvitationBean> invitationBeen = GsonUtils.toList(string, InvitationBean[].class);

                            ThreadUtil.ui(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is changed through ThreadUtil.ui because a
                                    // RecyclerView's adapter must be updated on the UI thread.
                                    adapter.addAllAndClear(invitationBeen);
                                }
                            });
                        } catch (Exception e) {
                            ToastUtils.showLongToast(R.string.fail_load_data);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the base dialog when the screen stops, so a loading dialog from a request still
        // in flight does not stay up.
        dismissBaseDialog();
    }

    /**
     * 设置用户头像
     */
    private void setUserHead(ImageView ivHead, String headPicName) {
        Bitmap headIcon = null;
        // Only names other than null, "0", "1" and "-1" are looked up in the disk cache. Those
        // values and cache misses fall back to people_head; a cache hit is shown with its corners
        // rounded by 10.
        if (headPicName != null && !headPicName.equals("0") && !headPicName.equals("1") && !headPicName.equals("-1")) {
            headIcon = HeadImgLoader.getHeadFromDiskCache(headPicName);
        }
        if (headIcon != null) {
            headIcon = Function.getRoundedCornerBitmap(headIcon, 10);
            ivHead.setImageBitmap(headIcon);
        } else {
            ivHead.setImageDrawable(getResources().getDrawable(R.drawable.people_head));
        }
    }
}
