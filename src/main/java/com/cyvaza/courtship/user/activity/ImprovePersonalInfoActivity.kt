/*
 * Shows the profile-completion screen as a full-screen immersive activity, without the title
 * template. onCreate sets the layout, turns on immersive mode with a transparent status bar and
 * keeps an ImprovePersonalInfoPresenter. Later lifecycle and skin events are forwarded to that
 * presenter.
 */
package com.cyvaza.courtship.user.activity

import android.graphics.Color
import android.os.Bundle
import syvelio.app.base.skin.AppSkin
import syvelio.app.base.template.universal.ABUniversalActivity
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.ImprovePersonalInfoPresenter
import org.json.JSONObject

/**
 * 描述: 完善个人资料
 */
class ImprovePersonalInfoActivity : ABUniversalActivity() {

    private var presenter: ImprovePersonalInfoPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content layout is set before the presenter is created, so the presenter can find the
        // screen's views.
        setContentView(R.layout.lib_user_improve_personal_info_content_layout)
        setImmersiveMode()
        setStatusBarColor(Color.TRANSPARENT)
        presenter = ImprovePersonalInfoPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // The safe call skips forwarding while no presenter exists yet.
        presenter?.onResume()
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun isImmersive(): Boolean {
        // Returning true tells the base activity to treat this screen as immersive, to match
        // setImmersiveMode in onCreate.
        return true
    }

    override fun onJsonData(jsonObject: JSONObject?) {}

    override fun onSkinChanged(skin: AppSkin<out AppSkin<*>>?) {
        super.onSkinChanged(skin)
        // Passes the new skin on so the presenter can restyle its views.
        presenter?.update(skin)
    }
}
