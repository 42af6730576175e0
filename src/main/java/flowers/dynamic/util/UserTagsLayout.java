/*
 * Rebuilds a LinearLayout's badge row from a UserInfo. It clears the row, asks BadgeFactory for a
 * novice badge and a VIP badge, and adds each one that is not null with wrap-content size and a
 * 4dp left margin. A null parent makes the call do nothing, but userInfoBean must be non-null.
 */
package flowers.dynamic.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import flowers.live.client.core.badge.BadgeFactory;
import live.userinfo.bean.UserInfo;
import app.util.DensityUtils;

/**
 * 用户标签布局工具类
 * 使用 LinearLayout 填充用户相关的标签（新手标签、VIP 标签等）
 */
public class UserTagsLayout {

    /**
     * 在 LinearLayout 中填充用户标签
     *
     * @param context   上下文，用于创建徽章视图
     * @param parentView 装载标签的父布局
     * @param userInfoBean 用户信息对象，包含新手和 VIP 状态
     *
     */
    public static void fillUserTags(Context context, LinearLayout parentView, UserInfo userInfoBean) {
        if (parentView != null) {
            // Clearing first stops badges from piling up when the same row is filled again, e.g.
            // in a reused list item.
            parentView.removeAllViews();
            // 新手标签
            View noviceBadge = BadgeFactory.createNoviceBadge(context, userInfoBean.getNovice());

            // 添加 VIP 标签
            View vipBadge = BadgeFactory.createVipBadge(context, userInfoBean.getVipHas());
            // The VIP badge is added before the novice badge, so it appears first even though the
            // novice badge is created first.
            if(vipBadge != null){
                LinearLayout.LayoutParams vipLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // dpToPx converts the 4dp margin into pixels for the screen density.
                vipLayoutParams.leftMargin= DensityUtils.dpToPx(context,4.0F);
                vipBadge.setLayoutParams(vipLayoutParams);
                parentView.addView(vipBadge);
            }
            if(noviceBadge != null){
                LinearLayout.LayoutParams noticeLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                noticeLayoutParams.leftMargin= DensityUtils.dpToPx(context,4.0F);
                noviceBadge.setLayoutParams(noticeLayoutParams);
                parentView.addView(noviceBadge);
            }

        }
    }
}
