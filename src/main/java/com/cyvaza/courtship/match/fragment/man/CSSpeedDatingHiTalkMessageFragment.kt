/*
 * Hosts the three hi-talk pages and swaps between them on local broadcasts. onCreate builds the
 * pages once, asks the presenter for the summon list and registers for the four actions. The
 * presenter's result broadcasts RESPONSE or COMSUMMON, which this same fragment receives and turns
 * into a page switch. Child pages such as the summon input also send these actions, so page
 * changes throughout the flow go through broadcasts rather than direct calls.
 */
package com.cyvaza.courtship.match.fragment.man

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import syvelio.app.base.fragments.ABFragment

import com.cyvaza.courtship.lib.framework.dialog.LoadingDialog
import com.cyvaza.courtship.match.R
import com.cyvaza.courtship.match.bean.CSSpendHiTalkSummonBean
import com.cyvaza.courtship.match.presenter.SummonListPresenter
import com.cyvaza.courtship.match.view.SummonListView

import org.json.JSONObject

/**
 * 速配 hi聊页面容器
 */

class CSSpeedDatingHiTalkMessageFragment : ABFragment(), View.OnClickListener, SummonListView {

    /** 视图  */
    private lateinit var viewInflate: View
    /** Fragment页面集合  */
    private lateinit var fragmentList: MutableList<Fragment>

    //召唤列表逻辑
    private lateinit var summonListPresenter: SummonListPresenter
    //加载提示框
    private lateinit var loadingDialog: LoadingDialog

    override fun onReceiveBroadcast(action: String?, intent: Intent?) {
        super.onReceiveBroadcast(action, intent)

        // Page indexes follow the order of fragmentList: 0 is the summon input, 1 the waiting page
        // and 2 the summon page; COMSUMMON and RECALL both lead back to the input.
        if (action == CSSpeedDatingFragment.getCOMSUMMON()) {//召唤输入页
            showPage(0)
        } else if (action == CSSpeedDatingFragment.getTAKEN()) {//等待页
            showPage(1)
        } else if (action == CSSpeedDatingFragment.getRESPONSE()) {//召唤页
            showPage(2)
        } else if (action == CSSpeedDatingFragment.getRECALL()) {//召唤输入页
            showPage(0)
        }
    }

    override fun onClick(v: View) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewInflate = inflater.inflate(R.layout.cs_match_speed_dating_hi_talk_message, null)

        return viewInflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = LoadingDialog(activity)
        summonListPresenter = SummonListPresenter(activity, this)

        // These three instances are reused on every switch, so a page shown again is the same
        // object that was replaced earlier, not a new one.
        val hiTalkFragment = CSSpeedDatingHiTalkFragment()

        val hiTalkWaitingFragment = CSSpeedDatingHiTalkWaitingFragment()

        val hiTalkSummonFragment = CSSpeedDatingHiTalkSummonFragment()

        fragmentList = ArrayList()
        fragmentList.add(hiTalkFragment)
        fragmentList.add(hiTalkWaitingFragment)
        fragmentList.add(hiTalkSummonFragment)

        //加载召唤列表
        loadingDialog.show(activity)
        // Both presenter callbacks dismiss the loading dialog shown before this request.
        summonListPresenter.loadSummonList()

        //注册广播
        this.registerBroadcastActions(CSSpeedDatingFragment.getCOMSUMMON(), CSSpeedDatingFragment.getTAKEN(), CSSpeedDatingFragment.getRESPONSE(), CSSpeedDatingFragment.getRECALL())
    }

    /**
     * 切换Fragment
     *
     * @param index 页面下标
     */
    private fun showPage(index: Int) {
        // replace swaps the content of framelayout_01. commitAllowingStateLoss lets the switch go
        // through even when a broadcast arrives after the state is saved, at the cost of that
        // change not being restored.
        this.childFragmentManager.beginTransaction().replace(R.id.framelayout_01, fragmentList[index]).commitAllowingStateLoss()
    }

    override fun onSummonListLoaded(summonBeans: List<CSSpendHiTalkSummonBean>, message: String?) {
        loadingDialog.dismiss()
        // Only the message decides the page: a non-blank message opens the summon page (2), while
        // a null or blank one opens the input (0); the bean list is not read.
        if (message!=null&&!message.isNullOrBlank()) {
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(CSSpeedDatingFragment.getRESPONSE()))
        }else{
            LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(CSSpeedDatingFragment.getCOMSUMMON()))
        }
    }

    override fun onSummonListFailed(message: String) {
        loadingDialog.dismiss()
        // A failed load falls back to the summon input page.
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(CSSpeedDatingFragment.getCOMSUMMON()))
    }

    override fun onJsonData(jsonObject: JSONObject) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
