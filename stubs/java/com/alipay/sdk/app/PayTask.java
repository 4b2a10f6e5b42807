package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing: the served SDK pays through
 * Alipay's app or checkout, and there is no Alipay here, so every payment answers unpaid (6001,
 * cancelled), in the form PayResult reads.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
