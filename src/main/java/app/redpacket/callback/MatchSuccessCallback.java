/*
 * Single-method listener that receives an FSRedPacketMatchSuccessOpenedDialog instance.
 */
package app.redpacket.callback;

import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketMatchSuccessOpenedDialog;

/**
 * 类说明：匹配成功回调
 **/
public interface MatchSuccessCallback {
    void onMatchSuccess(FSRedPacketMatchSuccessOpenedDialog matchSuccessOpenedDialog);
}
