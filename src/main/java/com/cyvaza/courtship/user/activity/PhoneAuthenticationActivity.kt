/*
 * Hosts phone authentication in the base class's head and content containers and creates a
 * PhoneAuthenticationPresenter with the activity.
 */
package com.cyvaza.courtship.user.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.PhoneAuthenticationPresenter

class PhoneAuthenticationActivity : CSFActivityTitleContent() {
    /**
     * 构造页面头部
     *
     * @param llHeadLayout 头部布局容器
     */
    override fun setHeadLayout(llHeadLayout: FrameLayout?) {

        // 头部布局
        val inflate = LayoutInflater.from(this)
        inflate.inflate(R.layout.lib_framework_common_head, llHeadLayout)
    }

    override fun setContentLayout(llContentLayout: FrameLayout?) {
        // 内容布局
        val inflate = LayoutInflater.from(this)
        inflate.inflate(R.layout.activity_phone_authentication, llContentLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the skin-aware pages, this one always uses a white title and the light style,
        // whatever skin is current. The presenter is built last, after layout and styling are in
        // place, and no reference to it is kept.
        setTitleBackgroundColor(Color.WHITE)
        applyLightStyle()

        // 设置主导器
        PhoneAuthenticationPresenter(this)

    }
}
