/*
 * Extracts the resultStatus and result values from the raw pay answer by finding each key followed
 * by "={". A missing key leaves its field null.
 */
package General.Pay.Alipay;

/**
 * Reads the answer of PayTask.pay: "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0)
            return null;
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        // The last value has no "};" after it, so it ends at the last '}'. For example,
        // "memo={};result={ok}" gives "ok" for result.
        return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
    }

    /** "9000" paid, "6001" cancelled, any other value failed */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
