package com.sylavia.lilyenglishparents.zhifubaopay;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2: resultStatus "9000" is paid, "8000" is being
 * confirmed, anything else is not paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves the status null, which counts as not paid.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
