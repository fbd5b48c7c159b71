package cn.syvitra.driver.alipay;

/**
 * 支付宝支付结果: parses the string PayTask.pay returns,
 * "resultStatus={9000};memo={...};result={...}", into its parts. A part that is missing stays
 * null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        int pos = 0;
        while (pos < rawResult.length()) {
            int open = rawResult.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            String key = rawResult.substring(pos, open).trim();
            // A value ends at the "}" followed by ";" (or by the end), so "}" or ";" inside it is
            // kept.
            int close = rawResult.indexOf("};", open + 2);
            int next;
            if (close < 0) {
                close = rawResult.lastIndexOf('}');
                if (close < open + 2) {
                    break;
                }
                next = rawResult.length();
            } else {
                next = close + 2;
            }
            String value = rawResult.substring(open + 2, close);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
            pos = next;
        }
    }

    /**
     * 支付状态码, e.g. "9000" paid, "8000" being confirmed.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 支付结果 text inside result={...}.
     */
    public String getResult() {
        return result;
    }
}
