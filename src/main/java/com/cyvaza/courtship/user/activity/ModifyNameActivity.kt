/*
 * Builds the edit-name page by inflating the shared header and the name-editing content into the
 * base class's containers. It then styles the title from the current skin and creates a
 * ModifyNamePresenter with the activity.
 */
package com.cyvaza.courtship.user.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import syvelio.app.base.skin.StatisticalCache
import com.cyvaza.courtship.lib.framework.template.activity.CSFActivityTitleContent
import com.cyvaza.courtship.user.R
import com.cyvaza.courtship.user.presenter.ModifyNamePresenter

class ModifyNameActivity : CSFActivityTitleContent() {
    /**
     * 设置头部布局
     */
    override fun setHeadLayout(llHeadLayout: FrameLayout) {
        // 头部布局
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, llHeadLayout)
    }


    /**
     * 设置内容布局
     */
    override fun setContentLayout(llContentLayout: FrameLayout) {
        // Passing the container as root makes LayoutInflater attach the inflated views to it.
        LayoutInflater.from(this).inflate(R.layout.lib_user_modify_name_content_layout, llContentLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取皮肤缓存对象
        var skinCache = StatisticalCache.getInstance()
        //根据皮肤缓存参数设置页面的主题样式
        when (skinCache.current.name) {
            "purple" -> {
                // Only the skin names "purple" and "light" change the page. Under any other name
                // no branch of the when runs, so the title color and style stay as the base class
                // set them. Purple reads its title color from the current skin.
                setTitleBackgroundColor(StatisticalCache.getInstance().current.titleColor)
                applyPurpleStyle()
            }
            "light" -> {
                setTitleBackgroundColor(Color.WHITE)
                applyLightStyle()
            }
        }

        //初始化主导器
        ModifyNamePresenter(this)

    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
    }

    override fun saveState(bundle: Bundle?) {
        super.saveState(bundle)
    }

}
