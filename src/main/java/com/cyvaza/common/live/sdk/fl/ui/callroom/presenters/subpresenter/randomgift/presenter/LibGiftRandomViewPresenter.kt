/*
 * Shows one prop, fetched through PropOrderManager, inside a given container with its icon, its
 * price and a looping pulse animation. A tap buys one unit, and a long press opens a quantity
 * dialog whose choice buys that many. After a successful buy, a gift message is built and posted
 * to the room panel presenter. A per-user MMKV flag records whether the user has ever
 * long-pressed; until it is set, every fifth tap reveals the effect image as a hint. bindView must
 * run before any interaction, and release cancels the animation and drops the activity and
 * presenter references.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.presenters.subpresenter.randomgift.presenter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import syvelio.framework.activity.MageActivity

import com.cyvaza.common.live.protocol.model.LiveUser
import com.cyvaza.common.live.sdk.fl.R
import com.cyvaza.common.live.sdk.panel.widget.LiveGiftNumDialog
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.animation.ValueAnimator

import app.kv.MmkvStore
import app.live.callroom.prop.PropOrderManager
import app.live.message.LiveMessages
import app.live.panel.gift.model.GiftProp
import app.live.presenter.RoomPanelPresenter
import live.mission.GiftItem
import live.ui.LiveUiSdk as LiveUISDK

import app.ui.listener.ClickListener
import lib.ui.view.listener.LongClickListener
import com.bumptech.glide.Glide

import java.util.ArrayList

class LibGiftRandomViewPresenter(
    var activity: MageActivity?,
    var fromType: String,
    var roomId: String?,
    var toUser: LiveUser,
    var currentUser: LiveUser,
    var roomPresemter: RoomPanelPresenter<*, *, *>?
) {
    /**
     * Created lazily on the first successful fetch; a non-null value means the pulse has already
     * started.
     */
    private var animatorSet: AnimatorSet? = null
    private var rootView: View? = null
    private var countText: TextView? = null
    private var giftImage: ImageView? = null
    private var effectImage: ImageView? = null
    /**
     * Stays null until fetchPropInfo succeeds, so sendGift does nothing before then.
     */
    private var randomGift: GiftProp? = null
    private var numDialog: LiveGiftNumDialog? = null
    /**
     * Counts taps so the long-press hint can be checked on every fifth one.
     */
    private var click = 0
    private val randomGiftModel = PropOrderManager()
    /**
     * Because inflate is called with attachToRoot true, it returns the container itself, so the
     * listeners and rootView apply to the whole container. Nothing happens when activity is null.
     */
    fun bindView(container: FrameLayout) {
        activity?.let {
            val view = LayoutInflater.from(it).inflate(R.layout.libgift_view_random_layout, container, true)
            this.giftImage = view.findViewById<ImageView>(R.id.live_gift_image)
            this.countText = view.findViewById<TextView>(R.id.live_gift_num)
            this.effectImage = view.findViewById<ImageView>(R.id.live_gift_effect)
            view.setOnClickListener(clickListener)
            view.setOnLongClickListener(longClickListener)
            rootView = view
            initNumDialog()
            getRandomGift()
        }
    }
    /**
     * d is the quantity and is parsed with toInt on success, c goes both to buyProp and to
     * GiftItem.whole, and e is passed through unchanged. A tap calls ("1","0","0") and the dialog
     * calls (num,"0","1"). The failure callback is empty.
     */
    private fun sendGift(d:String,e:String,c:String){
        randomGift?.let { gift ->
            randomGiftModel.buyProp(
                activity!!,
                gift.id,
                toUser.userId,
                roomId!!,
                c,
                d,
                e,"0",fromType,{
                    val giftItem = GiftItem()
                    giftItem.giftId = randomGift?.id
                    giftItem.giftName = randomGift?.propName
                    giftItem.giftPic = randomGift?.propIconUrl
                    giftItem.giftAeUrl = randomGift?.propCode
                    giftItem.propVga = randomGift?.propSvg
                    giftItem.startTime = 0
                    giftItem.quantity = d.toInt()
                    giftItem.whole = c
                    giftItem.serverTimestamp = -1L
                    giftItem.priority = 0
                    // The message is only posted while a presenter is still attached, so nothing
                    // is posted once release has cleared it.
                    roomPresemter?.let {
                        val message = LiveMessages.buildGiftMessageWithGender(
                            giftItem,
                            currentUser,
                            ArrayList<LiveUser>().apply { add(toUser) },
                            roomPresemter?.moduleName
                        )
                        roomPresemter?.onEvent(LiveMessages.parseLiveEvent(message))
                    }
                },{})
        }
    }
    private val longClickListener = object : LongClickListener {
        override fun onViewLongClick(v: View?): Boolean {
            // The key is the current uid followed by a fixed suffix, so each user has a separate
            // long-press flag.
            MmkvStore.getInstance().putBoolean(LiveUISDK.getInstance().userManager?.currentUid+"LibGiftRandomLongClick", true)
            numDialog?.let {
                // When the dialog opens, it also hides the hint effect that the fifth-tap check
                // may have shown.
                if (!it.isShowing) {
                    it.show()
                    effectImage?.visibility = View.INVISIBLE
                }
            }
            return true
        }
    }
    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View?) {
           // Every tap buys a single unit right away, before the tap is counted.
           sendGift("1","0","0")
            click++
            // 每点击5次，若用户从未长按过则显示长按提示
            if (click % 5 == 0) {
                // For example, on taps 5 and 10 the stored flag is read, and the effect image is
                // shown only while it is still false.
                MmkvStore.getInstance().getBoolean(LiveUISDK.getInstance().userManager?.currentUid+"LibGiftRandomLongClick").let {
                    if (!it) {
                        effectImage?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun startScaleAnimation() {
        // This guard keeps a later successful fetch from starting a second animator on the same
        // image.
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
            // Both axes scale 1.0→1.4→1.0 over 600 ms and repeat without end, played together as
            // one set.
            val scaleX = ObjectAnimator.ofFloat(giftImage, "scaleX", 1.0f, 1.4f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(giftImage, "scaleY", 1.0f, 1.4f, 1.0f)
            scaleX.repeatCount = ValueAnimator.INFINITE
            scaleY.repeatCount = ValueAnimator.INFINITE
            scaleX.duration = 600
            scaleY.duration = 600
            animatorSet?.play(scaleX)?.with(scaleY)
            animatorSet?.start()
        }
    }

    private fun getRandomGift() {
        // On success the view becomes visible, the icon loads through Glide, propPrice is shown as
        // text, the gift is stored and the pulse starts. On failure the container is set to GONE.
        randomGiftModel.fetchPropInfo(activity!!, fromType, { gift ->
            rootView?.visibility = View.VISIBLE
            giftImage?.let {
                Glide.with(it).load(gift.propIconUrl).into(it)
            }
            countText?.text = gift.propPrice.toString()
            randomGift = gift
            startScaleAnimation()

        }) {
            rootView?.visibility = View.GONE
        }
    }

    private fun initNumDialog() {
        numDialog = LiveGiftNumDialog(activity)
        numDialog?.listener = object : LiveGiftNumDialog.GiftNumListener {
            override fun onNumSelected(num: Int) {
                // A selection of zero or less sends nothing, but the dialog is still dismissed.
                if (num>0){
                    sendGift(num.toString(),"0","1")
                }
                numDialog?.dismiss()
            }
        }
    }

    fun release() {
        // Cancels the pulse and clears its listeners. randomGift is kept, but with roomPresemter
        // nulled, any later buy success posts no message.
        animatorSet?.cancel()
        animatorSet?.removeAllListeners()
        activity = null
        roomPresemter = null
    }
}
