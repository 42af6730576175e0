package app.overlay;

/** Content whose views (those with an id) report clicks to the panel's OnViewClickListener. */
public interface ClickableContent extends PanelContent {
}
