/*
 * Shows the user's header details and a list of tickets, buys a listed ticket after a confirm
 * dialog, and redeems a typed code. onCreate binds the views, fills the header from
 * Data.getMydata() and wires the adapter and click handlers. onResume calls requestData, which
 * fetches the tickets and the kdou count and pushes the tickets into mTicketBeanList through
 * TicketAdapter.setData. A purchase with status 0 calls requestData again, so the list and count
 * refresh. A typed code goes through requestVoucher, and the server's msg is shown in a one-button
 * dialog.
 */
package com.evsavel.starpoker.ui.mtt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.TicketBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.MttRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.HeadImgLoader;
import com.evsavel.starpoker.util.InputMethodUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Mtt 入门券
 */
public class MttTicketActivity extends BaseActivity {

    @BindView(R.id.titlebar_view)
    TitlebarView titlebarView;
    @BindView(R.id.activity_mtt_ticket_listview)
    ListView mListview;
    @BindView(R.id.view_mtt_ticket_header_img)
    SimpleDraweeView viewMttTicketHeaderImg;
    @BindView(R.id.view_mtt_ticket_header_name)
    TextView viewMttTicketHeaderName;
    @BindView(R.id.view_mtt_ticket_header_money)
    TextView viewMttTicketHeaderMoney;
    @BindView(R.id.view_mtt_ticket_header_idou)
    TextView viewMttTicketHeaderIdou;
    @BindView(R.id.activity_mtt_ticket_bottom_edit)
    EditText mTicketEdit;
    @BindView(R.id.activity_mtt_ticket_btn)
    TextView activityMttTicketBtn;
    @BindView(R.id.activity_mtt_ticket_bottom_layout)
    RelativeLayout activityMttTicketBottomLayout;
    @BindView(R.id.view_mtt_ticket_header_right_layout)
    RelativeLayout viewMttTicketHeaderRightLayout;
    /**
     * The adapter keeps the same list object as mTicketBeanList, so its setData refills the
     * activity's list in place.
     */
    TicketAdapter mTicketAdapter;
    List<TicketBean> mTicketBeanList;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;

