/*
 * Static entry points for the embed layer: handleBackKey lets an Activity route its back key
 * through the embed master layout, and the other three methods return a new layout manager,
 * view-style skill or presenter on each call.
 */
package app.embed;

import android.app.Activity;
import android.view.KeyEvent;

import syvelio.app.effect.embed.base.EmbedMasterLayout;

import lib.ui.app.embed.layout.manager.EmbedLayoutManager;

import embed.effect.skill.impl.EmbedFromViewSkill;
import embed.effect.skill.impl.EmbedWorldAttackSkill;

public class EmbedHelper {

    /**
     * 处理用户点击手机返回键时的事件
     *
     * @param activity 目标Activity
     * @param keyCode  按键的值
     * @param event    事件对象
     * @return 返回键是否已被嵌入层消费
     */
    public static boolean handleBackKey(Activity activity, int keyCode, KeyEvent event) {


        // Other keys are never consumed; for back, true is returned only when this Activity has
        // the master layout and it reports a blocking embed, so the caller should skip its own
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            EmbedMasterLayout master = (EmbedMasterLayout) activity.findViewById(R.id.syvelio_embed_master_layout);

            if (master != null && master.hasBlockingEmbed())
                return true;

        }

        return false;
    }

    /**
     * 嵌入层的管理器
     */
    public static EmbedLayoutManager createLayoutManager(Activity activity) {
        return new EmbedLayoutManager<>(activity);
    }

    /**
     * View风格的嵌入式
     */
    public static EmbedFromViewSkill createStyle() {
        return new EmbedFromViewSkill();
    }

    /**
     * 构建一个嵌入层展示者
     */
    public static EmbedWorldAttackSkill createPresenter() {
        return new EmbedWorldAttackSkill();
    }

}
