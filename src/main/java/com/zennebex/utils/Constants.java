/*
 * Shared intent extra keys and the base addresses of the app's HTTP services, each fixed when the
 * class loads.
 */
package com.zennebex.utils;

import com.evsavel.starpoker.util.Env;

/**
 * Intent keys and the base addresses of the own HTTP services.
 */
public class Constants {

    public static final String KEY_INTENT_DATA = "key_intent_data";
    public static final String KEY_INTENT_DATA2 = "key_intent_data2";
    public static final String KEY_INTENT_INT = "key_intent_int";
    public static final String KEY_INTENT_BANK_CHANGE = "key_intent_bank_change";

    public static final String REQUEST_BASE_URL = "http://api.example.com/";
    public static final String COMMIT_REQUEST_BASE_URL = "http://commit.example.com/";
    /**
     * Built once at class load from Env's server base plus "insurance.html", so a base that Env
     * returns differently later never reaches this field.
     */
    public static final String INSURANCE_PAGE = Env.getHttpApiServerBase() + "insurance.html";
}
