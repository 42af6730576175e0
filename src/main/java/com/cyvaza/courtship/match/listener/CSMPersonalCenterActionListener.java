package com.cyvaza.courtship.match.listener;

/**
 * 个人主页上处理情侣申请的结果
 */
public interface CSMPersonalCenterActionListener {

    /**
     * @param status 提交的处理："0" 同意，"1" 拒绝
     */
    void onAuthResult(String status);

    /** 申请已失效（已处理或不存在） */
    void onRequestExpired();
}
