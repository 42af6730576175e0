/*
 * Abstract fragment over ABTTitleContentSpringFragment that sends JSON jump data from onJsonData
 * on to onFragmentJsonData.
 */
package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.common.ABTTitleContentSpringFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * 有弹簧和header显示
 */
public abstract class FlowersFragmentTitleContentSpring extends ABTTitleContentSpringFragment {

    /**
     * 跳转链接通过json
     *
     * @param json 地址通过Json对象形式传过来
     */
    @Override
    public void onJsonData(JSONObject json) {
        // ABFragment takes the jump data as onJsonData
        onFragmentJsonData(json);
    }

    /**
     * Subclasses may override this to take the jump data themselves. The default hands it, with
     * this fragment, to GoLinkUtil.
     */
    public void onFragmentJsonData(JSONObject json) {
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
