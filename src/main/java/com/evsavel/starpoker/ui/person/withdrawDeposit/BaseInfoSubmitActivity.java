/*
 * Builds one form page that subclasses specialise: onCreate inflates the shared layout, binds the
 * views, installs the controller from createController, wires back and submit, then calls
 * initData. Submit reaches the controller only while isCanHandle is true, and the controller's
 * reply arrives in onGetData, which closes the loading dialog.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.nanyang.game.base.IBaseView;
import com.telnero.testapp.libs.base.BaseActivity;
import com.telnero.testapp.libs.presenter.IBasePresenter;
import com.yswl.ypk.R;

/**
 * Form screen for bank cards, deposits and withdrawals: type, account, name, number and amount
 * fields, checked and sent by the controller P, whose reply comes back as a StatusBean.
 */
public abstract class BaseInfoSubmitActivity<P extends BaseInfoSubmitActivity.InfoSubmitImp> extends BaseActivity<P> implements IBaseView<StatusBean> {

    /**
     * Package-private so the view binding in the same package can assign them.
     */
    TitlebarView activityBagTitleview;
    EditText edtType;
    EditText edtAccount;
    EditText edtName;
    EditText edtNumber;
    EditText edtAmount;
    TextView tvErrorInfor;
    View ll_bank_name;
    View ll_bank_type;
    View llName;
    View pic_name;
    View picMoney;
    Button btnSubmit;

    // 列表加载成功前不能提交
    protected boolean isCanHandle;
    protected int withdrawType;

    /**
     * Checks the form and sends it.
     */
    public interface InfoSubmitImp extends IBasePresenter {
        void submit();

        boolean checkInfoValid();
    }

    public abstract P createController();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_submit);
        // Must follow setContentView, since binding looks the views up in the inflated layout and
        // throws if one is missing.
        ButterKnife.bind(this);
        // Created before the listeners and initData so presenter is set whenever they use it.
        createPresenter(createController());
        activityBagTitleview.setBackViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the subclass sets isCanHandle are dropped without any message.
                if (isCanHandle) {
                    presenter.submit();
                }
            }
        });
        initData();
    }

    @Override
    public View getContentView() {
        // The framework's content frame, the parent of the inflated layout.
        return findViewById(android.R.id.content);
    }

    @Override
    public void onGetData(StatusBean data) {
        hideLoadingDialog();
    }

    /**
     * The form fields, looked up in the given content view.
     */
    public static class ViewHolder {
        public EditText edtType;
        public EditText edtAccount;
        public EditText edtName;
        public EditText edtNumber;
        public EditText edtAmount;
        public TextView tvErrorInfo;

        /**
         * Unlike the binding, findViewById returns null for a missing id, so any field may be
         * null; tvErrorInfo reads the same tv_error_info view as tvErrorInfor.
         */
        public ViewHolder(View view) {
            edtType = (EditText) view.findViewById(R.id.edt_type);
            edtAccount = (EditText) view.findViewById(R.id.edt_account);
            edtName = (EditText) view.findViewById(R.id.edt_name);
            edtNumber = (EditText) view.findViewById(R.id.edt_number);
            edtAmount = (EditText) view.findViewById(R.id.edt_amount);
            tvErrorInfo = (TextView) view.findViewById(R.id.tv_error_info);
        }
    }
}
