package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.common.ABTTitleContentFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * 有标题栏和content的Fragment
 */
public abstract class FlowersFragmentTitleContent extends ABTTitleContentFragment {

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
        // Jumps with this fragment as source, through the fragment variant of GoLinkUtil.
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
