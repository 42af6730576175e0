package com.syvelio.ui.template;

import syvelio.framework.fragment.MageFragment;

/**
 * 页面模板基类
 */
public class BaseTemplate extends MageFragment {

}
