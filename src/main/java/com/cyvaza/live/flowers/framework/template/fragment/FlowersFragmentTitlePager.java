/*
 * Abstract title-pager fragment over ABTTitlePagerFragment. Its onJsonData hands every JSON jump
 * payload to onFragmentJsonData.
 */
package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.pager.ABTTitlePagerFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

public abstract class FlowersFragmentTitlePager extends ABTTitlePagerFragment{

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
     * By default this passes the JSON and this fragment to GoLinkUtil.jumpByJsonInFragment.
     * Override it to change that.
     */
    public void onFragmentJsonData(JSONObject json) {
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
