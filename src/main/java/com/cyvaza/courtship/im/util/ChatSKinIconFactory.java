/*
 * Chooses between light and dark resource ids for chat UI elements according to a theme name. The
 * current theme is read from the StatisticalCache singleton on each call, so results follow theme
 * changes, while pickIcon instead takes the theme name from the caller. Each IconEntity holds one
 * id per theme, and the lookup methods only pick which of the two to return.
 */
package com.cyvaza.courtship.im.util;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;

import com.cyvaza.courtship.im.R;

/**
 * 工厂类，获取用户当前皮肤所需要的 icon
 */
public class ChatSKinIconFactory {

    /**
     * A theme name equal to "light", ignoring case, yields the light id, and any other name,
     * including a null one, yields the dark id. With no current theme at all the light id is the
     * fallback. Example: "LIGHT" gives lightIcon and "night" gives darkIcon.
     */
    public static int getThemeIcon(IconEntity iconEntity) {
        BaseCache cache = StatisticalCache.getInstance().getCurrentTheme();
        if (cache != null) {
            // 白天模式
            if ("light".equalsIgnoreCase(cache.getThemeName())) {
                return iconEntity.lightIcon;
            } else {//夜间模式
                return iconEntity.darkIcon;
            }
        } else {
            return iconEntity.lightIcon;
        }
    }

    /** The same as getThemeIcon, under the name the chat templates call. */
    public static int getIcon(IconEntity iconEntity) {
        return getThemeIcon(iconEntity);
    }

    /**
     * Applies the same light test to a caller-given name, but unlike getThemeIcon there is no
     * light fallback, so a null theme returns darkIcon.
     */
    public static int pickIcon(String theme, IconEntity iconEntity) {
        // 白天模式
        if ("light".equalsIgnoreCase(theme)) {
            return iconEntity.lightIcon;
        } else {//夜间模式
            return iconEntity.darkIcon;
        }
    }

    /**
     * Follows the getThemeIcon rule but returns fixed audio-animation drawables rather than an
     * IconEntity pair.
     */
    public static int getAudioAnimationIcon() {
        BaseCache cache = StatisticalCache.getInstance().getCurrentTheme();
        if (cache != null) {
            // 白天模式
            if ("light".equalsIgnoreCase(cache.getThemeName())) {
                return R.drawable.lib_im_white_send_audio_animation_three;
            } else {//夜间模式
                return R.drawable.lib_im_black_send_audio_animation_three;
            }
        } else {
            return R.drawable.lib_im_white_send_audio_animation_three;
        }
    }

    /**
     * Pairs of resource ids, light first and dark second, in the order the constructor takes them.
     */
    public enum IconEntity {
        ICON_BOARD(R.drawable.lib_im_chat_white_icon_board_selector, R.drawable.lib_im_chat_black_icon_board_selector),
        ICON_ADD(R.drawable.lib_im_chat_white_icon_add_selector, R.drawable.lib_im_chat_black_icon_add_selector),
        ICON_VOICE(R.drawable.lib_im_chat_white_icon_voice_selector, R.drawable.lib_im_chat_black_icon_voice_selector),
        ICON_EMOJI(R.drawable.lib_im_chat_white_icon_emoji_selector, R.drawable.lib_im_chat_black_icon_emoji_selector),
        ICON_GALLERY(R.drawable.lib_im_chat_white_albumn_selector, R.drawable.lib_im_chat_black_albumn_selector),
        ICON_GALLERY_DISABLE(R.drawable.lib_im_chat_white_album_disable, R.drawable.lib_im_chat_black_album_disable),
        ICON_CAMERA(R.drawable.lib_im_chat_white_camera_selector, R.drawable.lib_im_chat_black_camera_selector),
        ICON_CAMERA_DISABLE(R.drawable.lib_im_chat_white_camera_disable, R.drawable.lib_im_chat_black_camera_disable),
        ICON_MSG_SEND_BG(R.drawable.lib_im_chat_white_msg_send_bg, R.drawable.lib_im_chat_black_msg_send_bg),
        ICON_MSG_SYSTEM_BG(R.drawable.lib_im_chat_white_system_bg, R.drawable.lib_im_chat_black_system_bg),
        ICON_MSG_SEND_AUDIO_ANIM(R.drawable.lib_im_chat_white_audio_send_animation, R.drawable.lib_im_chat_black_audio_send_animation),
        ICON_CHARM_BG(R.drawable.lib_im_chat_white_charm_value_bg, R.drawable.lib_im_chat_black_charm_value_bg),
        ICON_MSG_INPUT_CURSOR(R.drawable.lib_im_chat_white_edt_cursor, R.drawable.lib_im_chat_black_edt_cursor),
        ICON_EDIT_INPUT_BG(R.drawable.lib_im_chat_white_edittext_input_bg, R.drawable.lib_im_chat_black_edittext_input_bg),
        ICON_SEND_BTN_BG(R.drawable.lib_im_chat_white_send_btn_bg, R.drawable.lib_im_chat_black_send_btn_bg),
        ICON_HOLDER_CHARM_BG(R.drawable.lib_im_chat_white_rece_holder_charm_value_bg, R.drawable.lib_im_chat_black_rece_holder_charm_value_bg),
        /**
         * From here on the ids are color resources rather than drawables, so callers must resolve
         * them as colors.
         */
        ICON_EDIT_INPUT_HINT(R.color.color_C1C1C1, R.color.color_8E8E93),
        AUDIO_PANEL_ENABLE(R.color.color_715AF5, R.color.lib_im_chat_color_444245),
        AUDIO_PANEL_DISABLE(R.color.color_dddddd, R.color.lib_im_chat_color_5b5a5c),
        MESSAGE_LIST_COLOR(R.color.color_white, R.color.color_black),
        ;

        /**
         * Package-private so the factory reads them directly; they are set once in the
         * constructor.
         */
        int lightIcon;
        int darkIcon;

        IconEntity(int lightIcon, int darkIcon) {
            this.lightIcon = lightIcon;
            this.darkIcon = darkIcon;
        }
    }
}
