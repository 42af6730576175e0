package syvelio.framework.dialog.base;

import app.overlay.OverlayBuilder;
import app.overlay.OverlayPanel;

/**
 * A panel shown over the page (see DialogFactory): the app's OverlayPanel under the name the live
 * SDK's pages use.
 */
public class MageDialog extends OverlayPanel
{
    public MageDialog(OverlayBuilder builder)
    {
        super(builder);
    }
}
