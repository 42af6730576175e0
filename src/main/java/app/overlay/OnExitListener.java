package app.overlay;

/** The panel has left the screen. */
public interface OnExitListener {
    void onExit(OverlayPanel overlayPanel);
}
