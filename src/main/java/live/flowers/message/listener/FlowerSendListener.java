/*
 * Reports how sending a flower went: success with the new count, a count update, or failure with a
 * code.
 */
package live.flowers.message.listener;

import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

public interface FlowerSendListener {

    void onFlowerSendSuccess(FlowerEntityMessage message, int flowersCount);

    void onFlowerCountUpdated(int flowersCount);

    void onFlowerSendFailed(FlowerEntityMessage message, int errorCode);

}
