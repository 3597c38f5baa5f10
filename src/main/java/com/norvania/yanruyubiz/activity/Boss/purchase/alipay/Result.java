/*
 * Each key is looked up on its own, so the order of the three parts does not matter. getValue
 * finds the key at the start or right after a semicolon. The value ends where the next ";key={" of
 * any known key begins, and one trailing brace is dropped. toString rebuilds the same layout and
 * prints null for a missing part.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase.alipay;

/**
 * 支付宝 PayTask.pay 返回的结果串，形如 resultStatus={9000};memo={...};result={...}，
 * 拆成 resultStatus（"9000" 成功，"8000" 待确认，其余为未支付）、memo 和 result。
 * 某项缺失时为 null。
 */
public class Result {
    private static final String[] KEYS = {"resultStatus", "memo", "result"};

    public String resultStatus;
    public String result;
    public String memo;

    public Result(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /**
     * key={value} 的 value；value 里可以有分号和花括号，止于下一项 ";key={" 之前
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = 0;
        } else {
            start = raw.indexOf(";" + prefix);
            if (start < 0) {
                return null;
            }
            start += 1;
        }
        // E.g. for "resultStatus={9000};memo={x}", memo starts at 20, the value runs from 26 to
        // the end at 29, giving "x}", and dropping the brace gives "x".
        int from = start + prefix.length();
        int end = raw.length();
        for (String other : KEYS) {
            // The search starts after the key's own opening brace, so the key itself is never
            // taken as the end.
            int i = raw.indexOf(";" + other + "={", from);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String value = raw.substring(from, end);
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
