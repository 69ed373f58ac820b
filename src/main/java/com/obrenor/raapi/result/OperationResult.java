/*
 * Base class the result types extend: it keeps a return code, a base message refreshed from
 * ICADictionary whenever the code is set, an optional extension message and a success flag.
 */
package com.obrenor.raapi.result;

import com.obrenor.raapi.dictionary.ICADictionary;

public abstract class OperationResult {


    //返回码
    private long returnCode = 0L;
    //中间件提供的返回码翻译的基本信息
    private String baseMessage = "";

    //中间件提供的返回码翻译的扩展信息(基本信息中不足的部分，在此给与拓展)
    private String extMessage = "";
    
    boolean success = false;
    
    /**
     * A code of 0 means success regardless of the flag. Since returnCode starts at 0, a new result
     * reports true until a nonzero code is set.
     */
    public boolean isSuccess() {
    	if(returnCode == 0){
    		return true;
    	}
		return success;
	}
    
    public void setSuccess(boolean success) {
		this.success = success;
	}

    public OperationResult(){
    }

    public long getReturnCode() {
        return returnCode;
    }

    /*
     * 设置扩展信息，在中间件提供的基本信息的基础上扩展些基本信息
     */
    public void setExtMessage(String message) {
        this.extMessage = message;
    }

    /**
     * If getHexCode gives 1A, the base message is m and ext is empty, this yields
     * 信息码=[0x1A]，信息=[m]. Only an empty ext is skipped, so a null one appends [null].
     */
    public String getMessage() {
        return "信息码=["
                + "0x" + getHexCode()
                + "]，信息="
                + "[" + baseMessage + "]"
                + (("".equals(extMessage)) ? "" : ("[" + extMessage + "]")); //根据有无扩展信息决定添加与否
    }
    public String getBaseMessage() {
        return baseMessage;
    }

    public String getExtMessage() {
        return extMessage;
    }
    public String getHexCode(){
    	return new ICADictionary().getHexCode(getReturnCode());
    }
    public void setReturnCode(long code) {
        this.returnCode = code;
        this.baseMessage = new ICADictionary().getMessage(returnCode);

    }

    public void setReturnCode(String hexCode) {
        ICADictionary dictionary = new ICADictionary();
        this.returnCode = dictionary.getLongCode(hexCode);
        this.baseMessage = dictionary.getMessage(returnCode);
    }
}
