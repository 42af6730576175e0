package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.universal.ABUniversalFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * General fragment base whose only addition is routing JSON jumps through GoLinkUtil.
 */
public abstract class FlowersFragmentTemplate extends ABUniversalFragment{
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

    public void onFragmentJsonData(JSONObject json) {
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
