package com.cyvaza.courtship.match.cache;

import app.base.AbstractBuilder;

import com.cyvaza.courtship.match.bean.CSSpendHiTalkSummonBean;

/**
 * 描述：召唤列表（回应了本次召唤的女士）的数据，最新的在最前
 */
public class SummonListCache extends AbstractBuilder<CSSpendHiTalkSummonBean, SummonListCache> {
}
