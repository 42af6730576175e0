/*
 * Hosts the screen for changing the user's name or description. The content layout and the shared
 * title layout are inflated into the containers from the base template. onCreate sets an immersive
 * white status bar and then constructs FSModifyNameOrDescPresenter with this activity; the
 * presenter is not stored.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent
import com.cyvaza.live.flowers.usercenter.presenters.FSModifyNameOrDescPresenter

class FSModifyNameOrDescActivity: FlowersActivityTitleContent() {
    override fun initContentLayout(contenContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_modify_name_desc, contenContainer)
    }

    override fun initTitleLayout(titleContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
        FSModifyNameOrDescPresenter(this)
    }
}
