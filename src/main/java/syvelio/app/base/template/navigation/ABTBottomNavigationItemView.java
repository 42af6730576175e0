/*
 * Draws one bottom-navigation tab with an icon, a title and an optional badge, all driven by the
 * TabItem held in tabDescription. Child views are bound in onFinishInflate, and updateTabView and
 * setSelected do nothing until that has run and a description is set, so a description given
 * earlier is applied at that point. Touches go to a GestureDetector that setTabClickedListener
 * creates, which turns a confirmed single tap into onTabSelected and a double tap into
 * onTabReselected on the listener. The badge view is built lazily on the first badge call and
 * anchored to the item wrapper.
 */
package syvelio.app.base.template.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tab.TabItemListener;
import app.tab.TabItem;

import q.rorbin.badgeview.QBadgeView;

public class ABTBottomNavigationItemView extends FrameLayout {

    private ImageView itemIcon;

    private TextView itemText;

    private LinearLayout itemWrapper;

    private QBadgeView badgeView;

    private TabItem tabDescription;

    /**
     * Set only in onFinishInflate; it guards every use of itemIcon and itemText, which are null
     * before then.
     */
    private boolean inflated = false;

    public ABTBottomNavigationItemView(@NonNull Context context) {
        super(context);
    }

    public ABTBottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ABTBottomNavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the badge once and reuses it for every later number, text or dot call; it reads
     * tabDescription and itemWrapper, so it needs a description set and the view inflated first.
     */
    private void initBadge() {

        if (badgeView == null) {

            badgeView = new QBadgeView(getContext());

            // 设置锚点
            badgeView.bindTarget(itemWrapper);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);

            //设置BadgeView的位置偏移
            badgeView.setGravityOffset(tabDescription.getBadgeOffsetX(), tabDescription.getBadgeOffsetY(), true);

            // 设置指示器文本字体大小
            badgeView.setBadgeTextSize(tabDescription.getSelectedTextSize(), true);

            badgeView.setShowShadow(tabDescription.isVisible());
        }
    }

    private void updateTabView(TabItem tab) {

        // A null tab or an uninflated view is ignored here; onFinishInflate calls this again with
        // the stored description.
        if (null == tab || !inflated) {
            return;
        }

        // 更新Icon
        itemIcon.setImageResource(tab.getSelectedIconRes());

        // 更新文字
        itemText.setTextColor(tab.getSelectedColor());
        // The title and the badge take turns: with a visible badge the text is GONE, so the title,
        // size and text values are only applied when no badge is shown.
        if (!tab.isBadgeVisible()) {// 如果没有小红点，就显示Tab的文字
            itemText.setVisibility(VISIBLE);
            itemText.setText(tab.getTitle());
            itemText.setTextSize(tab.getTextSize());
        } else {
            itemText.setVisibility(GONE);
        }
    }

    public void clearTabDescription() {
        tabDescription = null;
    }

    public void setBadgeVisible(boolean show) {
        if (badgeView != null) {
            badgeView.hide(show);
        }
    }

    public void showBadgeDot() {
        // 取得空的Badge控件
        initBadge();
        // 设置边角数字
        badgeView.setBadgeNumber(-1);
    }

    /**
     * Walks the wrapper chain, so a view inflated with a themed wrapper around an activity still
     * finds that activity; it returns null when no Activity is reached, for example with an
     * application context.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }

    public TextView getItemText() {
        return itemText;
    }

    public LinearLayout getItemWrapper() {
        return itemWrapper;
    }

    public TabItem getTabDescription() {
        return tabDescription;
    }

    public void setBadgeNumber(int badgeNumber) {
        // 取得空的Badge控件
        initBadge();
        // 设置边角数字
        badgeView.setBadgeNumber(badgeNumber);
    }

    public void setBadgeText(String text) {
        // 取得空的Badge控件
        initBadge();
        // 设置边角文字
        badgeView.setBadgeText(text);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemWrapper = (LinearLayout) findViewById(R.id.abt_bottom_navigation_item_wrapper);
        itemIcon = (ImageView) findViewById(R.id.abt_bottom_navigation_item_icon);
        itemText = (TextView) findViewById(R.id.abt_bottom_navigation_item_text);
        inflated = true;
        // Applies a description that was set before inflation finished; with none set, the guard
        // in updateTabView makes this a no-op.
        updateTabView(tabDescription);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true consumes every touch on the tab, even before a listener exists
                // and gestureDetector is still null, so taps never fall through to views behind
                // it.
                return true;
            }
        });

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Same guard as updateTabView: selection changes before inflation or without a description
        // only update the base View state.
        if (null == tabDescription || !inflated) {
            return;
        }

        if (selected) {
            itemIcon.setImageResource(tabDescription.getIconRes());
            if (!tabDescription.isBadgeVisible()) {
                itemText.setTextColor(tabDescription.getNormalColor());
            }
        } else {
            itemIcon.setImageResource(tabDescription.getSelectedIconRes());
            if (!tabDescription.isBadgeVisible()) {
                itemText.setTextColor(tabDescription.getSelectedColor());
            }
        }
    }

    private GestureDetector gestureDetector;

    private TabItemListener tabClickListener;

    /**
     * The detector is created on the first call only; later calls just swap tabClickListener,
     * which the one detector reads at tap time.
     */
    public void setTabClickedListener(TabItemListener listener) {

        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A confirmed single tap arrives only after the double-tap timeout passes with
                    // no second tap, and it is dropped when the view is no longer attached to any
                    // activity context.
                    if (tabClickListener != null && getActivity() != null) {
                        tabClickListener.onTabSelected(ABTBottomNavigationItemView.this);
                    }
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double tap reports onTabReselected instead of a second selection; it is
                    // also dropped when no activity is found.
                    if (tabClickListener != null && getActivity() != null) {
                        tabClickListener.onTabReselected(ABTBottomNavigationItemView.this);
                    }
                    return super.onDoubleTap(e);
                }
            });
        }

        tabClickListener = listener;

    }

    /**
     * Stores the description first, so updateTabView and later setSelected calls use the same
     * TabItem.
     */
    public void setTabDescription(TabItem bottomTab) {
        tabDescription = bottomTab;
        updateTabView(bottomTab);
    }
}
