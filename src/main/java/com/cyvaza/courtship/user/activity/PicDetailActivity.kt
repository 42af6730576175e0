/*
 * Shows a large-picture page from its own layout with a black title and the purple style, then
 * creates a PicDetailPresenter with the activity.
 */
package com.cyvaza.courtship.user.activity

import android.graphics.Color
import android.os.Bundle
import syvelio.app.base.template.universal.ABUniversalActivity
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.PicDetailPresenter
import org.json.JSONObject

/**
 * com.cyvaza.courtship.user.activity
 * 详细大图界面
 */
class PicDetailActivity : ABUniversalActivity() {
    override fun onJsonData(json: JSONObject?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_user_pic_detail_layout)
        // Black title and purple style are fixed; the current skin is not consulted.
        setTitleBackgroundColor(Color.BLACK)
        applyPurpleStyle()

        // 设置Presenter
        PicDetailPresenter(this)

    }

    /**
     * The state hooks only delegate to the base class.
     */
    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)

    }


}
