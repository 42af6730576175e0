package syvelio.framework.dialog.base;

import android.view.View;

/** An item of a MageDialog's list was tapped. */
public interface OnItemClickListener
{
    void onItemClick(MageDialog dialog, Object item, View view, int position);
}
