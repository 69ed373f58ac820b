/*
 * Shows a banner carousel. getBannar fetches a locale-specific JSON file with OkHttp and parses it
 * with Gson; on the UI thread, initDiscoverImg builds the pager once and swaps the progress bar
 * for it. As pages transform, currItem follows the centred page, and setGrayImg shows the img_bg
 * overlay on both neighbours while hiding it on the centred page. Tapping a page opens its link in
 * WebViewActivity, and a failed or empty response shows a network toast.
 */
package com.evsavel.starpoker.ui.discover;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bd.mobogame.im.utils.ToastUtil;
import com.google.gson.Gson;
import com.evsavel.starpoker.commonview.BannarReq;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.BaseFragment;
import com.evsavel.starpoker.ui.widght.HorizontalInfiniteCycleViewPager;
import com.evsavel.starpoker.ui.widght.OnInfiniteCyclePageTransformListener;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.ThreadUtil;
import com.yswl.ypk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发现页面
 */
public class DiscoverFragment extends BaseFragment {

    private HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;
    private HorizontalPagerAdapter horizontalPagerAdapter;
    private View slideHint, rootLayout;
    public static final String TAG = "DiscoverFragment";
    /**
     * Index of the centred page, kept within 0 to getCount() - 1 with wrap-around.
     */
    private int currItem = 0;
    private boolean firstFlag = true;
    /**
     * SystemClock.elapsedRealtime() of the last setGrayImg call, or 0 before the first one.
     */
    private long flagTime = 0;
    /**
     * Becomes true the first time the user moves, so the slide hint is hidden only once.
     */
    private boolean slideHintFlag = false;
    /**
     * Replaced by the parsed response list; the click handler reads this field.
     */
    private List<BannarReq.BananerBean> lists = new ArrayList<>();
    private OkHttpClient mOkHttpClient;
    private ProgressBar mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is returned again, but onViewCreated still runs and calls getBannar.
        // Because horizontalPagerAdapter already exists by then, the pager is not rebuilt.
        if (rootLayout != null) {
            return rootLayout;
        }
        rootLayout = inflater.inflate(R.layout.fragment_horizontal, container, false);
        return rootLayout;
    }

    private void toLeft() {
        setHintImg();
        // Stepping left from 0 wraps to the last page; with 5 pages, currItem goes from 0 to 4.
        if (currItem == 0) {
            currItem = horizontalPagerAdapter.getCount() - 1;
        } else {
            currItem--;
        }
        // A flagTime of 0 means the overlays were never set. Otherwise they refresh only if more
        // than 50 ms of real time have passed.
        if (flagTime == 0 || (SystemClock.elapsedRealtime() - flagTime) > 50) {
            setGrayImg();
        }
    }

    private void toRight() {
        setHintImg();
        // Stepping right from the last page wraps to 0; with 5 pages, currItem goes from 4 to 0.
        if (currItem == horizontalPagerAdapter.getCount() - 1) {
            currItem = 0;
        } else {
            currItem++;
        }

        if (flagTime == 0 || (SystemClock.elapsedRealtime() - flagTime) > 50) {
            setGrayImg();
        }
    }

    private void setGrayImg() {
        int a = 0;
        // The neighbours wrap around. With 5 pages and currItem 0, prev is 4 and next is 1. With a
        // single page all three indexes are 0, and the final GONE wins because it runs last.
        if (currItem == 0) {
            a = horizontalPagerAdapter.getCount() - 1;
        } else {
            a = currItem - 1;
        }
        final int prev = a;
        final int next = currItem == horizontalPagerAdapter.getCount() - 1 ? 0 : currItem + 1;
        ThreadUtil.ui(new Runnable() {
            @Override
            public void run() {
                try {
                    View view = horizontalPagerAdapter.getIndexView(prev).findViewById(R.id.img_bg);
                    view.setVisibility(View.VISIBLE);
                    view = horizontalPagerAdapter.getIndexView(next).findViewById(R.id.img_bg);
                    view.setVisibility(View.VISIBLE);

                    // currItem is read when the runnable runs, not when prev and next were
                    // computed, so it can differ from the index those two were based on.
                    view = horizontalPagerAdapter.getIndexView(currItem).findViewById(R.id.img_bg);
                    view.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Any exception makes setGrayImg run again, which recomputes the indexes and
                    // posts another attempt. Lookups therefore keep being retried while they fail.
                    setGrayImg();
                }
            }
        });

        // Stamped when the update is posted, not when it runs on the UI thread.
        flagTime = SystemClock.elapsedRealtime();
    }

    private void setHintImg() {
        if (slideHint != null) {
            if (!slideHintFlag) {
                slideHint.setVisibility(View.GONE);
                slideHintFlag = true;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slideHint = view.findViewById(R.id.img_slide_hint);
        mLoading = (ProgressBar) view.findViewById(R.id.pb_discover);
        // The fetch starts after mLoading is found, so the error path can hide the progress bar.
        getBannar();
    }

    /**
     * 初始化轮播图及其点击事件
     */
    private void initDiscoverImg() {
        horizontalInfiniteCycleViewPager = (HorizontalInfiniteCycleViewPager) rootLayout.findViewById(R.id.hicvp);
        horizontalPagerAdapter = new HorizontalPagerAdapter(getActivity().getApplicationContext());
        horizontalPagerAdapter.setDatas(lists);
        horizontalPagerAdapter.setClickCallBack(new HorizontalPagerAdapter.ClickCallBack() {
            @Override
            public void click(int position) {
                if (lists != null) {
                    try {
                        // The pager position is reduced modulo getOldCount to index the list; with
                        // 3 banners, position 7 maps to 1. Any exception, including an
                        // out-of-range index, shows the network toast instead.
                        int newPosition = position % horizontalPagerAdapter.getOldCount();
                        WebViewActivity.startActivity(getActivity(),
                                lists.get(newPosition).getLinkurl(), lists
                                        .get(newPosition).getTitle(), 0, 0);
                    } catch (Exception e) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(getActivity(),
                                        "您的网络出了问题，请检查网络", Toast.LENGTH_SHORT);
                            }
                        });

                        e.printStackTrace();
                    }
                }
            }
        });
        horizontalInfiniteCycleViewPager.setAdapter(horizontalPagerAdapter);
        horizontalInfiniteCycleViewPager.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {

            @Override
            public void onPreTransform(View page, float position) {
                // currItem moves only one step per call, toward newPosition, so a jump of several
                // pages is reached only over further transform calls.
                int newPosition = horizontalInfiniteCycleViewPager.getCurrentItem() % horizontalPagerAdapter.getCount();
                if (newPosition != currItem) {
                    if (newPosition > currItem) {
                        toRight();
                    } else if (newPosition < currItem) {
                        toLeft();
                    }
                } else if (firstFlag) {
                    setGrayImg();
                }
            }

            @Override
            public void onPostTransform(View page, float position) {

            }
        });
        // The loading bar is swapped for the pager and hint only when all three views exist.
        setViewState();
    }

    private void setViewState() {
        if (mLoading != null && horizontalInfiniteCycleViewPager != null && slideHint != null) {
            mLoading.setVisibility(View.GONE);
            horizontalInfiniteCycleViewPager.setVisibility(View.VISIBLE);
            slideHint.setVisibility(View.VISIBLE);
        }
    }

    private void resetViewState() {
        if (mLoading != null && horizontalInfiniteCycleViewPager != null && slideHint != null) {
            mLoading.setVisibility(View.VISIBLE);
            horizontalInfiniteCycleViewPager.setVisibility(View.GONE);
            slideHint.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mOkHttpClient = null;
        horizontalInfiniteCycleViewPager = null;
        slideHint = null;
    }

    /**
     * 获取界面的banner图片
     */
    private void getBannar() {
        mOkHttpClient = new OkHttpClient();
        final String url;
        // Country CN or TW loads bananer_star.json; every other country loads the English file.
        if (getResources().getConfiguration().locale.getCountry().equals("CN") || getResources().getConfiguration().locale.getCountry().equals("TW")) {
            url = Env.getHttpApiServerBase() + "api/bananer_star.json";
        } else {
            url = Env.getHttpApiServerBase() + "api/bananer_en_star.json";
        }
        Request request = new Request.Builder().url(url).build();
        // OkHttp runs enqueue callbacks on a background thread, so all view work below is posted
        // through ThreadUtil.ui.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the status check, so it is consumed on both success
                    // and error responses.
                    String json = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    Gson gson = new Gson();
                    BannarReq req = gson.fromJson(json, BannarReq.class);
                    // A missing or empty banner list is treated as a failure and leads to the
                    // toast.
                    if (req.getBananer() == null || req.getBananer().isEmpty()) {
                        throw new IOException("empty banner data");
                    }
                    lists = req.getBananer();
                    // The pager is built only once. Later responses replace the lists field used
                    // by clicks, but the adapter is not given the new list.
                    if (horizontalPagerAdapter == null) {
                        ThreadUtil.ui(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have detached before the posted runnable runs,
                                // so UI work is skipped in that case.
                                if (getActivity() == null) {
                                    return;
                                }
                                initDiscoverImg();
                            }
                        });
                    }
                } catch (Exception e) {
                    ThreadUtil.ui(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (mLoading != null) {
                                mLoading.setVisibility(View.GONE);
                            }
                            ToastUtil.show(getActivity(),
                                    "您的网络出了问题，请检查网络", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

}
