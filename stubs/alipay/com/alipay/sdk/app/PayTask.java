package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's client SDK (com.alipay.sdk.app.PayTask), which no public registry serves.
 * It is on the compile and test path only and is not packed into the SDK's jar; a game ships Alipay's own.
 * Billing stand-in: payV2 never pays. It answers "6001" (the payer left the cashier without paying), so the
 * SDK goes on to ask its backend for the order's result, as it does after a real cashier.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
