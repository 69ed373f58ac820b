/*
 * Shows the saved login accounts plus the current one in a list, lets the user delete other
 * accounts in edit mode, and switches account when another row is tapped. onCreate binds views,
 * initContent builds the adapter over an empty list, and initData then fills it from
 * AppUtils.getUsers plus an entry built from Data. A tap calls phoneTcpLogin, which shows
 * sDialog_login and starts LoginManager; the result arrives as an EventBus
 * LoginResourceServerInfo, which copies the matching saved credentials into Data and refreshes the
 * list. isEdit is shared by row binding and item clicks, and EventBus delivery is registered in
 * onResume and unregistered in onStop.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.net.PokerReq;
import com.zennebex.utils.Constants;
import com.zennebex.utils.MainTasksInitializer;
import com.evsavel.starpoker.commonview.AddDialog;
import com.evsavel.starpoker.commonview.ShowMyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.CommClasses;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.AccountUserBean;
import com.evsavel.starpoker.util.AppUtils;
import com.evsavel.starpoker.util.Function;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.MessageTransfer;
import com.evsavel.starpoker.util.MySharedPreferences;
import com.evsavel.starpoker.util.ThreadUtil;
import com.evsavel.starpoker.util.ToastUtils;
import com.evsavel.starpoker.util.login.LoginManager;
import com.evsavel.starpoker.util.login.LoginParams;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号管理Activity
 */
public class AccountManagerActivity extends BaseActivity {
    private static final String TAG = "AccountManagerActivity";

    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;
    @BindView(R.id.tv_add_account)
    TextView tvAddAccount;
    /**
     * Created in initContent, which onCreate runs before initData, because initData fills it with
     * addAllAndClear.
     */
    private BaseRecyclerAdapter<AccountUserBean> adapter;
    private ShowMyProgressDialog sDialog_login;

