/*
 * Base activity for the fl screens that marks the current UI module as "my" on create and resume,
 * and listens for local IM broadcasts only while in the foreground. The receiver is registered in
 * onResume for one custom action and removed in onPause, so the two calls stay paired. Views can
 * be fetched through a lazily built id-to-view cache.
 */
package com.cyvaza.common.live.sdk.fl.ui.framwork.activity

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent
import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver
import live.ui.LiveUiSdk

abstract class FLBaseActivity : BaseActivity() {

    private var viewCache: HashMap<Int, View?>? = null //View缓存，View id为key，View为value

    private val imBroadcastReceiver = object : IMBroadcastReceiver() {

        // Accepts every event, but the handlers below have empty bodies, so received broadcasts
        // cause no action here.
        override fun shouldHandleEvent(event: LiveEvent): Boolean {
            return true
        }

        override fun handleEvent(event: LiveEvent, json: String) {
        }

        override fun handleMatchCommonLayerEvent(layerEvent: JYLiveMatchCommonLayerEvent) {
        }

        override fun handleCommonForAllPageEvent(commonEvent: CommonForAllPageEvent) {
        }
    }

    /**
     * Creates the cache on first use; a miss, including an earlier null result, falls through to
     * findViewById and stores whatever it returns.
     */
    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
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

    override fun release() {
        super.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the module is already set when the base class's onCreate
        // runs; onResume repeats this each time the activity returns to the foreground.
        LiveUiSdk.setCurrentModule("my")
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        //取消注册IM广播接收者
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imBroadcastReceiver)
    }

    override fun onResume() {
        LiveUiSdk.setCurrentModule("my")
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.cyvaza.common.live.im.msg_custom")
        //注册IM广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(imBroadcastReceiver, intentFilter)
    }
}
