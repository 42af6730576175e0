/*
 * Shows the mate-selection screen on the title-plus-content template: the base class asks the two
 * fill callbacks to inflate the shared header and this screen's body, and onCreate sets a white
 * status bar with dark icons and creates a MateSelectionPresenter.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.MateSelectionPresenter

/**
 * 描述: 择偶要求
 */
class MateSelectionActivity : CSFActivityTitleContent() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式的背景颜色
        setStatusBarColor(-0x1)
        // 设置状态栏模式是 亮色的 ( 状态栏的字体是深色的 )
        setStatusBarLightMode()

        // The presenter receives this activity; no reference to it is kept.
        MateSelectionPresenter(this)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun fillContentLayout(contentLayout: FrameLayout) {
        // 将内容填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_user_mate_selection_content_layout, contentLayout)
    }

    override fun fillTitleLayout(titleLayout: FrameLayout) {
        // 将标题填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, titleLayout)
    }
}
