/*
 * Retrofit service whose calls take a full URL for each request and emit the response as an RxJava
 * Flowable.
 */
package com.evsavel.starpoker.ui.base;

import com.evsavel.starpoker.ui.club.JackPotListBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Flowable<String> getData(@Url String url);

    @GET
    Flowable<JackPotListBean> getJackPostListData(@Url String url);

}
