/*
 * Shows a waiting screen while a summon is out: a looping animation plays until the first summoned
 * user appears, then a four-column grid fills with users, one every 2 seconds, from a handler
 * loop. Broadcasts supply the user list, and two other events send the summon-waiting cancel
 * broadcast when their call id matches CSSpeedDatingFragment.getCallId(). The broadcast receiver
 * and the loop share userList, nextIndex, shownList and sentCount on the main thread. The loop
 * starts in onActivityCreated and is removed in onDestroyView and onDestroy.
 */
package com.cyvaza.courtship.match.fragment.man

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import syvelio.app.base.fragments.ABFragment
import syvelio.mage.json.JsonUtils

import com.cyvaza.courtship.lib.framework.parser.MessageParser
import com.cyvaza.courtship.lib.framework.im.bean.CSImCallInfo
import com.cyvaza.courtship.lib.framework.im.bean.CSImUserInfo
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendMessageEvent
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOverEvent
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendUserArrListEvent
import com.cyvaza.courtship.match.R
import com.cyvaza.courtship.match.viewholder.CSSpeedDatingHiTalkWaitingAdapter
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import org.json.JSONObject

class CSSpeedDatingHiTalkWaitingFragment : ABFragment() {

    private lateinit var rootView: View
    private lateinit var summonNumberView: TextView
    private lateinit var svgImageView: SVGAImageView
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    private lateinit var recyclerView: RecyclerView
    private var adapter: CSSpeedDatingHiTalkWaitingAdapter? = null

    /**
     * Users moved into the grid so far; reset only in onActivityCreated, so it keeps counting
     * across later user lists.
     */
    private var sentCount: Int = 0
    /**
     * Index in userList of the next user to show; reset to 0 when a new list arrives.
     */
    private var nextIndex: Int = 0
    /**
     * Flips every tick to alternate the two status texts; it does not track any actual reply.
     */
    private var waitingReply = false

    private var svgaParser: SVGAParser? = null
    /**
     * Replaced wholesale by each user-list broadcast rather than appended to.
     */
    private var userList = ArrayList<CSImUserInfo>()
    /**
     * The adapter holds this exact list, so it is changed in place and never reassigned; newest
     * user sits at index 0.
     */
    private var shownList = ArrayList<CSImUserInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.cs_speed_dating_hi_talk_summon_waiting_activity, null)
        initViews()
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        registerBroadcast(
            "CSLiveEvent.3009",
            "CSLiveEvent.3000",
            "CSLiveEvent.3008"
        )

        // The animation starts only once the asset has parsed; on a parse error the view stays
        // empty.
        svgaParser = SVGAParser(svgImageView.context)
        svgaParser?.parse("CSSpeedDatingHiTalkWaiting.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {}

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                svgImageView.setImageDrawable(drawable)
                svgImageView.startAnimation()
            }
        })
        svgImageView.setClearsAfterStop(true)
        svgImageView.getAnimation()?.cancel()

        sentCount = 0
        nextIndex = 0
        shownList.clear()
        userList.clear()

        // Four columns, so the 16-user cap fills four rows.
        val layoutManager = GridLayoutManager(context, 4)
        adapter = CSSpeedDatingHiTalkWaitingAdapter(this, shownList)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        adapter?.notifyDataSetChanged()

        handler = Handler()
        // Every 2 seconds: move the next summoned user into the grid (at most 16 shown)
        // and alternate the status text between the sent count and the waiting hint.
        runnable = object : Runnable {
            override fun run() {
                try {
                    // Example: with 3 users, ticks 1 to 3 add them; on tick 4 nextIndex is 3,
                    // which is above size minus 1, so nothing is added until a new list resets
                    // nextIndex.
                    if (userList.size > 0) {
                        if (nextIndex <= userList.size - 1) {
                            // When the grid is full, the oldest entry at the end is dropped before
                            // the new user goes in at the top.
                            if (shownList.size == 16) shownList.removeAt(shownList.size - 1)
                            shownList.add(0, userList[nextIndex])
                            adapter?.notifyDataSetChanged()
                            nextIndex++
                            sentCount++
                        }
                    }
                    // waitingReply starts false, so the first tick shows the waiting hint and the
                    // second shows the count.
                    if (waitingReply) {
                        waitingReply = false
                        summonNumberView.setText("召唤已发送给 " + sentCount + " 人")
                    } else {
                        waitingReply = true
                        summonNumberView.setText("回应通常会在60秒左右赶到，请耐心等待下～")
                    }
                    // Swaps the animation for the grid once any user is shown; the swap is never
                    // reversed.
                    if (shownList.size > 0) {
                        if (svgImageView.getVisibility() == View.VISIBLE) svgImageView.setVisibility(View.GONE)
                        if (recyclerView.getVisibility() == View.GONE) recyclerView.setVisibility(View.VISIBLE)
                    }
                    // The reschedule sits inside the try, so an exception ends the loop.
                    handler.postDelayed(this, 2000)
                } catch (e: Exception) {
                }
            }
        }
        // The first tick runs 2 seconds after setup.
        handler.postDelayed(runnable, 2000)

    }

    private fun initViews() {
        summonNumberView = rootView.findViewById(R.id.tv_summon_number)
        svgImageView = rootView.findViewById(R.id.svg_image_view)

        recyclerView = rootView.findViewById(R.id.recycler_view)
    }

    override fun onReceiveBroadcast(s: String?, intent: Intent?) {
        // A new list restarts at its first user, but the grid contents and sentCount are kept.
        if (s == "CSLiveEvent.3009") {
            nextIndex = 0
            val liveEvent = intent!!.getSerializableExtra("LiveEvent")
            userList = (liveEvent as CSSummonSendUserArrListEvent).users as ArrayList<CSImUserInfo>
        } else if (s == "CSLiveEvent.3000") {
            try {
                val liveEvent = intent!!.getSerializableExtra("LiveEvent")
                // The call id is read from the callInfo object inside the message's ext JSON; an
                // empty ext sends nothing.
                val messageBean = MessageParser.parseMessage((liveEvent as CSSummonSendMessageEvent).message)
                if (messageBean != null && messageBean.ext != null && !TextUtils.isEmpty(messageBean.ext)) {
                    val extJsonObject = JSONObject(messageBean.ext)
                    val callInfo = JsonUtils.getJsonObject(extJsonObject, "callInfo")
                    val imCallInfo = CSImCallInfo(callInfo)
                    // Only a message for the current call sends the cancel action.
                    if (imCallInfo.callId == CSSpeedDatingFragment.getCallId())
                        LocalBroadcastManager.getInstance(context!!).sendBroadcast(
                            Intent(CSSpeedDatingFragment.getSummonWaitingCancelAction())
                        )
                }
            } catch (e: Exception) {
                // Any parse or cast failure is logged and no cancel is sent.
                e.printStackTrace()
            }
        } else if (s == "CSLiveEvent.3008") {
            val liveEvent = intent!!.getSerializableExtra("LiveEvent")
            // The send-over event carries the call id directly, so no message parsing is needed.
            if ((liveEvent as CSSummonSendOverEvent).callId == CSSpeedDatingFragment.getCallId())
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(
                    Intent(CSSpeedDatingFragment.getSummonWaitingCancelAction())
                )
        }
    }

    override fun handleJsonObject(jsonObject: JSONObject) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing it again is harmless if onDestroyView already did.
        handler.removeCallbacks(runnable)
        svgImageView.stopAnimation(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tick touches views, so it must stop once the view hierarchy is gone.
        handler.removeCallbacks(runnable)
    }
}
