/*
 * Shows a floating random-gift button in a chat container and turns taps on it into gift sends.
 * attachToContainer inflates the button, pins it bottom-right, builds the count dialog and asks
 * PropOrderManager for a gift. On success the icon pulses and the price appears; on failure the
 * button is hidden. A tap sends a count of one and a long press opens the count dialog, and both
 * paths write the count into the loaded gift and pass it to clickGiftBehavior. release stops the
 * endless pulse and drops the activity.
 */
package com.cyvaza.live.flowers.message.activity.chat.presenter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import syvelio.framework.activity.MageActivity
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftNumDialog
import app.ui.listener.ClickListener
import lib.ui.view.listener.LongClickListener
import app.kv.MmkvStore
import app.util.DensityUtils
import com.bumptech.glide.Glide
import live.ui.LiveUiSdk as LiveUISDK
import app.live.callroom.prop.PropOrderManager
import app.live.panel.gift.model.GiftProp

class ChatGiftRandomViewPresenter(
        var activity: MageActivity?,
        var clickGiftBehavior: ClickGiftBehavior?
) {

    /**
     * 通告点击行为的界面
     * */
    interface ClickGiftBehavior {
        fun onGiftClick(gift: GiftProp?)
    }

    private var rootView: View? = null
    private var priceText: TextView? = null
    private var giftImage: ImageView? = null
    private var badgeImage: ImageView? = null

    private var gift: GiftProp? = null

    private var numDialog: LiveGiftNumDialog? = null
    /**
     * Counts taps for the fifth-tap badge hint and is never reset.
     */
    private var clickCount = 0

    private val animatorSet = AnimatorSet()

    private val randomGiftLoader = PropOrderManager()

    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View?) {
            notifyGiftNum("1")
            // On taps 5, 10, 15 and so on the badge appears, unless this user has already
            // long-pressed, a flag stored per uid in MmkvStore.
            clickCount++
            if (clickCount % 5 == 0 && !MmkvStore.getInstance().getBoolean(
                            LiveUISDK.getInstance().userManager?.currentUid + "LibGiftRandomLongClick"
                    )
            ) {
                badgeImage?.visibility = View.VISIBLE
            }
        }
    }

    private val longClickListener = object : LongClickListener {
        override fun onViewLongClick(view: View?): Boolean {
            // The flag is saved first, so the badge hint stops for good even if the dialog is
            // already open.
            MmkvStore.getInstance().putBoolean(LiveUISDK.getInstance().userManager?.currentUid + "LibGiftRandomLongClick", true)
            numDialog?.let {
                if (!it.isShowing) {
                    it.show()
                    badgeImage?.visibility = View.INVISIBLE
                }
            }
            return true
        }
    }

    /**
     * 请求随机礼物，并且初始化界面
     * */
    private fun loadRandomGift() {
        // The non-null assertion holds because the only caller runs inside activity?.let.
        randomGiftLoader.fetchPropInfo(activity!!,
                "1",
                { loadedGift ->
                    rootView?.visibility = View.VISIBLE
                    giftImage?.let { i ->
                        Glide.with(i).load(
                                loadedGift.propIconUrl
                        ).into(i)

                        startScaleAnimation()
                    }
                    priceText?.text = loadedGift.propPrice.toString()
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to 14 dp square first.
                    val d = activity?.getDrawable(R.drawable.chat_frag_gift_panel_ic_gold)
                    d?.setBounds(0, 0, DensityUtils.dp2px(activity!!, 14f), DensityUtils.dp2px(activity!!, 14f))
                    priceText?.setCompoundDrawables(null, null, d, null)

                    // The gift is stored last, so taps made before a successful load pass null to
                    // onGiftClick.
                    gift = loadedGift
                },
                {
                    rootView?.visibility = View.GONE
                }
        )
    }

    private fun initNumDialog() {
        numDialog = LiveGiftNumDialog(activity).apply {
            setGiftNumListener(object : LiveGiftNumDialog.GiftNumListener {
                override fun onNumSelected(num: Int) {
                    // Counts of zero or less are ignored, but the dialog is dismissed either way.
                    if (num > 0) {
                        notifyGiftNum(num.toString())
                    }
                    numDialog?.dismiss()
                }
            })
        }
    }

    /**
     * 通告礼物点击
     * */
    private fun notifyGiftNum(giftNum: String) {
        // Mutates the shared gift object, so each send overwrites the previous count.
        gift?.count = giftNum.toInt()
        clickGiftBehavior?.onGiftClick(gift)
    }
    @SuppressLint("ObjectAnimatorBinding")
    private fun startScaleAnimation() {
        val scaleX = ObjectAnimator.ofFloat(giftImage, "scaleX", 1f, 1.4f, 1f)
        val scaleY = ObjectAnimator.ofFloat(giftImage, "scaleY", 1f, 1.4f, 1f)
        // Each 600 ms cycle grows the icon to 1.4x and back, and it repeats until release cancels
        // the set.
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE

        animatorSet.duration = 600
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.start()
    }

    /**
     * 把本礼物控件依附到容器
     * */
    fun attachToContainer(container: FrameLayout) {
        activity?.let {
            val rootView =
                    LayoutInflater.from(it).inflate(R.layout.chat_frag_gift_random_view, null, false)
            giftImage = rootView.findViewById(R.id.chat_frag_gift_random_view_icon)
            priceText = rootView.findViewById(R.id.chat_frag_gift_random_view_price)
            badgeImage = rootView.findViewById(R.id.chat_frag_gift_random_view_badge)

            rootView.setOnClickListener(clickListener)
            rootView.setOnLongClickListener(longClickListener)

            this.rootView = rootView

            val lpParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            lpParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            lpParams.bottomMargin = DensityUtils.dp2px(it, 80f)
            lpParams.rightMargin = DensityUtils.dp2px(it, 9f)
            rootView.layoutParams = lpParams

            container.addView(rootView)

            // Both calls sit inside activity?.let, so with no activity nothing is added, no dialog
            // exists and no request is made.
            initNumDialog()

            loadRandomGift()
        }
    }

    fun release() {
        animatorSet.cancel()
        animatorSet.removeAllListeners()
        activity = null
    }
}
