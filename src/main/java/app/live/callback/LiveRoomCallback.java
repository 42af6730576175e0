/*
 * Callbacks that report a live room loaded, failed with a text, or closed.
 */
package app.live.callback;

public interface LiveRoomCallback {
    public void onLoaded();

    public void onError(String text);

    public void onClose();
}
