/*
 * Hosts the real-name verification screen and keeps its presenter for the activity's lifetime.
 * onCreate builds FSRealnameAuthenticationPresenter and calls start, and onDestroy calls stop on
 * the same instance. The two init methods only inflate the content layout and the shared title
 * layout.
 */
package com.cyvaza.live.flowers.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTitleContent
import com.cyvaza.live.flowers.usercenter.presenters.FSRealnameAuthenticationPresenter

class FSRealnameAuthenticationActivity : FlowersActivityTitleContent() {

    /**
     * Null until onCreate assigns it; it is public, so other code can read or replace it.
     */
    var presenter: FSRealnameAuthenticationPresenter? = null

    override fun initContentLayout(contenContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.activity_realname_authentication, contenContainer)
    }

    override fun initTitleLayout(titleContainer: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.view_fs_title, titleContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableImmersiveStatusBar()
        setImmersiveStatusBarColor(Color.WHITE)
        presenter = FSRealnameAuthenticationPresenter(this)
        presenter?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; the safe call skips stop if no presenter was ever assigned.
        presenter?.stop()
    }
}
