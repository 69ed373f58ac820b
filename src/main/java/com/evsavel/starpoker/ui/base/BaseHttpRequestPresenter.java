/*
 * Base presenter that sends HTTP requests on behalf of a view. It keeps the view and its context,
 * and builds each URL as the API base plus a path suffix. It then hands the call to BaseRequest,
 * whose response callback delivers the result.
 */
package com.evsavel.starpoker.ui.base;

import android.content.Context;

import com.evsavel.starpoker.request.BaseRequest;
import com.evsavel.starpoker.ui.club.BaseRespone;
import com.evsavel.starpoker.util.Env;
import com.telnero.testapp.libs.presenter.IBasePresenter;
import com.telnero.testapp.libs.utils.LogUtil;
import com.telnero.testapp.libs.view.IBaseView;

import org.json.JSONObject;

public abstract class BaseHttpRequestPresenter<V extends IBaseView> implements IBasePresenter {

    private static final String TAG = "BaseHttpRequestPresenter";
    //基础回调
    protected V baseView;
    private Context mContext;

    public BaseHttpRequestPresenter(V baseView) {
        this.baseView = baseView;
        // The context is captured once at construction, so baseView must not be null.
        this.mContext = baseView.getContext();
    }

    @Override
    public void unSubscribe() {

    }

    /**
     * Computed once when the class loads, so later changes to Env's server base are not picked up.
     */
    public static final String SERVER = Env.getHttpApiServerBase() + "api/";

    public void getRequest(String suffixPath, JSONObject jsonObject, BaseRespone respone) {
        String url = SERVER + suffixPath;
        // Only GET URLs are logged; postRequest sends without logging.
        LogUtil.d(TAG, url);
        BaseRequest.request(mContext, BaseRequest.HttpRequestMethod.GET, url, jsonObject, false, respone);
    }

    public void postRequest(String suffixPath, JSONObject jsonObject, BaseRespone respone) {
        String url = SERVER + suffixPath;
        BaseRequest.request(mContext, BaseRequest.HttpRequestMethod.POST, url, jsonObject, false, respone);
    }
}
