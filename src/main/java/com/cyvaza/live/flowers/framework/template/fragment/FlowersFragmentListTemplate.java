package com.cyvaza.live.flowers.framework.template.fragment;

import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import app.live.util2.GoLinkUtil;

import org.json.JSONObject;

/**
 * List fragment base with refresh and load-more; JSON jumps start from this fragment.
 */
public abstract class FlowersFragmentListTemplate extends ABTRefreshLoadMoreFragment {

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
        // Uses the fragment variant of the jump, passing this fragment instead of its activity.
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }

    /**
     * The signed-in user (null when none is cached).
     */
    public live.userinfo.bean.UserInfo getSelf() {
        return live.userinfo.cache.UserInfoCache.getInstance().getCurrentUser();
    }
}
