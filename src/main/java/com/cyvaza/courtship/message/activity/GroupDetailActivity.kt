package com.cyvaza.courtship.message.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import syvelio.app.base.template.status.ABTPageStatusActivity
import syvelio.framework.layout.PageStatusLayout

import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.presenter.GroupDetailPresenter

import org.json.JSONObject

/**
 * 群详情主页
 */
class GroupDetailActivity:ABTPageStatusActivity() {

    override fun onJsonData(json: JSONObject?) {

    }

    /**
     * attachToRoot is false, so statusLayout only supplies layout params; the returned view is
     * attached by the caller.
     */
    override fun createBadNetView(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_404_page,statusLayout as ViewGroup?,false)
    }

    override fun setupTopLayout(titleLayout: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_group_detail_title_layout, titleLayout, true)
    }

    override fun createErrorView(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_empty_page,pageStatusLayout,false)
    }

    override fun createNormalView(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_group_detail,pageStatusLayout,false)
    }

    /**
     * The presenter is built only after super.onCreate, enableImmersiveStatusBar() and
     * setStatusBarColor(0) have run, so it receives the activity with that setup done.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setStatusBarColor(0)
        GroupDetailPresenter(this)
    }
}
