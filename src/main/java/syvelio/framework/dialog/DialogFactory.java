package syvelio.framework.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;

import app.overlay.OnItemClickListener;
import app.overlay.OverlayBuilder;
import app.overlay.OverlayPanel;
import syvelio.framework.dialog.base.MageDialog;

/**
 * Builds the panels the live SDK's pages show over themselves (a list of choices, e.g. camera or
 * gallery): create(context, type).setGravity(..).setAdapter(..).setOnItemClickListener(..).build().show().
 * They are the app's overlay panels (app.overlay.OverlayBuilder).
 */
public class DialogFactory
{
    /** A list panel (type 2 and the others alike), at the bottom unless setGravity says else. */
    public static Builder create(Context context, int type)
    {
        return new Builder(context, type);
    }

    public static class Builder extends OverlayBuilder
    {
        private final int type;

        public Builder(Context context, int type)
        {
            super(context);
            this.type = type;
            setPosition(Gravity.BOTTOM);
        }

        public int getType()
        {
            return type;
        }

        public Builder setGravity(int gravity)
        {
            setPosition(gravity);
            return this;
        }

        @Override
        public Builder setAdapter(BaseAdapter adapter)
        {
            super.setAdapter(adapter);
            return this;
        }

        /** The listener hears of taps with the MageDialog they came from. */
        public Builder setOnItemClickListener(final syvelio.framework.dialog.base.OnItemClickListener listener)
        {
            setItemClickListener(listener == null ? null : new OnItemClickListener()
            {
                @Override
                public void onItemClick(OverlayPanel panel, Object item, android.view.View view, int position)
                {
                    listener.onItemClick((MageDialog) panel, item, view, position);
                }
            });
            return this;
        }

        @Override
        public MageDialog build()
        {
            if (getPanelContent() == null)
                setPanelContent(new app.overlay.DefaultPanelContent());
            return new MageDialog(this);
        }
    }
}
