package app.overlay;

/** The back key was pressed while the panel was shown. */
public interface OnBackKeyListener {
    void onBackKey(OverlayPanel overlayPanel);
}
