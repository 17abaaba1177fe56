/*
 * Copies resultStatus and memo out of the map once, at construction. A null map or a missing key
 * leaves the value null, and the result entry is not kept.
 */
package com.jk.module.library.http.response;

import java.util.Map;

/**
 * The map PayTask.payV2 answers with: resultStatus, result, memo.
 */
public class AliPayResult {
    private final String resultStatus;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