    /**
     * Set to the activity itself in onCreate; the listeners and network callbacks use it for
     * strings, toasts and dialogs.
     */
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtt_ticket);
        // Binding must follow setContentView so every @BindView field is non-null before the
        // header and listeners below use it.
        ButterKnife.bind(this);
        mContext = this;
        titlebarView.setText(getResources().getString(R.string.mtt_ticket_title));
        titlebarView.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list must exist before the adapter is built, because the adapter keeps this
        // reference instead of copying it.
        mTicketBeanList = new ArrayList<>();
        // Each header view is filled only when its key is present in the user data map; the image
        // and the name also need non-empty text, otherwise the layout's default stays.
        if (Data.getMydata().get("head_pic_name") != null&& !TextUtils.isEmpty( Data.getMydata().get("head_pic_name").toString())) {
            // HeadImgLoader turns the stored head_pic_name into a full URL for the drawee view.
            viewMttTicketHeaderImg.setImageURI(Uri.parse(HeadImgLoader.generateHeadURL(Data.getMydata().get("head_pic_name").toString())));
        }
        if (Data.getMydata().get("nick") != null&& !TextUtils.isEmpty( Data.getMydata().get("nick").toString())) {
            viewMttTicketHeaderName.setText( Data.getMydata().get("nick").toString() );
        }
        if (Data.getMydata().get("chips")!= null) {
            viewMttTicketHeaderMoney.setText( Data.getMydata().get("chips").toString() );
        }

        mTicketAdapter = new TicketAdapter(mContext, mTicketBeanList);
        mListview.setAdapter(mTicketAdapter);
        activityMttTicketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and shows the no-content
                // toast instead of sending a request.
                String toString = mTicketEdit.getText().toString().trim();
                if (TextUtils.isEmpty(toString)) {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.mtt_ticket_no_content));
                    return;
                }
                requestVoucher(toString);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mTicketAdapter != null) {
                    // The cancel listener does nothing; only the confirm listener starts the
                    // purchase.
                    DialogUtils.showTwoBtnDialog(mContext, mContext.getString(R.string.tip),
                            mContext.getString(R.string.mtt_ticket_buy_ticket_tip),
                            mContext.getString(R.string.cancel),
                            mContext.getString(R.string.sure), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The user id and the tapped row's ticket id are sent as
                                    // strings by concatenation.
                                    MttRequest.buyMttTickets(mContext, "" + Data.getUserId(),
                                            "" + ((TicketBean) mTicketAdapter.getItem(position)).getId(), new BaseRequest.HttpResponse() {
                                                @Override
                                                public void success(int i, String s) {
                                                    L.e("success:" + i + ":" + s);
                                                    // Only a code of 200 with a non-empty body is
                                                    // parsed; every other reply, like fail, shows the
                                                    // connect error toast.
                                                    if (i == 200 && !TextUtils.isEmpty(s)) {
                                                        // A missing status reads as -1 and falls through to
                                                        // the generic pay_failed branch.
                                                        int status = JSONUtils.getInt(s, "status", -1);
                                                        if (status == 0) {//success
                                                            ToastUtils.showToast(mContext.getString(R.string.pay_success));
                                                            // Reloading after a purchase updates both the ticket
                                                            // list and the kdou count in the header.
                                                            requestData();
                                                        } else if (status == 1) {//失败
                                                            ToastUtils.showToast(mContext.getString(R.string.mtt_ticket_buy_ticket_tip_error_ticket_id));
                                                        } else if (status == 2) {//k豆不足
                                                            ToastUtils.showToast(mContext.getString(R.string.mtt_ticket_buy_ticket_tip_error_no_enough));
                                                        } else {
                                                            ToastUtils.showToast(mContext.getString(R.string.pay_failed));
                                                        }
                                                    } else {
                                                        L.e("error:" + i + ":" + s);
                                                        ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                                    }
                                                }

                                                @Override
                                                public void fail(int i, Exception e, String s) {
                                                    L.e("error:" + i + ":" + s);
                                                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                                                }
                                            });
                                }
                            });
                }
            }
        });
        // Tapping the right part of the header opens MttRechargeActivity.
        viewMttTicketHeaderRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //k豆充值
                Intent intent = new Intent(mContext, MttRechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume also covers returning from MttRechargeActivity, so the kdou
        // count shown is fetched again.
        requestData();
    }

    /**
     * Reads a reply whose data field is a JSON object holding a tickets array and a kdou number; a
     * missing kdou shows as 0.
     */
    private void requestData() {
        MttRequest.getTicketList(mContext, "" + Data.getUserId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int i, String s) {
                L.e("success:" + i + ":" + s);
                if (i == 200 && !TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    JSONUtils.getInt(s, "status", -1);
                    String data = JSONUtils.getString(s, "data", "");
                    String tickets = JSONUtils.getString(data, "tickets", "");
                    int kdou = JSONUtils.getInt(data, "kdou", 0);
                    // Gson maps the tickets JSON array to TicketBean objects; a missing tickets
                    // value can give null, which becomes an empty list below.
                    List list = gson.fromJson(tickets, new TypeToken<List<TicketBean>>() {
                    }.getType());
                    if (list == null) {
                        list = new ArrayList<TicketBean>();
                    }
                    // setData swaps the rows through the shared list and notifies the ListView to
                    // redraw.
                    mTicketAdapter.setData(list);
                    viewMttTicketHeaderIdou.setText("" + kdou);
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int i, Exception e, String s) {
                L.e("error:" + i + ":" + s);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });

    }

    /**
     * Hides the keyboard first, then sends the trimmed code with the user id; any reply with code
     * 200 and a body shows the server's msg.
     */
    private void requestVoucher(String toString) {
        InputMethodUtils.closeKeybord(mTicketEdit, mContext);
        MttRequest.getVoucher(mContext, toString, "" + Data.getUserId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int i, String s) {
                L.e("success--" + s);
                if (i == 200 && !TextUtils.isEmpty(s)) {
                    String msg = JSONUtils.getString(s, "msg", "");
                    JSONUtils.getInt(s, "status", -1);
                    showDialog(msg);
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int i, Exception e, String s) {
                L.e("error:" + i + ":" + s);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Shows msg in a one-button dialog; the button's listener adds no action of its own.
     */
    private void showDialog(String msg) {
        DialogUtils.showOneBtnDialog(mContext, mContext.getString(R.string.tip), msg, mContext.getString(R.string.yes),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

    }

    /**
     * Backs the ListView with the list passed in, without copying it, and turns each TicketBean
     * into one item_mtt_ticket row.
     */
    public class TicketAdapter extends BaseAdapter {
        private Context mContext;
        private List<TicketBean> mTicketBeanList;

        public TicketAdapter(Context context, List<TicketBean> ticketBeanList) {
            mContext = context;
            mTicketBeanList = ticketBeanList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTicketBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return mTicketBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as its id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder = null;
            // A new row is inflated only when the ListView offers no recycled view; the holder is
            // stored in the view's tag so a reused row skips the view lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_mtt_ticket, null);
                mViewHolder = new ViewHolder(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            // The icon is set only when its URL is non-empty; otherwise it is cleared.
            if (!TextUtils.isEmpty(mTicketBeanList.get(i).getPropIcon())) {
                mViewHolder.itemMttTicketImg.setImageURI(Uri.parse(mTicketBeanList.get(i).getPropIcon()));
            } else {
                // The Uri cast picks the Uri overload of setImageURI. Clearing the image also
                // stops a recycled row from keeping the previous ticket's icon.
                mViewHolder.itemMttTicketImg.setImageURI((Uri) null);
            }
            mViewHolder.itemMttTicketContent.setText(mTicketBeanList.get(i).getPropDesc());
            mViewHolder.itemMttTicketTitle.setText(mTicketBeanList.get(i).getPropName());
            // Concatenating with an empty string hands setText text, whatever type getPropValue
            // returns.
            mViewHolder.itemMttTicketNum.setText("" + mTicketBeanList.get(i).getPropValue());
            return view;
        }

        /**
         * Clears and refills the existing list instead of replacing the reference, so the adapter
         * and the activity keep sharing one list.
         */
        public void setData(List<TicketBean> ticketBeanlist) {
            mTicketBeanList.clear();
            mTicketBeanList.addAll(ticketBeanlist);
            notifyDataSetChanged();
        }

        /**
         * Holds the five row views, bound once when the row is inflated.
         */
        public class ViewHolder {
            @BindView(R.id.item_mtt_ticket_img)
            SimpleDraweeView itemMttTicketImg;
            @BindView(R.id.item_mtt_ticket_title)
            TextView itemMttTicketTitle;
            @BindView(R.id.item_mtt_ticket_content)
            TextView itemMttTicketContent;
            @BindView(R.id.item_mtt_ticket_text_layout)
            LinearLayout itemMttTicketTextLayout;
            @BindView(R.id.item_mtt_ticket_num)
            TextView itemMttTicketNum;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
