/*
 * Shows another user's profile page with its own full layout, a title bar and a fixed purple
 * style, then hands the page to an OthersInfoPresenter.
 */
package com.cyvaza.courtship.user.activity

import android.os.Bundle
import syvelio.app.base.template.universal.ABUniversalActivity
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.OthersInfoPresenter
import org.json.JSONObject

/**
 * 描述：其他人的普通资料页面
 * <p/>
 */
class OthersInfoActivity : ABUniversalActivity() {

    /**
     * Public, and null until onCreate assigns it.
     */
    var presenter: OthersInfoPresenter? = null

    /**
     * Any incoming JSON is ignored.
     */
    override fun onJsonData(json: JSONObject?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_user_others_info_layout)
        setupTitleBar()
        applyPurpleStyle()
        presenter = OthersInfoPresenter(this)
    }


}
