/*
 * Shows the signed-in user's bag of items in a list loaded from the server, and lets the user use
 * an unused item or edit a consignee address. onCreate attaches an adapter to an empty list and
 * calls requestData, which either fills the adapter or shows the empty layout. Tapping an unused
 * row opens a confirm dialog. Type 1 items leave for MttListActivity. Other items go through
 * requestCheckEditAddress, which loads the saved consignee into an address dialog whose confirm
 * calls requestApplyBag. A successful apply reloads the list. The title bar's right button takes
 * the address path with no item and ends in requestEditAddress.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.MyBagAddressBean;
import com.evsavel.starpoker.data.MyBagBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.MttRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.mtt.MttListActivity;
import com.evsavel.starpoker.util.DialogUtils;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;
import java.util.List;

public class MyBagActivity extends BaseActivity {

    @BindView(R.id.activity_bag_titleview)
    TitlebarView mTitleview;
    @BindView(R.id.activity_bag_listview)
    ListView mListview;
    @BindView(R.id.rl_empty_layout)
    LinearLayout mEmptyView;
    /**
     * Set to the activity itself in onCreate; the network callbacks use it for strings and toasts.
     */
    private Context mContext;
    /**
     * This same list object is handed to the adapter, so BagAdapter.setData changes it in place.
     */
    List<MyBagBean> myBagList;
    BagAdapter mBagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bag);
        // Must follow setContentView, because binding looks up the views in the inflated layout;
        // without it mTitleview would be null on the next line.
        ButterKnife.bind(this);
        mContext = this;

        mTitleview.setText(getString(R.string.my_bag_title));
        mTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleview.setRightText(mContext.getString(R.string.mtt_edit_address));
        mTitleview.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null item means address-only mode: the dialog's confirm saves the address
                // instead of applying an item.
                requestCheckEditAddress(null);
            }
        });

        // The adapter starts empty, so the list shows no rows until requestData returns.
        myBagList = new ArrayList<>();
        mBagAdapter = new BagAdapter(mContext, myBagList);
        mListview.setAdapter(mBagAdapter);

        requestData();

    }


    /**
     * Saves the entered consignee fields for the current user. Success needs HTTP 200, a non-empty
     * body and a JSON status of 0; a missing status reads as -1 and gives the failure toast.
     */
    private void requestEditAddress(String name, String phoneNum, String wxAcount,String address){
        // Concatenating with "" turns the numeric user id into the string the request takes.
        String userId = Data.getUserId() + "";
        MttRequest.addConsignee(mContext, userId, name, phoneNum, wxAcount, address, new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String body) {
                L.e("success:" + statusCode + ":" + body);
                if (statusCode == 200 && !TextUtils.isEmpty(body)) {
                    int state = JSONUtils.getInt(body,"status",-1);
                    if(state == 0){
                        ToastUtils.showToast(mContext.getResources().getString(R.string.add_success));

                    }else {
                        ToastUtils.showToast(mContext.getResources().getString(R.string.add_failure));
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int statusCode, Exception e, String body) {
                L.e("error:" + statusCode + ":" + body);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }
    /**
     * Loads the user's saved consignee and opens the address dialog with it. A null myBag means
     * address-only editing. Otherwise the dialog's confirm applies that item, but only on the path
     * that got a usable response.
     */
    private void requestCheckEditAddress(final MyBagBean myBag ){
        // True only when called from the title bar; the flag is passed to the dialog unchanged.
        final boolean isCheckAddress = myBag == null ;
        String userId = Data.getUserId() + "";
        MttRequest.checkConsignee(mContext, userId, new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String body) {
                L.e("success:" + statusCode + ":" + body);
                if (statusCode == 200 && !TextUtils.isEmpty(body)) {
                    Gson gson = new Gson();

                    int check = JSONUtils.getInt(body,"status",-1);
                    // When the body has no data field the default "" is parsed, and Gson returns
                    // null for empty input; the next check handles that.
                    MyBagAddressBean bean = gson.fromJson(JSONUtils.getString(body,"data",""),MyBagAddressBean.class);
                    // A status of 0 is treated like missing data: the dialog opens with blank
                    // fields even if a data object came back.
                    if(check == 0 || bean == null){
                        bean = new MyBagAddressBean("","","","");
                    }
                    // The prompt toast appears only when an item is being applied and the status
                    // is 0.
                    if(myBag != null && check == 0){
                        ToastUtils.showToast(mContext.getString(R.string.edit_my_bag_please_input_address));
                    }
                    DialogUtils.showEditAddress(MyBagActivity.this, bean.getUserName(),bean.getMobile(),bean.getWechat(),bean.getAddress(),isCheckAddress, new DialogUtils.EditAddressResponse() {
                        @Override
                        public void click(String name, String mobile, String wechat,String address) {
                            // On the apply path the typed name, mobile, wechat and address are not
                            // sent; only the item is passed to requestApplyBag.
                            if(myBag == null) {
                                requestEditAddress(name, mobile, wechat, address);
                            }else{
                                requestApplyBag(myBag );
                            }
                        }
                    });



                } else {
                    // On a non-200 or empty reply the dialog still opens blank, and its confirm
                    // saves an address even when an item was being applied.
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));

                        DialogUtils.showEditAddress(MyBagActivity.this, "","","","",isCheckAddress, new DialogUtils.EditAddressResponse() {
                            @Override
                            public void click(String name, String mobile, String wechat,String address) {
                                requestEditAddress(name, mobile, wechat, address);
                            }
                        });
                }


            }

            @Override
            public void fail(int statusCode, Exception e, String body) {
                L.e("error:" + statusCode + ":" + body);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                // A transport failure behaves like a bad reply: an error toast, then a blank
                // dialog whose confirm saves an address.
                DialogUtils.showEditAddress(MyBagActivity.this, "","","","",isCheckAddress, new DialogUtils.EditAddressResponse() {
                    @Override
                    public void click(String name, String mobile, String wechat,String address) {
                        requestEditAddress(name, mobile, wechat, address);
                    }
                });
            }
        });
    }

    /**
     * Fetches the user's bag. On HTTP 200 with a non-empty body, a non-empty list replaces the
     * adapter contents and hides the empty layout. A null or empty list shows the empty layout and
     * a toast. Any other reply only toasts and leaves the current views as they are.
     */
    private void requestData() {
        String userId = Data.getUserId() + "";
        MttRequest.getMyBagList(mContext, userId, new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String body) {
                L.e("success:" + statusCode + ":" + body);
                if (statusCode == 200 && !TextUtils.isEmpty(body)) {

                    Gson gson = new Gson();
                    int status = JSONUtils.getInt(body,"status",-1);
                    // The TypeToken carries the List<MyBagBean> element type that a plain class
                    // argument cannot express. A missing data field parses from "" to null and
                    // lands in the empty branch.
                    List<MyBagBean> mMyRoomInfoBeanList = gson.fromJson(JSONUtils.getString(body,"data",""),
                            new TypeToken<List<MyBagBean>>(){}.getType());

                    L.e("mMyRoomInfoBeanList----"+(mMyRoomInfoBeanList == null ? 0 : mMyRoomInfoBeanList.size()));
                    if(mMyRoomInfoBeanList == null || mMyRoomInfoBeanList.size() == 0){
                        ToastUtils.showToast(mContext.getResources().getString(R.string.bag_no_data_tip));
                        mEmptyView.setVisibility(View.VISIBLE);
                        mListview.setVisibility(View.GONE);
                    }else {
                        // setData copies the new items into the adapter's own list and refreshes
                        // the rows.
                        mBagAdapter.setData(mMyRoomInfoBeanList);
                        mEmptyView.setVisibility(View.GONE);
                        mListview.setVisibility(View.VISIBLE);

                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int statusCode, Exception e, String body) {
                L.e("error:" + statusCode + ":" + body);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * Reloads the bag when the tv_message view is tapped; the click is wired in
     * MyBagActivity_ViewBinding.
     */
    @OnClick(R.id.tv_message)
    public void onViewClicked() {
        requestData();
    }

    /**
     * Serves rows straight from the list passed to the constructor, without copying it. getItemId
     * returns the position, so ids follow order, not item identity.
     */
    public class BagAdapter extends BaseAdapter {
        private Context mContext;
        List<MyBagBean> myBagBeanList;

        public BagAdapter(Context context, List<MyBagBean> list) {
            this.mContext = context;
            this.myBagBeanList = list;
            notifyDataSetChanged();
        }

        /**
         * Clears the adapter's list and then copies the argument in. The argument must be a
         * different list object, since clearing first would empty it when both are the same.
         */
        public void setData(List<MyBagBean> myBagBeanList1) {
            this.myBagBeanList.clear();
            myBagBeanList.addAll(myBagBeanList1);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return myBagBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return myBagBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // New rows are inflated and given a holder stored in the view tag. Recycled rows reuse
            // their holder, so every field below must be set again for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_bag, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemMyBagName.setText(myBagBeanList.get(position).getPropName());
            holder.itemMyBagDetail.setText(myBagBeanList.get(position).getPropDesc());
            // An empty or null icon clears the image, so a recycled row does not keep the previous
            // item's picture.
            if (!TextUtils.isEmpty(myBagBeanList.get(position).getPropIcon()))
                holder.itemMyBagImg.setImageURI(Uri.parse(myBagBeanList.get(position).getPropIcon()));
            else
                holder.itemMyBagImg.setImageURI((Uri) null);

            // Status 1 and status 2 get grey buttons with labels chosen by type: type 1 gets one
            // label, every other type gets another. Any other status, 0 included, gets the
            // color_ffe09d background and the action label for its type.
            if(myBagBeanList.get(position).getPropStatus() == 1){

                holder.itemMyBagBtn.setText(myBagBeanList.get(position).getPropType() == 1 ?
                        mContext.getString(R.string.store_goods_inuse) :mContext.getString(R.string.store_goods_geting) );
                holder.itemMyBagBtn.setBackgroundColor(mContext.getResources().getColor(R.color.color_4b4b4b));
            }else if(myBagBeanList.get(position).getPropStatus() == 2){

                holder.itemMyBagBtn.setText(myBagBeanList.get(position).getPropType() == 1 ?
                        mContext.getString(R.string.store_goods_used) :mContext.getString(R.string.store_goods_getted) );
                holder.itemMyBagBtn.setBackgroundColor(mContext.getResources().getColor(R.color.color_4b4b4b));
            }else {
                holder.itemMyBagBtn.setText(myBagBeanList.get(position).getPropType() == 1 ?
                        mContext.getString(R.string.store_goods_use) :mContext.getString(R.string.store_convert) );
                holder.itemMyBagBtn.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffe09d));
            }

           // Only status 0 opens the confirm dialog. Any other value, including ones outside 0 to
           // 2, gets a listener that does nothing.
           if (myBagBeanList.get(position).getPropStatus() == 0 ){
               holder.itemMyBagBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The dialog's message depends on the item type: type 1 gets the coupon
                       // text, every other type gets the goods text.
                       DialogUtils.showTwoBtnDialog(mContext,mContext.getString(R.string.tip),
                               mContext.getString(myBagBeanList.get(position).getPropType() == 1 ?
                                       R.string.mtt_bag_use_tips_for_coupon :R.string.mtt_bag_use_tips_for_goods),mContext.getString(R.string.cancel),mContext.getString(R.string.sure),
                               false, new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {

                                   }
                               }, new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       // The item is read again at click time through position, so
                                       // it is whichever item sits at that index when the user
                                       // confirms.
                                       if(((MyBagBean) getItem(position)).getPropType() == 1){

                                           // A type 1 item does not call the server here; it opens
                                           // the MttListActivity screen and closes the bag screen.
                                           Intent intent = new Intent(mContext, MttListActivity.class);
                                           startActivity(intent);
                                           finish();

                                       }else {
                                           // Other types first go through the address dialog,
                                           // whose confirm, on a usable reply, calls
                                           // requestApplyBag with this item.
                                           requestCheckEditAddress(myBagBeanList.get(position));
                                       }
                                   }
                               });
                   }
               });
           }else {
               // A listener is always set so that a recycled row cannot keep the active listener
               // of an earlier status 0 row.
               holder.itemMyBagBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {

                   }
               });
           }

            return convertView;
        }

        public class ViewHolder {
            @BindView(R.id.item_my_bag_img)
            SimpleDraweeView itemMyBagImg;
            @BindView(R.id.item_my_bag_name)
            TextView itemMyBagName;
            @BindView(R.id.item_my_bag_detail)
            TextView itemMyBagDetail;
            @BindView(R.id.item_my_bag_btn)
            TextView itemMyBagBtn;

            ViewHolder(View view) {
                // Fills the four fields through MyBagActivity$BagAdapter$ViewHolder_ViewBinding.
                ButterKnife.bind(this, view);
            }
        }
    }
    /**
     * Sends the item id and user id to the server. The JSON status picks the toast: 0 reloads the
     * list, 1 to 4 each have their own message, and anything else shows the convert failure text
     * with the number. A missing status defaults to -2, so it shows as "(-2)".
     */
    private void requestApplyBag(MyBagBean bag) {
        MttRequest.applyBag(mContext,bag.getId(), Data.getUserId()+"", new BaseRequest.HttpResponse() {
            @Override
            public void success(int statusCode, String body) {
                L.e("success:" + statusCode + ":" + body);
                if (statusCode == 200 && !TextUtils.isEmpty(body)) {
                    int status = JSONUtils.getInt(body, "status", -2);
                    if (status ==0) {
                        // The reload makes the row show its new status after a successful apply.
                        requestData();
                        ToastUtils.showToast(mContext.getString(R.string.mtt_bag_use_status_zero));
                    } else if (status == 1) {
                        ToastUtils.showToast(mContext.getString(R.string.mtt_bag_use_status_one));
                    } else if (status == 2) {
                        ToastUtils.showToast(mContext.getString(R.string.mtt_bag_use_status_two));
                    } else if (status == 3) {
                        ToastUtils.showToast(mContext.getString(R.string.mtt_bag_use_status_three));
                    }else if (status == 4) {
                        ToastUtils.showToast(mContext.getString(R.string.mtt_bag_use_status_four));
                    }else {
                        ToastUtils.showToast(mContext.getString(R.string.convert_fail)+"("+status+")");
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int statusCode, Exception e, String body) {
                L.e("error:" + statusCode + ":" + body);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }
}
