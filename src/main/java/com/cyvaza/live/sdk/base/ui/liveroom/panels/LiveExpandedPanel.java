/*
 * Builds a bottom panel listing the room's triggers whose position equals the type given at
 * construction, with one icon-and-label item for each. initViews reads every trigger from the
 * fragment's room session, filters them, and inflates an item for each match through
 * createTriggerView. That method binds the trigger to its icon and records the icon in
 * triggerViews. A tap on an icon may clear its badge, then hands the trigger to the room
 * controller and closes the panel. onDestroyView unbinds every recorded icon and empties the
 * container.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.mage.util.StringUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.live.sdk.base.ui.widget.LiveTriggerView;

import java.util.ArrayList;

/**
 * 更多的面板
 */
public class LiveExpandedPanel extends LiveBottomPanelForFragment implements View.OnClickListener {

    /**
     * 展开区域类型
     */
    protected int type;

    /**
     * 展开的触发器集合
     */
    protected ArrayList<LiveTriggerView> triggerViews;

    /**
     * 展开的容器
     */
    protected LinearLayout container;

    /**
     * type is compared with each trigger's position in initViews, so it decides which triggers
     * this panel shows.
     */
    public LiveExpandedPanel(int type, @NonNull LiveRoomBaseFragment fragment) {
        super(fragment, R.style.live_ui_base_transbottomsheet_dialog_style);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_expanded;
    }

    @Override
    public void initViews() {

        // 初始化收集器
        triggerViews = new ArrayList<>();

        // 初始化组件
        container =  findViewById(R.id.live_ui_base_live_room_expanded_container);

        // 取出所有的触发器
        ArrayList<LiveRoomTrigger> triggers = ((LiveRoomBaseFragment) getFragment()).getRoomSession().getTriggerManager().getTriggers();

        // 初始化一个展开触发器集合
        final ArrayList<LiveRoomTrigger> expands = new ArrayList<>();

        // 筛选出需要展开的触发器
        for (int i = 0; i < triggers.size(); i ++) {

            LiveRoomTrigger trigger = triggers.get(i);

            // 判断出区域为expand，同时position等于type的
            if (trigger.hasPosition() && trigger.getPosition() == type) {

                // 排除类型为2101的触发器
                if (2101 != trigger.getType()) {
                    expands.add(trigger);
                }
            }
        }

        // 遍历并创建
        for (int i = 0; i < expands.size(); i ++) {
            // createTriggerView is protected, so this null check lets an overriding version leave
            // a trigger out; the base version never returns null.
            View triggerView = createTriggerView(expands.get(i));
            if (null != triggerView) {
                container.addView(triggerView);
            }
        }
    }

    /**
     * 创建一个触发器视图
     */
    protected View createTriggerView(LiveRoomTrigger trigger) {

        // Inflating against container with attachToRoot false gives the item the container's
        // layout params without adding it; initViews adds it afterwards.
        View item = LayoutInflater.from(getFragment().getActivity()).inflate(R.layout.live_ui_base_live_room_panel_expanded_item, container, false);

        LiveTriggerView icon = item.findViewById(R.id.live_ui_base_live_room_expanded_icon);
        TextView name = item.findViewById(R.id.live_ui_base_live_room_expanded_name);

        // 添加点击事件
        icon.setOnClickListener(this);

        // 绑定触发器
        icon.setTrigger(trigger);

        // getSubType is passed as an image resource id, and -1 means the layout's default icon is
        // kept.
        if (trigger.getSubType() != -1) {
            icon.setImageResource(trigger.getSubType());
        }

        // 如果是强提醒，则显示红点
        if (trigger.isEnabled()) {
            icon.showBadge();
        }

        if (!StringUtils.isEmpty(trigger.getSubText())) {
            name.setVisibility(View.VISIBLE);
            name.setText(trigger.getSubText());
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so items with and without text
            // keep the same layout.
            name.setVisibility(View.INVISIBLE);
        }

        // Only the icon is recorded, so onDestroyView can unbind its trigger later; triggerViews
        // must already exist, which initViews ensures before any item is created.
        triggerViews.add(icon);

        return item;
    }

    @Override
    public void onClick(View view) {

        // The cast holds because this listener is set only on the LiveTriggerView icons in
        // createTriggerView.
        LiveTriggerView triggerView = (LiveTriggerView) view;

        // 取出它的触发器
        LiveRoomTrigger trigger = triggerView.getTrigger();

        // 如果是强提醒，则隐藏掉红点
        if (trigger.isEnabled() && trigger.isRepeating()) {
            // An enabled trigger that does not repeat keeps its badge after the tap.
            triggerView.hideBadge();
        }

        // Custom triggers go to dispatchCustomTrigger and all others to dispatchTrigger; either
        // way the panel closes after dispatching.
        if (trigger.isCustom()) {
            ((LiveRoomBaseFragment) getFragment()).getRoomController().dispatchCustomTrigger(trigger);
            dismiss();
        } else {
            ((LiveRoomBaseFragment) getFragment()).getRoomController().dispatchTrigger(trigger);
            dismiss();
        }
    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing each icon's trigger drops its reference to the trigger; triggerViews is then
        // nulled, so initViews must run again before createTriggerView is called.
        for (int i = 0; i < triggerViews.size(); i ++) {
            triggerViews.get(i).setTrigger(null);
        }

        triggerViews.clear();
        triggerViews = null;

        container.removeAllViews();
    }
}
