/*
 * Shows the about-us screen on the title-plus-content template: the base class calls
 * fillTitleLayout and fillContentLayout to inflate the shared header and this screen's body, and
 * onCreate sets a white status bar with dark icons and creates an AboutUsPresenter.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.AboutUsPresenter

/**
 * 描述: 关于我们
 */
class AboutUsActivity : CSFActivityTitleContent() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式的背景颜色
        setStatusBarColor(-0x1)
        // 设置状态栏模式是 亮色的 ( 状态栏的字体是深色的 )
        setStatusBarLightMode()

        // The presenter gets this activity, and no reference to it is kept here.
        AboutUsPresenter(this)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun fillContentLayout(contentLayout: FrameLayout) {
        // 将内容填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_user_about_us_content_layout, contentLayout)
    }

    override fun fillTitleLayout(titleLayout: FrameLayout) {
        // 将标题填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, titleLayout)
    }
}
