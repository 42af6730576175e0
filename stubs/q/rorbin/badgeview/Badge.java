// Stand-in for the badge interface of the BadgeView library (q.rorbin.badgeview.Badge), under the scrambled member
// names the code calls on it (read from the callers): a(int) setBadgeNumber, a(boolean) setShowShadow,
// a(float, boolean) setBadgeTextSize, b(int) setBadgeBackgroundColor, c(int) setBadgeTextColor, d(int) setBadgeGravity,
// g(boolean) hide.
package q.rorbin.badgeview;

public interface Badge {
    Badge a(int badgeNumber);

    Badge a(boolean showShadow);

    Badge a(float size, boolean isDpValue);

    Badge b(int color);

    Badge c(int color);

    Badge d(int gravity);

    void g(boolean animate);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
