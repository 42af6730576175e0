/*
 * Supplies the guide component view inflated from dyn_item_home_v_flower, together with fixed
 * type, size and offset values read by the guide.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.live.room.guide.TabItemFactory;

public class TabItemViewProvider implements TabItemFactory
{
    @Override
    public int getType()
    {
        return 2;
    }

    @Override
    public int getSize()
    {
        return 16;
    }

    @Override
    public View createView(LayoutInflater mInflater)
    {

        // Inflated with no parent, so the root's layout attributes are not applied. The cast
        // requires the layout root to be a LinearLayout.
        return (LinearLayout) mInflater.inflate(R.layout.dyn_item_home_v_flower, null);
    }

    @Override
    public int getOffsetX()
    {
        return -150;
    }

    @Override
    public int getOffsetY()
    {
        return -10;
    }
}
