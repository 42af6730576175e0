/*
 * Contract for a panel that can be shown, hidden, reset and asked whether it is visible.
 */
package app.live.callback;

public interface LiveRoomPanel {
    public void setVisible(boolean v);

    public boolean isVisible();

    public void show();

    public void hide();

    public void reset();
}
