/*
 * Uploads a local image file as a multipart form POST and posts the server status as a Message
 * with what 74 on the default EventBus. The constructor records the path and derives a file name.
 * onSetup sets the headers and URL and builds the whole body at once through buildPostContent,
 * which reads the file bytes via readDataFromFile. parseResult hands the reply to parseValue.
 */
package com.zennebex.httpmessage;

import android.content.Context;
import android.os.Message;

import com.zennebex.network.HttpNet;
import com.zennebex.network.HttpRequestTask;
import com.zennebex.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HttpRequestUploadHead extends HttpRequestTask {
    private static final String TAG = "HttpRequestUploadHead";
    private Map<String, String> params;

    public HttpRequestUploadHead(Context context, String filePath) {
        super(context);
        mFilePath = filePath;
        // The name is the last path segment, e.g. "/sdcard/pic/head.png" gives "head.png". A path
        // with no slash is used whole, and "/" splits to an empty array, which leaves mFileName
        // null.
        String[] strArr = filePath.split("/");
        if (strArr.length > 0) {
            mFileName = strArr[strArr.length - 1];
        }
    }
    @Override
    protected boolean parseResult(String JsonStr, boolean isCache) {
        return parseValue(JsonStr);
    }

    @Override
    protected void onSetup() {
        setMethod(HttpNet.HttpMethod.METHOD_POST);
        addHeader("Accept", " text/plain, */*");
        // The header names the boundary without the leading dashes, while each part in the body
        // starts with "--" plus the boundary.
        addHeader("Content-Type", String.format("multipart/form-data;boundary=%s", BOUNDARY));
        setUrl(UploadHeadUrl);
        setContent(buildPostContent());
    }

    final String newLine = "\r\n";
    final String boundaryPrefix = "--";
    String BOUNDARY = "----7d4a6d158c9";
    private String mFilePath;
    private String mFileName;

    private byte[] buildPostContent() {
        String disposition = String.format("form-data;name=\"%s\"", "pic_name");
        String content = mFileName;
        String disposition2 = String.format("form-data;name=\"%s\";filename=\"%s\"", "file", mFileName);
        String type = "image/png";

        // The body has two parts: a pic_name text field holding the file name, then the file part
        // labelled image/png whatever its real format. The file part ends in a blank line before
        // the raw bytes.
        String textentity = boundaryPrefix + BOUNDARY + newLine + "Content-Disposition: " + disposition + newLine + newLine + content + newLine + boundaryPrefix + BOUNDARY + newLine + "Content-Disposition: " + disposition2 + newLine + "Content-Type:" + type + newLine + newLine;
        /**
         * 把文件包装并且上传
         */
        byte[] fileEntity = readDataFromFile();
        String end = newLine + boundaryPrefix + BOUNDARY + boundaryPrefix + newLine;
        byte[] end_data = end.getBytes();

        byte[] textbyte = textentity.getBytes();
        // The pieces are joined in order. For example, 200 header bytes, 5000 file bytes and 20
        // end bytes give 5220 bytes, with the file at offset 200 and the end at 5200.
        byte[] res = new byte[textbyte.length + fileEntity.length + end_data.length];
        // 使用函数拷贝外部数组数据
        System.arraycopy(textbyte, 0, res, 0, textbyte.length);
        System.arraycopy(fileEntity, 0, res, textbyte.length, fileEntity.length);
        System.arraycopy(end_data, 0, res, textbyte.length + fileEntity.length, end_data.length);
        LogUtils.d(TAG, new String(res));
        return res;

    }


    /**
     * 解析收到的字串
     *
     * @param value 返回的字串
     * @return 是否解析成功
     */
    private boolean parseValue(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            int status = jsonObject.getInt("status");
            Message msg = Message.obtain(null, 74, status, 0);
            EventBus.getDefault().post(msg);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "parseValue err:" + e.getMessage());
        }
        return false;
    }


    /**
     * 读取要上传的文件
     */
    public byte[] readDataFromFile() {
        byte[] buffer = null;

        // On any exception the stack trace is printed and null is returned. Otherwise the buffer
        // is sized by available() and filled with a single read call.
        try {
            File file = new File(mFilePath);
            FileInputStream fis = new FileInputStream(file);

            // Create the byte array to hold the data
            buffer = new byte[fis.available()];

            // Read in the bytes
            fis.read(buffer);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer;
    }


}
