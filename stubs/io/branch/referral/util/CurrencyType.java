// Stand-in for io.branch.referral.util.CurrencyType (Branch SDK).
package io.branch.referral.util;

public enum CurrencyType {
    /**
     * Eight codes; the SDK has far more.
     */
    USD, EUR, GBP, JPY, CNY, INR, CAD, AUD;

    public static CurrencyType getValue(String code) {
        for (CurrencyType type : values()) {
            if (type.name().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
