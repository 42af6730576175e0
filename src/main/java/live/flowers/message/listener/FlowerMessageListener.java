/*
 * Receives flower events: a flower this user sent, a received flower with the sender's JSON, and
 * flower count changes.
 */
package live.flowers.message.listener;

import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import org.json.JSONObject;

public interface FlowerMessageListener {

    void onFlowerSent(FlowerEntityMessage message, int flowersCount);

    void onFlowerReceived(FlowerEntityMessage message, JSONObject senderJson, int flowersCount);

    void onFlowerCountChanged(int flowersCount);

}
