/*
 * Builds the edit-profile screen. initContentLayout inflates the edit form and hands it to
 * ImprovePersonalInfoPresenter together with the base class's contentLayout. initTitleLayout
 * inflates the shared title bar, then sets its back arrow and title text. The status bar is
 * switched to immersive white before the base onCreate runs.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.profile.edit.ImprovePersonalInfoPresenter
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent

class FSEditUserInfoActivity: FlowersActivityTitleContent() {

    override fun onCreate(savedInstanceState: Bundle?) {

        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
        super.onCreate(savedInstanceState)
    }



    override fun initContentLayout(contenContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_fs_edit_user_info_layout, contenContainer, true)
        ImprovePersonalInfoPresenter(
            this,
            contentLayout
        )
    }

    override fun initTitleLayout(titleContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleContainer, true)
        // setupTitleBar finds views through the activity, so it must run after the title layout is
        // attached here; its container argument is not used.
        setupTitleBar(titleContainer)
    }

    private fun setupTitleBar(titleContainer: FrameLayout?) {
        // 返回键
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            // activity comes from the base class; the safe call skips finishing when it is null.
            activity?.finish()
        }

        // 标题
        findViewById<TextView>(R.id.tv_title)?.text = "编辑资料"

    }


}
