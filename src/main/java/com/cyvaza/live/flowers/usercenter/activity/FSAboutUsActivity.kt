/*
 * Shows the about-us layout under the shared title bar, with an immersive white status bar, and
 * hands the page's behaviour to AboutUsPresenter. initTitleLayout and initContentLayout inflate
 * into the containers the base template supplies. onCreate then sets the status bar and creates
 * the presenter with this activity.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.profile.edit.AboutUsPresenter
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent
import org.json.JSONObject

class FSAboutUsActivity : FlowersActivityTitleContent() {
    /**
     * Only forwards to the base class, like onSaveState below; this screen keeps no state of its
     * own.
     */
    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
    }

    override fun onSaveState(bundle: Bundle?) {
        super.onSaveState(bundle)
    }

    override fun initContentLayout(contentLayout: FrameLayout) {
        LayoutInflater.from(this).inflate(R.layout.activity_about_us, contentLayout)
    }

    /**
     * Empty, so any JSON data passed to this screen is ignored.
     */
    override fun onJsonData(jsonObject: JSONObject?) {
    }

    override fun initTitleLayout(titleLayout: FrameLayout) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
        // The presenter is not stored in a field; it only receives this activity.
        AboutUsPresenter(this)
    }
}
