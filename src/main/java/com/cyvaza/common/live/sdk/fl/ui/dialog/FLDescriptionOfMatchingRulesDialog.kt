/*
 * Shows the matching-rules layout as a dialog sized to most of the screen width, with a
 * transparent window background, and closes it when the close icon, the close text or the area
 * outside is tapped.
 */
package com.cyvaza.common.live.sdk.fl.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog
import com.cyvaza.common.live.sdk.fl.R

class FLDescriptionOfMatchingRulesDialog(context: Context) : LiveBaseDialog(context), View.OnClickListener {

    /**
     * Shared by both close controls; the clicked view is ignored, so any click dismisses.
     */
    override fun onClick(v: View?) = dismiss()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jy_common_live_sdk_fragment_first_love_description_of_matching_rules)

        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        lp.width = (dialogWindow.windowManager.defaultDisplay.width * 0.76).toInt() // 宽度为屏幕宽度的76%
        dialogWindow.attributes = lp
        // With the window background cleared, only the layout's own drawing shows around the
        // content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close)!!.setOnClickListener(this)
        setCanceledOnTouchOutside(true)
    }
}
