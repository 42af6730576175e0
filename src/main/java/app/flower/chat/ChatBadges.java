/*
 * Builds the badge row beside a chat name and picks default avatar images from a sex string.
 * showBadges reads the signed-in user from UserInfoCache, and showConversationBadges reads the
 * peer's fields when the conversation is a FlowerConversation. Both pass through fill, which
 * clears the container, adds zero to two badge TextViews made by badge, and hides the container
 * when it ends up empty. The avatar methods only set a local drawable, and they skip a view whose
 * activity is finishing or whose fragment is not added.
 */
package app.flower.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvaza.courtship.R;
import com.cyvaza.live.flowers.message.bean.FlowerConversation;

import live.userinfo.bean.UserInfo;
import live.userinfo.cache.UserInfoCache;
import syvelio.chat.bean.conversation.CIM_Conversation;

/**
 * The small marks of the flowers chat: the default avatar for a user without one (by sex), and
 * the badges beside a name (VIP, and the user's level when there is one).
 */
public final class ChatBadges {

    private static final int VIP_COLOR = Color.parseColor("#FFB300");
    private static final int LEVEL_COLOR = Color.parseColor("#FF3863");

    private ChatBadges() {
    }

    /** True for the female values the servers use ("2", "女", "female"). */
    static boolean isFemale(String sex) {
        // Each comparison trims the value, so " 2 " also counts. Only the English word ignores
        // case, and null gives false.
        return sex != null && ("2".equals(sex.trim()) || "女".equals(sex.trim()) || "female".equalsIgnoreCase(sex.trim()));
    }

    /**
     * Any value isFemale rejects, including null or an unknown code, gets the second drawable.
     */
    private static int defaultAvatar(String sex) {
        return isFemale(sex) ? R.drawable.icon_user_profile_avatar_default : R.drawable.fl_ic_defaltavatar;
    }

    public static void loadActivityAvatar(Activity activity, String sex, ImageView avatarView) {
        if (avatarView != null && activity != null && !activity.isFinishing()) {
            avatarView.setImageResource(defaultAvatar(sex));
        }
    }

    public static void loadFragmentAvatar(Fragment fragment, String sex, ImageView avatarView) {
        if (avatarView != null && fragment != null && fragment.isAdded()) {
            avatarView.setImageResource(defaultAvatar(sex));
        }
    }

    /** The badges of the signed-in user (on the messages they send); a VIP's name turns gold. */
    public static void showBadges(Activity activity, ViewGroup badgeParent, TextView nameView) {
        UserInfo me = UserInfoCache.getInstance().getUserInfo();
        // Only a vipHas of exactly 1 counts as VIP. With no cached user, vip is false and the
        // level is 0, so fill adds nothing and hides the container.
        boolean vip = me != null && me.getVipHas() == 1;
        fill(activity, badgeParent, vip, me != null ? me.getVipLevel() : 0);
        // The colour is set only for a VIP; for anyone else the view keeps whatever text colour it
        // already had.
        if (nameView != null && vip) {
            nameView.setTextColor(VIP_COLOR);
        }
    }

    /** The badges of the other side of a conversation. */
    public static void showConversationBadges(Context context, ViewGroup badgeParent, CIM_Conversation conversation, boolean large) {
        // Any other CIM_Conversation type, or null, gives no VIP and level 0, so the container
        // ends up hidden.
        boolean vip = conversation instanceof FlowerConversation && ((FlowerConversation) conversation).getIsVip() == 1;
        int level = conversation instanceof FlowerConversation ? ((FlowerConversation) conversation).getUserLevel() : 0;
        fill(context, badgeParent, vip, level);
        // This runs after fill, so it resizes the badges just added from 9 sp to 11 sp; a child
        // that is not a TextView is left alone.
        if (large && badgeParent != null) {
            for (int i = 0; i < badgeParent.getChildCount(); i++) {
                if (badgeParent.getChildAt(i) instanceof TextView) {
                    ((TextView) badgeParent.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                }
            }
        }
    }

    private static void fill(Context context, ViewGroup parent, boolean vip, int level) {
        if (context == null || parent == null) {
            return;
        }
        // Clearing first means repeated calls on a reused row replace the badges instead of
        // stacking them.
        parent.removeAllViews();
        if (vip) {
            parent.addView(badge(context, "VIP", VIP_COLOR));
        }
        // A zero or negative level adds no badge. Level 3, for example, adds "Lv3" after any VIP
        // badge.
        if (level > 0) {
            parent.addView(badge(context, "Lv" + level, LEVEL_COLOR));
        }
        // GONE rather than INVISIBLE, so an empty container takes no room in the layout.
        parent.setVisibility(parent.getChildCount() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private static TextView badge(Context context, String text, int color) {
        // Converts dp to pixels by density, and the int casts truncate. At density 3 the 4 dp
        // padding is 12 px, the 6 dp corner 18 px and the 3 dp margin 9 px.
        float dp = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(6 * dp);
        tv.setBackground(bg);
        // The 3 dp right margin spaces one badge from the next.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = (int) (3 * dp);
        tv.setLayoutParams(lp);
        return tv;
    }
}
