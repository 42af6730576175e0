/*
 * Builds the account-and-security screen. The account settings layout goes into the content
 * container and the shared title layout into the title container. onCreate then switches to an
 * immersive white status bar and creates AccountSafePresenter, which receives this activity and is
 * not stored.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.profile.edit.AccountSafePresenter
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent

/**
 * 账号与安全
 */
class FSAccountAndSafeActivity : FlowersActivityTitleContent() {
    /**
     * If the container is null, the inflater returns the view without attaching it anywhere.
     */
    override fun initContentLayout(contenContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_account_setting, contenContainer)
    }

    override fun initTitleLayout(titleContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
        AccountSafePresenter(this)
    }
}
