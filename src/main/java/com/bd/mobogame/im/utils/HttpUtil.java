/*
 * Sends blocking HTTP POST and GET requests and returns the response body as one String. Each
 * method opens its own HttpURLConnection with the same timeouts, writes a body if there is one,
 * and turns every status other than 200 into an IOException. Each method disconnects in a finally
 * block. The two post overloads differ only in body and Content-Type: one sends a JSON string, the
 * other sends raw bytes typed by UploadHead. Each call blocks the calling thread until the body is
 * read or a timeout expires.
 */
package com.bd.mobogame.im.utils;

import android.util.Log;

import com.bd.mobogame.im.Constant;
import com.bd.mobogame.im.net.UploadHead;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	public static final int SUCCESS_CODE = 0;
	private static final String TAG = "HttpUtil";
	/**
	 * Both timeouts are in milliseconds, so 15000 is 15 seconds for connecting and 15 seconds for
	 * each read.
	 */
	public static final int CONNECT_TIME_OUT = 15000;
	public static final int READ_TIME_OUT = 15000;

	/**
	 * 返回状态编码key值
	 */
	public final static String RET_STATUS = "status";
	/**
	 * 返回状态消息key值
	 */
	public final static String RET_MSG = "msg";
	/**
	 * 返回正确的数据
	 */
	public final static String RET_DATA = "data";

	public static String post(String urlPath, String content) throws IOException {
		if (Constant.DEBUG) {
			Log.d(TAG, "post:" + urlPath + " content:" + content);
		}
		URL url = new URL(urlPath);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(CONNECT_TIME_OUT);
		connection.setReadTimeout(READ_TIME_OUT);
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream out = connection.getOutputStream();
		// getBytes() with no argument encodes with the platform default charset, and closing the
		// stream sends the body before the response code is read.
		out.write(content.getBytes());
		out.flush();
		out.close();

		StringBuffer sb = new StringBuffer(2048);
		try {
			int code = connection.getResponseCode();
			// Any code other than 200, including other 2xx codes such as 204, ends in an
			// IOException, and the finally block below still disconnects.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed, HTTP CODE:" + code);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try {
				String line;
				// readLine strips line terminators, so a body of "a\nb\nc" comes back as "abc".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
		} finally {
			// A failing disconnect is only printed, so it cannot replace the IOException thrown
			// above.
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String result = sb.toString();
		if (Constant.DEBUG) {
			Log.d(TAG, "resp:" + result);
		}
		return result;
	}

	public static String post(String urlPath, byte[] content) throws IOException {
		if (Constant.DEBUG) {
			Log.d(TAG, "post:" + urlPath + " content:" + content);
		}
		// The header comes from UploadHead, so the bytes must already be laid out in the format
		// that header names.
		String contentType = UploadHead.getContentType();
		URL url = new URL(urlPath);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(CONNECT_TIME_OUT);
		connection.setReadTimeout(READ_TIME_OUT);
		connection.setRequestProperty("Content-Type", contentType);
		OutputStream out = connection.getOutputStream();
		out.write(content);
		out.flush();
		out.close();

		StringBuffer sb = new StringBuffer(2048);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed, HTTP CODE:" + code);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
		} finally {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String result = sb.toString();
		if (Constant.DEBUG) {
			Log.d(TAG, "resp:" + result);
		}
		return result;
	}

	public static String get(String urlPath) throws IOException {
		if (Constant.DEBUG) {
			Log.d(TAG, "get:" + urlPath);
		}
		URL url = new URL(urlPath);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// No body is written, so doInput and doOutput keep their defaults.
		connection.setRequestMethod("GET");
		connection.setConnectTimeout(CONNECT_TIME_OUT);
		connection.setReadTimeout(READ_TIME_OUT);
		StringBuffer sb = new StringBuffer(2048);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed, HTTP CODE:" + code);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
		} finally {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String result = sb.toString();
		if (Constant.DEBUG) {
			Log.d(TAG, "resp:" + result);
		}
		return result;
	}
}
