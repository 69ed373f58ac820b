/*
 * Shared base for bank-card screens. It supplies a BaseMoneySubmit controller whose callbacks
 * forward to hooks that subclasses fill in: list URL, list parsing, request path, row drawing and
 * selection. The selectable list and its popup are built on the first window focus, which also
 * starts the list request, so recyclerAdapter and listPop exist only after that. The selection
 * state in culItem and culPosition is shared by the adapter, which highlights the chosen row, and
 * the subclasses, which build requests from it. Submit replies are parsed as StatusBean, and
 * status 0 counts as success.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennebex.utils.Constants;
import com.google.gson.Gson;
import com.evsavel.starpoker.ui.base.BaseRecyclerAdapter;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.ui.base.MyRecyclerViewHolder;
import com.bd.mobogame.im.utils.BasePopupWindow;
import com.evsavel.starpoker.util.ToastUtils;
import com.yswl.ypk.R;

import java.util.ArrayList;

public abstract class BaseBankBonusActivity<T> extends BaseInfoSubmitActivity<BaseMoneySubmit> {
    protected BaseRecyclerAdapter<T> recyclerAdapter;
    protected BasePopupWindow listPop;
    /**
     * Current selection, set by row clicks and by the subclasses' onItemChanged.
     */
    protected T culItem;
    protected int culPosition;
    /**
     * One-shot guard so that the list is requested and the popup built only on the first focus
     * gain, not each time focus returns.
     */
    private boolean isNeedLoad = true;
    /**
     * Menu entry from the intent; it supplies the title and the type value sent by
     * BankBonusActivity.
     */
    protected MenuItemInfo info;

    @Override
    public void onGetData(StatusBean data) {
        super.onGetData(data);
        // Any status other than 0 goes through onFailed, which shows the commit error toast.
        if (data.status == 0) {
            ToastUtils.showLongToast(R.string.sumbit_sucessed);
            finish();
        } else {
            onFailed("");
        }
    }

    @Override
    public void onFailed(String error) {
        super.onFailed(error);
        ToastUtils.showLongToast(R.string.commit_error);
    }

    protected abstract String onGetRequestListUrl();

    protected abstract void onItemChanged(T culItem, int culPosition);

    protected abstract void onConvert(MyRecyclerViewHolder holder, int position, T bean);

    protected abstract void onGetString(String data);

    protected abstract void initListData(String data);

    protected abstract String getBonusUrl(ViewHolder holder);

    /**
     * By default an empty amount fails with an "Amount" message; subclasses can relabel this
     * check.
     */
    protected boolean checkAmountEmpty(String moneyAmount) {
        if (moneyAmount.isEmpty()) {
            tvErrorInfor.setText(getString(R.string.Amount) + MyApplication.getInstance().getString(R.string.can_not_be_empty));
            return true;
        }
        return false;
    }

    /**
     * By default the name never blocks submission.
     */
    protected boolean checkNameEmpty(String moneyAmount) {
        return false;
    }

    @Override
    public BaseMoneySubmit createController() {
        // Each override forwards to an activity hook. The account, type and number checks skip any
        // field that is hidden.
        return new BaseMoneySubmit<StatusBean>(this) {


            @Override
            protected String getRequestListUrl() {
                return onGetRequestListUrl();
            }

            @Override
            protected void onInitListData(String data) {
                initListData(data);
            }

            @Override
            protected boolean checkAmountIsEmpty(ViewHolder holder, String moneyAmount) {
                return checkAmountEmpty(moneyAmount);
            }

            @Override
            protected boolean checkAccountIsEmpty(ViewHolder holder, String moneyAmount) {
                // Both the field and its direct parent must be something other than GONE for it to
                // be required. An INVISIBLE field still counts as required.
                if (edtAccount.getVisibility() != View.GONE && ((View) edtAccount.getParent()).getVisibility() != View.GONE && moneyAmount.isEmpty()) {
                    holder.tvErrorInfo.setText(accountStr() + MyApplication.getInstance().getString(R.string.can_not_be_empty));
                    return true;
                }
                return false;
            }

            @Override
            protected boolean checkTypeIsEmpty(ViewHolder holder, String moneyAmount) {
                if (edtType.getVisibility() != View.GONE && ((View) edtType.getParent()).getVisibility() != View.GONE && moneyAmount.isEmpty()) {
                    holder.tvErrorInfo.setText(typeStr() + MyApplication.getInstance().getString(R.string.can_not_be_empty));
                    return true;
                }
                return false;
            }

            @Override
            protected boolean checkNumberIsEmpty(ViewHolder holder, String moneyAmount) {
                if (edtNumber.getVisibility() != View.GONE && ((View) edtNumber.getParent()).getVisibility() != View.GONE && moneyAmount.isEmpty()) {
                    holder.tvErrorInfo.setText(numberStr() + MyApplication.getInstance().getString(R.string.can_not_be_empty));
                    return true;
                }
                return false;
            }

            @Override
            protected boolean checkNameIsEmpty(ViewHolder holder, String moneyAmount) {
                return checkNameEmpty(moneyAmount);
            }

            @Override
            protected void getData(String data) {
                BaseBankBonusActivity.this.onGetString(data);
            }

            @Override
            protected String getParams() {
                // The subclass returns a path plus query, built from the current form holder.
                return getBonusUrl(holder);
            }

            @Override
            protected StatusBean conversion(String data) {
                // A new Gson is used for each reply; malformed JSON makes fromJson throw
                // JsonSyntaxException.
                return new Gson().fromJson(data, StatusBean.class);
            }

            @Override
            public void unSubscribe() {

            }
        };
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By focus time the anchor ll_bank_name has been laid out, so getWidth gives its real
        // width for the popup.
        if (hasFocus && isNeedLoad) {
            isNeedLoad = false;
            presenter.initRequestList();
            recyclerAdapter = new BaseRecyclerAdapter<T>(mContext, new ArrayList(), R.layout.bank_list_choose_item) {
                @Override
                public void convert(MyRecyclerViewHolder holder, int position, T bean) {
                    TextView tv_name1 = holder.getView(R.id.text1);
                    TextView tv_name2 = holder.getView(R.id.text2);
                    TextView tv_divider = holder.getView(R.id.tv_divider);
                    ImageView imageView = holder.getView(R.id.checkBox);
                    // The row at culPosition gets the checked color and a visible checkbox. Other
                    // rows get the unchecked color and an INVISIBLE checkbox, which still takes up
                    // its space. onConvert then fills in the texts.
                    tv_name1.setTextColor(getResources().getColor(culPosition == position ? R.color.register_country_checked_color : R.color.register_country_unchecked_color));
                    tv_divider.setTextColor(getResources().getColor(culPosition == position ? R.color.register_country_checked_color : R.color.register_country_unchecked_color));
                    tv_name2.setTextColor(getResources().getColor(culPosition == position ? R.color.register_country_checked_color : R.color.register_country_unchecked_color));
                    imageView.setVisibility(culPosition == position ? View.VISIBLE : View.INVISIBLE);
                    onConvert(holder, position, bean);
                }
            };

            listPop = new BasePopupWindow(mContext, ll_bank_name, ll_bank_name.getWidth(), 600) {
                @Override
                protected void initView(View view) {
                    super.initView(view);
                    RecyclerView contentView = view.findViewById(R.id.rv_list_content);
                    contentView.setLayoutManager(new LinearLayoutManager(mContext));
                    contentView.setAdapter(recyclerAdapter);
                }

                @Override
                protected int getContentViewLayoutRes() {
                    return R.layout.dialog_base_list;
                }
            };

            recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<T>() {
                @Override
                public void onItemClick(View v, T bean, int position) {
                    // The selection is stored, the list is redrawn to move the highlight, the
                    // popup is closed, and only then are the form fields updated through
                    // onItemChanged.
                    culPosition = position;
                    culItem = bean;
                    recyclerAdapter.notifyDataSetChanged();
                    listPop.closePopupWindow();
                    onItemChanged(bean, position);
                }
            });
        }

    }

    @Override
    public void initData() {
        // The intent must carry this entry, since its name is used at once. withdrawType changes
        // only when both the value and the localized title match; a value of -1 leaves the fields
        // editable with no popup handler.
        info = (MenuItemInfo) getIntent().getSerializableExtra(Constants.KEY_INTENT_DATA);
        activityBagTitleview.setTitle(info.getName());
        if (info.getValue() != -1) {
            if (info.getValue() == 2 && info.getName().equals(getString(R.string.withdrawal))) {
                withdrawType = 2;
            } else if (info.getValue() == 0 && info.getName().equals(getString(R.string.bank_withdraw))) {
                withdrawType = 0;
            }
            // These fields are filled from the chosen item, so they accept no keyboard focus.
            edtAccount.setFocusable(false);
            edtNumber.setFocusable(false);
            edtType.setFocusable(false);
            edtType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerAdapter.getItemCount() > 0) {
                        listPop.closePopupWindow();
                        listPop.showPopupDownWindow();
                    } else {
                        ToastUtils.showLongToast(getString(R.string.add_bank));
                    }
                }
            });
        }
    }
}
