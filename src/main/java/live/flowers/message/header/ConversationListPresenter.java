/*
 * Drives the two entries at the top of the conversation list, a call entry and a follow entry,
 * each with a row of blurred avatars and an unread badge. The constructor needs the inflated
 * header view, because initViews looks up every child view there and binds the badges to the entry
 * icons. refresh() creates a HeaderDataLoader with this presenter as its listener. The loader
 * answers through onHeaderLoaded, which binds avatars and counts, or through onHeaderFailed, which
 * zeroes them. A tap on an entry reports two click events and asks the fragment to open list type
 * 1 or 2, but only while a user is cached.
 */
package live.flowers.message.header;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import syvelio.framework.view.image.CircleImageView;

import app.util.DensityUtils;
import app.live.util2.SpmReporter;

import com.cyvaza.live.flowers.message.R;
import com.cyvaza.live.flowers.message.bean.ConversationHeaderDataBean;
import com.cyvaza.live.flowers.message.fragment.ConversationListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.BlurTransformation;

import live.flowers.message.listener.HeaderDataListener;
import live.userinfo.cache.UserInfoCache;

import java.util.ArrayList;

import q.rorbin.badgeview.QBadgeView;

public class ConversationListPresenter implements HeaderDataListener {

    /**
     * Supplies the Context for views and badges and the lifecycle owner for Glide; showAvatars and
     * refresh do nothing when it is null.
     */
    private ConversationListFragment fragment;

    private RelativeLayout callLayout;
    private RelativeLayout followLayout;

    private LinearLayout callAvatarLayout; // 装载遇到的人的头像
    private LinearLayout followAvatarLayout; // 装载喜欢我的人的头像

    private QBadgeView callBadge; // 最近遇到的人的角标
    private QBadgeView followBadge; // 喜欢我的人的角标

    public ConversationListFragment getFragment() {
        return fragment;
    }

    public ConversationListPresenter(ConversationListFragment fragment, View headerView) {
        this.fragment = fragment;
        initViews(headerView);
    }

