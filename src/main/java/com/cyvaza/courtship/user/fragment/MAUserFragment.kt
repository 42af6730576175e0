/*
 * Hosts the user-center screen. onCreateView inflates the layout and hands it to a
 * UserCenterPresenter, which does the screen's work. The fragment links that presenter to the rest
 * of the app through local broadcasts: it listens for one live event action between onCreate and
 * onDestroy, and it announces its hidden state on the "lib.user.hiddenChangedBroadcast" action.
 * Cache changes and live events reach the presenter only once the view exists; before that they
 * are dropped.
 */
package com.cyvaza.courtship.user.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.app.base.cache.BaseCache
import syvelio.app.base.template.universal.ABUniversalFragment

import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.UserCenterPresenter

import org.json.JSONObject

class MAUserFragment : ABUniversalFragment() {
    private var presenter: UserCenterPresenter? = null

    fun isFragmentEnabled(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        //直播的通知
        filter.addAction("CSLiveEvent.3007")
        // The receiver is registered here and unregistered in onDestroy, so it outlives view
        // recreation. context!! throws if the fragment is not attached.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(liveEventReceiver, filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.lib_user_fragment_user_center, container, false)
        presenter = UserCenterPresenter(this, rootView)
        // Announces visible (false) on each view creation, because onHiddenChanged fires only when
        // the hidden state is toggled later.
        sendHiddenChangedBroadcast(false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    //隐藏状态变化时发送广播
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        sendHiddenChangedBroadcast(hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(liveEventReceiver)
    }

    private fun sendHiddenChangedBroadcast(hidden: Boolean) {
        val intent = Intent()
        intent.action = "lib.user.hiddenChangedBroadcast"
        intent.putExtra("onHiddenChanged", hidden)
        // Listeners read the flag from the "onHiddenChanged" extra, where true means hidden.
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
    }

    override fun onJsonData(mJSONObject: JSONObject) {

    }

    /**
     * The cache may be null and is passed to the presenter as it is.
     */
    fun onCacheChanged(cache: BaseCache?) {

        presenter?.run { presenter!!.handleCache(cache) }
    }

    companion object {
        private val TAG = MAUserFragment::class.java.simpleName

        val tag: String
            get() = TAG
    }

    private val liveEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(mContext: Context, mIntent: Intent) {
            if (mIntent.action != null) {
                when (mIntent.action) {
                    "CSLiveEvent.3007" -> {
                        presenter?.run {
                            presenter!!.onLiveEvent()
                        }
                    }
                }
            }
        }
    }
}
