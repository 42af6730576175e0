package app.live.input;

import android.view.View;
import android.widget.EditText;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.middleware.dialog.input.LiveRoomInputDialog;

import app.live.presenter.RoomPanelPresenter;
import app.live.room.presenter.LiveEventHandler;

/**
 * Base of a live room's chat input component: the inline input field (set up by {@link #init()}),
 * the input dialog it opens, the last message sent and the user mentioned. Subclasses send the
 * message and decide which room events concern them.
 *
 * @param <T> the room presenter it belongs to
 */
public abstract class BasePresenter<T extends RoomPanelPresenter> implements LiveEventHandler, View.OnClickListener {

    public T presenter;

    /** The inline field; null until init found a container. */
    protected EditText editText;

    /** The text the field shows when nothing is typed. */
    protected String defaultHint = "";

    /** The input dialog, created once by createDialog. */
    protected LiveRoomInputDialog dialog;

    private String lastMessage = "";

    public BasePresenter(T presenter) {
        this.presenter = presenter;
    }

    public T getPresenter() {
        return presenter;
    }

    /** Builds (once) and returns the input dialog. */
    public abstract LiveRoomInputDialog createDialog();

    /** Sends a message; {@code mentioned} when it is a reply to a mentioned user. */
    public abstract void sendMessage(String text, boolean mentioned);

    /** Puts the field back to its empty state. */
    public abstract void resetInput();

    /** Hides the field's close button; nothing to hide by default. */
    public void hideCloseButton() {
    }

    /** Opens the input dialog. */
    public void showDialog() {
        LiveRoomInputDialog d = createDialog();
        if (d != null && !d.isShowing()) {
            d.show();
        }
    }

    /** Starts a reply to the user; subclasses put the mention into the field. */
    public void mentionUser(String nickname) {
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String message) {
        this.lastMessage = message == null ? "" : message;
    }

    /** Whether a room event is of no concern to the input; by default none is. */
    public boolean shouldIgnoreEvent(LiveEvent liveEvent) {
        return true;
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return event != null && !shouldIgnoreEvent(event);
    }

    @Override
    public void getPoolSize() {
    }

    @Override
    public void decreasePoolSize() {
    }

    @Override
    public void reset() {
        resetInput();
    }

    /** Closes the dialog; subclasses free what they hold. */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        release();
    }
}
