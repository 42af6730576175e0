/*
 * Shows the "my info" page: onCreateView inflates the layout and wraps it in a MinePageView
 * presenter, which is then asked to refreshData both on every onResume and whenever the visibility
 * listener reports the fragment visible. The presenter is null until onCreateView has run, so the
 * safe calls skip any refresh before that. The host activity must be an ABActivity, since both the
 * construction and the refresh calls cast to it.
 */
package com.cyvaza.live.flowers.usercenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.app.ui.fragment.visibility.FragmentVisibilityListener
import syvelio.app.base.activities.ABActivity
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentTemplate
import org.json.JSONObject
import app.profile.edit.MinePageView

class FlowersMyInfoFragment : FlowersFragmentTemplate() {

    private var presenter: MinePageView? = null

    override fun onReceiveData(jsonObject: JSONObject?) {
        super.onReceiveData(jsonObject)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here because a fragment can become visible again without a new onResume, and
        // this keeps the data fresh in that case too.
        addVisibilityListener(object : FragmentVisibilityListener {
            override fun onFragmentVisible() {
                presenter?.refreshData(activity as ABActivity)
            }

            override fun onFragmentInvisible() {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.flowers_fragment_my_info, container, false)
        presenter = MinePageView(activity as ABActivity, view)
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter?.refreshData(activity as ABActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
