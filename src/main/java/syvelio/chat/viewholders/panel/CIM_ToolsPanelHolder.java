/*
 * Holds one tools-panel cell made of an icon, an optional title and a red badge. bind stores the
 * item and the callback that onClick and refreshPanelStatus later use, so bind must come before
 * any click. The badge view is created the first time a selected item is bound and is reused after
 * that. Unselected items hide it if it exists. A click on a clickable item clears its badge and
 * selection once a badge view exists, reports the update and may refresh the panel. Every click is
 * then reported to the callback.
 */
package syvelio.chat.viewholders.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.R;
import syvelio.chat.views.badge.CIM_BadgeView;

import app.chat.panel.ToolsPanelCallback;
import app.chat.ui.model.MenuItem2;
import app.util.StringUtils;

public class CIM_ToolsPanelHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{

    private Context context;

    private MenuItem2 item;

    private ImageView iconView;

    private TextView titleView;

    private CIM_BadgeView badgeView;

    private ToolsPanelCallback callback;

    public CIM_ToolsPanelHolder(View itemView, Context context)
    {
        super(itemView);
        this.context = context;
        this.iconView = (ImageView) itemView.findViewById(R.id.tools_panel_item_icon);
        this.titleView = (TextView) itemView.findViewById(R.id.chat_sub_module_title);
    }

    public void bind(MenuItem2 item, ToolsPanelCallback callback)
    {
        this.item = item;
        this.callback = callback;

        iconView.setTag(item);
        iconView.setOnClickListener(this);
        // getBadge supplies the icon's image resource.
        iconView.setImageResource(item.getBadge());

        // The title shows only when settings enable titles and the title is non-empty. INVISIBLE
        // rather than GONE keeps the title's space, so cells stay aligned.
        if (callback.getSettingsProvider().isShowTitle() && !StringUtils.isEmptyOrNull(item.getTitle()))
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(item.getTextColor());
            titleView.setText(item.getTitle());
        }
        else
        {
            titleView.setVisibility(View.INVISIBLE);
        }

        if (item.isSelected())
        {
            // Created once per holder and kept for later binds.
            if (badgeView == null)
                badgeView = new CIM_BadgeView(context);

            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setGravityOffset(3, 3, true);
            badgeView.setBadgeBackgroundColor(Color.RED);
            badgeView.bindTarget(iconView);
            badgeView.setBadgeTextColor(Color.WHITE);
        }
        else if (badgeView != null)
        {
            // An unselected item hides an existing badge without animation, while onClick passes
            // true.
            badgeView.hide(false);
        }
    }

    public void refreshPanelStatus()
    {
        int typeOption = callback.getSettingsProvider().getTypeOption();

        if (callback != null)
        {
            // Only type option 0 asks the callback for a full tools panel refresh; any other value
            // leaves the panel unchanged.
            if (typeOption == 0)
            {
                callback.refreshToolsPanel();
            }
        }
    }

    @Override
    public void onClick(View v)
    {

        if (item.isClickable())
        {
            // A non-null badgeView means some earlier bind showed a badge. Clearing it deselects
            // the item and reports the change before the click itself is reported.
            if (badgeView != null)
            {
                badgeView.hide(true);
                item.setSelected(false);
                callback.onToolItemUpdated(item);
                refreshPanelStatus();
            }
        }

        // This runs for every click, whether the item is clickable or not, after any badge
        // clearing.
        callback.onToolItemClicked(item);
    }
}
