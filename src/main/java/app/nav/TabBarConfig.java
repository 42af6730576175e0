/*
 * Holds the tab bar size constants and applies the live room tab bar style to a LiveRoomBuilder.
 * configure sets the background and white text, then adds four triggers in a fixed sequence:
 * sound, wait, video and up-seat. Each trigger is sized and padded with the constants defined
 * here. Each nested builder is opened with a get call and closed with end before the next section
 * is chained.
 */
package app.nav;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import app.live.room.builder.LiveRoomBuilder;
import app.live.trigger.MicAudioTrigger;
import app.live.trigger.MicWaitTrigger;
import app.live.trigger.UpSeatTrigger;
import app.live.trigger.VideoTrigger;

public class TabBarConfig
{

    public static final int TAB_HEIGHT = 55;

    // TabBar上的图标的大小
    public static final int ICON_SIZE = 36;

    // TabBar图标的左右间距保持一致，设置成5
    public static final int TAB_MARGIN = 5;

    /**
     * Changes the builder passed in and returns that same instance. Triggers are added in call
     * order, so reordering the addTrigger blocks changes the sequence handed to the builder.
     */
    public static LiveRoomBuilder configure(Context context, LiveRoomBuilder builder)
    {
        // Selected and unselected text share one color. All four triggers start hidden and use the
        // same square ICON_SIZE box, bottom gravity and horizontal-only padding. Two neighbouring
        // icons therefore sit TAB_MARGIN * 2 = 10 apart.
        builder.setBackgroundRes(R.drawable.lr_tab_bar_bg)
                .getStyleBuilder()
                .setTextColor(Color.WHITE)
                .setUnselectedTextColor(Color.WHITE)
                .end()
                .getDialogBuilder()
                .end()
                .getTriggerBuilder()
                .addTrigger(
                        // 声音触发器
                        new MicAudioTrigger()
                                .setOrder(R.drawable.lr_selector_tab_sound)
                                .setVisible(false)
                                .setWidth(ICON_SIZE)
                                .setHeight(ICON_SIZE)
                                .setPadding(TAB_MARGIN, 0, TAB_MARGIN, 0)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                )

                .addTrigger(
                        // 等待触发器
                        new MicWaitTrigger()
                                .setOrder(R.drawable.lr_selector_tab_wait)
                                .setVisible(false)
                                .setWidth(ICON_SIZE)
                                .setHeight(ICON_SIZE)
                                .setPadding(TAB_MARGIN, 0, TAB_MARGIN, 0)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                )

                .addTrigger(
                        // 视频触发器
                        new VideoTrigger()
                                .setOrder(R.drawable.lr_selector_tab_video)
                                .setVisible(false)
                                .setWidth(ICON_SIZE)
                                .setHeight(ICON_SIZE)
                                .setPadding(TAB_MARGIN, 0, TAB_MARGIN, 0)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                )

                .addTrigger(
                        // 上麦触发器
                        new UpSeatTrigger()
                                .setOrder(R.drawable.lr_selector_tab_up_seat)
                                .setVisible(false)
                                .setWidth(ICON_SIZE)
                                .setHeight(ICON_SIZE)
                                .setPadding(TAB_MARGIN, 0, TAB_MARGIN, 0)
                                .setGravity(Gravity.BOTTOM)
                                .setCancelable(true)
                )
                .end()
                .getDialogBuilder()
                .end();

        // This is the argument itself, so a caller may ignore the return value and keep using its
        // own reference.
        return builder;
    }

}
