/*
 * Lets the user drill down from country to province to city through a chain of stacked copies of
 * this same screen, each listing one level's areas from the local area database. onCreate reads
 * the parent area id and level from the intent, initUI fills the adapter, and getHotCityList then
 * fetches the hot areas so that refreshHot can mark the items already shown. Tapping an item
 * either ends the choice or starts a child copy for the next level. A finished choice travels back
 * up the chain through onActivityResult, with each level passing it on and finishing, unless
 * auto-finish is off, in which case the pick opens the club search results.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.R;
import com.bd.mobogame.im.net.DataFetcher;
import com.bd.mobogame.im.net.HttpResponseListener;
import com.bd.mobogame.im.net.HttpTask;
import com.bd.mobogame.im.net.UrlConstant;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.club.adapter.ClubAreaListAdapter;
import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper;
import com.bd.mobogame.im.ui.club.helper.ClubAreaDBHelper.AreaModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseClubCityActivity extends IMBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ChooseClubCityActivity";

	/**
	 * The EXTRA_ keys serve both to launch a copy of this screen and in the result it returns, so
	 * a parent reads a child's result with the same keys it launched it with.
	 */
	public static final String EXTRA_ID = "ID";

	public static final String EXTRA_LEVEL = "LEVEL";

	public static final String EXTRA_NAME = "NAME";

	public static final String EXTRA_IS_SPC_PROVINCE = "IS_SPC_PROVINCE";

	public static final String EXTRA_AUTO_FINISH = "AUTO_FINISH";

	/**
	 * The default level of -1, used when no level extra is given, matches none of these values, so
	 * initUI loads no list for it.
	 */
	public static final int AREA_LEVEl_COUNTRY = 0;

	public static final int AREA_LEVEl_PROVINCE = 1;

	public static final int AREA_LEVEl_CITY = 2;

	public static final String AREA_DEFAULT_NAME_ZH = "北京";

	public static final String AREA_DEFAULT_NAME_EN = "BEIJING";

	/**
	 * initUI marks these ids as special provinces, and picking one ends the choice at province
	 * level without opening a city list.
	 */
	public static final int AREA_ID_BEIJING = 99912;

	public static final int AREA_ID_SHANGHAI = 99934;

	public static final int AREA_ID_TIANJIN = 99936;

	public static final int AREA_ID_CHONGQING = 99941;

	public static final int AREA_ID_AOMEN = 99942;

	public static final int AREA_ID_HONGKONG = 99943;

	public static final int AREA_ID_TAIWAN = 99944;

	/**
	 * Id of the area whose children this screen lists; it stays -1 when the intent does not supply
	 * one.
	 */
	private int mCurrentAreaId = -1;

	private int mCurrentLevel = -1;

	private ClubAreaListAdapter mAdapter;

	/**
	 * Stays null until the hot list request succeeds, which is sent only after initUI, so
	 * refreshHot is what sets the isHot flags.
	 */
	private List<HotBean> hots;

	/**
	 * When true, a finished choice is returned to the caller through setResult; when false, it
	 * opens SearchClubResultActivity and this screen stays open. Every child level inherits the
	 * value.
	 */
	private boolean mAutoFinish = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);

		Intent intent = getIntent();
		if (intent != null) {
			mCurrentAreaId = intent.getIntExtra(EXTRA_ID, -1);
			mCurrentLevel = intent.getIntExtra(EXTRA_LEVEL, -1);
			mAutoFinish = intent.getBooleanExtra(EXTRA_AUTO_FINISH, true);
		}
		initUI();
		getHotCityList();
	}

	/**
	 * 获取热点城市数据。
	 * */
	public void getHotCityList() {
		String url = UrlConstant.getHotCitys();
		HttpTask task = new HttpTask();
		task.setUrl(url);
		task.setListener(new HttpResponseListener() {

			@Override
			public void onSuccess(int id, JSONObject respObj)
					throws JSONException {
				// Only status 0 replaces the hot list; any other status leaves the current flags
				// unchanged.
				if (respObj.optInt("status") == 0) {
					hots = HotBean.parseHotList(respObj.optJSONArray("data"));
					refreshHot();
				}
			}

			@Override
			public void onFailure(int id, Exception error) {
				dismissLoading();
			}

		});

		DataFetcher.getInstance(ChooseClubCityActivity.this)
				.getHttpRequest(task);
	}

	/**
	 * Re-marks the items already in the adapter once the hot list arrives. Membership is tested
	 * with a HotBean built from each item's id, so a match rests on HotBean's equals. If the
	 * adapter list was never set, nothing happens.
	 */
	private void refreshHot() {
		List<AreaModel> itemList = mAdapter.getList();
		if (itemList == null) {
			return;
		}
		for (int i = 0; i < itemList.size(); i++) {
			int id = itemList.get(i).id;
			if (hots != null) {
				if (hots.contains(new HotBean(id))) {
					itemList.get(i).isHot = true;
				} else {
					itemList.get(i).isHot = false;
				}
			}
		}

		mAdapter.setList(itemList);
	}

	private void initUI() {
		TextView tvTitleContent = (TextView) findViewById(R.id.tv_content_title);
		if (mCurrentLevel == AREA_LEVEl_COUNTRY) {
			setTitle(R.string.label_choose_country);
			tvTitleContent.setText(getString(R.string.label_area_type_country));
		} else if (mCurrentLevel == AREA_LEVEl_PROVINCE) {
			setTitle(R.string.label_choose_province);
			tvTitleContent.setText(getString(R.string.label_area_type_province));
		} else if (mCurrentLevel == AREA_LEVEl_CITY) {
			setTitle(R.string.label_choose_city);
			tvTitleContent.setText(getString(R.string.label_area_type_city));
		}

		ListView listView = (ListView) findViewById(R.id.list_area);
		mAdapter = new ClubAreaListAdapter(getApplicationContext(),
				mCurrentAreaId, mCurrentLevel);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		List<AreaModel> list = null;
		if (mCurrentLevel == AREA_LEVEl_COUNTRY) {
			list = ClubAreaDBHelper.getInstance().queryCountryByAreaId(
					mCurrentAreaId);
		} else if (mCurrentLevel == AREA_LEVEl_PROVINCE) {
			list = ClubAreaDBHelper.getInstance().queryProvinceByCountryId(
					mCurrentAreaId);
			// Only the province branch checks for null before its loop, because that loop
			// dereferences the list; the other levels reach the combined null-or-empty check
			// below.
			if (list == null) {
				Log.d(TAG, "query database is empty or error");
				dismissLoading();
				return;
			}

			for (int i = 0; i < list.size(); i++) {
				Log.d("city", list.get(i).toString());
				int id = list.get(i).id;
				if (id == AREA_ID_BEIJING || id == AREA_ID_SHANGHAI
						|| id == AREA_ID_TIANJIN || id == AREA_ID_CHONGQING
						|| id == AREA_ID_AOMEN || id == AREA_ID_HONGKONG
						|| id == AREA_ID_TAIWAN) {
					// 北京、上海、天津、重庆、澳门、香港、台湾标记为特殊省份
					list.get(i).isSpecialProvince = true;
				}
			}
		} else if (mCurrentLevel == AREA_LEVEl_CITY) {
			list = ClubAreaDBHelper.getInstance().queryCityByProvinceId(
					mCurrentAreaId);
		}

		// 列表为空
		if (list == null || list.isEmpty()) {
			dismissLoading();
			return;
		}

		// On first launch hots is still null here, because the request is sent after initUI, so
		// this loop changes nothing at that point.
		for (int i = 0; i < list.size(); i++) {
			if (hots != null) {
				if (hots.contains(new HotBean(list.get(i).id))) {
					list.get(i).isHot = true;
				} else {
					list.get(i).isHot = false;
				}
			}
		}

		mAdapter.setList(list);
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_backup:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaModel areaModel = (AreaModel) mAdapter.getItem(position);
		if (areaModel == null) {
			return;
		}

		// At country level a pick ends the chain only when this screen's own mCurrentAreaId is set
		// and is not ChooseClubAreaActivity.CHINA_AREA_ID; the tapped item's id plays no part in
		// this test.
		boolean isCountryAreaValid = false;
		if (mCurrentLevel == AREA_LEVEl_COUNTRY && mCurrentAreaId != -1
				&& mCurrentAreaId != ChooseClubAreaActivity.CHINA_AREA_ID) {
			isCountryAreaValid = true;
		}

		/**
		 * 选定当前地区,返回结果或打开搜索结果
		 */
		if (isCountryAreaValid || areaModel.isSpecialProvince
				|| mCurrentLevel == AREA_LEVEl_CITY) {
			// The result carries the id, name, special-province flag and this screen's level,
			// which the parent's onActivityResult tests to decide whether to pass the result on.
			if (mAutoFinish) {
				Intent data = new Intent();
				data.putExtra(EXTRA_ID, areaModel.id);
				data.putExtra(EXTRA_NAME, areaModel.name);
				data.putExtra(EXTRA_IS_SPC_PROVINCE, areaModel.isSpecialProvince);
				data.putExtra(EXTRA_LEVEL, mCurrentLevel);
				setResult(RESULT_OK, data);
				finish();
			} else {
				Intent intent = new Intent(this, SearchClubResultActivity.class);
				intent.putExtra("VALUE", String.valueOf(areaModel.id));
				intent.putExtra("SEARCH_BY_KEY", false);
				startActivity(intent);
			}
			return;
		}

		// 进入下级地区
		int childLevel = 0;
		// Any other level, for example -1, leaves childLevel at 0, so the child lists countries.
		// City level never reaches this point, because every city pick ends the chain above.
		if (mCurrentLevel == AREA_LEVEl_COUNTRY) {
			childLevel = AREA_LEVEl_PROVINCE;
		} else if (mCurrentLevel == AREA_LEVEl_PROVINCE) {
			childLevel = AREA_LEVEl_CITY;
		}
		Intent i = new Intent(this, ChooseClubCityActivity.class);
		i.putExtra(EXTRA_ID, areaModel.id);
		i.putExtra(EXTRA_LEVEL, childLevel);
		i.putExtra(EXTRA_AUTO_FINISH, mAutoFinish);
		// The request code 0 is not checked in onActivityResult, which handles any RESULT_OK that
		// carries data.
		startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			int id = data.getIntExtra(EXTRA_ID, -1);
			int level = data.getIntExtra(EXTRA_LEVEL, -1);
			boolean isSpecialProvince = data.getBooleanExtra(
					EXTRA_IS_SPC_PROVINCE, false);
			String name = data.getStringExtra(EXTRA_NAME);

			boolean needFinish = false;
			boolean isCountryAreaValid = false;
			// Applies the same end-of-choice test as onItemClick, but to the level and id in the
			// child's result. For example, a child at city level returns level 2, so needFinish is
			// true, and this screen passes the same extras up and finishes, which unwinds the
			// whole chain.
			if (level == AREA_LEVEl_COUNTRY && id != -1 && id != ChooseClubAreaActivity.CHINA_AREA_ID) {
				isCountryAreaValid = true;
			}
			if (isCountryAreaValid || isSpecialProvince
					|| level == AREA_LEVEl_CITY) {
				needFinish = true;
			}
			if (needFinish) {
				if (mAutoFinish) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_ID, id);
					intent.putExtra(EXTRA_NAME, name);
					intent.putExtra(EXTRA_IS_SPC_PROVINCE, isSpecialProvince);
					intent.putExtra(EXTRA_LEVEL, level);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(this,
							SearchClubResultActivity.class);
					intent.putExtra("VALUE", String.valueOf(id));
					intent.putExtra("SEARCH_BY_KEY", false);
					startActivity(intent);
				}
			}
		}
	}
}
