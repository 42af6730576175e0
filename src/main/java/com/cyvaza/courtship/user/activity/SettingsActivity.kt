/*
 * Settings home page, styled from the current skin in onCreate. It keeps its SettingsPresenter so
 * that later skin changes are forwarded to it after the base class handles them. The head and
 * content layouts are inflated into the base class's containers.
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
import com.cyvaza.courtship.user.presenter.SettingsPresenter

/**
 * 描 述：设置主页
 */
class SettingsActivity : CSFActivityTitleContent() {

    /**
     * Null until onCreate; onSkinChanged reads it.
     */
    private var presenter: SettingsPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取皮肤缓存对象
        val skinCache = StatisticalCache.getInstance()
        //根据皮肤缓存参数设置页面的主题样式
        skinCache.current.name.let {
            when (it) {
                "purple" -> {
                    // Only "purple" (title color from the skin) and "light" (white title) restyle
                    // the page; other names leave the base styling.
                    setTitleBackgroundColor(StatisticalCache.getInstance().current.titleColor)
                    applyPurpleStyle()
                }
                "light" -> {
                    setTitleBackgroundColor(Color.WHITE)
                    applyLightStyle()
                }
            }
        }
        // 设置主导器
        this.presenter = SettingsPresenter(this)

    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

    override fun setContentLayout(llContentLayout: FrameLayout) {
        val inflate = LayoutInflater.from(this)
        // The settings content is attached into the content container because the container is
        // passed as root.
        inflate.inflate(R.layout.lib_user_settings_content_layout, llContentLayout)
    }

    override fun setHeadLayout(llHeadLayout: FrameLayout) {
        // 头部布局
        val inflate = LayoutInflater.from(this)
        inflate.inflate(R.layout.lib_framework_common_head, llHeadLayout)
    }

    override fun onSkinChanged(skin: BaseCache<BaseCache<*>>?) {
        super.onSkinChanged(skin)
        // The ?. call skips forwarding when no presenter exists yet.
        this.presenter?.onSkinChanged(skin)
    }


}
