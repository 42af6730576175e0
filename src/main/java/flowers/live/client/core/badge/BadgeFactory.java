package flowers.live.client.core.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The small badges shown after a user's name: "新人" for a new user and "VIP" for a member. A
 * badge is made only when its flag is 1; otherwise the factory gives null and the caller adds
 * nothing.
 */
public final class BadgeFactory {

    private BadgeFactory() {
    }

    public static View createNoviceBadge(Context context, int novice) {
        if (novice != 1) {
            return null;
        }
        return createBadge(context, "新人", Color.parseColor("#FF5AC8FA"));
    }

    public static View createVipBadge(Context context, int vipHas) {
        if (vipHas != 1) {
            return null;
        }
        return createBadge(context, "VIP", Color.parseColor("#FFFFB300"));
    }

    /**
     * The band badge of a user whose bandType is 1 (the lists show such names in blue, #0081FF);
     * any other type gives none.
     */
    public static View createBandBadge(Context context, int bandType) {
        if (bandType != 1) {
            return null;
        }
        return createBadge(context, "认证", Color.parseColor("#FF0081FF"));
    }

    private static View createBadge(Context context, String text, int color) {
        TextView badge = new TextView(context);
        badge.setText(text);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        int h = dp(context, 4);
        int v = dp(context, 1);
        badge.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 8));
        badge.setBackground(background);
        return badge;
    }

    private static int dp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
