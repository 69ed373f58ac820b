/*
 * Shows the clubs matching one search, either by keyword or by area id, as chosen by the extras
 * SearchClubActivity sets. onCreate reads the value and the mode, and initUI sets up the list and
 * immediately calls searchClub. searchClub builds a GET URL for the chosen mode and, when the
 * response arrives, shows either the club list or an empty message. A tap on a club sends it by
 * type to a detail or join screen. An OK result carrying an area id starts a new area search on
 * the same screen.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.storage.IMPreference;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubListAdapter;
import com.bd.mobogame.im.ui.club.model.ClubModel;
import com.bd.mobogame.im.ui.club.model.ClubSearchModelList;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchClubResultActivity extends IMBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView mListViewClub;

    private TextView mTvSearchEmpty;

    private ClubListAdapter mClubAdapter;

    private String mSearchValue;
    private boolean mIsSearchByKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_club_result);

        Intent intent = getIntent();
        if (intent != null) {
            mSearchValue = intent.getStringExtra(SearchClubActivity.EXTRA_VALUE);
            // The mode defaults to keyword search when the extra is absent.
            mIsSearchByKey = intent.getBooleanExtra(SearchClubActivity.EXTRA_SEARCH_BY_KEY, true);
        }
        initUI();
    }

    private void initUI() {
        setTitle(R.string.label_club_search_res);

        mTvSearchEmpty = (TextView) findViewById(R.id.tv_search_empty);
        mListViewClub = (ListView) findViewById(R.id.listview_club);
        mClubAdapter = new ClubListAdapter(this, false);
        mListViewClub.setAdapter(mClubAdapter);
        mListViewClub.setOnItemClickListener(this);

        // The search runs only after the views exist, because its callbacks write to
        // mTvSearchEmpty and mListViewClub.
        searchClub(mSearchValue, mIsSearchByKey);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_backup) {
            finish();
        }
    }

    private void searchClub(final String content, final boolean searchByKey) {
        // An empty value sends no request, so the list stays empty and the empty message is not
        // shown.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        showLoading();
        Context context = getApplicationContext();
        String uid = IMPreference.getUserId(context);
        String url;
        try {
            // The keyword or area id is placed in the URL built by UrlConstant; if encoding fails,
            // no request is made.
            url = searchByKey ? UrlConstant.searchClub(uid, content)
                    : UrlConstant.areaSearchClub(uid, content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        HttpTask task = new HttpTask();
        task.setUrl(url);

        task.setListener(new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) throws JSONException {
                // A non-zero status, an empty or null parsed list, and a network failure all end
                // in the same state: the empty text for the current mode is shown and the list is
                // hidden.
                if (response.optInt("status") != 0) {
                    mTvSearchEmpty.setText(getString(searchByKey
                            ? R.string.club_search_empty : R.string.msg_club_area_search_empty));
                    mTvSearchEmpty.setVisibility(View.VISIBLE);
                    mListViewClub.setVisibility(View.GONE);
                    dismissLoading();
                    return;
                }
                JSONArray arrayClub = response.optJSONArray("data");
                List<ClubModel> memberList = ClubSearchModelList.parseSearchClubModelList(arrayClub);
                if (memberList == null || memberList.isEmpty()) {
                    mTvSearchEmpty.setText(getString(searchByKey
                            ? R.string.club_search_empty : R.string.msg_club_area_search_empty));
                    mTvSearchEmpty.setVisibility(View.VISIBLE);
                    mListViewClub.setVisibility(View.GONE);
                } else {
                    // On success the adapter receives the new list, and the list view replaces the
                    // empty message.
                    mClubAdapter.setList(memberList);
                    mTvSearchEmpty.setVisibility(View.GONE);
                    mListViewClub.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Exception error) {
                mTvSearchEmpty.setText(getString(searchByKey
                        ? R.string.club_search_empty : R.string.msg_club_area_search_empty));
                mTvSearchEmpty.setVisibility(View.VISIBLE);
                mListViewClub.setVisibility(View.GONE);
                dismissLoading();
            }

        });

        DataFetcher df = DataFetcher
                .getInstance(SearchClubResultActivity.this);
        df.getHttpRequest(task);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's current range are ignored before the item is cast.
        if (position < 0 || position >= mClubAdapter.getCount()) {
            return;
        }
        ClubModel clubModel = (ClubModel) mClubAdapter.getItem(position);
        // Types 1, 2 and 4 go to ClubDetailActivity and all others to AddClubDetailActivity, the
        // same split used for hot clubs in SearchClubActivity.
        if (clubModel.type == 1 || clubModel.type == 2 || clubModel.type == 4) {
            goDetail(clubModel);
        } else {
            goAddClub(clubModel);
        }
    }

    private void goAddClub(ClubModel clubModel) {
        Intent intent = new Intent(SearchClubResultActivity.this, AddClubDetailActivity.class);
        intent.putExtra("club_id", String.valueOf(clubModel.id));
        intent.putExtra("total_count", clubModel.totalCount);
        startActivity(intent);
    }

    private void goDetail(ClubModel clubModel) {
        Intent intent = new Intent(SearchClubResultActivity.this, ClubDetailActivity.class);
        intent.putExtra("club_id", String.valueOf(clubModel.id));
        intent.putExtra("total_count", clubModel.totalCount);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // -1 is the default for a missing "ID" extra. Any other area id from an OK result
            // reruns searchClub in area mode and replaces the shown results; for example, an ID of
            // 12 becomes "12" and is searched with searchByKey false.
            int areaId = data.getIntExtra("ID", -1);
            if (areaId != -1) {
                String areaIdStr = String.valueOf(areaId);
                searchClub(areaIdStr, false);
            }
        }
    }

}
