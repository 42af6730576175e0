/*
 * Drives the about screen from the activity's decor view. Construction stores the activity, takes
 * the decor view and calls initViews. initViews looks up the views, registers this presenter as
 * their click listener, sets the title and fills in the version line. Clicks then return to
 * onClick, which picks an action by view id: the back button closes the activity, the agreement,
 * privacy and licence views open a page through the web-browser jump command with a url value, and
 * the update view runs a version check.
 */
package app.profile.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network.LegalLinks
import app.usercenter.UserCenterCache
import com.cyvaza.live.flowers.usercenter.activity.FSAboutUsActivity
import app.batch.factory.CmdJump
import app.util.AppUtils
import app.ui.listener.ClickListener

/**
 * 关于我们页面
 */
class AboutUsPresenter(mActivity: FSAboutUsActivity) : ClickListener() {
    private val activity: FSAboutUsActivity
    private fun initViews() {
        val touchView = decorView.findViewById<ImageView>(R.id.iv_touch_member)
        touchView?.setOnClickListener(this)
        backButton = decorView.findViewById(R.id.bt_left_frame)
        backButton?.setOnClickListener(this)
        versionText = decorView.findViewById(R.id.tv_version_code)
        updateLink = decorView.findViewById(R.id.tv_update_version)
        updateLink?.setOnClickListener(this)
        privacyLink = decorView.findViewById(R.id.tv_privacy_agreement)
        privacyLink?.setOnClickListener(this)
        agreementLink = decorView.findViewById(R.id.tv_agreement)
        agreementLink?.setOnClickListener(this)
        titleView = decorView.findViewById(R.id.tv_left_frame_title)
        titleView?.text = "关于我们"
        // The version line is only written when the layout has the version view; the other lookups
        // above are also null-tolerant through safe calls.
        if (versionText != null) {
            // Joins the version name, two spaces and the cached key in parentheses; for example,
            // version 3.1.0 with key ab12 shows "3.1.0  (ab12)".
            versionText!!.text = AppUtils.getVersionName(activity).toString() + "  (" + UserCenterCache.cachedKey + ")"
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.bt_left_frame) {
            activity.finish()
        } else if (id == R.id.tv_agreement) {
            if (activity != null) {
                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString("url", LegalLinks.getAgreementUrl()).startActivity(activity)
            }
        } else if (id == R.id.tv_privacy_agreement) {
            if (activity != null) {
                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString("url", LegalLinks.getPrivacyUrl()).startActivity(activity)
            }
        } else if (id == R.id.iv_touch_member) {
            if (activity != null) {
                CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                    .putString(
                        "url",
                        "https://docs.example/html/licence.html"
                    ).startActivity(activity)
            }
        } else if (id == R.id.tv_update_version) {
            // 检测更新
            VersionUpdateChecker().checkUpdate(activity)
        }
    }

    /**
     * 关于我们
     */
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var versionText: TextView? = null
    private var privacyLink: TextView? = null
    private var agreementLink: TextView? = null
    private var updateLink: TextView? = null
    private val decorView: View

    /**
     * The view fields above are set to null in declaration order before this block runs. initViews
     * must therefore stay after them, or its lookups would be overwritten with null.
     */
    init {
        activity = mActivity
        decorView = mActivity.window.decorView
        initViews()
    }
}
