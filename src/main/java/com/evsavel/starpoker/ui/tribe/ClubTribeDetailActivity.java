/*
 * Shows one tribe's details: a header with name, creator and totals, a list of member clubs, and a
 * footer with switches and a card number, all loaded from tribe requests. onCreate reads the tribe
 * bean and role flags from the intent. Then initData builds the header, footer and adapter,
 * initListener wires their buttons, and requestData fetches the club list and the credit setting.
 * That order matters because the listeners and response handlers use the views that initData
 * creates. Each server action checks the HTTP code and a status field, then updates the UI,
 * reloads, or finishes with RESULT_OK so the caller can refresh.
 */
package com.evsavel.starpoker.ui.tribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.ClubCreditOptRecordActivity;
import com.bd.mobogame.im.ui.club.ClubCreditSetActivity;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.ClubTribeDetailBean;
import com.evsavel.starpoker.data.ClubTribeGroupBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.widght.ClubTribeDetailFooterView;
import com.evsavel.starpoker.ui.widght.ClubTribeDetailHeaderView;
import com.evsavel.starpoker.ui.widght.OutlineTextButton;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.GsonUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class ClubTribeDetailActivity extends BaseActivity {
    /**
     * Intent key for the Serializable ClubTribeGroupBean; without it onCreate closes the screen at
     * once.
     */
    public static final String TRIBE_DATA = "TRIBE_DATA";
    /**
     * Intent key for the current club id as text; the adapter parses it with Integer.valueOf, so
     * it must hold digits whenever rows are filtered or bound.
     */
    public static final String CLUB_ID = "CLUB_ID";
    ClubTribeDetailHeaderView mHeaderView;
    ClubTribeDetailFooterView mFooterView;
    /**
     * Tribe passed in by the caller; its id keys every request this screen sends.
     */
    ClubTribeGroupBean mClubTribeGroupBean;
    @BindView(R.id.activity_club_tribe_detail_titleview)
    TitlebarView mTitleview;
    @BindView(R.id.activity_tribe_detail_listview)
    ListView mListview;
    /**
     * Same list instance the adapter fills, so its size always matches the data rows on screen and
     * bounds item clicks.
     */
    List<ClubTribeDetailBean> mDetailBeanList;
    TribeAdapter mTribeAdapter;
    /**
     * True when the passed tribe bean has type 1; together with isClubCreator it decides which
     * buttons, switches and credit controls appear.
     */
    private boolean isTribeManager = false;
    /**
     * Tribe open state from the server: 0 and 1 set the footer switch, any other value makes
     * refreshData close the screen; -1 until loaded.
     */
    private int tribe_status = -1;
    private String tribe_creator = "";
    private String tribe_creator_name = "";
    /**
     * Read from the TYPE_IS_CREATER extra; false when the extra is absent.
     */
    private boolean isClubCreator = false;
    //1:只有部落主能设置信用分
    private int clubManagerStatus = -1;
    private String mClubId;
    @BindView(R.id.ll_tribe_record)
    LinearLayout ll_tribe_record;

    /**
     * Credit row that may be absent from the layout, so every use of it checks for null first.
     */
    private View rl_club_members;
    private TextView tv_club_credit;
    /**
     * Credit status from getInitCredit: 0 shows the unlimited text, any other value shows
     * mCurrentCredit; both are forwarded to the credit screens and are 0 until the response
     * arrives.
     */
    private int mCreditStatus;
    private int mCurrentCredit;
    /**
     * Request code for both credit setting screens; onActivityResult does not compare it, so any
     * RESULT_OK return reloads.
     */
    private static final int REQUEST_CLUB_CREDIT_SET = 44;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_detail);
        // Binding has to come before any use of mTitleview, mListview or ll_tribe_record.
        ButterKnife.bind(this);
        rl_club_members = findViewById(R.id.rl_club_members);
        tv_club_credit = (TextView) findViewById(R.id.tv_club_credit);

        // Without tribe data nothing can be requested, so the screen closes before initData would
        // touch the missing bean.
        if (!getIntent().hasExtra(TRIBE_DATA)) {
            finish();
            return;
        }
        mClubTribeGroupBean = (ClubTribeGroupBean) getIntent().getExtras().getSerializable(TRIBE_DATA);
        // The creator flag uses the literal key TYPE_IS_CREATER rather than a constant of this
        // class.
        isClubCreator = getIntent().getExtras().getBoolean("TYPE_IS_CREATER", false);
        // Falls back to an empty string when the caller passes no club id.
        mClubId = getIntent().getExtras().getString(CLUB_ID, "");
        // Type 1 marks the current user as manager of this tribe; every later visibility choice
        // reads this flag.
        isTribeManager = mClubTribeGroupBean.getType() == 1;
        mTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClubTribeDetailActivity.this.finish();
            }
        });
        // initData creates mHeaderView and mFooterView, which initListener and the request
        // callbacks then use, so these three calls must stay in this order.
        initData();
        initListener();
        requestData();
    }

    private void initListener() {
        // Dismiss asks for confirmation first; the cancel button does nothing and only the confirm
        // button sends the request.
        mHeaderView.setDismissBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = String.format(getResources().getString(R.string.dismiss_tirbe_tips), mClubTribeGroupBean.getName());
                DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), msg, mContext.getString(R.string.cancel)
                        , mContext.getString(R.string.sure), false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the tribe id and the logged-in user id, which
                                // Integer.valueOf parses from the stored preference and which
                                // throws if that text is not numeric.
                                TribeRequest.dissmissTribe(mContext, mClubTribeGroupBean.getId()
                                        , Integer.valueOf(IMPreference.getUserId(ClubTribeDetailActivity.this.getApplicationContext()))
                                        , new BaseRequest.HttpResponse() {
                                            @Override
                                            public void success(int statusCode, String content) {
                                                L.e("success---" + DataFetcher.getInstance(mContext).dataDecrypt(content));
                                                if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                                                    // The body is decrypted before the status is read.
                                                    // Status 0 means the tribe is gone, so RESULT_OK
                                                    // tells the caller to refresh and the screen closes;
                                                    // 3 has its own message; any other code is appended
                                                    // in parentheses to the error text.
                                                    int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(content), "status", -1);
                                                    if (status == 0) {
                                                        ClubTribeDetailActivity.this.setResult(RESULT_OK);
                                                        ClubTribeDetailActivity.this.finish();
                                                    } else if (status == 3) {
                                                        ToastUtils.showToast(mContext.getString(R.string.status_tribe_can_not_dismiss_inner_member));
                                                    } else {
                                                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                                                    }
                                                } else {
                                                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                                }
                                            }

                                            @Override
                                            public void fail(int statusCode, Exception error, String content) {
                                                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                            }
                                        });
                            }
                        });
            }
        });
        mFooterView.setSwitchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the switch's current state: off gives took 1, on gives
                // 0. The switch flips only after the server answers with status 0, so a failed
                // call leaves it as it was.
                int took = (!mFooterView.getSwitchStatus()) ? 1 : 0;
                TribeRequest.applySwitchTribe(mContext, mClubTribeGroupBean.getId(), took
                        , Integer.valueOf(IMPreference.getUserId(getApplicationContext()))
                        , new BaseRequest.HttpResponse() {
                            @Override
                            public void success(int statusCode, String content) {
                                L.e("success---" + DataFetcher.getInstance(mContext).dataDecrypt(content));
                                if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                                    int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(content), "status", -1);
                                    if (status == 0) {
                                        if (mFooterView.getSwitchStatus()) {
                                            mFooterView.setSwitchOpen(false);
                                        } else {
                                            mFooterView.setSwitchOpen(true);
                                        }
                                    } else {
                                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                                    }
                                } else {
                                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                }
                            }

                            @Override
                            public void fail(int statusCode, Exception error, String content) {

                                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                            }
                        }
                );

            }
        });
        mFooterView.setSwitchMangerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle scheme for the manager switch: the state is inverted for the request
                // and applied only on status 0.
                int took = (!mFooterView.getSwitchMangerStatus()) ? 1 : 0;
                TribeRequest.applySwitchManager(mContext, mClubTribeGroupBean.getId(), took
                        , Integer.valueOf(IMPreference.getUserId(getApplicationContext()))
                        , new BaseRequest.HttpResponse() {
                            @Override
                            public void success(int statusCode, String content) {
                                L.d("success---" + content);
                                if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                                    // This response is read without decryption, and a non-zero
                                    // status shows the server's msg, or alter_fail when msg is
                                    // missing, followed by the code.
                                    int status = JSONUtils.getInt(content, "status", -1);
                                    String msg = JSONUtils.getString(content, "msg", getString(R.string.alter_fail));
                                    if (status == 0) {
                                        if (mFooterView.getSwitchMangerStatus()) {
                                            mFooterView.setSwitchMangerOpen(false);
                                        } else {
                                            mFooterView.setSwitchMangerOpen(true);
                                        }
                                    } else {
                                        ToastUtils.showToast(msg + "(" + status + ")");
                                    }
                                } else {
                                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                }
                            }

                            @Override
                            public void fail(int statusCode, Exception error, String content) {

                                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                            }
                        }
                );

            }
        });
    }

    /**
     * Fetches the tribe's club list and its credit setting; runs at start, after a club is
     * removed, and after any RESULT_OK return.
     */
    private void requestData() {
        TribeRequest.getClubListByTribe(mContext, mClubTribeGroupBean.getId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String content) {
                L.e("success---" + content);
                if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                    int status = JSONUtils.getInt(content, "status", -1);
                    if (status == 0) {
                        // The payload nests the clubs under data.list, beside data.status,
                        // data.only_chief and the creator fields; each missing key falls back to
                        // the default given here.
                        String dataStr = JSONUtils.getString(content, "data", "");
                        String list = JSONUtils.getString(dataStr, "list", "");
                        tribe_status = JSONUtils.getInt(dataStr, "status", -1);
                        //1:只有部落主能设置信用分
                        clubManagerStatus = JSONUtils.getInt(dataStr, "only_chief", -1);
                        tribe_creator = JSONUtils.getString(dataStr, "tribe_creator", "");
                        tribe_creator_name = JSONUtils.getString(dataStr, "tribe_creator_name", "");
                        Gson g = new Gson();
                        // The TypeToken keeps the List element type at runtime so Gson can build
                        // ClubTribeDetailBean objects.
                        List<ClubTribeDetailBean> data = g.fromJson(list, new TypeToken<List<ClubTribeDetailBean>>() {
                        }.getType());
                        // refreshData reads the status and creator fields assigned just above, so
                        // they must be set first; the adapter then replaces its rows.
                        refreshData(data);
                        mTribeAdapter.setDetailBeanList(data);
                    } else {
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int statusCode, Exception error, String content) {

                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
        // Started right after the list request is sent, not after it answers, so the two responses
        // may arrive in either order.
        getInitCredit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the credit setting for this club within the tribe and shows it on the credit row, for
     * tribe managers only.
     */
    private void getInitCredit() {
        TribeRequest.getTribeCredit(mContext, mClubId, mClubTribeGroupBean.getId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String content) {
                L.e("success---" + content);
                if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                    TribeCreditBean creditBean = GsonUtils.toObj(content, TribeCreditBean.class);
                    // A body that Gson cannot map, or one without data, leaves the previous credit
                    // values and text unchanged.
                    if (creditBean == null || creditBean.getData() == null) {
                        return;
                    }
                    mCreditStatus = creditBean.getData().getStatus();
                    mCurrentCredit = creditBean.getData().getCreditValue();
                    // Status 0 means no limit and shows the unlimited text; any other status shows
                    // the number, e.g. status 1 with creditValue 500 shows 500.
                    if (mCreditStatus == 0) {
                        if (isTribeManager && rl_club_members != null) {
                            if (mCreditStatus == 0)
                                tv_club_credit.setText(getString(R.string.txt_credit_unlimit));
                        }
                    } else {
                        if (isTribeManager && rl_club_members != null) {
                            tv_club_credit.setText(mCurrentCredit + "");
                        }
                    }
                }
            }

            @Override
            public void fail(int statusCode, Exception error, String content) {

                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    private void refreshData(List<ClubTribeDetailBean> datas) {
        int totalClub = 0;
        int memeberNum = 0;
        // Totals run over every bean: clubs with 3 of 10 and 5 of 20 give header counts 8 and 30.
        for (ClubTribeDetailBean bean : datas) {
            totalClub += bean.getClubMembers();
            memeberNum += bean.getTotalCount();
        }
        mHeaderView.setData(mClubTribeGroupBean.getName(), tribe_creator_name, totalClub + "", memeberNum + "");
        // Status 0 or 1 sets the tribe switch; any other value is treated as a closed tribe: a
        // toast, RESULT_OK for the caller, and finish.
        if (tribe_status == 0) {
            mFooterView.setSwitchOpen(false);
        } else if (tribe_status == 1) {
            mFooterView.setSwitchOpen(true);
        } else {
            ToastUtils.showToast(mContext.getString(R.string.tribe_had_close_tips));
            setResult(RESULT_OK);
            finish();
        }

        // Values other than 0 and 1, including the initial -1, leave the manager switch as it was
        // built.
        if (clubManagerStatus == 0) {
            mFooterView.setSwitchMangerOpen(false);
        } else if (clubManagerStatus == 1) {
            mFooterView.setSwitchMangerOpen(true);
        }
    }

    /**
     * Builds the parts of the screen that depend only on the intent data; it must run before
     * initListener and requestData.
     */
    private void initData() {
        ll_tribe_record.setVisibility(View.VISIBLE);
        ll_tribe_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The record screen is loaded by class name; if the class cannot be found the
                    // click only prints the stack trace. clubId is fixed at 0 and the tribe id is
                    // sent as text.
                    Intent intent = new Intent(mContext, Class.forName("com.evsavel.starpoker.ui.person.RecordActivity"));
                    intent.putExtra("club", "club");
                    intent.putExtra("clubId", "0");
                    intent.putExtra("tribeId", mClubTribeGroupBean.getId() + "");
                    mContext.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mTitleview.setRightText(getString(R.string.label_credit_operator_record));
        mTitleview.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The credit record screen gets the credit state current at click time, which is
                // still 0 and 0 if getInitCredit has not answered yet.
                Intent intent = new Intent(mContext, ClubCreditOptRecordActivity.class);
                intent.putExtra("model_type", 1);
                intent.putExtra("club_id", mClubId);
                intent.putExtra("EXTRA_TRIBE_ID", mClubTribeGroupBean.getId());
                intent.putExtra("credit_status", mCreditStatus);
                intent.putExtra("current_credit", mCurrentCredit);
                startActivity(intent);
            }
        });


        findViewById(R.id.img_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, Class.forName("com.evsavel.starpoker.commonview.WebViewActivity"));
                    // Language is cn when the locale country is CN or TW and en otherwise; it
                    // becomes the lan query of the help page under the API base.
                    String lan = "en";
                    if (getResources().getConfiguration().locale.getCountry().equals("CN")
                            || getResources().getConfiguration().locale.getCountry().equals("TW")) {
                        lan = "cn";
                    }
                    intent.putExtra("url", Env.getHttpApiServerBase() + "api/credit/credit_help.html?lan=" + lan);
                    intent.putExtra("title", getString(R.string.label_club_credit));
                    intent.putExtra("cacheMode", 0);
                    intent.putExtra("param", 0);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Title and header both start from the tribe name in the passed bean.
        mTitleview.setText(mClubTribeGroupBean.getName());
        mHeaderView = new ClubTribeDetailHeaderView(mContext);
        mHeaderView.setIsManager(isTribeManager && isClubCreator);
        mHeaderView.setButtonText(mContext.getResources().getString(R.string.dismiss));
        // Placeholders until requestData answers: no creator name and a dash for both totals.
        mHeaderView.setData(mClubTribeGroupBean.getName(), "", "-", "-");
        // Header and footer are added before setAdapter, which older Android releases require.
        mListview.addHeaderView(mHeaderView);
        mFooterView = new ClubTribeDetailFooterView(mContext);
        // Both footer switches are configured for a user who is tribe manager and club creator at
        // once.
        mFooterView.setIsManagerShowSwitch(isTribeManager && isClubCreator);
        mFooterView.setIsManagerCreateShowSwitch(isTribeManager && isClubCreator);
        mFooterView.setButtonText(mContext.getString(R.string.copy));
        mFooterView.setVisistCardNum(mClubTribeGroupBean.getShowId() + "");
        mListview.addFooterView(mFooterView);
        mDetailBeanList = new ArrayList<>();
        mTribeAdapter = new TribeAdapter(mContext, mDetailBeanList);
        // Starts empty; requestData fills it through setDetailBeanList.
        mListview.setAdapter(mTribeAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("SSSSS", i + "----------------" + l);
                // Position 0 is the header and size+1 the footer, so with 3 clubs only positions 1
                // to 3 open a club; the ListView's wrapping adapter maps position 1 to the first
                // bean.
                if (i != 0 && i <= mDetailBeanList.size()) {
                    ClubTribeDetailBean bean = (ClubTribeDetailBean) adapterView.getAdapter().getItem(i);
                    Intent intent = new Intent(mContext, TribeCreditSetActivity.class);
                    intent.putExtra("is_owner", isTribeManager && isClubCreator);
                    intent.putExtra("CLUB_EXTRA_DATA", bean);
                    intent.putExtra("club_id", mClubId);
                    intent.putExtra("EXTRA_TRIBE_ID", mClubTribeGroupBean.getId());
                    // A RESULT_OK return from the credit screen reloads the list through
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CLUB_CREDIT_SET);
                }
            }
        });
        // Only tribe managers see the credit row; its click passes the current credit state to the
        // club credit screen.
        if (isTribeManager && rl_club_members != null) {
            rl_club_members.setVisibility(View.VISIBLE);
            //初始化完毕后才能设置
            tv_club_credit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ClubCreditSetActivity.class);
                    intent.putExtra("club_id", mClubId);
                    intent.putExtra("credit_status", mCreditStatus);
                    intent.putExtra("current_credit", mCurrentCredit);
                    intent.putExtra("current_credit", mCurrentCredit);
                    intent.putExtra("model_type", 1);
                    intent.putExtra("EXTRA_TRIBE_ID", mClubTribeGroupBean.getId());
                    startActivityForResult(intent, REQUEST_CLUB_CREDIT_SET);
                }
            });
        } else {
            if (rl_club_members != null) {
                rl_club_members.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK triggers a full reload, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            requestData();
        }
    }

    /**
     * 踢人出群
     */
    private void shotPersonOut(int position, final ClubTribeDetailBean mClubTribeDetailBean) {
        // Confirmation comes first; only the confirm button sends the removal.
        String msg = String.format(getResources().getString(R.string.shot_off_tirbe_tips), mClubTribeDetailBean.getName());
        DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), msg, mContext.getString(R.string.cancel)
                , mContext.getString(R.string.sure), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the tribe id, the user id, the club's id and the user id again, in
                        // that order.
                        TribeRequest.removeTribeMember(mContext, mClubTribeGroupBean.getId()
                                , Integer.valueOf(IMPreference.getUserId(ClubTribeDetailActivity.this.getApplicationContext()))
                                , mClubTribeDetailBean.getId(), Integer.valueOf(IMPreference.getUserId(ClubTribeDetailActivity.this.getApplicationContext()))
                                , new BaseRequest.HttpResponse() {
                                    @Override
                                    public void success(int statusCode, String content) {
                                        L.e("success---" + DataFetcher.getInstance(mContext).dataDecrypt(content));
                                        if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                                            int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(content), "status", -1);
                                            // Status 0 reloads the list so the removed club drops
                                            // out; 6 has its own message; other codes are appended
                                            // to the error text.
                                            if (status == 0) {
                                                ToastUtils.showToast(mContext.getString(R.string.operate_success));
                                                requestData();
                                            } else if (status == 6) {
                                                ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_join_more));
                                            } else {
                                                ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                                            }
                                        } else {
                                            ToastUtils.showToast(mContext.getString(R.string.connect_error));
                                        }
                                    }

                                    @Override
                                    public void fail(int statusCode, Exception error, String content) {
                                        L.e("error:" + statusCode + ":" + content);
                                        ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                    }
                                });
                    }
                });

    }

    /**
     * 离开群
     */
    private void leaveTribe(int position, final ClubTribeDetailBean mClubTribeDetailBean) {
        // Same confirmation flow as removing a club, but success ends this screen.
        String msg = String.format(getResources().getString(R.string.leave_tirbe_tips), mClubTribeDetailBean.getName());
        DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tips), msg, mContext.getString(R.string.cancel)
                , mContext.getString(R.string.sure), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TribeRequest.leaveTribe(mContext, mClubTribeGroupBean.getId()
                                , Integer.valueOf(IMPreference.getUserId(ClubTribeDetailActivity.this.getApplicationContext())), mClubTribeDetailBean.getId()
                                , Integer.valueOf(IMPreference.getUserId(ClubTribeDetailActivity.this.getApplicationContext()))
                                , new BaseRequest.HttpResponse() {
                                    @Override
                                    public void success(int statusCode, String content) {
                                        L.e("success---" + DataFetcher.getInstance(mContext).dataDecrypt(content));
                                        if (statusCode == 200 && !TextUtils.isEmpty(content)) {
                                            int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(content), "status", -1);
                                            // After a successful leave the club is no longer in
                                            // the tribe, so RESULT_OK lets the caller refresh and
                                            // this screen closes.
                                            if (status == 0) {
                                                ToastUtils.showToast(mContext.getString(R.string.operate_success));
                                                ClubTribeDetailActivity.this.setResult(RESULT_OK);
                                                ClubTribeDetailActivity.this.finish();
                                            } else if (status == 6) {
                                                ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_join_more));
                                            } else {
                                                ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                                            }
                                        } else {
                                            ToastUtils.showToast(mContext.getString(R.string.connect_error));
                                        }
                                    }

                                    @Override
                                    public void fail(int statusCode, Exception error, String content) {
                                        L.e("error:" + statusCode + ":" + content);
                                        ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                    }
                                });
                    }
                });

    }

    /**
     * Rows for member clubs. mBeanList is the activity's mDetailBeanList, so changes here are seen
     * by the item click bounds check.
     */
    class TribeAdapter extends BaseAdapter {
        Context mContext;
        List<ClubTribeDetailBean> mBeanList;

        public TribeAdapter(Context context, List<ClubTribeDetailBean> beanList) {
            mContext = context;
            mBeanList = beanList;
        }

        /**
         * Replaces all rows. A non-manager keeps only the row whose id equals mClubId, and only
         * when also club creator; in every other non-manager case the list ends up empty.
         */
        public void setDetailBeanList(List<ClubTribeDetailBean> beanList) {
            mBeanList.clear();
            if (!isTribeManager) {
                List<ClubTribeDetailBean> data = new ArrayList<>();
                for (ClubTribeDetailBean bean : beanList) {
                    if (isClubCreator)
                        if (bean.getId() == Integer.valueOf(mClubId)) {
                            data.add(bean);
                        }
                }
                beanList = data;
            }
            mBeanList.addAll(beanList);
            notifyDataSetChanged();
        }

        /**
         * Appends rows without the role filter that setDetailBeanList applies.
         */
        public void addDetailBeanList(List<ClubTribeDetailBean> beanList) {
            mBeanList.addAll(beanList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return mBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder mVideoViewHolder;
            // A row is inflated only when no recycled view is offered; the holder rides on the
            // view's tag so recycled rows skip the view lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_club_tribe_detail, null);
                mVideoViewHolder = new ViewHolder(view);
                view.setTag(mVideoViewHolder);
            } else {
                mVideoViewHolder = (ViewHolder) view.getTag();
            }
            // A new circular hierarchy with the club icon as failure image is built on every bind
            // and applied after the image URI.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            hierarchy.setFailureImage(mContext.getResources().getDrawable(R.drawable.icon_club));
            mVideoViewHolder.itemClubTribeDetailImg.setImageURI(HeadImgLoader.generateHeadURL(mBeanList.get(position).getHeader()));
            mVideoViewHolder.itemClubTribeDetailImg.setHierarchy(hierarchy);
            mVideoViewHolder.itemClubTribeDetailUsername.setText(mBeanList.get(position).getCreatorName());
            mVideoViewHolder.itemClubTribeDetailTribeName.setText(mBeanList.get(position).getName());
            mVideoViewHolder.itemClubTribeDetailGroupNum.setText(mBeanList.get(position).getClubMembers() + "/" + mBeanList.get(position).getTotalCount());
            // The credit views are looked up on every bind and may be missing from the row layout,
            // so credit text is set only when both exist.
            TextView mTextView = (TextView) mVideoViewHolder.viewContent.findViewById(R.id.item_credit_tv);
            TextView mCurrentTextView = (TextView) mVideoViewHolder.viewContent.findViewById(R.id.item_credit_current_tv);
            if (mTextView != null && mCurrentTextView != null) {
                // credit_status 0 shows unlimited in both places; otherwise current over initial,
                // e.g. 80/100, plus the available amount.
                if (mBeanList.get(position).getCredit_status() == 0) {
                    mTextView.setText(getString(R.string.txt_credit_unlimit) + "/" + getString(R.string.txt_credit_unlimit));
                    mCurrentTextView.setText(getString(R.string.txt_credit_unlimit));
                } else {
                    mTextView.setText(mBeanList.get(position).getCurrent_credit() + "/" + mBeanList.get(position).getInitial_credit());
                    mCurrentTextView.setText(getString(R.string.available_credit) + mBeanList.get(position).getAvailable_credit());
                }
            }


            // A manager who is also club creator sees a remove button on every club except their
            // own; a non-manager creator sees a leave button only on their own club; everyone else
            // sees none.
            if (isTribeManager) {
                if (mBeanList.get(position).getId() != Integer.valueOf(mClubId) && isClubCreator) {
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setText(mContext.getString(R.string.shot_off));
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setVisibility(View.VISIBLE);
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shotPersonOut(position, mBeanList.get(position));
                        }
                    });
                } else {
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setVisibility(View.GONE);
                    // Hidden buttons also drop their listener, so a recycled row does not keep a
                    // click meant for its previous item.
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setOnClickListener(null);
                }
            } else {
                if (mBeanList.get(position).getId() == Integer.valueOf(mClubId) && isClubCreator) {
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setText(mContext.getString(R.string.leave));
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setVisibility(View.VISIBLE);
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leaveTribe(position, mBeanList.get(position));
                        }
                    });
                } else {
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setVisibility(View.GONE);
                    mVideoViewHolder.itemClubTribeDetailDismissBtn.setOnClickListener(null);
                }
            }


            return view;
        }

        /**
         * ButterKnife fills the annotated fields through the matching ViewBinding class when the
         * holder is created.
         */
        class ViewHolder {
            @BindView(R.id.item_club_tribe_detail_img)
            SimpleDraweeView itemClubTribeDetailImg;
            @BindView(R.id.item_club_tribe_detail_tribe_name)
            TextView itemClubTribeDetailTribeName;
            @BindView(R.id.item_club_tribe_detail_username)
            TextView itemClubTribeDetailUsername;
            @BindView(R.id.item_club_tribe_detail_group_num)
            TextView itemClubTribeDetailGroupNum;
            @BindView(R.id.item_club_tribe_detail_dismiss_btn)
            OutlineTextButton itemClubTribeDetailDismissBtn;

            /**
             * Row root, kept for the optional credit views that are not bound by annotation.
             */
            View viewContent;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                viewContent = view;
            }

        }
    }
}
