package app.live.sdk.core.room.call.ui.floating.stream;

/**
 * What the floating call window tells its owner (the call's stream service).
 */
public final class StreamHelperCallback {

    private StreamHelperCallback() {
    }

    public interface Listener {

        /** The window was tapped: the call room is to be shown again. */
        void onStart();

        /** The window's close button was tapped: the call is to be ended. */
        void onStop();

        /** The window was hidden while the call goes on (the room is in front again). */
        void onPause();

        /** The window was taken away (released). */
        void onDismiss();

        /** The window could not be shown (no permission to draw over other apps). */
        void onClose();
    }
}
