package com.cyvaza.courtship.match.view;

import com.cyvaza.courtship.match.bean.CSSpendHiTalkSummonBean;

import java.util.List;

/**
 * 描述：召唤列表页面，接收 SummonListPresenter 的结果
 */
public interface SummonListView {

    /**
     * @param summonBeans 回应了本次召唤的女士（可为空列表）
     * @param callID      当前召唤的 callID；没有进行中的召唤时为 ""
     */
    void onSummonListLoaded(List<CSSpendHiTalkSummonBean> summonBeans, String callID);

    void onSummonListFailed(String message);
}
