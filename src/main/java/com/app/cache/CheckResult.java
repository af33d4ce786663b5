/*
 * Holds the outcome of a permission check. An empty code means the check passed; any other code,
 * normally one of the constants here, is the reason for refusal.
 */
package com.app.cache;

/**
 * Whether an ad may be asked for; a refusal carries its code.
 */
public class CheckResult {
    public static final String CODE_NO_CONFIG = "no_config";
    public static final String CODE_DISABLED = "disabled";
    public static final String CODE_NO_AD = "no_ad";
    public static final String CODE_ACTIVE_BLOCKED = "active_blocked";
    public static final String CODE_NOT_YET_REACHED = "not_yet_reached";
    public static final String CODE_LIMIT_REACHED = "limit_reached";
    public static final String CODE_WITHIN_INTERVAL = "within_interval";

    private final String code;

    public CheckResult() {
        this("");
    }

    public CheckResult(String code) {
        this.code = code;
    }

    /**
     * Passes only for the empty code, so the no-argument constructor makes a passing result; the
     * code must not be null, or isEmpty throws.
     */
    public boolean isPassed() {
        return code.isEmpty();
    }

    public String getMessage() {
        return code;
    }
}
