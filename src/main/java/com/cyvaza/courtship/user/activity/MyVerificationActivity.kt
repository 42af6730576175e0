/*
 * Shows the user's verification page inside the base class's head and content containers. The page
 * is styled from the current skin at creation. It keeps its MyVerificationPresenter so that later
 * skin changes reach the presenter after the base class handles them, and it reports swipe-back as
 * enabled.
 */
package com.cyvaza.courtship.user.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import syvelio.app.base.skin.BaseCache
import syvelio.app.base.skin.StatisticalCache
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.MyVerificationPresenter

/**
 * 描    述：我的验证相关信息
 */
class MyVerificationActivity : CSFActivityTitleContent() {

    /**
     * Null until onCreate creates the presenter; read by onSkinChanged.
     */
    private var presenter: MyVerificationPresenter? = null

    override fun setHeadLayout(llHeadLayout: FrameLayout?) {
        val inflate = LayoutInflater.from(this)
        inflate.inflate(R.layout.lib_framework_common_head, llHeadLayout)
    }

    override fun setContentLayout(llContentLayout: FrameLayout?) {
        // 内容布局
        val inflate = LayoutInflater.from(this)
        inflate.inflate(R.layout.lib_user_my_verification_content_layout, llContentLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取皮肤缓存对象
        val skinCache = StatisticalCache.getInstance()
        //根据皮肤缓存参数设置页面的主题样式
        skinCache.current.name.let {
            when (it) {
                "purple" -> {
                    // Same skin switch as the other pages: purple takes the skin's own title
                    // color, light forces white, and any other name leaves the base styling.
                    setTitleBackgroundColor(StatisticalCache.getInstance().current.titleColor)
                    applyPurpleStyle()
                }
                "light" -> {
                    setTitleBackgroundColor(Color.WHITE)
                    applyLightStyle()
                }
            }
        }

        //初始化
        presenter = MyVerificationPresenter(this)

    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun onSkinChanged(skin: BaseCache<BaseCache<*>>?) {
        // Base handling runs first, then the presenter. The ?. call skips forwarding while
        // presenter is still null.
        super.onSkinChanged(skin)
        this.presenter?.onSkinChanged(skin)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

}
