/*
 * Shows a static guide screen on the title-plus-content template, with no presenter.
 * fillContentLayout inflates the body, and fillTitleLayout inflates the shared header and then
 * wires its back button to close the screen and sets the title text in code.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R

/**
 * 描述: 如何成为红娘
 */
class HowToBeMatchMakerActivity : CSFActivityTitleContent() {

    private var backButton: ImageView? = null
    private var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white; light mode gives dark status bar icons.
        setStatusBarColor(-0x1)
        setStatusBarLightMode()
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun fillContentLayout(contentLayout: FrameLayout) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_match_maker_content_layout, contentLayout)
    }

    override fun fillTitleLayout(titleLayout: FrameLayout) {
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, titleLayout)
        // The lookup only works after the header inflate above has added its views to titleLayout;
        // if the ID is missing, the !! on the next line throws.
        backButton = titleLayout.findViewById(R.id.lib_frame_right_back);
        // The debounced listener filters rapid repeat taps so that finish runs once.
        backButton!!.setOnClickListener(object : OnDebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                finish()
            }
        })
        titleView = titleLayout.findViewById(R.id.lib_frame_title)
        titleView!!.text = "如何成为牵线主持人"
    }
}
