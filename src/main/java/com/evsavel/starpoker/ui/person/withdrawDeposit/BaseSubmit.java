/*
 * Drives one form submission: validate, build a GET URL, run the request off the caller's thread
 * and deliver the outcome to an IBaseView. submit() calls checkInfoValid, stores the URL from
 * getSubmitUrl, queues a SubmitRunnable through ThreadUtil and shows the loading dialog.
 * SubmitRunnable sends the request with OkHttp. Failures go to baseView.onFailed. A body that is
 * read goes first to getData, then to conversion, and the result of conversion is passed to
 * baseView.onGetData. Both the failure path and the success path hide the loading dialog.
 */
package com.evsavel.starpoker.ui.person.withdrawDeposit;

import android.util.Log;

import com.evsavel.starpoker.nanyang.game.base.IBaseView;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.ThreadUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseSubmit<T> implements BaseInfoSubmitActivity.InfoSubmitImp{
    protected IBaseView<T> baseView;
    private String submitUrl;

    public BaseSubmit(IBaseView<T> baseView) {
        this.baseView = baseView;
    }

    @Override
    public void submit() {
        // When validation fails, no request is queued and no dialog is shown.
        if (checkInfoValid()) {
            submitUrl = getSubmitUrl();
            ThreadUtil.asyncQueued(new SubmitRunnable(submitUrl) {

                @Override
                protected void onGetData(String result) {
                    // Order matters to subclasses: getData sees the raw text first, then
                    // conversion turns the same text into T for the view.
                    getData(result);
                    T convert = conversion(result);
                    baseView.onGetData(convert);
                }
            });
            baseView.showLoadingDialog();
        }
    }

    protected abstract void getData(String result);

    protected abstract T conversion(String result);


    public String getSubmitUrl() {
        return Env.getHttpApiServerBase()+getParams();
    }

    protected abstract String getParams();

    /**
     * Each instance carries one URL. Subclasses supply onGetData, which is called inside the
     * runnable handed to ThreadUtil.ui after the body has been read and the dialog hidden.
     */
    abstract class SubmitRunnable implements Runnable {
        String url;

        public SubmitRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            // A new OkHttpClient is created per request and the call is enqueued, so run() returns
            // at once and the callbacks arrive on OkHttp's own threads. View work is therefore
            // passed through ThreadUtil.ui.
            new OkHttpClient()
                    .newCall(new Request.Builder()
                            .url(url)
                            .build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            Log.d("SubmitRunnable", "onFailure" + url);
                            Log.d(getClass().getSimpleName(), e.getLocalizedMessage());
                            // e is declared final so the posted runnable can read its message.
                            ThreadUtil.ui(new Runnable() {
                                @Override
                                public void run() {
                                    baseView.hideLoadingDialog();
                                    baseView.onFailed(e.getLocalizedMessage());
                                }
                            });
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String result;
                            try {
                                // A body read error is treated like a network failure: it is
                                // routed to onFailure, so the view gets onFailed and the dialog is
                                // hidden through that path.
                                result = response.body().string();
                            } catch (IOException e) {
                                onFailure(call, e);
                                return;
                            }
                            Log.d("SubmitRunnable", "onResponse:---"+result+"url:"+url);
                            ThreadUtil.ui(new Runnable() {
                                @Override
                                public void run() {
                                    baseView.hideLoadingDialog();
                                    onGetData(result);
                                }
                            });
                        }
                    });
        }

        protected abstract void onGetData(String result);
    }
}
