/*
 * Turns raw HTTP callbacks into IBaseView calls. A 200 response with a non-empty body is parsed by
 * Gson into the given Type and delivered through onGetData. Every other outcome hides the loading
 * dialog and reports a failure message.
 */
package com.evsavel.starpoker.ui.club;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsavel.starpoker.request.BaseRequest;
import com.telnero.testapp.libs.utils.LogUtil;
import com.telnero.testapp.libs.view.IBaseView;
import com.yswl.ypk.R;

import java.lang.reflect.Type;

/**
 * 网络请求基类
 * 统一封装网络请求之后的一部分内容，包括数据转化
 */

public class BaseRespone<T, V extends IBaseView<T>> implements BaseRequest.HttpResponse {

    public static final String TAG = "BaseRespone";
    IBaseView<T> baseView;
    private Type type;

    public BaseRespone(IBaseView<T> baseView, Type type) {
        this.baseView = baseView;
        this.type = type;
    }

    @Override
    public void success(int code, String responseString) {
        LogUtil.d(TAG, "code:" + code + "  responseString:" + responseString);
        // Both conditions are required. For example, a 204 response or a 200 response with an
        // empty body goes to the failure branch with connect_error.
        if (code == 200 && !TextUtils.isEmpty(responseString)) {
            // The type passed to the constructor must describe T, because the result is delivered
            // as T without a check.
            T t = new Gson().fromJson(responseString, type);
            baseView.onGetData(t);
        } else {
            baseView.hideLoadingDialog();
            baseView.onFailed(baseView.getContext().getResources().getString(R.string.connect_error));
        }
    }

    @Override
    public void fail(int code, Exception e, String responseString) {
        LogUtil.d(TAG, "code:" + code + "  responseString:" + responseString);
        // The raw response body is used as the failure message, and here it is reported before the
        // dialog is hidden.
        baseView.onFailed(responseString);
        baseView.hideLoadingDialog();
    }
}
