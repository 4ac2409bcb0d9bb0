/*
 * Parses Alipay's raw result string once, in the constructor, into three fields that the getters
 * then read. A null or empty input leaves all three null. Otherwise each part separated by ";" is
 * matched by its key prefix, and value() cuts out its braced text.
 */
package com.talsatix.ttxcclub.pay.alipay;

/**
 * Alipay's pay result string ("resultStatus={9000};memo={...};result={...}") split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.isEmpty()) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result". Swapping the two tests would store the status under result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    private static String value(String part, String key) {
        String prefix = key + "={";
        // Takes the text between the "={" after the key and the last "}". Example:
        // "resultStatus={9000}" gives "9000".
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
