// Stand-in for MoboPlus's direct pay request: the order fields handed to the MoboPlus pay server app.
package com.mobo.moboplus.params;

public class DirectPayRequestParams {
    public String apiName;
    public String apiVersion;
    public String amt;
    public String merchNo;
    public String merchParam;
    public String merchUrl;
    public String tradeNo;
    public String platformID;
    public String sigMessage;
    public String tradeDate;
    public String tradeSummary;
}
