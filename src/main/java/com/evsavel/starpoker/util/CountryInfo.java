package com.evsavel.starpoker.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yswl.ypk.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Describes one country (code, phone prefix, display name) and keeps a lazily built static map of
 * all of them, loaded from three parallel string-array resources. getDefaultCountryInfo picks the
 * entry whose code matches the network country ISO. It falls back to the default locale's country
 * when there is no phone radio or no ISO, and compares codes case-insensitively.
 */
public class CountryInfo {
	String code;
	String phonePrefix;
	String fullName;
	public String getCode() {
		return code;
	}

	public String getPhonePrefix() {
		return phonePrefix;
	}

	public String getFullName() {
		return fullName;
	}

	public CountryInfo(String code,String ranPlanId,String fullNem) {
		this.code = code;
		// The second constructor argument is stored as the phone prefix.
		this.phonePrefix = ranPlanId;
        this.fullName = fullNem;
	}

	private static Map<String, CountryInfo> countries;

	public static Map<String, CountryInfo> getCountries(Context context) {
		// Cached after the first build, so later contexts are ignored.
		if(countries != null) {
            return countries;
        }
		
		String[] cCode = context.getResources().getStringArray(
				R.array.country_code);
		String[] cName = context.getResources().getStringArray(
				R.array.country_name);
		String[] cPCode = context.getResources().getStringArray(
				R.array.country_area_code);

		// Keyed by display name; duplicate names keep the last entry.
		countries = new HashMap<String, CountryInfo>(cCode.length);
		
		// Relies on the three arrays sharing order, so index i in each describes the same country.
		for (int i = 0; i < cCode.length; i++) {
			countries.put(cName[i], new CountryInfo(cCode[i], cPCode[i],cName[i]));
		}
		
		return countries;
	}

    /**
     * 获取默认地区
     * @param context
     * @return
     */
	public static CountryInfo getDefaultCountryInfo(Context context) {
		getCountries(context);
		// The fallback is whichever value the HashMap iterates first.
		CountryInfo countryInfo = countries.values().iterator().next();
		
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String code = manager.getNetworkCountryIso();
		
		if(manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || TextUtils.isEmpty(code)) {
			code = Locale.getDefault().getCountry();
		}
		
		for(CountryInfo info : countries.values()) {
			if(info.getCode().equalsIgnoreCase(code)) {
				return info;
			}
		}
		// Returned when no code matches.
		return countryInfo;
	}
}
