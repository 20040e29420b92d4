// Stand-in for io.branch.referral.util.BRANCH_STANDARD_EVENT (Branch SDK).
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    START_TRIAL, PURCHASE
}
