/*
 * Abstract fragment template for list pages; subclasses implement loadData2 to load their data.
 */
package com.syvelio.ui.template.list;

import com.syvelio.ui.template.BaseTemplate;

/**
 * 抽象的列表页模板
 */
public abstract class ListTemplate extends BaseTemplate {

    public ListTemplate() {}

    /**
     * 让页面加载数据
     */
    public abstract void loadData2();
}
