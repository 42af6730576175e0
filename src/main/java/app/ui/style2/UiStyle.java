/*
 * Applies a fixed look to a LiveRoomBuilder: a background resource plus white primary and
 * secondary colors. The builder is changed in place and the same instance is returned, so calls
 * can be chained.
 */
package app.ui.style2;

import android.content.Context;
import android.graphics.Color;

import app.live.room.builder.LiveRoomBuilder;

public class UiStyle {
    public final static int CORNER_RADIUS = 5;
    public final static int MARGIN_BOTTOM = 55;
    public final static int MARGIN_TOP = 36;

    public static LiveRoomBuilder applyStyle(Context context, LiveRoomBuilder config) {
        config.setBackgroundRes(2131230971)
            .getStyleBuilder()
            .setPrimaryColor(Color.WHITE)
            .setSecondaryColor(Color.WHITE)
            .end()
            .getExtraStyleBuilder()
            .end();
        return config;
    }
}
