// Stand-in for Alibaba real-person check SDK's result enum (com.alibaba.security.realidentity.RPResult).
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1),
    AUDIT_FAIL(2),
    AUDIT_NOT(-1),
    AUDIT_IN_AUDIT(0),
    AUDIT_EXCEPTION(-2);

    public final int code;

    RPResult(int code) {
        this.code = code;
    }
}
