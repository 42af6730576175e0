package app.redpacket.callback;

import com.cyvaza.live.flowers.framework.element.dialog.FSShowRedPacketCommonDialog;

/**
 * 类说明：弹窗点击回调
 **/
public interface DialogClickCallback {
    /**
     * In MatchGiftController type 1 is the claim action; other types are ignored.
     */
    default void onDialogClick(int type, FSShowRedPacketCommonDialog dialog) {
        onClick(type, dialog);
    }

    /** The same callback under the name some callers implement. */
    default void onClick(int type, FSShowRedPacketCommonDialog dialog) {
    }
}
