/*
 * Calls the HTTP API for SMS codes, phone registration and password reset. Each call clears
 * lastError, sends a GET through doGet, reads the JSON "status" and stores a mapped code in
 * lastError, which callers then read through getLastError and can turn into text with
 * getErrorString. An empty body from doGet sets ERROR_HTTP_CONN; unparsable JSON or a missing
 * field sets ERROR_WRONG_JSON.
 */
package com.evsavel.starpoker.util.login;

import android.content.Context;
import android.util.Log;

import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.Data;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.evsavel.starpoker.util.Env;
import com.evsavel.starpoker.util.MD5Util;
import com.yswl.ypk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterController {

    public static final String TYPE_SMS_REGISTER = "0";
    public static final String TYPE_SMS_FIND = "1";

    private static final String TAG = "RegisterController";

    /**
     * Local codes, set when no server status could be read.
     */
    static final private int ERROR_WRONG_JSON = 900;
    static final private int ERROR_HTTP_CONN = 901;

    static private RegisterController instance = null;
    static private final int CONNECT_TIME_OUT = 15000;
    static private final int READ_TIME_OUT = 10000;

    /**
     * Shared by every caller of the singleton; it holds the result of the most recent call only.
     */
    private int lastError = 0;

    private RegisterController(){
    }

    public static synchronized RegisterController getInstance(){
        if(instance == null){
            instance = new RegisterController();
        }
        return instance;
    }

    public int getLastError(){
        return this.lastError;
    }

    /***
     * get error string according to the error code
     * @param errCode
     * @return
     */
    public String getErrorString(int errCode){
        Context context = MyApplication.getInstance();
        if(context != null && context.getResources() != null) {
            // The resource name is built from the code, e.g. 19 gives
            // "bd_global_wap_pass_error_code_19"; a code with no such string falls back to the
            // general message, formatted with the code.
            String errName = "bd_global_wap_pass_error_code_" + errCode;
            int id = context.getResources().getIdentifier(errName, "string", context.getPackageName());
            if (id == 0) {
                id = R.string.bd_global_wap_pass_general;
            }
            return context.getString(id, errCode);
        }
        else {
            return "Unknown Error!";
        }
    }

    /***
     * send sms to the phone number
     * @param phoneNumber
     * @param country
     * @param countryCode
     * @param type 0 register 1 findpwd
     * @return
     */
    public boolean sendSMS(String phoneNumber, String country, String countryCode, String type){
        this.clearLastError();

        // Missing phone or country is rejected before any network call, leaving lastError at 0.
        if(phoneNumber == null || country == null || phoneNumber.isEmpty() || country.isEmpty()){
            return false;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("country", country);
        params.put("phone", phoneNumber);
        params.put("country_code", countryCode);
        params.put("type", type);
        String url = Env.getHttpApiServerBase() + "api/user/register-code";
        try {
            String resText = doGet(url, params);
            if(resText.isEmpty()){
                this.setLastError(ERROR_HTTP_CONN);
                return false;
            }
            JSONObject jsonResult = new JSONObject(resText);
            int result = jsonResult.getInt("status");
            Log.d(TAG, "result="+result);
            // Translated through SMS_ERROR_CODE, with 1 for an unlisted status; e.g. status 2
            // stores 9.
            this.setLastError((int)RegisterErrorCode.SMS_ERROR_CODE.get(result, 1));
            return (result == 0) ? true: false;
        } catch (JSONException e) {
            e.printStackTrace();
            this.setLastError(ERROR_WRONG_JSON);
            return false;
        }
    }

    /***
     * register to the phone number
     * @param phoneNumber
     * @param passwd
     * @param code
     * @param country
     * @return
     */
    public String registerPhone(String phoneNumber, String passwd, String code, String country){
        this.clearLastError();
        Map<String, String> params = new HashMap<String, String>();
        // The password is sent as passed in, while completePhoneFindPwd hashes it first.
        params.put("passwd", passwd);
        params.put("phone", phoneNumber);
        params.put("code", code);
        params.put("country", country);
        String url = Env.getHttpApiServerBase() + "api/user/register";
        try {
            String resText = doGet(url, params);
            if(resText.isEmpty()){
                this.setLastError(ERROR_HTTP_CONN);
                return "";
            }
            JSONObject jsonResult = new JSONObject(resText);
            int result = jsonResult.getInt("status");
            Log.d(TAG, "result="+result);
            this.setLastError((int)RegisterErrorCode.REGISTER_ERROR_CODE.get(result, 1));
            // On status 0, "data.userid" is stored in Data; if it is missing, JSONException sets
            // ERROR_WRONG_JSON even though lastError was already set to 0.
            if(result == 0){
                JSONObject dataObj = jsonResult.getJSONObject("data");
                int userId = dataObj.getInt("userid");
                Data.setUserId(userId);
                Log.d(TAG, "userId="+userId);
                // Success returns the SMS code that was passed in; any failure returns "".
                return code;
            }
            return "";
        } catch (JSONException e){
            e.printStackTrace();
            this.setLastError(ERROR_WRONG_JSON);
            return "";
        }
    }

    /***
     * find the password by phone number and the sms code
     * @param country
     * @param phoneNumber
     * @param code
     * @param password
     * @return
     */
    public boolean completePhoneFindPwd(String country, String phoneNumber, String code, String password){
        this.clearLastError();
        Map<String, String> params = new HashMap<String, String>();
        params.put("country", country);
        params.put("phone", phoneNumber);
        params.put("code", code);
        // The password goes out as an MD5 digest from MD5Util.
        params.put("passwd", MD5Util.toMd5(password.getBytes(), true));
        String url = Env.getHttpApiServerBase() + "api/user/modify-pw";
        try {
            String resText = doGet(url, params);
            if(resText.isEmpty()){
                this.setLastError(ERROR_HTTP_CONN);
                return false;
            }
            JSONObject jsonResult = new JSONObject(resText);
            int result = jsonResult.getInt("status");
            Log.d(TAG, "result="+result);
            this.setLastError((int)RegisterErrorCode.FIND_PWD_ERROR_CODE.get(result, 1));
            // The user id is only logged here, but a missing one on status 0 still ends in
            // ERROR_WRONG_JSON and false.
            if(result == 0){
                JSONObject dataObj = jsonResult.getJSONObject("data");
                int userId = dataObj.getInt("userid");
                Log.d(TAG, "userId="+userId);
            }

            return (result == 0) ? true: false;
        } catch (JSONException e){
            e.printStackTrace();
            this.setLastError(ERROR_WRONG_JSON);
            return false;
        }
    }

    /***
     * use url address to get the content
     * @param urlAddress
     * @return
     */
    static public String doGet(String urlAddress, Map<String, String> params) {
        // Network failures never throw: any IOException, including the one getInputStream raises
        // for HTTP error statuses, yields "", which callers treat as ERROR_HTTP_CONN.
        Log.d(BaseActivity.XS,"urlAddress;"+urlAddress);
        StringBuilder sb = new StringBuilder(urlAddress);
        try {
            String spearator = "?";
            // The first pair follows "?" and the rest follow "&", e.g. {phone=123, type=0} gives
            // base?phone=123&type=0, in HashMap iteration order.
            for(Map.Entry<String, String> entry : params.entrySet()){
                sb.append(spearator);
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                spearator = "&";
            }
        } catch(UnsupportedEncodingException ex){
            ex.printStackTrace();
            throw new InvalidParameterException("Unrecognized character");
        }

        HttpURLConnection connection = null;
        String result = "";
        try{
            URL url = new URL(sb.toString());
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setConnectTimeout(CONNECT_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);
            connection.connect();

            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sbResult = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null){
                // Each line gets a trailing '\n', so any body with at least one line comes back
                // non-empty.
                sbResult.append(line).append('\n');
            }
            is.close();
            reader.close();
            result = sbResult.toString();
        } catch(IOException e){
            e.printStackTrace();
            result = "";
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    private void clearLastError(){
        this.lastError = 0;
    }

    private void setLastError(int errorId){
        this.lastError = errorId;
    }
}
