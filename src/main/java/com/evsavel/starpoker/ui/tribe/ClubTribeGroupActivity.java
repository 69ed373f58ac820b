/*
 * Shows one club's tribes in a list whose section headers stay pinned, split into tribes with type
 * 1 and all others. onCreate reads the club id and creator flag from the launching intent, binds
 * views and connects the adapter to the shared mItems list, then calls requestData. A successful
 * response is parsed with Gson, grouped by sortClubTribeList and pushed into the adapter through
 * setItemList. Tapping a tribe row opens its detail screen, and for creators the title-bar plus
 * icon opens a popup to create or join a tribe. Any of these three screens that returns RESULT_OK
 * triggers requestData again.
 */
package com.evsavel.starpoker.ui.tribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennebex.utils.JSONUtils;
import com.zennebex.utils.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.data.ClubTribeGroupBean;
import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.request.TribeRequest;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.widght.PinnedSectionListView;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 部落列表页面
 */
public class ClubTribeGroupActivity extends BaseActivity {
    /**
     * The bound view fields are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.activity_club_tribe_group_titleview)
    TitlebarView titleview;
    @BindView(R.id.activity_club_tribe_group_listview)
    PinnedSectionListView groupListview;
    @BindView(R.id.view_empty_tribe)
    View emptyView;
    TribeAdapter mTribeAdapter;
    /**
     * This is the same list instance the adapter holds, because setItemList clears and refills it
     * in place instead of swapping it.
     */
    List<Item> mItems;
    private WeakReference<ClubTribeGroupActivity> mClubTribeGroupActivityWeakRepference;
    /**
     * These request codes tell onActivityResult which child screen has returned, and each of the
     * three causes a reload.
     */
    public static final int REQUEST_CREATE_CODE = 1000;
    public static final int REQUEST_JOIN_CODE = 1001;
    public static final int REQUEST_GO_INTO_DETAIL = 1002;
    /**
     * The club id is kept as text and parsed with Integer.valueOf before each request, so it must
     * be a decimal integer string; the "" default would throw NumberFormatException.
     */
    private String mClubId;
    /**
     * This flag decides whether the plus icon is visible and is passed on to the detail screen.
     */
    private boolean isCreator = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_tribe_group);
        mClubTribeGroupActivityWeakRepference = new WeakReference<>(this);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        mClubId = getIntent().getExtras().getString("club_id", "");
        isCreator = getIntent().getExtras().getBoolean("TYPE_IS_CREATER", false);
        // Binding must happen before initView, which uses titleview, and before the list view is
        // configured below.
        ButterKnife.bind(this);
        initView();
        mItems = new ArrayList<>();
        mTribeAdapter = new TribeAdapter(mContext, mItems);
        groupListview.setShadowVisible(false);
        groupListview.setAdapter(mTribeAdapter);
        initListener();
        // The request is sent last, so its callback always finds the adapter already attached.
        requestData();
    }

    private void initListener() {
        groupListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入部落详情
                if (((Item) mTribeAdapter.getItem(position)).type == Item.ITEM) {
                    ClubTribeGroupBean clubTribeGroupBean = ((Item) mTribeAdapter.getItem(position)).getClubTribeGroupBean();
                    Intent intent = new Intent(mContext, ClubTribeDetailActivity.class);
                    intent.putExtra("TRIBE_DATA", clubTribeGroupBean);
                    intent.putExtra("CLUB_ID", mClubId);
                    intent.putExtra("TYPE_IS_CREATER", isCreator);
                    startActivityForResult(intent, REQUEST_GO_INTO_DETAIL);
                }
            }
        });
    }

    private void requestData() {
        // Both callbacks run only after the request completes; onCreate has already returned by
        // then.
        TribeRequest.getTribeListByClub(mContext, Integer.valueOf(mClubId), new BaseRequest.HttpResponse() {
            @Override
            public void success(int code, String data) {
                L.e("success---" + data);
                List<ClubTribeGroupBean> tribeBeans;
                // A list is shown only when HTTP code is 200, the body is non-empty and the JSON
                // status is 0; every other path shows the connect_error toast.
                if (code == 200) {
                    if (!TextUtils.isEmpty(data)) {
                        int status = JSONUtils.getInt(data, "status", -1);
                        if (status == 0) {
                            // The tribes sit under data.list, and a missing key at either level
                            // yields "". Gson can return null for that, which the null check two
                            // lines down turns into an empty list.
                            String listStr = JSONUtils.getString(JSONUtils.getString(data, "data", ""), "list", "");
                            Gson gson = new Gson();
                            tribeBeans = gson.fromJson(listStr, new TypeToken<List<ClubTribeGroupBean>>() {
                            }.getType());
                            if (tribeBeans == null) tribeBeans = new ArrayList<>();
                            // 进行分类处理
                            List<Item> itemList = sortClubTribeList(tribeBeans);
                            mTribeAdapter.setItemList(itemList);
                            // Zero tribes shows the empty view; the adapter has already been
                            // cleared by setItemList with an empty list.
                            if (tribeBeans.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // The caller receives the tribe count in FLAT_UPDATE_TRIBE on the
                            // original intent. For example, 3 tribes gives 3, and the value is
                            // refreshed on every successful load.
                            setResult(RESULT_OK, getIntent().putExtra("FLAT_UPDATE_TRIBE", tribeBeans.size()));
                        } else {
                            //数据处理失败
                            ToastUtils.showToast(mContext.getString(R.string.connect_error) + "(" + status + ")");
                        }
                    } else {
                        ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                    }
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
                }
            }

            @Override
            public void fail(int code, Exception e, String msg) {
                L.e("error:" + code + ":" + msg);
                ToastUtils.showToast(mContext.getResources().getString(R.string.connect_error));
            }
        });
    }

    /**
     * The beans are split in their server order, and each group is preceded by a SECTION header
     * only when it is non-empty. For example, types [1, 2, 1] for A, B, C produce [created header,
     * A, C, joined header, B]. An empty input gives an empty list.
     */
    private List<Item> sortClubTribeList(List<ClubTribeGroupBean> tribeBeans) {
        List<ClubTribeGroupBean> createdList = new ArrayList<>();
        List<ClubTribeGroupBean> joinedList = new ArrayList<>();
        for (ClubTribeGroupBean bean : tribeBeans) {
            // Only type 1 goes to the created group, and any other value falls into the joined
            // group.
            if (bean.getType() == 1) {
                createdList.add(bean);
            } else {
                joinedList.add(bean);
            }
        }

        List<Item> list = new ArrayList<>();
        if (createdList.size() > 0) {
            // 我创建的部落
            Item item = new Item(Item.SECTION, mContext.getString(R.string.my_club_tribe_create_tribe));
            list.add(item);
            for (ClubTribeGroupBean bean : createdList) {
                // Tribe rows carry empty text, because the adapter draws them from the bean.
                Item item2 = new Item(Item.ITEM, "");
                item2.setClubTribeGroupBean(bean);
                list.add(item2);
            }
        }
        if (joinedList.size() > 0) {
            // 我加入的部落
            Item item = new Item(Item.SECTION, mContext.getString(R.string.my_club_tribe_join_tribe));
            list.add(item);
            for (ClubTribeGroupBean bean : joinedList) {
                Item item2 = new Item(Item.ITEM, "");
                item2.setClubTribeGroupBean(bean);
                list.add(item2);
            }
        }
        return list;
    }

    /**
     * This appends ten copies of the first bean and then five copies of one fixed bean. It throws
     * IndexOutOfBoundsException on an empty list.
     */
    private void test(List<ClubTribeGroupBean> tribeBeans) {
        for (int i = 0; i < 10; i++) {
            tribeBeans.add(tribeBeans.get(0));
        }
        ClubTribeGroupBean clubTribeGroupBean = new ClubTribeGroupBean(12334, "test", 3321, 2);
        for (int i = 0; i < 5; i++) {
            tribeBeans.add(clubTribeGroupBean);
        }

    }

    private void initView() {
        titleview.setTitle(R.string.my_club_tribe);
        // The plus image is set here and is swapped with the close image while the popup is open.
        titleview.setRightImage(R.drawable.icon_titlebar_plus);
        titleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only creators see the plus icon. The click listener below is attached in both cases, but
        // a GONE view receives no clicks.
        if (isCreator) {
            titleview.getRightImage().setVisibility(View.VISIBLE);
        } else {
            titleview.getRightImage().setVisibility(View.GONE);
        }
        titleview.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns without RESULT_OK, for example after the back key, leaves
        // the list untouched.
        if (requestCode == REQUEST_CREATE_CODE && resultCode == RESULT_OK) {
            // 刷新列表
            requestData();
        } else if (requestCode == REQUEST_JOIN_CODE && resultCode == RESULT_OK) {
            // 刷新列表
            requestData();
        } else if (requestCode == REQUEST_GO_INTO_DETAIL && resultCode == RESULT_OK) {
            // 刷新列表
            requestData();
        }
    }

    /**
     * The icon changes to close while the menu is shown. Each menu option restores the plus icon,
     * dismisses the popup and starts its screen for a result, so a success there reloads the list.
     */
    private void showPopupWindow(View anchorView) {
        titleview.getRightImage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_titlebar_close));
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.menu_my_club_trip, null);
        final View viewCreateTribe = contentView.findViewById(R.id.menu_my_club_trip_create);
        final View viewJoinTribe = contentView.findViewById(R.id.menu_my_club_trip_join);

        final PopupWindow popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Outside-touchable and focusable together let a tap outside the popup or the back key
        // close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup opens just below the anchor icon, shifted by the -10 and 10 pixel offsets.
        popupWindow.showAsDropDown(anchorView, -10, 10);
        viewCreateTribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    titleview.getRightImage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_titlebar_plus));
                    popupWindow.dismiss();
                }
                // 创建部落
                Intent intent = new Intent(mContext, ClubTribeCreateActivity.class);
                intent.putExtra("club_id", mClubId);
                startActivityForResult(intent, REQUEST_CREATE_CODE);
            }
        });
        viewJoinTribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    titleview.getRightImage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_titlebar_plus));
                    popupWindow.dismiss();
                }
                // 加入部落
                Intent intent = new Intent(mContext, ClubTribeJoinActivity.class);
                intent.putExtra("club_id", mClubId);
                startActivityForResult(intent, REQUEST_JOIN_CODE);
            }
        });

        // Restoring the plus icon here covers every way the popup can close, including outside
        // taps that go through no option handler.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != popupWindow) {
                    titleview.getRightImage().setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_titlebar_plus));
                    popupWindow.dismiss();
                }
            }
        });
        // Outside touches are consumed and dismiss the popup, and all other events pass through by
        // returning false.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * One row of the list. type selects a header or a tribe row, text is the header label, and the
     * bean is set only on tribe rows.
     */
    class Item {

        ClubTribeGroupBean mClubTribeGroupBean;

        public ClubTribeGroupBean getClubTribeGroupBean() {
            return mClubTribeGroupBean;
        }

        public void setClubTribeGroupBean(ClubTribeGroupBean clubTribeGroupBean) {
            mClubTribeGroupBean = clubTribeGroupBean;
        }

        /**
         * These values double as adapter view types, so they must stay within 0 to
         * getViewTypeCount() - 1.
         */
        public static final int ITEM = 0;
        public static final int SECTION = 1;

        public int type;
        public String text;
        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * The adapter renders Item rows with two layouts and reports SECTION rows as pinned to
     * PinnedSectionListView.
     */
    class TribeAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private Context mContext;
        private List<Item> mItemList;

        public TribeAdapter(Context context, List<Item> infoList) {
            mContext = context;
            mItemList = infoList;
        }

        /**
         * The shared list is refilled in place so the activity's mItems stays in step with the
         * adapter before the list is redrawn.
         */
        public void setItemList(List<Item> itemList) {
            mItemList.clear();
            mItemList.addAll(itemList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mItemList.get(position).type;
        }

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Each holder carries slots for both layouts, but only those matching the row type are
         * filled.
         */
        class ViewHolder {
            SessionView mSessionView;
            ItemView mItemView;

            public ViewHolder() {
                mSessionView = new SessionView();
                mItemView = new ItemView();
            }

            class SessionView {
                TextView sessionNameTextView;
            }

            class ItemView {
                TextView tribeIdTextView;
                TextView tribeNameTextView;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // The list recycles views only within a view type, so a reused convertView always has
            // the holder fields for this row's layout.
            if (convertView == null) {
                holder = new ViewHolder();
                if (getItemViewType(position) == Item.ITEM) {
                    view = View.inflate(mContext, R.layout.item_club_tribe_group, null);
                    holder.mItemView.tribeIdTextView = view.findViewById(R.id.item_club_tribe_group_id);
                    holder.mItemView.tribeNameTextView = view.findViewById(R.id.item_club_tribe_group_name);
                } else {
                    // 区域
                    view = View.inflate(mContext, R.layout.item_club_tribe_group_header, null);
                    holder.mSessionView.sessionNameTextView = view.findViewById(R.id.item_club_tribe_group_header_txt);
                }
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (getItemViewType(position) == Item.ITEM) {
                // Concatenating with "" makes a String, so setText takes text rather than treating
                // the id as a string resource.
                holder.mItemView.tribeIdTextView.setText("" + mItemList.get(position).getClubTribeGroupBean().getShowId());
                holder.mItemView.tribeNameTextView.setText("" + mItemList.get(position).getClubTribeGroupBean().getName());
            } else {
                // 区域
                holder.mSessionView.sessionNameTextView.setText(mItemList.get(position).text);
            }
            return view;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Type 1 is Item.SECTION, so only header rows stay pinned while scrolling.
            return viewType == 1;
        }
    }
}
