package com.syvelio.ui.chatkit.holders;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;

import app.util.StringUtils;

import app.chat.panel.callback.ChatMenuView;
import app.ui.style.ViewStyle;

import q.rorbin.badgeview.QBadgeView;

/**
 * 表情窗口加号栏目的ViewHolder
 * 展示加号栏目中多个按钮
 */
public class ToolsPanelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    // 图标上的角标
    private QBadgeView badge;

    // 当前绑定的条目
    private ViewStyle item;

    private ChatMenuView panel;

    private ImageView icon;

    private TextView label;

    public ToolsPanelHolder(View v, Context c) {
        super(v);
        context = c;
        icon = v.findViewById(R.id.item_menu_img);
        label = v.findViewById(R.id.item_menu_name);
    }

    /**
     * Called on every rebind. The listener and tag are set each time because holders are recycled.
     */
    public void bind(ViewStyle i, ChatMenuView p) {

        // 绑定数据
        item = i;
        panel = p;
        // The item is kept on the icon's tag as well as in the field.
        icon.setTag(item);

        // 设置点击事件监听器
        icon.setOnClickListener(this);

        // 设置图标
        icon.setImageResource(item.getResId());

        // 设置标签
        if (p.getItemProvider().isEnabled() && !StringUtils.isEmptyOrNull(item.getText())) {
            label.setVisibility(View.VISIBLE);
            label.setTextColor(item.getColor());
            label.setText(item.getText());
        } else {
            // INVISIBLE keeps the label's space, so icons stay aligned with cells that show a
            // label.
            label.setVisibility(View.INVISIBLE);
        }

        // 设置角标
        if (item.isSelected()) {
            // The badge is created once per holder and reused on later binds.
            if (badge == null) {
                badge = new QBadgeView(context);
            }
            badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            badge.setGravityOffset(3.0F, 3.0F, true);
            badge.setBadgeBackgroundColor(Color.RED);
            badge.bindTarget(icon);
            badge.setBadgeNumber(Color.WHITE);
        }

    }

    /**
     * 刷新未读图标
     */
    public void refreshUnread() {

        // 检查未读消息数量
        int unreadCount = panel.getItemProvider().countChecked();

        // 如果未读消息清空了，把面板再擦除一遍
        if (panel != null && unreadCount == 0) {
            // The panel is reset only when the provider reports zero.
            panel.resetPanel();
        }
    }

    @Override
    public void onClick(View v) {

        // 隐藏角标并通知面板
        if (item.isEnabled()) {
            badge.hide(true);
            item.setSelected(false);
            panel.showVoiceView(item);
            refreshUnread();
        }

        // Runs on every click: after showVoiceView for enabled items, and on its own for disabled
        // ones.
        panel.hideVoiceView(item);
    }

}
