/*
 * Enumerates fifteen statuses, each pairing an integer code with a Chinese display label; codes
 * run 0 to 14 in declaration order, and fromCode maps a stored code back to its constant.
 */
package com.cyvaza.common.live.sdk.fl.ui.utils.constant;

public enum StatusType {

    Demand(0, "申请"),
    Test(1, "测试"),
    Valid(2, "正常"),
    Suspend(3, "暂停"),
    Invalid(4, "无效"),
    Lock(5, "锁定"),
    HIDDEN(6, "隐藏"),
    Finish(7, "完成"),
    Cancel(8, "取消"),
    Temp(9, "临时"),
    CallBack(10, "回调"),
    CheckSucc(11, "审核通过"),
    CheckFail(12, "审核失败"),
    Forbidden(13, "被屏蔽"),
    Delete(14, "被删除");

    private final String label;
    private final int code;

    StatusType(int code, String label) {
        this.label = label;
        this.code = code;
    }

    /**
     * Linear scan of values(); a null code, or one with no constant such as 15, returns null
     * instead of throwing, so callers must check the result.
     */
    public static StatusType fromCode(Integer code) {
        if (code != null) {
            for (StatusType type : StatusType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }
}
