package com.cyvaza.courtship.user.activity

import android.view.View
import android.widget.TextView

import syvelio.app.base.skin.StatisticalCache
import syvelio.app.base.template.universal.ABUniversalActivity
import syvelio.framework.statusbar.StatusBarHelper

import com.cyvaza.courtship.user.R

/**
 * The title bar of the user pages that lay it out themselves (lib_frame_right_back, lib_frame_title,
 * lib_user_others_info_title_bar): the back button closes the page.
 */
fun ABUniversalActivity.setupTitleBar() {
    findViewById<View>(R.id.lib_frame_right_back)?.setOnClickListener { finish() }
}

/**
 * The colour of the common head's bar (lib_frame_rl_parent) of a user page that lays it out itself.
 */
fun ABUniversalActivity.setTitleBackgroundColor(color: Int) {
    findViewById<View>(R.id.lib_frame_rl_parent)?.setBackgroundColor(color)
}

/**
 * The dark ("purple") title bar: the skin's title colour behind white title text, light status bar
 * text. Without a current skin the bar keeps its colours.
 */
fun ABUniversalActivity.applyPurpleStyle() {
    val skin = StatisticalCache.getInstance().current ?: return
    findViewById<View>(R.id.lib_user_others_info_title_bar)?.setBackgroundColor(skin.titleColor)
    findViewById<TextView>(R.id.lib_frame_title)?.setTextColor(-0x1)
    findViewById<TextView>(R.id.lib_user_others_info_report)?.setTextColor(-0x1)
    StatusBarHelper.setDarkContent(this, false)
}
