/*
 * Fills a row's container with a single rounded "Lv.N" label, or hides it when the level is zero
 * or below; bindLevelView just calls showLevel, and levelColor picks the label's background.
 */
package com.cyvaza.courtship.im.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

/**
 * 描述：群聊消息旁的财富等级标签（"Lv.N"）。等级为 0 时隐藏；背景色取消息的 wealthLevelBg（#RRGGBB），
 * 没有时按等级段取色。
 */
public class ChatLevelHelper {

    public static void bindLevelView(Activity activity, LinearLayout parent, boolean isReceive, CSEntityMessage message) {
        showLevel(activity, parent, isReceive, message);
    }

    public static void showLevel(Activity activity, LinearLayout parent, boolean isReceive, CSEntityMessage message) {
        if (activity == null || parent == null) {
            return;
        }
        // Cleared first so a recycled row never keeps or stacks the previous message's label.
        parent.removeAllViews();
        // A null message counts as level 0, so the later message.getWealthLevelBg() call only runs
        // with a non-null message.
        int level = message == null ? 0 : message.getWealthLevel();
        if (level <= 0) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        parent.setGravity(isReceive ? Gravity.START : Gravity.END);

        TextView label = new TextView(activity);
        label.setText(levelText(level));
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Sizes are in dp scaled by screen density: at density 3.0 the padding is 18 px by 3 px
        // and the corner radius 24 px.
        float density = activity.getResources().getDisplayMetrics().density;
        int padH = (int) (6 * density);
        int padV = (int) (1 * density);
        label.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * density);
        bg.setColor(levelColor(level, message.getWealthLevelBg()));
        label.setBackground(bg);
        parent.addView(label);
    }

    public static String levelText(int level) {
        return "Lv." + level;
    }

    /** 背景色：消息给出的颜色，否则 1~9 绿、10~19 蓝、20~29 紫、30 以上橙 */
    public static int levelColor(int level, String colorText) {
        if (!TextUtils.isEmpty(colorText)) {
            try {
                // A colour without '#' gets one added, so "FF8800" parses as "#FF8800"; a string
                // Color.parseColor rejects falls through to the level bands.
                return Color.parseColor(colorText.startsWith("#") ? colorText : "#" + colorText);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (level < 10) return Color.parseColor("#4CD964");
        if (level < 20) return Color.parseColor("#5AC8FA");
        if (level < 30) return Color.parseColor("#8671FF");
        return Color.parseColor("#FC6E27");
    }
}
