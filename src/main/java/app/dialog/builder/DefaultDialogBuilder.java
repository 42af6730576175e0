/*
 * Builds an overlay whose panel content is the default panel content, installed at construction
 * before any further OverlayBuilder settings.
 */
package app.dialog.builder;

import android.content.Context;

import app.overlay.DefaultPanelContent;
import app.overlay.OverlayBuilder;

/**
 * Description：默认对话框
 */
public class DefaultDialogBuilder extends OverlayBuilder {

    public DefaultDialogBuilder(Context context) {
        super(context);
        super.setPanelContent(new DefaultPanelContent());
    }

}
