/*
 * Shows the current user's inviter, or lets the user bind one by phone number when none is
 * recorded. initData checks the "referrals" entry in Data.getMydata(): null or "0" shows the phone
 * field and button, and any other value fetches that user's details. The button validates the
 * number in checkPhone and then sends the bind request. Both requests go through getUserInfo,
 * which parses the reply as a UserInfoBean and passes it, or null on any parse error, to
 * initInvitation on the UI thread. There, status 0 stores the inviter id and shows the profile,
 * and any other outcome shows the input again.
 */
package com.evsavel.starpoker.ui.person.Invitation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.person.UserInfoBean;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.telnero.testapp.libs.utils.StringUtils;
import com.yswl.ypk.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyInvitationActivity extends BaseActivity {

    @BindView(R.id.activity_bag_titleview)
    TitlebarView activityBagTitleview;
    @BindView(R.id.bn_recharge)
    Button bnRecharge;
    @BindView(R.id.et_club_name)
    EditText etClubName;
    /**
     * Set by checkPhone and read right afterwards by the click handler to build the bind URL. It
     * holds the last text checked, whether or not that text was valid.
     */
    private String phoneNum;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_sex)
    ImageView userSex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        ButterKnife.bind(this);
        activityBagTitleview.setText(mContext.getString(R.string.my_invitation));
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPhone must run before the URL is built, because it is what fills phoneNum.
                if (checkPhone()) {
                    //按手机号绑定邀请人
                    String url = "api/user/updateReferrals?userId=" + Data.getUserId() + "&phone=" + phoneNum;
                    // The reply to this bind request is handled the same way as a detail lookup:
                    // initInvitation treats status 0 as success and reads the inviter's fields
                    // from that reply.
                    getUserInfo(url);
                }
            }
        });

        initData();
    }

    /**
     * Only a null entry or the String "0" counts as having no inviter, since the test uses equals
     * against the String "0". Any other stored value takes the detail-request path.
     */
    private void initData() {
        //初始化成功邀请人的数据
        if (Data.getMydata().get("referrals") == null ||
                Data.getMydata().get("referrals").equals("0")) {
            bnRecharge.setVisibility(View.VISIBLE);
            etClubName.setVisibility(View.VISIBLE);
        } else {
            //获取邀请人详情
            String url = "api/customer/detail?user_id=" + Data.getMydata().get("referrals");
            // The stored referrals value is sent as the user_id of the detail request.
            getUserInfo(url);
        }
    }

    private void getUserInfo(final String params) {
        showLoading();
        ThreadUtil.asyncQueued(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                String url = Env.getHttpApiServerBase() + params;
                Request request = new Request.Builder().url(url).build();
                Call call = okHttpClient.newCall(request);

                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // A network failure only closes the dialog and shows the error text.
                        // initInvitation is not called, so the views keep the state initData gave
                        // them.
                        dismissLoading();
                        Log.d(getClass().getSimpleName(), e.getLocalizedMessage());
                        ToastUtils.showShortToast(e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The dialog is closed before parsing, so it goes away on success and on a
                        // parse failure alike.
                        dismissLoading();
                        try {
                            String string = response.body().string();
                            Log.d("xxxxx",string);
                            //初始化用户信息
                            final UserInfoBean userInfoBean = new Gson().fromJson(string, UserInfoBean.class);
                            ThreadUtil.ui(new Runnable() {
                                @Override
                                public void run() {
                                    initInvitation(userInfoBean);
                                }
                            });
                        } catch (Exception e) {
                            // Any exception, including JSON that does not fit UserInfoBean,
                            // becomes a null bean, so initInvitation shows the failure toast and
                            // the input fields.
                            ThreadUtil.ui(new Runnable() {
                                @Override
                                public void run() {
                                    initInvitation(null);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void initInvitation(UserInfoBean userInfoBean) {
        // The input is cleared on every outcome, so after a failed bind the user must type the
        // number again.
        etClubName.setText("");
        if (userInfoBean == null || userInfoBean.getStatus() != 0) {
            ToastUtils.showLongToast(R.string.fail_load_invitation_data);
            bnRecharge.setVisibility(View.VISIBLE);
            etClubName.setVisibility(View.VISIBLE);
        } else {
            // Storing the id sends initData down the detail path the next time this screen opens,
            // instead of showing the input.
            Data.getMydata().put("referrals",userInfoBean.getUser_id());
            bnRecharge.setVisibility(View.GONE);
            etClubName.setVisibility(View.GONE);
            setUserHead(ivHead, userInfoBean.getHead_pic_name());
            tvSignature.setText(userInfoBean.getPerson_sign());
            userName.setText(userInfoBean.getNick());
            if (userInfoBean.getPhone() != null) {
                userPhone.setText(userInfoBean.getPhone());
            }

            int sex= 0;
            // The preset 0 is overwritten at once: 0 selects the male icon and any other value the
            // female icon.
            sex=userInfoBean.getSex();

            if (sex == 0) {
                userSex.setImageResource(R.drawable.male);
            } else {
                userSex.setImageResource(R.drawable.female);
            }
        }
    }


    private boolean checkPhone() {
        // The input is copied into phoneNum before validation, even when the validation then
        // fails.
        phoneNum = etClubName.getText().toString();

        boolean phoneNumber = StringUtils.isPhoneNumber(phoneNum);
        if (!phoneNumber) {
            ToastUtils.showLongToast(R.string.tips_phone_num_error);
        }

        // This self-bind check runs even after the format check has failed, so an invalid number
        // equal to the user's own phone shows both toasts. It needs a non-null "phone" entry in
        // Data.getMydata(), because equals is called on that entry.
        if(Data.getMydata().get("phone").equals(phoneNum)){
            ToastUtils.showLongToast(R.string.can_not_bind_self);
            return false;
        }

        // Returns true only when the number passes StringUtils.isPhoneNumber and differs from the
        // user's own phone.
        return phoneNumber;
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissBaseDialog();
    }

    /**
     * 设置用户头像
     */
    private void setUserHead(ImageView ivHead, String headPicName) {
        Bitmap headIcon = null;
        // headPicName must be non-null here, because equals is called on it directly. "0", "1",
        // "-1" and cache misses all use the default people_head image.
        if (!headPicName.equals("0") && !headPicName.equals("1") && !headPicName.equals("-1")) {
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
