/*
 * Abstract collapsing-header fragment over ABTCoordinatorCollapsingTitleRecyclerViewFragment. Its
 * only added behavior is routing JSON jump data from onJsonData into onFragmentJsonData.
 */
package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitleRecyclerViewFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * 折叠头部的Fragment模板，内容是个RecyclerView
 */
public abstract class FlowersFragmentCoordinatorCollapsingTitleRecyclerView extends ABTCoordinatorCollapsingTitleRecyclerViewFragment {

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
     * Overridable hook. By default it passes this fragment and the JSON to
     * GoLinkUtil.jumpByJsonInFragment.
     */
    public void onFragmentJsonData(JSONObject json) {
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
