package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.status.ABTPageStatusFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * 显示加载状态页面的Fragment
 */
public abstract class FlowersFragmentPageStatus extends ABTPageStatusFragment {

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
        // Fragment variant of the JSON jump; this fragment, not the activity, is the jump source.
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
