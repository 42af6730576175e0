/*
 * Shows the ideal-type screen on the title-plus-content template, styling the status bar from the
 * current app skin before it creates an IdealTypePresenter. The fill callbacks inflate the shared
 * header and this screen's body.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import syvelio.app.base.skin.AppSkinManager
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.IdealTypePresenter

class IdealTypeActivity : CSFActivityTitleContent() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式的背景颜色
        when (AppSkinManager.getInstance().current.skinName) {
            "light" -> {
                // -0x1 is opaque white in ARGB, shown with dark icons.
                setStatusBarColor(-0x1)
                // 设置状态栏模式是 亮色的 ( 状态栏的字体是深色的 )
                setStatusBarLightMode()
            }
            "purple" -> {
                val skin = AppSkinManager.getInstance().current
                // The purple skin takes its title colour for the status bar and uses dark mode, so
                // the icons are light.
                setStatusBarColor(skin.titleColor)
                setStatusBarDarkMode()
            }
        }
        // The presenter is created last, after the status bar is styled, and is not stored here.
        IdealTypePresenter(this)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun fillContentLayout(contentLayout: FrameLayout) {
        // 将内容填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_user_ideal_type_content_layout, contentLayout)
    }

    override fun fillTitleLayout(titleLayout: FrameLayout) {
        // 将标题填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, titleLayout)
    }
}
