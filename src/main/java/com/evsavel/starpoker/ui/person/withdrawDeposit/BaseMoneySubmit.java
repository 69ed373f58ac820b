/*
 * Base for money-form submitters that read five text fields (type, account, name, number, amount)
 * from the screen's content view and validate them through subclass checks, and that can also
 * fetch a list from a subclass URL. The inherited submit() calls checkInfoValid before any request
 * is sent. initRequestList runs on its own and passes the raw response text to onInitListData.
 * Request URLs are the API server base followed by text the subclass supplies.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.view.View;

import com.evsavel.starpoker.nanyang.game.base.IBaseView;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

public abstract class BaseMoneySubmit<T> extends BaseSubmit<T> {

    /**
     * Rebuilt from contentView on every checkInfoValid call, so the check methods get a holder
     * from that validation run.
     */
    protected BaseInfoSubmitActivity.ViewHolder holder;
    public View contentView;

    public BaseMoneySubmit(IBaseView<T> baseView) {
        super(baseView);
        // Captured once at construction, so every later validation searches this view.
        this.contentView = baseView.getContentView();
    }

    public void initRequestList(){
        // onGetData is reached only after the body is read. On a network or read error the base
        // class calls baseView.onFailed instead, and onInitListData is not called. The base
        // callback has already hidden the dialog before onGetData runs.
        ThreadUtil.asyncQueued(new SubmitRunnable(getRequestListUrl()) {
            @Override
            protected void onGetData(String result) {
                baseView.hideLoadingDialog();
                onInitListData(result);
            }
        });
        baseView.showLoadingDialog();
    }

    protected abstract void onInitListData(String result);

    protected abstract String getRequestListUrl();

    @Override
    public boolean checkInfoValid(){
        holder= new BaseInfoSubmitActivity.ViewHolder(contentView);
        String number = holder.edtNumber.getText().toString().trim();
        String name = holder.edtName.getText().toString().trim();
        String type = holder.edtType.getText().toString().trim();
        String account = holder.edtAccount.getText().toString().trim();

        String amount = holder.edtAmount.getText().toString().trim();

        // Checks run in the order type, account, name, number, amount. Each returns true when its
        // field fails, and the first failure ends validation. Example: with both type and amount
        // empty, only the type check runs.
        if (checkTypeIsEmpty(holder, type)) return false;

        if (checkAccountIsEmpty(holder, account)) return false;

        if (checkNameIsEmpty(holder, name)) return false;

        if (checkNumberIsEmpty(holder, number)) return false;

        if (checkAmountIsEmpty(holder, amount)) return false;
        // Reached only when all five checks pass; clears the error text.
        holder.tvErrorInfo.setText("");
        return true;
    }

    /**
     * Return true to reject the value; a true result makes checkInfoValid return false.
     */
    protected abstract boolean checkAmountIsEmpty(BaseInfoSubmitActivity.ViewHolder holder, String amount);

    protected abstract boolean checkNumberIsEmpty(BaseInfoSubmitActivity.ViewHolder holder, String number);

    protected abstract boolean checkNameIsEmpty(BaseInfoSubmitActivity.ViewHolder holder, String name);

    protected abstract boolean checkAccountIsEmpty(BaseInfoSubmitActivity.ViewHolder holder, String account);

    protected abstract boolean checkTypeIsEmpty(BaseInfoSubmitActivity.ViewHolder holder, String type);

    @Override
    protected abstract String getParams();

    /**
     * Labels are read through the application instance's resources, so they need no Activity
     * context.
     */
    protected String amountStr() {
        return MyApplication.getInstance().getString(R.string.Amount);
    }

    protected String numberStr() {
        return MyApplication.getInstance().getString(R.string.number);
    }

    protected String nameStr() {
        return MyApplication.getInstance().getString(R.string.name);
    }

    protected String accountStr() {
        return MyApplication.getInstance().getString(R.string.Withdrawal_Account);
    }

    protected String typeStr() {
        return MyApplication.getInstance().getString(R.string.type);
    }

    /**
     * getParams must return the path and query relative to the API server base, because the two
     * are joined as-is with no '/' or '?' added.
     */
    @Override
    public String getSubmitUrl() {
        return Env.getHttpApiServerBase()+getParams();
    }
}
