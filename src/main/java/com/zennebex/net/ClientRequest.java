/*
 * Turns a received byte buffer into a typed message: the code read as a short from offset 4
 * selects a cached class description, and I366PickUtil.pickAll fills a BaseCommData from the whole
 * buffer.
 */
package com.zennebex.net;

import android.util.Log;

import com.evsavel.starpoker.data.BaseCommData;

/**
 * 客户端请求对象,解析未处理的数据 
 */
public class ClientRequest {
	private int requestCode;
	private BaseCommData commData;
	private final static String TAG = "ClientRequest";

	public int getRequestCode() {
		return requestCode;
	}

	protected void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public BaseCommData getBody() {
		return commData;
	}

	public ClientRequest(byte[] inputData) {
		parse(inputData);
	}

	private void parse(byte[] inputData) {
		requestCode = Functions.byteArrayToShortInt(inputData,4);
		// Codes 96 and 97 are kept out of the logs here and in parseCommand.
		if(requestCode!=96&&requestCode!=97){
			Log.d("xs", "requestCode=="+requestCode+"---------parse");
		}
		parseCommand(inputData);
	}
	private BaseCommData processRequest(byte[] body) {
		BaseCommData.BaseCommClassInfoCache classCache = BaseCommData
                .getCommClassInfoCache(requestCode);
        // A code with no registered class description yields a null body without attempting a
        // parse.
        if (classCache == null) {
            return null;
        }

        BaseCommData cmd = I366PickUtil.pickAll(body, classCache);
        if (cmd != null) {
            return cmd;
        }

        Log.e(TAG, "Parse data error!");
        return null;
    }

    private void parseCommand(byte[] body) {
    	if(requestCode!=96&&requestCode!=97){
    		Log.i(TAG, "server code:" + requestCode);
    	}
    	// getBody returns null when either the lookup or the parse fails, so callers must check
    	// it.
    	commData = processRequest(body);
    	
		if (commData == null) {
			if (requestCode != 96&&requestCode!=97) {
				Log.w(TAG,
						"package handler not found! package type:"
								+ requestCode);
			}
		}
	
	}
}
