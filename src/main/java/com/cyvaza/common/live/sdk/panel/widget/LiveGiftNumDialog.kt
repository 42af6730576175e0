/*
 * Shows a dialog of preset gift quantities and reports the tapped amount to a listener. onCreate
 * inflates the layout, sizes the window, then wires all eight quantity images to one shared click
 * handler, which maps the view id to its number and passes it to GiftNumListener.onNumSelected.
 */
package com.cyvaza.common.live.sdk.panel.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog
import app.ui.listener.ClickListener

/**
 * 赠送数量选择框
 * */
class LiveGiftNumDialog(context: Context?) : LiveBaseDialog(context) {

    // 回调
    var listener: GiftNumListener? = null

    /**
     * Must run after setContentView; each !! throws if the layout lacks that id.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_gift_num_1)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_10)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_77)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_188)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_365)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_520)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_999)!!.setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.iv_gift_num_1314)!!.setOnClickListener(clickListener)
    }

    fun setGiftNumListener(mListener: GiftNumListener) {
        listener = mListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jy_live_sdk_dialog_gift_num)
        val lp = window!!.attributes
        val d = window!!.windowManager.defaultDisplay // 获取屏幕宽、高用
        // For a 1080-pixel-wide display, 1080 * 0.86 = 928.8, which toInt truncates to 928.
        lp.width = (d.width * 0.86).toInt() // 宽度设置为屏幕的0.86
        window!!.attributes = lp
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindClickListeners()
    }

    /**
     * Built at construction, so it already exists when onCreate binds it, even though it is
     * declared further down.
     */
    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View?) {
            // Any view other than the eight images maps to 0.
            val size = when (view?.id) {
                R.id.iv_gift_num_1 -> 1
                R.id.iv_gift_num_10 -> 10
                R.id.iv_gift_num_77 -> 77
                R.id.iv_gift_num_188 -> 188
                R.id.iv_gift_num_365 -> 365
                R.id.iv_gift_num_520 -> 520
                R.id.iv_gift_num_999 -> 999
                R.id.iv_gift_num_1314 -> 1314
                else -> 0
            }
            // With no listener set the tap is dropped, and the dialog is not dismissed here in
            // either case.
            listener?.onNumSelected(size)
        }
    }


    interface GiftNumListener {
        fun onNumSelected(num: Int)
    }
}
