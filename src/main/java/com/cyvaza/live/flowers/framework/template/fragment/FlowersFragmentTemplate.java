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
        onReceiveData(json);
    }

    /** The jump data, under the name the flowers tabs override. */
    public void onReceiveData(JSONObject json) {
        onFragmentJsonData(json);
    }

    /** Tells the listener each time this fragment becomes visible to the user or stops being so. */
    public void addVisibilityListener(final base.app.ui.fragment.visibility.FragmentVisibilityListener listener) {
        registerVisibilityListener(new shared.ui.base.fragment.visibility.FragmentVisibilityListener() {
            @Override
            public void onFragmentVisibleToUser() {
                listener.onFragmentVisible();
            }

            @Override
            public void onFragmentInvisibleToUser() {
                listener.onFragmentInvisible();
            }
        });
    }

    public void onFragmentJsonData(JSONObject json) {
        GoLinkUtil.jumpByJsonInFragment(this, json);
    }
}
