/*
 * Shows the current user's tribe join requests and related tribe notices in a list, lets the user
 * accept or reject pending requests, and deletes a message after a long press. onCreate binds the
 * views, initData builds the adapter around the activity's own list, and requestData fills that
 * list from the server. The adapter and the activity hold the same list object, so a change made
 * through either is seen by both. Accept and reject each send one request and, on success, reload
 * the whole list rather than editing the row, while delete removes the row locally once the server
 * confirms.
 */
package com.evsavel.starpoker.ui.tribe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.club.helper.ClubManager;
import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.TribeInfoBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落申请列表
 */

public class TribeRequestActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; these fields are null before that call and after
     * unbind.
     */
    @BindView(R.id.activity_tribe_message_list_titleview)
    TitlebarView mListTitleview;
    @BindView(R.id.activity_tribe_message_listview)
    ListView mListview;
    @BindView(R.id.view_empty_tribe_textview)
    TextView viewEmptyTribeTextview;
    @BindView(R.id.view_empty_tribe)
    View emptyView;

    //部落信息列表
    List<TribeInfoBean> mTribeInfoBeanList;

    /**
     * Created in initData around mTribeInfoBeanList. The delete callback looks items up in that
     * list and removes them through this adapter, which relies on both sharing one list object.
     */
    TribeListAdapter mTribeListAdapter;

    @Override
    protected void showTribeNotify() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_message_list);
        // Binding must follow setContentView because it searches the window's views, and must come
        // before initData, which uses the bound views at once.
        ButterKnife.bind(this);
        initData();
        // Runs after initData so the adapter already exists when the response callbacks read its
        // count or replace its contents.
        requestData();
    }

    private void initData() {
        viewEmptyTribeTextview.setText(getString(R.string.msgtip));

        mListTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListTitleview.setText(mContext.getString(R.string.tribe_message));
        // Opening this screen resets the shared unread tribe-request counter to zero before any
        // data arrives.
        Constant.unReadTribeRequestCount = 0;
        mTribeInfoBeanList = new ArrayList<>();
        // The adapter keeps a reference to this same list, not a copy, so setTribeList and remove
        // change what mTribeInfoBeanList holds.
        mTribeListAdapter = new TribeListAdapter(mContext, mTribeInfoBeanList);
        mListview.setAdapter(mTribeListAdapter);
        mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The bean is captured now, so a delete confirmed later acts on the long-pressed
                // message even if row positions shift in the meantime.
                final TribeInfoBean bean = (TribeInfoBean) mTribeListAdapter.getItem(position);
                String title = mContext.getString(R.string.tips);
                String content = mContext.getString(R.string.sure_to_delete_tribe_msg);
                String left = mContext.getString(R.string.cancel);
                String right = mContext.getString(R.string.sure);
                // The left listener does nothing, so only the right button leads to a delete
                // request.
                DialogUtils.showTwoBtnDialog(mContext, title, content, left, right, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.valueOf throws NumberFormatException if the stored user id is
                        // not a decimal integer, and nothing here catches it.
                        TribeRequest.deleteTribeMsg(mContext, bean.getMsgId(), Integer.valueOf(IMPreference.getUserId(getApplicationContext())), new BaseRequest.HttpResponse() {
                            @Override
                            public void success(int code, String result) {
                                String temp = DataFetcher.getInstance(mContext).dataDecrypt(result);
                                L.e("success---" + temp);
                                if (code == 200 && !TextUtils.isEmpty(result)) {
                                    // Status is read from the decrypted text, not from the raw
                                    // result that was only checked for emptiness.
                                    int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(result), "status", -1);
                                    if (status == 0) {
                                        // The index is looked up again when the response arrives
                                        // because a reload may have replaced the list since the
                                        // long press. When no equal element remains, indexOf
                                        // returns -1 and nothing is removed.
                                        int index = mTribeInfoBeanList.indexOf(bean);
                                        if (index >= 0) {
                                            mTribeListAdapter.remove(index, bean);
                                        }
                                        ToastUtils.showToast(mContext.getString(R.string.operate_success));
                                    } else {
                                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                                    }
                                } else {
                                    ToastUtils.showToast(mContext.getString(R.string.connect_error));
                                }
                            }

                            // A transport failure only logs and shows a toast; the list stays as
                            // it was.
                            @Override
                            public void fail(int code, Exception error, String result) {
                                L.e("error:" + code + ":" + result);
                                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                            }
                        });

                    }
                });
                // Returning true consumes the long press so it does not also count as an ordinary
                // click.
                return true;
            }
        });
    }

    /**
     * 获取申请列表数据
     */
    private void requestData() {
        // Both callbacks call dismissLoading on every path, so the indicator does not stay up
        // after a response or a failure.
        showLoading();
        TribeRequest.getTribeInfoList(mContext, Integer.valueOf(IMPreference.getUserId(getApplicationContext())), 1, new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String result) {
                L.e("--success---" + result);
                dismissLoading();
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    // The list response is parsed as plain JSON, with no dataDecrypt step as in
                    // delete, accept and reject.
                    int status = JSONUtils.getInt(result, "status", -1);
                    JSONUtils.getInt(result, "unreadTribe", -1);
                    String data = JSONUtils.getString(result, "data", "");
                    if (status == 0) {
                        Gson gson = new Gson();
                        // Gson returns null for empty input, such as the empty default used when
                        // data is missing, so the null check below turns that into an empty list.
                        List<TribeInfoBean> tempList = gson.fromJson(data, new TypeToken<List<TribeInfoBean>>() {
                        }.getType());
                        if (tempList == null) {
                            tempList = new ArrayList<>();
                        }
                        // The empty view follows the new result: zero items shows it, and any
                        // items hide it.
                        if (tempList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Replaces the shown rows in place; an empty result clears them.
                        mTribeListAdapter.setTribeList(tempList);
                    } else {
                        // With a non-zero status the old rows stay, and the empty view only
                        // reflects whether any rows were already shown. For example, three rows
                        // from an earlier load remain and the empty view stays hidden.
                        if (mTribeListAdapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mTribeListAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(mContext.getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int code, Exception error, String result) {
                L.e("error:" + code + ":" + result);
                dismissLoading();
                if (mTribeListAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubManager.getInstance(getApplicationContext()).notifyClubRequest(null);
    }

    /**
     * Renders each TribeInfoBean as a row whose text, status label and buttons depend on the
     * bean's type. The list it shows belongs to the activity.
     */
    class TribeListAdapter extends BaseAdapter {

        List<TribeInfoBean> mTribeList;

        private Context mContext;

        public TribeListAdapter(Context context, List<TribeInfoBean> tribeList) {
            this.mContext = context;
            this.mTribeList = tribeList;
        }

        /**
         * Removes by index only and ignores the bean argument, so the caller must pass the bean's
         * current index.
         */
        public void remove(int position, TribeInfoBean bean) {
            mTribeList.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Clears and refills the existing list instead of replacing the field, which keeps the
         * list shared with the activity. This also works when tribeList is empty.
         */
        public void setTribeList(List<TribeInfoBean> tribeList) {
            mTribeList.clear();
            mTribeList.addAll(tribeList);
            notifyDataSetChanged();
        }

        /**
         * Swaps the item at position for item while keeping the other rows in order.
         */
        public void refreshListBean(int position, TribeInfoBean item) {
            mTribeList.remove(position);
            mTribeList.add(position, item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTribeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTribeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across removals or reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row comes with its ViewHolder in the view's tag; only new rows are
            // inflated and bound.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tribe_message, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A fresh circular hierarchy, with the default tribe icon as both placeholder and
            // failure image, is set on every bind, recycled rows included.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .build();
            hierarchy.setRoundingParams(roundingParams);
            hierarchy.setPlaceholderImage(R.drawable.icon_default_tribe);
            hierarchy.setFailureImage(mContext.getResources().getDrawable(R.drawable.icon_default_tribe));
            holder.itemTribeMessageHeader.setHierarchy(hierarchy);
            // Hides the buttons and shows the bottom bar as defaults so a recycled row does not
            // keep its previous item's state; the type branches below then adjust them.
            holder.itemTribeMessageBtnLayout.setVisibility(View.GONE);
            holder.itemTribeMessageBottomLayout.setVisibility(View.VISIBLE);
            holder.itemTribeMessageTitle.setText(mTribeList.get(position).getTitle());

            // 类型 2/1/21 为申请、已同意、已拒绝，显示底部栏
            if (mTribeList.get(position).getType() != 2 && mTribeList.get(position).getType() != 1 && mTribeList.get(position).getType() != 21) {
                // Types other than 2, 1 and 21 show text only, with no buttons or remark. Types 5,
                // 7 and 8 fill their format with content and then title, and type 22 with the
                // title alone.
                holder.itemTribeMessageBottomLayout.setVisibility(View.GONE);
                if (mTribeList.get(position).getType() == 5) {
                    String contentTemp = String.format(getResources().getString(R.string.union_event_request_accept_apply), mTribeList.get(position).getContent(), mTribeList.get(position).getTitle());
                    holder.itemTribeMessageContent.setText(contentTemp);
                } else if (mTribeList.get(position).getType() == 7) {
                    String contentTemp = String.format(getResources().getString(R.string.union_event_request_exit), mTribeList.get(position).getContent(), mTribeList.get(position).getTitle());
                    holder.itemTribeMessageContent.setText(contentTemp);
                } else if (mTribeList.get(position).getType() == 8) {
                    String contentTemp = String.format(getResources().getString(R.string.union_event_request_remove), mTribeList.get(position).getContent(), mTribeList.get(position).getTitle());
                    holder.itemTribeMessageContent.setText(contentTemp);
                } else if (mTribeList.get(position).getType() == 22) {
                    String contentTemp = String.format(getResources().getString(R.string.union_event_request_reject_apply), mTribeList.get(position).getTitle());
                    holder.itemTribeMessageContent.setText(contentTemp);
                }
            } else {
                holder.itemTribeMessageBottomLayout.setVisibility(View.VISIBLE);
                // Type 2 is the only case that shows the accept and reject buttons, and it hides
                // the remark label.
                if (mTribeList.get(position).getType() == 2) {
                    holder.tvClubRemark.setVisibility(View.GONE);
                    String contentTemp = String.format(getResources().getString(R.string.union_event_request_apply), mTribeList.get(position).getContent(), mTribeList.get(position).getTitle());
                    holder.itemTribeMessageContent.setText(contentTemp);
                    holder.itemTribeMessageBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.tvClubRemark.setVisibility(View.VISIBLE);
                    holder.itemTribeMessageBtnLayout.setVisibility(View.GONE);
                    if (mTribeList.get(position).getType() == 1) {
                        String contentTemp = String.format(getResources().getString(R.string.union_event_request_accept_apply), mTribeList.get(position).getContent(), mTribeList.get(position).getTitle());
                        holder.itemTribeMessageContent.setText(contentTemp);
                        holder.tvClubRemark.setText(mContext.getString(R.string.had_agree));
                    } else {
                        // Reached only for type 21. It uses the same text as type 22 but keeps the
                        // bottom bar and shows the had_reject remark.
                        String contentTemp = String.format(getResources().getString(R.string.union_event_request_reject_apply), mTribeList.get(position).getTitle());
                        holder.itemTribeMessageContent.setText(contentTemp);
                        holder.tvClubRemark.setText(mContext.getString(R.string.had_reject));
                    }
                }
            }
            holder.itemTribeMessageTime.setText(mTribeList.get(position).getTime());
            // Listeners are set again on every bind so a recycled row acts on its current
            // position. The bean is read when the button is clicked, not when the row is bound.
            holder.itemTribeMessageAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TribeInfoBean bean = mTribeList.get(position);
                    acceptMessage(position, bean);
                }
            });
            holder.itemTribeMessageRejectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TribeInfoBean bean = mTribeList.get(position);
                    rejectMessage(position, bean);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.item_tribe_message_header)
            SimpleDraweeView itemTribeMessageHeader;
            @BindView(R.id.item_tribe_message_title)
            TextView itemTribeMessageTitle;
            @BindView(R.id.item_tribe_message_content)
            TextView itemTribeMessageContent;
            @BindView(R.id.item_tribe_message_time)
            TextView itemTribeMessageTime;
            @BindView(R.id.tv_club_remark)
            TextView tvClubRemark;
            @BindView(R.id.item_tribe_message_reject_btn)
            TextView itemTribeMessageRejectBtn;
            @BindView(R.id.item_tribe_message_accept_btn)
            TextView itemTribeMessageAcceptBtn;
            @BindView(R.id.item_tribe_message_btn_layout)
            LinearLayout itemTribeMessageBtnLayout;
            @BindView(R.id.item_tribe_message_bottom_layout)
            LinearLayout itemTribeMessageBottomLayout;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 接受消息
     */
    private void acceptMessage(final int position, TribeInfoBean bean) {
        // substring(6) drops the six characters of the tribe_ prefix. A null id, or one that is
        // not an integer after that, throws into the empty catch and leaves -1. For example,
        // tribe_42 becomes 42, 42 stays 42, and tribe_x gives -1.
        int tribeId = -1;
        try {
            tribeId = Integer.valueOf(bean.getTribeId().startsWith("tribe_") ? bean.getTribeId().substring(6) : bean.getTribeId());
        } catch (Exception e) {
        }
        // The sender is parsed the same way, keeping -1 when it is missing or not numeric. A -1 is
        // still sent in the request.
        int sender = -1;
        try {
            sender = Integer.valueOf(bean.getSender());
        } catch (Exception e) {
        }
        TribeRequest.approveJoinTribe(mContext, tribeId, sender, Integer.valueOf(IMPreference.getUserId(getApplicationContext())), bean.getMsgId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String result) {
                String binary = DataFetcher.getInstance(mContext).dataDecrypt(result);
                L.e("success---" + binary);
                // The raw result only has to be non-empty with HTTP 200 to get here; the status
                // itself comes from the decrypted text.
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(result), "status", -1);
                    if (status == 0) {
                        ToastUtils.showToast(mContext.getString(R.string.operate_success));
                        // On success the whole list is reloaded, so the accepted request comes
                        // back with its new type and label instead of being edited locally.
                        requestData();
                    } else if (status == 3) {
                        ToastUtils.showToast(mContext.getString(R.string.tribe_full_people));
                    } else if (status == 6) {
                        ToastUtils.showToast(mContext.getString(R.string.status_tribe_had_join_more));
                    } else {
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                    }
                } else {
                    ToastUtils.showToast(mContext.getString(R.string.connect_error));
                }
            }

            // A transport failure only logs and shows a toast; the row keeps its buttons so the
            // user can try again.
            @Override
            public void fail(int code, Exception error, String result) {
                L.e("error:" + code + ":" + result);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * 拒绝操作
     */
    private void rejectMessage(final int position, TribeInfoBean bean) {
        int tribeId = -1;
        try {
            tribeId = Integer.valueOf(bean.getTribeId().startsWith("tribe_") ? bean.getTribeId().substring(6) : bean.getTribeId());
        } catch (Exception e) {
        }
        int sender = -1;
        try {
            sender = Integer.valueOf(bean.getSender());
        } catch (Exception e) {
        }
        // Same id parsing and request fields as acceptMessage. Here status 6 has no message of its
        // own and falls into the generic error with its code.
        TribeRequest.rejectJoinTribe(mContext, tribeId, sender, Integer.valueOf(IMPreference.getUserId(getApplicationContext())), bean.getMsgId(), new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String result) {
                String binary = DataFetcher.getInstance(mContext).dataDecrypt(result);
                L.e("success---" + binary);
                if (code == 200 && !TextUtils.isEmpty(result)) {
                    int status = JSONUtils.getInt(DataFetcher.getInstance(mContext).dataDecrypt(result), "status", -1);
                    if (status == 0) {
                        ToastUtils.showToast(mContext.getString(R.string.operate_success));
                        // Success reloads the list, so the rejected request is redrawn from server
                        // data with its new label.
                        requestData();
                    } else if (status == 3) {
                        ToastUtils.showToast(mContext.getString(R.string.tribe_full_people));
                    } else {
                        ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                    }
                } else {
                    ToastUtils.showToast(mContext.getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int code, Exception error, String result) {
                L.e("error:" + code + ":" + result);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }


}
