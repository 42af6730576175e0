/*
 * Shows the avatar verification screen on the title-plus-content template: the two fill callbacks
 * inflate the shared header and the verification body into the frames the base class provides, and
 * onCreate sets a white status bar with dark icons and creates an AvatarVerificationPresenter.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.AvatarVerificationPresenter

/**
 * 描述: 头像认证
 */
class AvatarVerificationActivity : CSFActivityTitleContent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置沉浸式的背景颜色
        setStatusBarColor(-0x1)
        // 设置状态栏模式是 亮色的 ( 状态栏的字体是深色的 )
        setStatusBarLightMode()

        // The presenter is created with this activity and not stored here.
        AvatarVerificationPresenter(this)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun fillContentLayout(contentLayout: FrameLayout) {
        // 将内容填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_user_avatar_verification_content_layout, contentLayout)
    }

    override fun fillTitleLayout(titleLayout: FrameLayout) {
        // 将标题填充到 FrameLayout
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, titleLayout)
    }
}
