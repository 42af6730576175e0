/*
 * Builds the item views of the live room's "more" menu panel from triggers and reports clicks on
 * some of them. createTriggerView inflates an icon-and-name item and makes the panel its click
 * listener. It then reads the panel visible state from room info: state 1 drops four trigger
 * types, while states 0 and 2 apply rules based on role, live status and mic link. A null return
 * means the item is not shown. Icons kept under states 0 and 2 are added to the inherited
 * triggerViews list. onClick maps trigger types to event ids, and reportEvent sends them along
 * with the host page id.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.expanded;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.app.base.activities.ABActivity;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.LiveExpandedPanel;
import com.cyvaza.live.sdk.base.ui.widget.LiveTriggerView;

/**
 * 直播间底部更多菜单的功能面板。
 */
public class HNLiveExpandedPanel extends LiveExpandedPanel {

    public HNLiveExpandedPanel(final int alreadyVisible, @NonNull LiveRoomBaseFragment fragmentActivity) {
        super(alreadyVisible, fragmentActivity);
    }

    @Override
    protected View createTriggerView(final LiveRoomTrigger trigger) {
        // Inflated against container but not attached to it, so the caller decides whether to add
        // the returned view.
        View newTriggerView = LayoutInflater.from(getFragment().getActivity()).inflate(R.layout.live_ui_base_live_room_panel_expanded_item, container, false);
        // 所有的控件
        LiveTriggerView icon = (LiveTriggerView) newTriggerView.findViewById(R.id.live_ui_base_live_room_expanded_icon);
        TextView name = (TextView) newTriggerView.findViewById(R.id.live_ui_base_live_room_expanded_name);

        // 点击事件
        icon.setOnClickListener(this);
        // The trigger is stored on the icon so onClick can read it back from the clicked view.
        icon.setTrigger(trigger);

        // 如果设置了图标，就给更换
        if (trigger.getIconRes() != -1) {
            // An icon resource of -1 means no custom icon, so the layout's default image stays.
            icon.setImageResource(trigger.getIconRes());
        }

        // 如果标记着小红点，就显示
        if (trigger.isShowBadge()) {
            icon.showBadge();
        }

        // 设置名称。
        if (!StringUtils.isEmpty(trigger.getName())) {
            name.setVisibility(View.VISIBLE);
            name.setText(trigger.getName());
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so items without names stay
            // aligned.
            name.setVisibility(View.INVISIBLE);
        }

        LiveRoomContext liveRoomContext = ((LiveRoomBaseFragment) getFragment()).getLiveController();

        // Any state other than 0, 1 or 2 returns the view unfiltered, and its icon is not added to
        // triggerViews.
        int panelVisibleState = ((LiveRoomBaseFragment) getFragment()).getLiveController().getLiveRoomInfo().getPanelVisibleState();
        if (panelVisibleState == 1) {
            newTriggerView = filterTriggerView(trigger, newTriggerView);
        }
        else if (panelVisibleState == 0 || panelVisibleState == 2) {
            newTriggerView = applyTriggerVisibility(liveRoomContext, trigger, newTriggerView, icon);
        }

        return newTriggerView;
    }

    /**
     * 过滤部分类型的触发器，返回 null 表示不显示
     */
    private View filterTriggerView(LiveRoomTrigger trigger, View view) {
        // For example, type 1501 in state 1 returns null and the item is hidden; any type other
        // than these four keeps its view.
        if (trigger.getType() == 1201) {
            return null;
        }
        else if (trigger.getType() == 1501) {
            return null;
        }
        else if (trigger.getType() == 1601) {
            return null;
        }
        else if (trigger.getType() == 1502) {
            return null;
        }
        return view;
    }

    /**
     * 控制精彩栏目的显示策略，返回 null 表示不显示
     */
    private View applyTriggerVisibility(LiveRoomContext liveRoomContext, LiveRoomTrigger trigger, View v, LiveTriggerView icon) {
        // Anchors hide only type 2201, and only while live status is 0. Viewers hide types 1201
        // and 1502 unless the mic is linked.
        if (liveRoomContext.isAnchor()) {
            if (trigger.getType() == 2201) {
                if (liveRoomContext.getLiveRoomInfo().getLiveStatus() == 0) {
                    return null;
                } else {
                    // 保存精彩窗口中的图标指针
                    triggerViews.add(icon);
                }
            } else {
                // 保存精彩窗口中的图标指针
                triggerViews.add(icon);
            }
        } else {
            if (trigger.getType() == 1201) {
                if (!liveRoomContext.getLiveRoomInfo().getLinkMicInfo().isMacLinked()) {
                    return null;
                } else {
                    // 保存精彩窗口中的图标指针
                    triggerViews.add(icon);
                }
            } else if (trigger.getType() == 1502) {
                if (!liveRoomContext.getLiveRoomInfo().getLinkMicInfo().isMacLinked()) {
                    return null;
                } else {
                    // 保存精彩窗口中的图标指针
                    triggerViews.add(icon);
                }
            } else {
                // 保存精彩窗口中的图标指针
                triggerViews.add(icon);
            }
        }

        // An icon is recorded only when its view is returned, so triggerViews holds only visible
        // items.
        return v;
    }


    /**
     * 处理点击事件和埋点上报
     */
    @Override
    public void onClick(View v) {
        // The base click handling runs first; reporting comes after it and does not change it.
        super.onClick(v);
        // 获取图标携带的触发器
        LiveRoomTrigger trigger = ((LiveTriggerView) v).getTrigger();

        // 如果是任务
        if (trigger.getType() == 1900 ||
                trigger.getType() == 1901 ||
                trigger.getType() == 1902) {
            // For example, a trigger of type 1901 sends event 37; the type checks do not overlap,
            // so each click sends at most one event.
            reportEvent(37, "直播间底部更多菜单-任务按钮点击");
        }

        // 如果是分享
        if (trigger.getType() == 1701) {
            reportEvent(38, "直播间底部更多菜单-分享按钮点击");
        }

        // 如果是镜头
        if (trigger.getType() == 1201) {
            reportEvent(39, "直播间底部更多菜单-镜头按钮点击");
        }

        // 如果是滤镜
        if (trigger.getType() == 1501 || trigger.getType() == 1502) {
            reportEvent(40, "直播间底部更多菜单-滤镜按钮点击");
        }
    }

    /**
     * 工具方法 - 发送埋点
     */
    public void reportEvent(int actionId, String actionName) {
        // Each check below returns without sending when something needed for the event is missing.
        LiveRoomContext liveRoomContext = ((LiveRoomBaseFragment) getFragment()).getLiveController();
        if (liveRoomContext == null) {
            return;
        }

        if (liveRoomContext.getRoomHost().getHostActivity() == null) {
            return;
        }

        if (LiveSdkManager.getInstance().getEventReporter() == null) {
            return;
        }

        // 获取浏览id
        if (liveRoomContext.getRoomHost().getHostActivity() instanceof ABActivity) {
            // 如果没有浏览页id，就不进行埋点事件设置
            if (((ABActivity) liveRoomContext.getRoomHost().getHostActivity()).getPageInfo() == null) {
                return;
            }
            // Only hosts that are ABActivity send events. For example, page id "p1" with action 38
            // gives event id "p1_38".
            String pageId = ((ABActivity) liveRoomContext.getRoomHost().getHostActivity()).getPageInfo().getPageId();
            String eventId = pageId + "_" + actionId;
            LiveSdkManager.getInstance().getEventReporter().onEvent(liveRoomContext.getRoomHost().getHostActivity(), eventId, actionName, "");
        }
    }
}
