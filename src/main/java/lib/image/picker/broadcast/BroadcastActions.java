package lib.image.picker.broadcast;

/**
 * Broadcasts among the screens of the image picker (album list, album photos, cropper): each
 * screen listens for both, so a finished or abandoned pick closes the whole chain.
 */
public final class BroadcastActions {

    /** The pick is done (photos chosen or the crop saved). */
    public static final String ACTION_PICK_DONE = "lib.image.picker.action.PICK_DONE";

    /** The pick was given up. */
    public static final String ACTION_CLOSE = "lib.image.picker.action.CLOSE";

    private BroadcastActions() {
    }
}
