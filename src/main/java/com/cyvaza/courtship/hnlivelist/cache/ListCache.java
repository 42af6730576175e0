package com.cyvaza.courtship.hnlivelist.cache;

import app.base.AbstractBuilder;

/**
 * 描述：相亲列表中横向画廊的卡片数据（每个画廊每次绑定时新建一份，装入本组的卡片）。
 * 作为列表数据源交给画廊的适配器。
 */
@SuppressWarnings("rawtypes")
public class ListCache extends AbstractBuilder {
}
