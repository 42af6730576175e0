package app.overlay;

/** The user touched outside the panel, or pressed back, and the panel is closing. */
public interface OnOutsideTouchListener {
    void onOutsideTouch(OverlayPanel overlayPanel);
}
