package com.app.changjiangchuan.alipayutils;

import java.util.Map;

/**
 * Reads the map PayTask.payV2 answers; resultStatus is "" when absent, never null.
 */
public class AliPayResult {
    private String resultStatus = "";

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null && rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
