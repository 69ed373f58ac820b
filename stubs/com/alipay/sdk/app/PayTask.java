// Stand-in for the Alipay SDK's PayTask (not served on Maven Central). There is no Alipay client
// here, so every payment answers unpaid: resultStatus 4000 (order payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={Alipay is not available};result={}";
    }
}