    /**
     * Toggled by the title bar's right button; when true every row shows a remove icon and tapping
     * a row does not log in.
     */
    boolean isEdit = false;
    AddDialog tipDialog = new AddDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initContent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onStop, so login results are only handled while the screen
        // is between onResume and onStop.
        registerEventBusListener();
    }

    private void initContent() {
        titlebarView.setTitle(R.string.tv_account_management);
        titlebarView.setRightText(getString(R.string.edit));
        titlebarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                // Rebinds every row so convert reads the new isEdit value.
                adapter.notifyDataSetChanged();
            }
        });
        tvAddAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountLoginActivity.class);
                // Passes 111 under Constants.KEY_INTENT_INT to the login screen.
                intent.putExtra(Constants.KEY_INTENT_INT, 111);
                startActivity(intent);
            }
        });
        rcContent.setLayoutManager(new LinearLayoutManager(mContext));
        List<AccountUserBean> userBeanList = new ArrayList<AccountUserBean>();
        // Starts empty and is filled by initData.
        adapter = new BaseRecyclerAdapter<AccountUserBean>(mContext, userBeanList, R.layout.account_manager_item) {
            @Override
            public void convert(MyRecyclerViewHolder holder, int position, AccountUserBean item) {
                // A null item shows a toast and leaves the row's views as they were.
                if (item == null) {
                    ToastUtils.showLongToast(R.string.fail_load_data);
                    return;
                }

                // 头像
                ImageView userHeadView = (ImageView) holder.getView(R.id.iv_avatar);
                setUserHead(userHeadView, item.getHead_pic_name());
                //昵称
                TextView nickNameView = (TextView) holder.getView(R.id.tv_name);
                nickNameView.setText(item.getNick());
                ImageView editView = (ImageView) holder.getView(R.id.iv_edit);
                // Reset to GONE first because holders are recycled; without it an icon from an
                // earlier binding could stay on a row that should have none.
                editView.setVisibility(View.GONE);
                if (isEdit) {
                    editView.setVisibility(View.VISIBLE);
                    editView.setImageResource(R.drawable.im_ic_remove);
                }
                // Runs after the edit check, so the current user's row shows the selected icon
                // instead of the remove icon even in edit mode.
                if (item.getId() == Data.getUserId()) {
                    editView.setVisibility(View.VISIBLE);
                    editView.setImageResource(R.drawable.com_facebook_button_like_icon_selected);
                }
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current account cannot be removed: its icon click does nothing.
                        if (item.getId() == Data.getUserId()) { //current login user
                            return;
                        }
                        // Removes the row and then rewrites the saved list; List.remove matches
                        // the item by equals, so an equal saved entry is dropped even if it is a
                        // different object.
                        adapter.removeItem(item);
                        List<AccountUserBean> users = AppUtils.getUsers(mContext);
                        users.remove(item);
                        AppUtils.saveUsers(mContext, users);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AccountUserBean>() {
            @Override
            public void onItemClick(View view, AccountUserBean item, int position) {
                // Edit-mode taps and taps on the current account start no login.
                if (isEdit) {
                    return;
                }
                if (item.getId() == Data.getUserId()) {
                    return;
                }
                phoneTcpLogin(item);
            }
        });
        rcContent.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        Log.d(TAG, "onMessage:what: " + msg.what);
        switch (msg.what) {
            // Message 1006 closes the login dialog and requests the client and mine records.
            case 1006:
            {
                Log.i(TAG, "resourceServer login success, begin request ctrl mangager info");
                if (sDialog_login != null) {
                    sDialog_login.stopDialog();
                }
                MessageTransfer.getInstance();
                // The two record requests are passed to ThreadUtil.async rather than run inline in
                // this main-thread handler.
                ThreadUtil.async(new Runnable() {
                    @Override
                    public void run() {
                        // Both calls use the arguments 0 and 1; a failure is only logged, and the
                        // second request is made whatever the first returned.
                        boolean getResult = PokerReq.getClientReqRecord(0, 1);
                        if (!getResult) {
                            Log.e(TAG, "getClientReqRecord failed : prepareResourceServer is null");
                        }
                        getResult = PokerReq.getMineReqRecord(0, 1, false);
                        if (!getResult) {
                            Log.e(TAG, "getMineReqRecord failed : prepareResourceServer is null");
                        }
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommClasses.LoginResourceServerInfo m) {
        Log.d(TAG, "onMessage: " + m.isFirstLogin);
        // The dialog is closed on every result; only success == 0 goes on to update Data.
        if (sDialog_login != null) {
            sDialog_login.stopDialog();
        }
        if (m.success == 0) {
            Log.d(TAG, "onMessage: " + m.isFirstLogin);
            Data.isFirstLogin = m.isFirstLogin == 1;
            // Every saved user whose id equals the current user id writes its login type, token
            // and password into Data; with duplicates the last one wins, and with no match Data
            // keeps its old values.
            for (AccountUserBean user : AppUtils.getUsers(mContext)) {
                if (user.getId() == Data.getUserId()) { // the account switched to: its saved phone and password are the current ones
                    Data.loginType = user.getLoginType();
                    Data.token = user.getLoginToken();
                    Data.passWord = user.getmPassword();
                }
            }
            onServerConnected();
        }
    }

    /**
     * Loads the head image, opens the follow-up screen, then rebinds the list so the selected icon
     * moves to the new current account.
     */
    private void onServerConnected() {
        initMyData();
        Log.d(TAG, "Login completed!");
        Data.startActivityAfterMainActivity(this);
        adapter.notifyDataSetChanged();
    }

    private void initMyData() {
        HashMap<String, Object> tempMap = Data.getMydata();
        // Returns early when the profile map or its head name is missing.
        if (tempMap == null || tempMap.get("head_pic_name") == null) {
            return;
        }
        String head = tempMap.get("head_pic_name").toString();
        // These three head values are never downloaded.
        if (head.equals("0") || head.equals("1") || head.equals("-1")) {
            return;
        }

        HeadImgLoader.downloadImage(head, new HeadImgLoader.HeadPicDownloadListener() {
            @Override
            public void onHeadPicDownloaded(Bitmap bitmap) {
                // Stores the bitmap under "pic" in the map Data.getMydata returns when the
                // callback runs.
                Data.getMydata().put("pic", bitmap);
            }
        });
    }

    private void initData() {
        List<AccountUserBean> userBeanList = AppUtils.getUsers(mContext);
        // 实例化progressDialog，这个方法不执行真正的登录逻辑
        sDialog_login = new ShowMyProgressDialog(this, R.string.login_data, 3);
        // If building the current account throws, for example on a wrongly typed profile value,
        // the failure is logged and only the saved accounts are shown.
        try {
            // sex may be a String or an Integer; a String is trimmed and parsed, so " 1 " becomes
            // 1.
            Object sex = Data.getMydata().get("sex");
            AccountUserBean newUser = new AccountUserBean(Data.getUserId(),
                    Data.loginType,
                    Data.token,
                    Data.passWord,
                    (String) Data.getMydata().get("nick"),
                    sex instanceof String ? Integer.valueOf(((String) sex).trim()) : (Integer) sex,
                    (String) Data.getMydata().get("head_pic_name")
            );
            // contains uses equals, so an already saved current account is not listed twice; the
            // added entry is only shown, not written back through AppUtils.saveUsers.
            if (!userBeanList.contains(newUser)) {
                userBeanList.add(newUser);
            }
        } catch (Exception e) {
            Log.e(TAG, "initData: failed to build current account", e);
        }
        // Replaces whatever the adapter held with this list.
        adapter.addAllAndClear(userBeanList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a login dialog still showing when the screen stops.
        if (sDialog_login != null) {
            sDialog_login.stopDialog();
        }
        unregisterEventBusListener();
    }

    private void setUserHead(ImageView imgView, String fileName) {
        if(imgView == null) {
            return;
        }
        Bitmap bm = null;
        // null and the values "0", "1" and "-1" skip the disk cache and fall back to the default
        // head.
        if (fileName != null && !fileName.equals("0") && !fileName.equals("1") && !fileName.equals("-1")) {
            bm = HeadImgLoader.getHeadFromDiskCache(fileName);
        }
        if (bm != null) {
            // The cached bitmap is passed through Function.getRoundedCornerBitmap with 10 before
            // display.
            Bitmap roundBitmap = Function.getRoundedCornerBitmap(bm, 10);
            imgView.setImageBitmap(roundBitmap);
        } else {
            imgView.setImageDrawable(getResources().getDrawable(R.drawable.people_head));
        }
    }

    public void phoneTcpLogin(AccountUserBean item) {
        if (Function.checkNetwork()) {
            // The login token is used as the phone number and stored in preferences before the
            // empty check, so an empty token is stored too.
            String phone = item.getLoginToken();
            MySharedPreferences.setPhoneNumber(this, phone);
            String password = item.getmPassword();
            if (phone.isEmpty()) {
                tipDialog.startDialogOk(this, R.string.register_phone_number_empty, R.string.confirm);
            } else {
                // Shows the dialog, calling startDialog again if the first call did not leave it
                // showing.
                sDialog_login.startDialog();
                if (!sDialog_login.isShowing()) {
                    sDialog_login.startDialog();
                }
                // The outcome comes back later through onMessage(LoginResourceServerInfo), not
                // from this call.
                LoginManager.getInstance().startLogin(new LoginParams(mContext, item.getLoginType(), phone, password, null));
                try {
                    // waitAll can throw InterruptedException; that is only printed and the method
                    // returns normally.
                    MainTasksInitializer.getInstance().waitAll();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tipDialog.startDialogOk(this, R.string.connect_error, R.string.yes);
        }
    }

}
