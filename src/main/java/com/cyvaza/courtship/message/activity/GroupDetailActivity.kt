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

    override fun a(json: JSONObject?) {

    }

    /**
     * attachToRoot is false, so C() only supplies layout params; the returned view is attached by
     * the caller.
     */
    override fun b(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_404_page,C() as ViewGroup?,false)
    }

    override fun f(titleLayout: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_group_detail_title_layout, titleLayout, true)
    }

    override fun c(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.lib_framework_empty_page,pageStatusLayout,false)
    }

    override fun a(pageStatusLayout: PageStatusLayout?): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_group_detail,pageStatusLayout,false)
    }

    /**
     * The presenter is built only after super.onCreate, J() and f(0) have run, so it receives the
     * activity with that setup done.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        J()
        f(0)
        GroupDetailPresenter(this)
    }
}
