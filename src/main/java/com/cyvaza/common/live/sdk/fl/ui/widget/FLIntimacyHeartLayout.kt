/*
 * Custom view showing an intimacy heart driven by the elapsed seconds passed to
 * onIntimacyTimeChanged. Up to INTIMACY_THRESHOLD (180) seconds it shows a countdown and shrinks a
 * shade over the heart; at exactly 180 it removes the SVGA effect. After that it fills a circular
 * progress ring within each minute, pulses the heart on whole minutes and shows a count and an
 * amount. A tip bubble is shown on creation and on taps, and a weak-referencing handler hides it
 * after 4 seconds; release() drops pending messages and the pulse animation.
 */
package com.cyvaza.common.live.sdk.fl.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.common.live.sdk.fl.R
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.opensource.svgaplayer.SVGAImageView
import syvelio.mage.utils.DensityUtils as DensityUtil
import java.lang.ref.WeakReference

class FLIntimacyHeartLayout(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object{
        const val MSG_HIDE_TIPS = 1001
        /**
         * 180 seconds, the boundary between the countdown phase and the unlocked phase.
         */
        const val INTIMACY_THRESHOLD =   (60*3).toLong()
    }

    private var viewCache: HashMap<Int, View?>? = null //View缓存，View id为key，View为value

    /**
     * Nulled by release(), after which every handler?. call in this class, including the one in
     * the tap listener, does nothing.
     */
    var handler: TipsHideHandler? = TipsHideHandler(this)

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.jy_common_live_sdk_layout_intimacy_heart, this, true)
        findCachedView(R.id.call_room_intimacy_tips)?.visibility = View.VISIBLE
        handler?.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 4000)
        findCachedView(R.id.ll_intimacy_heart)?.setOnClickListener {
            // Only reschedules the hide message when the tip is hidden, so repeated taps while it
            // shows queue no extra hides.
            if (findCachedView(R.id.call_room_intimacy_tips)?.visibility != View.VISIBLE) {
                findCachedView(R.id.call_room_intimacy_tips)?.visibility = View.VISIBLE
                handler?.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 4000)
            }
        }

        (findCachedView(R.id.cpv_intimacy_progress) as FLCirclePercentView).setPercentage(0f)
    }


    /**
     * 处理亲密度时间变化
     */
    fun onIntimacyTimeChanged(time: Long) {
        if (time <= INTIMACY_THRESHOLD) { //使用亲密度入场特效
            updateCountdown(time)
        } else { //解锁亲密度功能
            updateProgress(time)
        }
    }

    /**
     * 亲密度倒计时处理
     */
    private fun updateCountdown(time: Long) {
        if (time == INTIMACY_THRESHOLD) { //倒计时结束，解锁亲密度功能
            (findCachedView(R.id.svg_borrow_intimacy) as SVGAImageView).stopAnimation(true)
            removeView(findCachedView(R.id.svg_borrow_intimacy))
            this.findCachedView(R.id.call_room_intimacy_shade)?.visibility = View.GONE
            (findCachedView(R.id.call_room_intimacy_percent_tv) as TextView).text = "0"
        } else {
            // Example: time 100 gives num 80, shown as "80s"; since 80 is a multiple of 5, the
            // shade height becomes 50dp in pixels times 80/180, about 22dp.
            val num = INTIMACY_THRESHOLD - time
            (findCachedView(R.id.call_room_intimacy_percent_tv) as TextView).text = "${num}s"
            if (0L == num % 5) { //频率控制下，更新心形底格高度
                val view = findCachedView(R.id.call_room_intimacy_shade)!!
                val params = view.layoutParams
                params.height = (DensityUtil.dp2px(context, 50f) * num / (INTIMACY_THRESHOLD)).toInt()
                view.layoutParams = params
            }
        }
    }

    var intimacyNum: Int = 0
    var animSet: AnimatorSet? = null
    /**
     * 亲密度功能解锁后的处理
     */
    private fun updateProgress(time: Long){
        if (time > INTIMACY_THRESHOLD) {
            // Example: time 250 is 10 seconds into its minute, so the ring shows about 16.7%,
            // intimacyNum is (250-180)/60 = 1 and the amount is 1/10 = 0 by integer division.
            val progress = (time % 60).toFloat()
            (findCachedView(R.id.cpv_intimacy_progress) as FLCirclePercentView).setPercentage(progress / 60 * 100)
            if (0L == time % 60) {
                playPulseAnimation()
            }
            intimacyNum = ((time - INTIMACY_THRESHOLD) / 60).toInt()
            (findCachedView(R.id.call_room_intimacy_percent_tv) as TextView).text = intimacyNum.toString()
            (findCachedView(R.id.call_room_intimacy_red_package_num_tv) as TextView).text = "可提现${intimacyNum / 10}元"
        }
    }

    /**
     * 进度达到60时，脉动动画
     */
    private fun playPulseAnimation() {
        val animator1 = ObjectAnimator.ofFloat(findCachedView(R.id.iv_heart), "scaleY", 0.8f, 1.2f, 1f)
        val animator2 = ObjectAnimator.ofFloat(findCachedView(R.id.iv_heart), "scaleX", 0.8f, 1.2f, 1f)
        // Scales X and Y together from 0.8 to 1.2 and back to 1 over 1.5 seconds; each pulse
        // stores a new set here, and release() cancels the one held at that time.
        animSet = AnimatorSet()
        animSet?.let {
            it.duration = 1500
            it.play(animator2).with(animator1)
            it.start()
        }
    }


    /**
     * 释放tips process handler  和 动画
     */
    fun release() {
        handler?.removeCallbacksAndMessages(null)
        handler = null

        if (null != animSet && animSet!!.isRunning) {
            animSet!!.cancel()
        }
        animSet = null
    }

    /**
     * Tips 延时隐藏
     */
    class TipsHideHandler(layout: FLIntimacyHeartLayout) : Handler() {

        /**
         * The weak reference lets the layout be collected while a delayed hide message is still
         * queued; messages arriving after that are ignored.
         */
        var layoutRef: WeakReference<FLIntimacyHeartLayout>? = null

        init {
            layoutRef = WeakReference(layout)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val layout = layoutRef?.get()
            if (layout != null) {
                when(msg?.what) {
                    MSG_HIDE_TIPS -> {
                        layout.findCachedView(R.id.call_room_intimacy_tips)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        // A miss, including an earlier null, retries findViewById; views removed from the layout
        // stay in the cache until clearViews.
        if (null == view) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViews() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }
}
