/*
 * Client for a phone-account web service: each server call posts its fields as a multipart request
 * to an endpoint built from the per-country address in WapPassSdk, parses the JSON reply and
 * records an error code. Callers take the boolean or string result, then read getLastError, where
 * 0 is success, 900 and 901 are local JSON and connection failures, and other values come from the
 * reply's message.errorCode. getErrorString turns any code into a string resource. The one shared
 * instance keeps the code between calls, so it reflects the latest request that set it.
 */
package com.velvolio.sdk;

import android.content.Context;

import com.yswl.ypk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WapPass {

    /**
     * 服务器返回不是合法的json串,json解析失败
     */
    private static final int ERROR_WRONG_JSON     = 900;
    /**
     * HTTP连接失败
     */
    private static final int ERROR_HTTP_CONN      = 901;

    /**
     * HTTP请求 连接超时时间、ms
     */
    private static final int CONNECT_TIME_OUT     = 15 * 1000;
    /**
     * HTTP请求 读取超时时间、ms
     */
    private static final int READ_TIME_OUT        = 10 * 1000;


    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static WapPass   instance             = null;

    /**
     * 保存返回的错误码
     */
    private int              lastError            = 0;

    private WapPass() {
    }

    /**
     * 获取错误码
     * @return 错误码
     */
    public int getLastError() {
        return lastError;
    }

    /**
     * 获取错误码对应的错误信息
     * @param errorCode 错误码
     * @return 对应的描述信息，多语言
     */
    public String getErrorString(int errorCode) {
        // Resources are reached through the context set by WapPassSdk.sdkInitialize; before that
        // only the fixed English text comes back.
        Context ctx = WapPassSdk.getAppContext();
        if (ctx == null || ctx.getResources() == null) {
            return "Unknown Error!"; // 没有上下文时的兜底逻辑。
        }

        // For code 901 this looks up the string bd_global_wap_pass_error_code_901, so a message
        // for a code only needs a string resource with that name.
        String strFieldName = "bd_global_wap_pass_error_code_" + errorCode;

        // getIdentifier returns 0 when the app package has no such string, which selects the
        // general message below.
        int errID = ctx.getResources().getIdentifier(strFieldName, "string", ctx.getPackageName());
        if (errID == 0) {
            // 找不到对应资源时使用通用错误信息
            errID = R.string.bd_global_wap_pass_general;
        }

        // 以错误码作为格式化参数
        return ctx.getString(errID, errorCode);
    }

    /**
     * 清除错误码
     */
    private void clearLastError() {
        lastError = 0;
    }

    /**
     * 保存返回的错误码
     */
    private void setLastError(int error) {
        lastError = error;
    }

    /**
     * 从服务器返回的json中抽取错误码并保存
     * @param respInfo 服务器返回的json消息
     * @return 错误码，0 表示成功
     */
    private int updateLastError(JSONObject respInfo) {
        // A reply lacking message or errorCode throws here and leaves lastError unchanged, which
        // after clearLastError in the request methods is 0, so such a reply counts as success.
        try {
            JSONObject errInfo = respInfo.getJSONObject("message");
            setLastError(errInfo.getInt("errorCode"));
        } catch (JSONException e) {
            setLastError(lastError);
        }

        return getLastError();
    }

    /**
     * WapPass的SDK对象
     * @return WapPass单例
     */
    public synchronized static WapPass getInstance() {
        // The method is synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new WapPass();
        }

        return instance;
    }

    /**
     * 手机号有效性检查，未实现，始终返回 false
     */
    public boolean isPhoneInvalid(final String countryCode, final String phoneNum) {
        return false;
    }

    // 注册账号，未实现，始终返回空串
    public String registerPhone(final String countryCode, final String phoneNum,
                                final String password) {
        return "";
    }

    /**
     * 第二步注册账号
     * @param countryCode 国家编码
     * @param phoneNum 手机号码
     * @param checkCode 验证码
     * @param password 密码明文，提交前做MD5
     * @param sex 性别
     * @param birthday 生日，可为空
     * @param headPortrait 个人头像,可为null
     * @return true 成功  false 失败
     */
    public boolean completePhoneReg(final String countryCode, final String phoneNum, final String checkCode,
                                    final String password, final int sex, final String birthday,
                                    File headPortrait) {
        // Reset first so a success reports 0 rather than an older code; a missing context returns
        // false with lastError still 0.
        clearLastError();
        Context ctx = WapPassSdk.getAppContext();
        if (ctx == null) {
            return false;
        }

        // Values must be non-null: doPost throws InvalidParameterException for a null value, and
        // nothing here catches it, so a null phoneNum or checkCode reaches the caller.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("country", countryCode);
        mapParam.put("pnum", phoneNum);
        mapParam.put("authcode", checkCode);
        // The password and its confirmation are both sent as the same MD5 digest of the plain
        // password.
        mapParam.put("passwd", MD5Util.getMD5(password));
        mapParam.put("passwdagain", MD5Util.getMD5(password));
        // sex is sent as text, e.g. 1 becomes "1", and the headPortrait File goes to doPost as a
        // file part.
        mapParam.put("sex", String.valueOf(sex));
        if (null != headPortrait) {
            mapParam.put("headportrait", headPortrait);
        }
        // An empty birthday is treated like null and left out.
        if (birthday != null && !birthday.isEmpty()) {
            mapParam.put("birthday", birthday);
        }

        try {
            // The endpoint name is appended straight to the country's address, so that address
            // needs its trailing slash; countryCode must be non-null because getServerAddr
            // lowercases it. doPost gives "" on I/O failure, hence 901.
            String retJson = doPost(WapPassSdk.getServerAddr(countryCode) + "completePhoneReg", mapParam);
            if (retJson.isEmpty()) {
                setLastError(ERROR_HTTP_CONN);
                return false;
            }

            // A body that is not JSON throws here and is recorded as 900.
            JSONObject jsonInfo = new JSONObject(retJson);

            int errCode = updateLastError(jsonInfo);
            if (0 != errCode) {
                return false;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            setLastError(ERROR_WRONG_JSON);
            return false;
        }
    }

    /**
     * 发送验证码，未实现，始终返回 false
     */
    public boolean sendSMS(String countryCode, final String phoneNum) {
        return false;
    }

    /**
     * 找回密码之前的验证码
     * @param countryCode 国家编码
     * @param phoneNum 手机号码
     * @param checkCode 验证码
     * @return 服务器返回的authCode，失败返回空串
     */
    public String phoneFindPassword(final String countryCode, final String phoneNum, final String checkCode) {
        // Unlike completePhoneReg, this needs no app context.
        clearLastError();

        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("country", countryCode);
        mapParam.put("pnum", phoneNum);
        mapParam.put("vcode", checkCode);

        try {
            String retJson = doPost(WapPassSdk.getServerAddr(countryCode) + "phoneFindPwd", mapParam);
            if (retJson.isEmpty()) {
                setLastError(ERROR_HTTP_CONN);
                return "";
            }

            JSONObject jsonInfo = new JSONObject(retJson);

            int errCode = updateLastError(jsonInfo);
            if (0 != errCode) {
                return "";
            }

            // Reached only with errorCode 0; a reply without authInfo.authCode also ends in the
            // catch as 900, so "" means failure on every path.
            JSONObject jsonObject = jsonInfo.getJSONObject("authInfo");
            return jsonObject.getString("authCode");
        } catch (JSONException e) {
            e.printStackTrace();
            setLastError(ERROR_WRONG_JSON);
            return "";
        }
    }

    /**
     * 设置新的密码，未实现，始终返回 false
     */
    public boolean completePhoneFindPwd(String countryCode, String phoneNum, String newPswd, String newPswdAgain,
                                        String authCode) {
        return false;
    }

    /**
     * Static and independent of lastError: returns the body, or "" on I/O failure. For url U with
     * a→"1 2" and b→"c" the request is U?a=1+2&b=c, pairs in the map's iteration order; an empty
     * map leaves U unchanged.
     */
    public static String doGet(String url, Map<String, String> mapParam) {
        // GET 将参数转为地址参数
        StringBuilder reqStr = new StringBuilder(url);
        try {
            // 生成参数
            String p = "?";
            // The first pair gets "?" and each later one "&".
            for (Map.Entry<String, String> param : mapParam.entrySet()) {
                reqStr.append(p);
                reqStr.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                reqStr.append("=");
                reqStr.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                p = "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a required charset, so this arises only in theory, and it surfaces as a
            // runtime exception, not as "".
            throw new InvalidParameterException("Unrecognized character");
        }

        // 开始发送GET请求
        HttpURLConnection httpConnection = null;
        String result = "";
        try {
            // 服务器的url地址
            URL serverUrl = new URL(reqStr.toString());
            // 建立连接
            httpConnection = (HttpURLConnection) serverUrl.openConnection();
            // 以GET请求的形式打开
            httpConnection.setRequestMethod("GET");
            // 允许读取返回数据
            httpConnection.setDoInput(true);
            // 设置连接超时为15s
            httpConnection.setConnectTimeout(CONNECT_TIME_OUT);
            // 设置读取超时为10s
            httpConnection.setReadTimeout(READ_TIME_OUT);
            // 连接开启
            httpConnection.connect();

            // 读取返回的输入流
            InputStream in = httpConnection.getInputStream();
            // Without a charset the reader decodes with the platform default; an HTTP status of
            // 400 or above makes getInputStream throw, so such responses yield "".
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(in));

            String readerLine;
            StringBuilder response = new StringBuilder();
            while ((readerLine = responseReader.readLine()) != null) {
                response.append(readerLine);
                // Every line gets '\n', so a non-empty body ends in a newline, unlike doPost,
                // which joins lines with nothing between.
                response.append('\n');
            }
            in.close();
            responseReader.close();

            // 返回结果
            result = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure once a connection exists.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * 发送HTTP的POST请求（multipart），返回响应内容
     * @param url, 请求url
     * @param mapParam, 请求参数字典
     * @return 返回请求json字符串，失败返回空串
     */
    public String doPost(String url, Map<String, Object> mapParam) {
        // 服务器的url地址
        MultipartUtility multi = null;
        try {
            // Strings become form fields, File values file parts, other non-null values their
            // toString, and a null value raises InvalidParameterException, which the IOException
            // catch does not handle.
            multi = new MultipartUtility(url, "UTF-8");
            for (Map.Entry<String, Object> param : mapParam.entrySet()) {
                if (param.getValue() instanceof String) {
                    multi.addFormField(param.getKey(), (String) param.getValue());
                } else if (param.getValue() instanceof File) {
                    multi.addFilePart(param.getKey(), (File) param.getValue());
                } else if (param.getValue() != null) {
                    multi.addFormField(param.getKey(), param.getValue().toString());
                } else {
                    throw new InvalidParameterException(String.format("Unrecognized parameter:(%s:%s)",
                            param.getKey(), param.getValue()));
                }
            }
            List<String> response = multi.finish();

            StringBuilder sb = new StringBuilder();
            for (String line : response) {
                // Lines are joined without separators, so a multi-line JSON body still parses but
                // loses its line breaks.
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            // Any I/O failure falls through to return "", which the callers read as a connection
            // error.
            e.printStackTrace();
        } finally {
            // multi stays null only when the constructor threw, leaving nothing to disconnect.
            if (multi != null) {
                multi.disconnect();
            }
        }
        return "";
    }
}
