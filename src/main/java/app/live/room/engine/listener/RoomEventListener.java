/*
 * Adds per-user play and push volume callbacks and text message delivery to MessageListener.
 */
package app.live.room.engine.listener;

import live.listener.MessageListener;

public interface RoomEventListener extends MessageListener {
    void onPlayVolume(double volume, String userId);

    void onPushVolume(double volume, String userId);

    void onMessage(String content);
}
