/*
 * Builds an overlay whose panel content is inflated from the caller's item layout id, which is
 * fixed when the builder is constructed.
 */
package app.dialog.builder;

import android.content.Context;

import app.overlay.LayoutPanelContent;
import app.overlay.OverlayBuilder;

/**
 * Description：条目对话框
 */
public class ItemDialogBuilder extends OverlayBuilder {
    public ItemDialogBuilder(Context context, int itemLayoutId) {
        super(context);
        super.setPanelContent(new LayoutPanelContent(itemLayoutId));
    }
}