    /**
     * 头像数组
     */
    private void showAvatars(ArrayList<String> urls, LinearLayout layout) {
        // The old avatars are removed before the null check, so re-binding never appends to the
        // previous row, and a null fragment still leaves the row empty.
        layout.removeAllViews();
        if (fragment == null) {
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            CircleImageView imageView = new CircleImageView(fragment.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBorderColor(Color.WHITE);
            imageView.setBorderWidth(DensityUtils.dp2px(fragment.getContext(), 1));
            // Glide.with(fragment) ties the load to the fragment's lifecycle; each avatar is
            // blurred (radius 5, sampling 1) and shown without a fade.
            Glide.with(fragment).load(urls.get(i)).dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(5, 1))).into(imageView);


            int w = DensityUtils.dp2px(fragment.getContext(), 24);
            int h = DensityUtils.dp2px(fragment.getContext(), 24);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.gravity = Gravity.LEFT;
            // Every avatar after the first overlaps its left neighbour by 5dp. For example, three
            // 24dp avatars span 24 + 19 + 19 = 62dp.
            if (i != 0) {
                layoutParams.leftMargin = -DensityUtils.dp2px(fragment.getContext(), 5);
            } else {
                layoutParams.leftMargin = 0;
            }
            imageView.setLayoutParams(layoutParams);
            layout.addView(imageView);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(View headerView) {
        callLayout = headerView.findViewById(R.id.layout_call);
        followLayout = headerView.findViewById(R.id.layout_follow);

        callAvatarLayout = headerView.findViewById(R.id.layout_call_avatar);
        followAvatarLayout = headerView.findViewById(R.id.layout_follow_avatar);

        // Both badges share the same style: top-end of the icon, pushed 5dp along the horizontal
        // axis, 8 text size, red background, white text. They start hidden without animation, and
        // exact mode is off so the library may shorten large counts.
        callBadge = new QBadgeView(fragment.getContext());
        callBadge.bindTarget(headerView.findViewById(R.id.icon_call))
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setExactMode(false)
                .setBadgeTextSize(8, true)
                .setGravityOffset(5, 0, true)
                .setBadgeBackgroundColor(Color.parseColor("#FF4848"))
                .setBadgeTextColor(fragment.getColorCompat(R.color.white))
                .hide(false);

        followBadge = new QBadgeView(fragment.getContext());
        followBadge.bindTarget(headerView.findViewById(R.id.icon_follow))
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setExactMode(false)
                .setBadgeTextSize(8, true)
                .setGravityOffset(5, 0, true)
                .setBadgeBackgroundColor(Color.parseColor("#FF4848"))
                .setBadgeTextColor(fragment.getColorCompat(R.color.white))
                .hide(false);

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no user is cached, which matches the loader, since it
                // sends nothing in that state.
                if (UserInfoCache.getInstance().getUserInfo() == null) {
                    return;
                }
                if (getFragment() == null) {
                    return;
                }
                // Each tap reports two click events, then opens list type 1, the call list.
                SpmReporter.reportClick(getFragment().getContext(), "flowers_message_011", "点击最近遇到的人次数");
                SpmReporter.reportClick(getFragment().getContext(), "7.366.1253", "消息.消息页.遇到对的人");
                getFragment().openListByType(1);
            }
        });

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener repeats the call entry's flow but opens list type 2, the follow
                // list.
                if (UserInfoCache.getInstance().getUserInfo() == null) {
                    return;
                }
                SpmReporter.reportClick(getFragment().getContext(), "flowers_message_012", "点击喜欢我的人次数");
                SpmReporter.reportClick(getFragment().getContext(), "7.366.1254", "消息.消息页.喜欢我的人");
                getFragment().openListByType(2);
            }
        });


    }


    /**
     * 更新未读数
     */
    private void updateBadges(int callNum, int followNum) {
        // Any count of zero or less is passed on as 0, so a negative value from the server never
        // reaches a badge.
        if (callBadge != null) {
            if (callNum > 0) {
                callBadge.setBadgeNumber(callNum);
            } else {
                callBadge.setBadgeNumber(0);
            }
        }
        if (followBadge != null) {
            if (followNum > 0) {
                followBadge.setBadgeNumber(followNum);
            } else {
                followBadge.setBadgeNumber(0);
            }
        }
    }


    /**
     * 绑定数据
     */
    private void bindHeader(ConversationHeaderDataBean bean) {
        // A null bean changes nothing, so the avatars and badges from the last successful bind
        // stay on screen.
        if (bean == null) {
            return;
        }
        // 显示最近遇到的人的头像
        if (bean.getTitles() != null && bean.getTitles().size() > 0) {
            callAvatarLayout.setVisibility(View.VISIBLE);
            showAvatars(bean.getTitles(), callAvatarLayout);
        } else {
            callAvatarLayout.setVisibility(View.GONE);
        }

        // 显示喜欢我的人的头像
        if (bean.getIcons() != null && bean.getIcons().size() > 0) {
            followAvatarLayout.setVisibility(View.VISIBLE);
            showAvatars(bean.getIcons(), followAvatarLayout);
        } else {
            followAvatarLayout.setVisibility(View.GONE);
        }

        // 处理角标
        updateBadges(bean.getUnreadCount(), bean.getPosition());
    }

    @Override
    public void onHeaderLoaded(ConversationHeaderDataBean bean) {
        bindHeader(bean);
    }

    @Override
    public void onHeaderFailed() {
        // On failure both badges go to 0 and both rows are emptied, but row visibility is left as
        // it was.
        updateBadges(0, 0);
        if (callAvatarLayout != null) {
            callAvatarLayout.removeAllViews();
        }
        if (followAvatarLayout != null) {
            followAvatarLayout.removeAllViews();
        }
    }

    public void refresh() {
        if (fragment != null) {
            // Each refresh uses a new loader with its own request, so overlapping refreshes each
            // call back and the last reply to arrive decides what is shown.
            HeaderDataLoader headerDataLoader = new HeaderDataLoader(this);
            headerDataLoader.loadHeaderData(fragment);
        }
    }

}
