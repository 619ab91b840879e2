package com.cyneria.app.universal.utils;

import android.text.TextUtils;

/**
 * The Alipay reply "resultStatus={..};result={..};memo={..}": its status and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = valueOf(part, "resultStatus={");
            } else if (part.startsWith("result={")) {
                result = valueOf(part, "result={");
            }
        }
    }

    private String valueOf(String part, String prefix) {
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
