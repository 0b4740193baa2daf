/* Stand-in for the Alipay SDK (not served): the billing service is not rebuilt, so every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment task. No payment is ever made: payV2 always answers "6001" (not completed).
 */
public class PayTask {

    public static final String STATUS_UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS_UNPAID);
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
