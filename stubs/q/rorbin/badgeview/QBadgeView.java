// Stand-in for the BadgeView library's QBadgeView (q.rorbin.badgeview.QBadgeView; the library is not served here).
// A badge number of 0 hides it, a negative number shows a dot. Binding puts the target and the badge into a
// FrameLayout in the target's place, and the badge draws a round mark with the number or text at the gravity corner.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private String text;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private boolean showShadow = true;
    private boolean exactMode;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) return this;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ViewParent parent = targetView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            group.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.setId(targetView.getId() == View.NO_ID ? View.NO_ID : View.generateViewId());
            group.addView(container, index, lp);
            container.addView(targetView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        text = null;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        text = badgeText;
        setVisibility(badgeText == null ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int badgeGravity) {
        gravity = badgeGravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(isDpValue ? dp(size) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : x;
        offsetY = isDpValue ? dp(y) : y;
        invalidate();
        return this;
    }

    /**
     * The flag is only stored, and onDraw never reads it, so this stub draws no shadow, unlike the
     * BadgeView library, whose badge draws a shadow while this is on, which is the default.
     */
    @Override
    public Badge setShowShadow(boolean show) {
        showShadow = show;
        return this;
    }

    @Override
    public Badge setExactMode(boolean exact) {
        exactMode = exact;
        invalidate();
        return this;
    }

    /**
     * The animate argument is ignored here and the badge just turns GONE, whereas the library
     * animates the badge away when it is true.
     */
    @Override
    public void hide(boolean animate) {
        number = 0;
        text = null;
        setVisibility(GONE);
    }

    /** What the badge shows: "" for a dot, else the number (99+ past 99 unless exact) or the text. */
    public String shownText() {
        if (text != null) return text;
        if (number < 0) return "";
        if (number > 99 && !exactMode) return "99+";
        return String.valueOf(number);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null && number == 0) return;
        String s = shownText();
        float h = s.isEmpty() ? dp(8) : textPaint.getTextSize() + dp(4);
        float w = s.isEmpty() ? h : Math.max(h, textPaint.measureText(s) + dp(8));
        float left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START
                || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX : getWidth() - w - offsetX;
        float top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - h - offsetY : offsetY;
        RectF r = new RectF(left, top, left + w, top + h);
        canvas.drawRoundRect(r, h / 2, h / 2, bgPaint);
        if (!s.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(s, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
