/*
 * Stand-in for the payment SDK's Alipay result model (not in the tree): it reads the
 * "key={value}" fields of a raw result separated by ';'.
 */
package com.xiaomi.hy.dj.model;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String field : raw.split(";")) {
            int eq = field.indexOf("={");
            if (eq < 0 || !field.endsWith("}")) {
                continue;
            }
            String key = field.substring(0, eq).trim();
            String value = field.substring(eq + 2, field.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
