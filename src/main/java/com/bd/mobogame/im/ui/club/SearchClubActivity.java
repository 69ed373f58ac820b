/*
 * Entry screen for club search, with a keyword box plus lists of hot clubs and hot cities; every
 * path leads to SearchClubResultActivity or a club detail screen. Hot clubs are requested
 * indirectly by posting a CLUB_GET_HOT_LIST message on EventBus, and the answer arrives later in
 * onMessage as a CLUB_GET_HOT_LIST_RESULT message. For that reason the activity registers with
 * EventBus before initData runs. Hot cities are fetched directly with an HTTP GET and displayed by
 * showHot. A keyword search sends the typed text with EXTRA_SEARCH_BY_KEY set to true, while a tap
 * on a hot city sends the city id as text with it set to false.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.CityHotAdapter;
import com.bd.mobogame.im.ui.club.adapter.ClubHotAdapter;
import com.bd.mobogame.im.ui.club.model.ClubHotListBean;
import com.bd.mobogame.im.utils.DataDefine;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search clubs
 */
public class SearchClubActivity extends IMBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Extra keys read by SearchClubResultActivity; this one selects a keyword search when true and
     * an area search when false.
     */
    public static final String EXTRA_SEARCH_BY_KEY = "SEARCH_BY_KEY";
    /**
     * Carries either the trimmed keyword or, for area searches, the numeric city id converted to a
     * string.
     */
    public static final String EXTRA_VALUE = "VALUE";


    private View mBackup;
    private EditText mEtContent;
    private ListView mHotCity, mHotClub;

    private ViewGroup mHotClubContiner, mHotCityContiner;

    ClubHotAdapter mAdapter;
    CityHotAdapter mCityAdapter;

    /**
     * Lets the keyboard's action key start a search; both IME_ACTION_SEARCH and
     * IME_ACTION_UNSPECIFIED are treated as a search, and returning true consumes the action.
     */
    TextView.OnEditorActionListener mEditorActionL = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                String content = mEtContent.getText().toString().trim();
                searchClub(content);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_club);
        // Registration comes before initData posts the hot-list request; a non-sticky EventBus
        // message is only delivered to subscribers that are already registered.
        EventBus.getDefault().register(this);
        initUI();
        initData();
    }

    @Override
    @Subscribe
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
        // The hot-club request is handed off as an EventBus message, and its answer comes back
        // through onMessage rather than through a callback here.
        EventBus.getDefault().post(Message.obtain(null, DataDefine.CLUB_GET_HOT_LIST));
        getHotCityList();
    }


    public void getHotCityList() {
        String url = UrlConstant.getHotCitys();
        HttpTask task = new HttpTask();
        task.setUrl(url);
        task.setListener(new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject response)
                    throws JSONException {
                // Only status 0 reaches showHot; any other status leaves the hot-city section as
                // the layout defines it.
                if (response.optInt("status") == 0) {
                    JSONArray cityArray = response.optJSONArray("data");
                    List<HotBean> cityList = HotBean.parseHotList(cityArray);
                    showHot(cityList);
                }
            }

            @Override
            public void onFailure(int statusCode, Exception error) {
                // On failure the city section is not shown, and any loading indicator is
                // dismissed.
                dismissLoading();
            }
        });
        DataFetcher.getInstance(SearchClubActivity.this).getHttpRequest(task);
    }

    private void showHot(final List<HotBean> hotCityList) {
        // The city section becomes visible only for a non-empty list; each call builds a fresh
        // adapter and replaces the click listener.
        if (hotCityList != null && hotCityList.size() > 0) {
            mHotCityContiner.setVisibility(View.VISIBLE);
            mCityAdapter = new CityHotAdapter();
            mHotCity.setAdapter(mCityAdapter);
            mCityAdapter.setData(hotCityList);
            mHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    HotBean bean = (HotBean) mCityAdapter.getItem(position);
                    Intent intent = new Intent(SearchClubActivity.this, SearchClubResultActivity.class);
                    // The city id travels as a string in EXTRA_VALUE with EXTRA_SEARCH_BY_KEY
                    // false, so the result screen runs an area search rather than a keyword
                    // search.
                    intent.putExtra(EXTRA_VALUE, String.valueOf(bean.cityId));
                    intent.putExtra(EXTRA_SEARCH_BY_KEY, false);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message event) {
        super.onMessage(event);
        // Every message first reaches the base class; only the hot-list result is handled further
        // here.
        if (event.what == DataDefine.CLUB_GET_HOT_LIST_RESULT) {
            String json = String.valueOf(event.obj);
            Gson gson = new Gson();
            // event.obj is turned into text and parsed with Gson; the club section is shown only
            // when its data list is non-empty, and taps on it are handled by this activity's
            // onItemClick.
            ClubHotListBean data = gson.fromJson(json, ClubHotListBean.class);
            if (data.getData() != null && data.getData().size() > 0) {
                mHotClubContiner.setVisibility(View.VISIBLE);
                mAdapter = new ClubHotAdapter();
                mHotClub.setAdapter(mAdapter);
                mAdapter.setData(data.getData());
                mHotClub.setOnItemClickListener(this);
            }
        }
    }

    private void initUI() {
        mBackup = findViewById(R.id.tv_backup);
        mBackup.setOnClickListener(this);
        mHotClub = (ListView) findViewById(R.id.lv_hot_club);
        mHotCity = (ListView) findViewById(R.id.lv_hot_city);
        mHotClubContiner = (ViewGroup) findViewById(R.id.hot_club_continer);
        mHotCityContiner = (ViewGroup) findViewById(R.id.hot_city_continer);
        mEtContent = (EditText) findViewById(R.id.et_keyword);
        mEtContent.setOnEditorActionListener(mEditorActionL);
        // On gaining focus, the current hint is saved in the view's tag and then cleared; on
        // losing focus, it is restored from that tag. The restore step relies on an earlier focus
        // gain having set the tag.
        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (!hasFocus) {
                    editText.setHint(editText.getTag().toString());
                } else {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint("");
                }
            }
        });
        FragmentChooseClubArea fragmentChooseClubArea = (FragmentChooseClubArea) findViewById(R.id.fl_club_area);
        // INVISIBLE hides the area chooser while keeping its space in the layout.
        fragmentChooseClubArea.setVisibility(View.INVISIBLE);
        // A tap on the root layout reaches onClick, which hides the keyboard.
        findViewById(R.id.ll_root).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_backup) {
            finish();
        } else if (id == R.id.btn_search) {
            String content = mEtContent.getText().toString().trim();
            searchClub(content);
        } else if (id == R.id.ll_root) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow is called only while the input method reports itself active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
            }
        } else if (id == R.id.tv_area_china) {
            Intent chinaCity = new Intent(SearchClubActivity.this, ChooseClubCityActivity.class);
            // China opens the city chooser at level 1 with a fixed area id, whereas the other
            // region buttons open it at level 0.
            chinaCity.putExtra("ID", ChooseClubAreaActivity.CHINA_AREA_ID);
            chinaCity.putExtra("LEVEL", 1);
            chinaCity.putExtra("AUTO_FINISH", false);
            startActivityForResult(chinaCity, 0x00);
        } else if (id == R.id.tv_area_asia
                || id == R.id.tv_area_europe
                || id == R.id.tv_area_north
                || id == R.id.tv_area_south
                || id == R.id.tv_area_pacific
                || id == R.id.tv_area_africa) {
            // Each region button stores its numeric region id as text in its view tag;
            // Integer.valueOf parses it, so a non-numeric tag throws NumberFormatException.
            int regionId = Integer.valueOf(v.getTag().toString());
            Intent intent = new Intent(SearchClubActivity.this, ChooseClubCityActivity.class);
            intent.putExtra("ID", regionId);
            intent.putExtra("LEVEL", 0);
            intent.putExtra("AUTO_FINISH", false);
            startActivityForResult(intent, 0x00);
        }
    }


    private void searchClub(String keyword) {
        // Blank input, including text that was only spaces before trimming, starts no search.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent(this, SearchClubResultActivity.class);
        intent.putExtra(EXTRA_VALUE, keyword);
        intent.putExtra(EXTRA_SEARCH_BY_KEY, true);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClubHotListBean.DataBean clubModel = (ClubHotListBean.DataBean) mAdapter.getItem(position);
        // Club types 1, 2 and 4 open ClubDetailActivity, and every other type opens
        // AddClubDetailActivity; both receive the id as a string and the total count, the same
        // split SearchClubResultActivity uses.
        if (clubModel.getType() == 1 || clubModel.getType() == 2 || clubModel.getType() == 4) {
            Intent intent = new Intent(SearchClubActivity.this, ClubDetailActivity.class);
            intent.putExtra("club_id", String.valueOf(clubModel.getId()));
            intent.putExtra("total_count", clubModel.getTotalCount());
            startActivity(intent);
        } else {
            Intent intent = new Intent(SearchClubActivity.this, AddClubDetailActivity.class);
            intent.putExtra("club_id", String.valueOf(clubModel.getId()));
            intent.putExtra("total_count", clubModel.getTotalCount());
            startActivity(intent);
        }
    }
}
