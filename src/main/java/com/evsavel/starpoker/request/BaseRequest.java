/*
 * Sends HTTP requests built from JSON parameters through a shared OkHttp client and delivers the
 * result to a HttpResponse callback on the main thread. request turns the JSONObject into a query
 * string for GET, or into a JSON body (optionally encrypted with DataFetcher) for the other
 * methods, then enqueues the call asynchronously. The two overloads differ only in which Context
 * is given to DataFetcher. Every outcome passes through onSuccess or onError, which post to the
 * main-looper handler. Callers get success only for HTTP 200, and fail with 1000 (I/O failure),
 * 1001 (request could not be built) or the HTTP status otherwise.
 */
package com.evsavel.starpoker.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bd.mobogame.im.net.DataFetcher;
import com.telnero.testapp.libs.base.BaseApplication;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class BaseRequest {

    /**
     * Content type for every non-GET body, including the empty body sent when param is null.
     */
    public final static MediaType mMEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");
    static Executor executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so onSuccess and onError hand results to the UI thread even though
     * OkHttp calls back on its own threads.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first request and then reused, so all requests share one client's
     * connection pool and dispatcher.
     */
    static OkHttpClient mHttpUtils;

    private static OkHttpClient getHttpUtils() {
        if (mHttpUtils == null) {
            mHttpUtils = new OkHttpClient();
        }
        return mHttpUtils;
    }

    private static Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return executor;
    }

    /**
     * ctx is used only for DataFetcher when isencrypt is true and the method is not GET. A GET
     * never encrypts, because isencrypt is read only in the body branch.
     */
    public static void request(final Context ctx,final HttpRequestMethod method, final String url, final JSONObject param, final boolean isencrypt, final HttpResponse response) {
        RequestBody body = null;
        String quest = url;
        try {
            if (method == HttpRequestMethod.GET) {
                if (param != null) {
                    // Each key becomes "key=value&" with value.toString() URL-encoded. For example
                    // {user_id:7} turns url into url?user_id=7&. Values containing & or = are
                    // escaped.
                    StringBuffer buffer = new StringBuffer();
                    Iterator<String> keys = param.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        buffer.append(key + "=" + URLEncoder.encode(String.valueOf(param.get(key)), "UTF-8"));
                        buffer.append("&");
                    }
                    quest += "?" + buffer.toString();
                }
            } else {
                if (param != null) {
                    // JSONObject.toString gives compact JSON such as {"user_id":7}, which is
                    // either sent as is or replaced by DataFetcher's encrypted text.
                    String params = param.toString();
                    if (isencrypt) {
                        params = DataFetcher.getInstance(ctx).dataEncrypt(params);
                    }
                    body = RequestBody.create(mMEDIA_TYPE, params);
                } else {
                    // With no param, POST, PUT and DELETE still get an empty JSON-typed body
                    // rather than none.
                    body = RequestBody.create(mMEDIA_TYPE, "");
                }
            }
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; that lands
            // in the outer catch and is reported as 1001.
            Request.Builder builder = new Request.Builder().url(quest);
            if (method == HttpRequestMethod.PUT) {
                builder.put(body);
            }
            if (method == HttpRequestMethod.POST) {
                builder.post(body);
            }
            if (method == HttpRequestMethod.GET) {
                builder.get();
            }
            if (method == HttpRequestMethod.DELETE) {
                // DELETE carries the body, so a param object is sent in the body just as with
                // POST.
                builder.delete(body);
            }
            Log.i("responseString",quest);
            // enqueue returns at once, and both callbacks below run on an OkHttp worker thread.
            getHttpUtils().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // onError posts to the handler itself, so fail runs on the main thread in
                    // either case.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(response, 1000, e, "网络请求失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response httpResponse) throws IOException {
                    // Only exactly 200 counts as success. Codes such as 201 or 204 go to fail with
                    // that code, and their body is not read.
                    if (httpResponse.code() == 200) {
                        try {
                            // string() reads the whole body and closes it. A failure while reading
                            // is reported as 1000, the same as a network failure.
                            onSuccess(response, httpResponse.body().string());
                        } catch (IOException e) {
                            onError(response, 1000, e, "网络请求失败");
                        }
                    } else {
                        // The body is closed explicitly because it is not consumed on this path;
                        // closing releases the connection back to the pool.
                        httpResponse.body().close();
                        onError(response, httpResponse.code(), null, "网络请求失败(1)");
                    }
                }
            });
        } catch (Exception e2) {
            // Catches anything thrown while building or enqueueing, such as a JSONException from
            // param.get, so the caller still gets one fail callback with 1001.
            Log.e("mHttpResponse", e2.toString());
            e2.printStackTrace();
            onError(response, 1001, e2, "网络请求失败");
        }
    }

    /**
     * Same flow as the Context overload, except that encryption uses the application instance from
     * BaseApplication.getInstance().
     */
    public static void request( final HttpRequestMethod method, final String url, final JSONObject param, final boolean isencrypt, final HttpResponse response)
    {
        RequestBody body = null;
        String quest = url;
        try {
            if (method == HttpRequestMethod.GET) {
                if (param != null) {
                    StringBuffer buffer = new StringBuffer();
                    Iterator<String> keys = param.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        buffer.append(key + "=" + URLEncoder.encode(String.valueOf(param.get(key)), "UTF-8"));
                        buffer.append("&");
                    }
                    quest += "?" + buffer.toString();
                }
            } else {
                if (param != null) {
                    String params = param.toString();
                    if (isencrypt) {
                        params = DataFetcher.getInstance(BaseApplication.getInstance()).dataEncrypt(params);
                    }
                    body = RequestBody.create(mMEDIA_TYPE, params);
                } else {
                    body = RequestBody.create(mMEDIA_TYPE, "");
                }
            }
            Request.Builder builder = new Request.Builder().url(quest);
            if (method == HttpRequestMethod.PUT) {
                builder.put(body);
            }
            if (method == HttpRequestMethod.POST) {
                builder.post(body);
            }
            if (method == HttpRequestMethod.GET) {
                builder.get();
            }
            if (method == HttpRequestMethod.DELETE) {
                builder.delete(body);
            }
            Log.i("responseString",quest);
            getHttpUtils().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(response, 1000, e, "网络请求失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response httpResponse) throws IOException {
                    if (httpResponse.code() == 200) {
                        try {
                            onSuccess(response, httpResponse.body().string());
                        } catch (IOException e) {
                            onError(response, 1000, e, "网络请求失败");
                        }
                    } else {
                        httpResponse.body().close();
                        onError(response, httpResponse.code(), null, "网络请求失败(1)");
                    }
                }
            });
        } catch (Exception e2) {
            Log.e("mHttpResponse", e2.toString());
            e2.printStackTrace();
            onError(response, 1001, e2, "网络请求失败");
        }
    }

    /**
     * The status passed on is always 200, because onResponse calls this only for that code. With a
     * null response nothing is posted.
     */
    public static void onSuccess(final HttpResponse response, final String data) {
        if (response != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.success(200, data);
                }
            });
        }
    }

    /**
     * errCode is 1000, 1001 or the HTTP status, and e is null for non-200 responses. A null
     * response means the outcome is dropped.
     */
    public static void onError(final HttpResponse response, final int errCode, final Exception e, final String errMsg) {
        if (response != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    response.fail(errCode, e, errMsg);
                }
            });
        }
    }

    public interface HttpResponse {
        void success(int statusCode, String result);
        void fail(int statusCode, Exception e, String errMsg);
    }

    /**
     * GET sends no body, while POST, PUT and DELETE each attach the JSON body built in request.
     */
    public enum HttpRequestMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

}
