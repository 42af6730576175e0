/*
 * Base fragment that caches looked-up child views by id and empties that cache whenever the
 * fragment's view is destroyed.
 */
package com.cyvaza.common.live.sdk.fl.ui.framwork.fragment

import android.view.View
import com.cyvaza.common.live.sdk.base.ui.framework.fragment.BaseFragment

abstract class FLBaseFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View?>? = null //View缓存，View id为key，View为value

    fun findCachedView(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (null == cachedView) {
            // Without a view hierarchy, before creation or after destruction, null is returned and
            // nothing is cached.
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    fun clearViews() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so views from the old hierarchy are not returned once the view is recreated.
        clearViews()
    }

}
