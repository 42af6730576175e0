/*
 * Drives the top banner of a live screen. It binds buttons, title text or image, side texts,
 * divider and indicator from an inflated view, and its setters switch which of them are visible.
 * Every tap goes through onClick, which maps the view id to an ELEMENT code and reports it first
 * to the BannerHost and then to each registered BannerClickListener. The third right button runs a
 * flip loop: startFlipDelayed posts a runnable on that button, flip turns one child out and the
 * other in, and the end of each pair schedules the reverse pair. flipEnabled, flipping and
 * pendingFlip are shared by these steps and by hideRight3Button.
 */
package com.cyvaza.live.sdk.base.ui.widget.banner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.widget.badge.LiveBadgeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 直播通用的Banner。
 */

public class LiveBannerIndicatorPresenter implements View.OnClickListener {


    // 这些标识符要暴露给外面
    public static final int ELEMENT_BTN_LEFT1 = 0;
    public static final int ELEMENT_BTN_LEFT2 = 1;
    public static final int ELEMENT_TITLE = 2;
    public static final int ELEMENT_BTN_RIGHT2 = 3;
    public static final int ELEMENT_BTN_RIGHT1 = 4;
    public static final int ELEMENT_TEXT_LEFT1 = 5;
    public static final int ELEMENT_TEXT_RIGHT1 = 6;
    public static final int ELEMENT_ARROW = 7;
    public static final int ELEMENT_IMAGE_TITLE = 8;
    public static final int ELEMENT_TEXT_TITLE_AREA = 9;
    public static final int ELEMENT_BTN_RIGHT3 = 10;
    public static final int ELEMENT_BTN_RIGHT4 = 11;

    //定义IMAGE ID常量类
    public @interface ImageElement {
    }

    //定义TEXT ID常量类
    public @interface TextElement {
    }

    // 所属的host对象
    private BannerHost host;

    //所有的布局
    private View topBanner;
    private LinearLayout titleTextArea;
    private ImageView btnLeft1;
    private ImageView btnLeft2;
    private ImageView btnRight1;
    private ImageView btnRight2;
    private RelativeLayout btnRight3;
    private ImageView btnRight3Icon;
    private TextView btnRight3Text;
    private ImageView btnRight4;
    private TextView title;
    private ImageView titleArrow;
    private ImageView titleImage;
    private TextView textLeft1;
    private TextView textRight1;
    private View divideLine;
    private MagicIndicator magicIndicator;

    private ValueAnimator flipAnimator;

    private int switchInterval = 1000;
    /**
     * Turned on by the posted flip runnable and off by hideRight3Button; flip and the end of each
     * pair stop the loop when it is false.
     */
    private boolean flipEnabled = false;
    /**
     * True while a flip pair is running or between pairs; showRight3Button and resumeFlip check it
     * so they do not start a second loop on the same views.
     */
    private boolean flipping = false;
    /**
     * The single delayed flip runnable posted on btnRight3. Each startFlipDelayed call removes the
     * previous one before posting, so at most one is queued.
     */
    private Runnable pendingFlip;

    // 备有一组Listener
    private ArrayList<BannerClickListener> listeners;

    /**
     * The host supplies the Context for resources and badges, and receives every click before the
     * listeners do.
     */
    public LiveBannerIndicatorPresenter(BannerHost host, View bannerView) {

        this.host = host;

        // 初始化控件
        bindViews(bannerView);

    }

    /**
     * Requires the layout to contain every id looked up here except banner_btn_right4, which is
     * the only view checked for null.
     */
    private void bindViews(View bannerView) {

        topBanner = bannerView.findViewById(R.id.top_banner);
        // Background, title and side-text colors come from the SDK-wide LiveSdkManager settings
        // when the views are bound, so later theme changes are not picked up by this instance.
        topBanner.setBackgroundColor(LiveSdkManager.getInstance().getBannerBackgroundColor());
        titleTextArea = (LinearLayout) topBanner.findViewById(R.id.banner_text_title_area);

        titleImage = (ImageView) topBanner.findViewById(R.id.banner_image_title_area);

        btnLeft1 = (ImageView) topBanner.findViewById(R.id.banner_btn_left1);

        btnLeft2 = (ImageView) topBanner.findViewById(R.id.banner_btn_left2);

        btnRight1 = (ImageView) topBanner.findViewById(R.id.banner_btn_right1);

        btnRight2 = (ImageView) topBanner.findViewById(R.id.banner_btn_right2);

        btnRight3 = (RelativeLayout) topBanner.findViewById(R.id.banner_btn_right3);

        btnRight4 = (ImageView) topBanner.findViewById(R.id.banner_btn_right4);

        btnRight3Icon = (ImageView) topBanner.findViewById(R.id.banner_btn_right3_1);

        btnRight3Text = (TextView) topBanner.findViewById(R.id.banner_btn_right3_2);

        title = (TextView) topBanner.findViewById(R.id.banner_title);

        titleArrow = (ImageView) topBanner.findViewById(R.id.banner_title_right_arrow);

        textLeft1 = (TextView) topBanner.findViewById(R.id.banner_text_left1);

        textRight1 = (TextView) topBanner.findViewById(R.id.banner_text_right1);

        // Looked up from the root view rather than from topBanner, so the divider can sit outside
        // the top_banner container.
        divideLine = bannerView.findViewById(R.id.divide_line);

        magicIndicator = (MagicIndicator) topBanner.findViewById(R.id.magic_indicator);


        // 标题的颜色
        title.setTextColor(LiveSdkManager.getInstance().getTitleTextColor());

        // 按钮文字的颜色
        textLeft1.setTextColor(LiveSdkManager.getInstance().getThemeColor());
        textRight1.setTextColor(LiveSdkManager.getInstance().getThemeColor());
        // The title arrow stays hidden until one of the arrow setters shows it.
        titleArrow.setVisibility(View.GONE);

        // 绑定点击事件
        titleTextArea.setOnClickListener(this);

        btnLeft1.setOnClickListener(this);
        btnLeft2.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        title.setOnClickListener(this);
        btnRight1.setOnClickListener(this);
        btnRight2.setOnClickListener(this);
        btnRight3.setOnClickListener(this);
        // The fourth right button may be absent from the layout, so its listener and visibility
        // are set only when it was found.
        if (btnRight4 != null)
            btnRight4.setOnClickListener(this);
        textLeft1.setOnClickListener(this);
        textRight1.setOnClickListener(this);

        // 默认所有按钮都不显示

        btnLeft1.setVisibility(View.GONE);
        btnLeft2.setVisibility(View.GONE);
        btnRight1.setVisibility(View.GONE);
        btnRight2.setVisibility(View.GONE);
        btnRight3.setVisibility(View.GONE);
        if (btnRight4 != null)
            btnRight4.setVisibility(View.GONE);
    }

    /**
     * The list is created on first add. Duplicates are kept, so a listener added twice is called
     * twice per click.
     */
    public void addListener(BannerClickListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes one occurrence only; does nothing if no listener was ever added.
     */
    public void removeListener(BannerClickListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Maps an image element code to its view. Codes without an ImageView here, such as
     * ELEMENT_TITLE, ELEMENT_BTN_RIGHT3 or ELEMENT_BTN_RIGHT4, return null.
     */
    public ImageView getImageView(@ImageElement int imageId) {
        if (imageId == ELEMENT_BTN_LEFT1) {                     // 左边按钮1
            return btnLeft1;
        } else if (imageId == ELEMENT_BTN_LEFT2) {              // 左边按钮2
            return btnLeft2;
        } else if (imageId == ELEMENT_ARROW) {                  // 标题文本右边的箭头
            return titleArrow;
        } else if (imageId == ELEMENT_BTN_RIGHT2) {             // 右边按钮2
            return btnRight2;
        } else if (imageId == ELEMENT_BTN_RIGHT1) {             // 右边按钮1
            return btnRight1;
        } else if (imageId == ELEMENT_IMAGE_TITLE) {            // 标题的图片
            return titleImage;
        } else {
            return null;
        }
    }

    /**
     * Only the title and the two side texts are reachable; every other code returns null.
     */
    public TextView getTextView(@TextElement int textViewId) {
        if (textViewId == ELEMENT_TITLE) {                      // 标题文本
            return title;
        } else if (textViewId == ELEMENT_TEXT_LEFT1) {          // 左边按钮文本1
            return textLeft1;
        } else if (textViewId == ELEMENT_TEXT_RIGHT1) {         // 右边按钮文本1
            return textRight1;
        } else {
            return null;
        }
    }

    /**
     * 设置标题文本
     */
    public void setTitle(CharSequence titleText) {
        // Text mode and image mode share the title slot. The image is made INVISIBLE, not GONE, so
        // it keeps its space in the layout while the text area is shown.
        if (titleImage.getVisibility() == View.VISIBLE) {
            titleImage.setVisibility(View.INVISIBLE);
        }
        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }
        title.setText(titleText);
        title.setVisibility(View.VISIBLE);
    }


    /**
     * Same switch to text mode as the CharSequence overload, but the text comes from a string
     * resource.
     */
    public void setTitle(@StringRes int titleRsrc) {
        if (titleImage.getVisibility() == View.VISIBLE) {
            titleImage.setVisibility(View.INVISIBLE);
        }
        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }
        title.setText(titleRsrc);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题显示为图片
     */
    public void setTitleImage(@DrawableRes int imageRsrc) {
        // The reverse of setTitle: the image is shown and the text area, with its arrow, is made
        // INVISIBLE.
        if (titleImage.getVisibility() != View.VISIBLE) {
            titleImage.setVisibility(View.VISIBLE);
        }
        if (titleTextArea.getVisibility() == View.VISIBLE) {
            titleTextArea.setVisibility(View.INVISIBLE);
        }
        titleImage.setImageResource(imageRsrc);
    }

    /**
     * 设置标题文本的右箭头
     */
    public void setArrowIcon(@DrawableRes int arrowIcon) {
        // Defaults to the skin path, so the icon is used as loaded without the theme tint.
        setArrowIcon(arrowIcon, true);
    }

    public void hideArrow() {
        titleArrow.setVisibility(View.GONE);
    }

    public void setArrow(@DrawableRes int arrowIcon) {
        setArrowIcon(arrowIcon);
    }

    public void setArrow(@DrawableRes int arrowIcon, boolean isTintBySkin) {
        setArrowIcon(arrowIcon, isTintBySkin);
    }

    public void setArrowIcon(@DrawableRes int arrowIcon, boolean isTintBySkin) {
        // Showing an arrow forces text mode as well, because the arrow lives inside the text title
        // area.
        if (titleImage.getVisibility() == View.VISIBLE) {
            titleImage.setVisibility(View.INVISIBLE);
        }
        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }
        titleArrow.setVisibility(View.VISIBLE);
        // With isTintBySkin true, loadDrawable returns the drawable without a tint, so both
        // branches show the icon untinted; only the loading path differs.
        if (isTintBySkin) {
            titleArrow.setImageDrawable(loadDrawable(arrowIcon, isTintBySkin));
        } else {
            titleArrow.setImageResource(arrowIcon);
        }
    }

    /**
     * 设置底部分割线的可见性
     */
    public void setDividerVisibility(int visibility) {
        divideLine.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮图标
     */
    public void setLeftButtonIcon(@DrawableRes int iconId, boolean isTintRsrc) {
        // The icon and the left text share the left side: showing the icon hides textLeft1 with
        // INVISIBLE, and setLeftText hides both left icons with GONE.
        btnLeft1.setVisibility(View.VISIBLE);
        btnLeft1.setImageDrawable(loadDrawable(iconId, isTintRsrc));
        textLeft1.setVisibility(View.INVISIBLE);
    }

    public void setLeftButtonIcon(@DrawableRes int iconId) {
        setLeftButtonIcon(iconId, false);
    }

    public void hideLeftButton1() {
        btnLeft1.setVisibility(View.GONE);
    }

    /**
     * 设置右侧按钮图标
     */
    public void setRightButtonIcon(@DrawableRes int iconId, boolean isTintRsrc) {
        // The right icon and textRight1 share the right side. Each icon setter hides the text, and
        // setRightText hides both right icons.
        btnRight1.setVisibility(View.VISIBLE);
        btnRight1.setImageDrawable(loadDrawable(iconId, isTintRsrc));
        textRight1.setVisibility(View.INVISIBLE);
    }

    public void setRightButtonIcon(@DrawableRes int iconId) {
        setRightButtonIcon(iconId, false);
    }

    /**
     * Uses the given drawable directly, with no theme tint.
     */
    public void setRightButtonIcon(Drawable drawable) {
        btnRight1.setVisibility(View.VISIBLE);
        btnRight1.setImageDrawable(drawable);
        textRight1.setVisibility(View.INVISIBLE);
    }

    public void hideRightButton() {
        btnRight1.setVisibility(View.GONE);
    }

    public void hideTitle() {
        title.setVisibility(View.INVISIBLE);
    }

    public void hideRight2Button() {
        btnRight2.setVisibility(View.GONE);
    }

    public void setRight2ButtonIcon(@DrawableRes int iconId, boolean isTintRsrc) {
        // The second right button also hides textRight1, so the right text and any right icon are
        // never shown together.
        btnRight2.setVisibility(View.VISIBLE);
        btnRight2.setImageDrawable(loadDrawable(iconId, isTintRsrc));
        textRight1.setVisibility(View.INVISIBLE);
    }

    public void setRight2ButtonIcon(@DrawableRes int iconId) {
        setRight2ButtonIcon(iconId, false);
    }

    /**
     * Sets the resource directly, with no theme tint, unlike setRight2ButtonIcon(int) which tints
     * with the theme color.
     */
    public void setRight2ButtonIconRaw(@DrawableRes int iconId) {
        btnRight2.setVisibility(View.VISIBLE);
        btnRight2.setImageResource(iconId);
        textRight1.setVisibility(View.INVISIBLE);
    }

    public void setRight2ButtonIcon(Drawable drawable) {
        btnRight2.setVisibility(View.VISIBLE);
        btnRight2.setImageDrawable(drawable);
        textRight1.setVisibility(View.INVISIBLE);
    }

    public void showRight3Button() {
        // Shows the button and starts the flip between icon and text after 2000 ms, with each
        // half-turn lasting 400 ms.
        if(btnRight3 != null && btnRight3Icon != null && btnRight3Text != null){
            btnRight3.setVisibility(View.VISIBLE);
            // A call made while the first flip is still pending also reaches startFlipDelayed,
            // which replaces the pending runnable, so the start is pushed back rather than
            // doubled.
            if (!flipping) {
                startFlipDelayed(btnRight3Icon, btnRight3Text, 400, 2000);
            }
        }
    }

    public void hideRight3Button() {
        // Disables the loop and removes the pending runnable, because that runnable would set
        // flipEnabled back to true. A pair already animating runs to its end and then stops on the
        // disabled flag.
        btnRight3.setVisibility(View.GONE);
        setFlipEnabled(false);
        btnRight3.removeCallbacks(pendingFlip);
        flipping = false;
    }

    /**
     * Created again on each setRight4Icon call and bound to btnRight4; stays null until then, so
     * setBadgeVisible does nothing before an icon is set.
     */
    private LiveBadgeView badgeView;

    public void setRight4Icon(@DrawableRes int iconId, boolean isTintRsrc) {
        // Requires btnRight4 to be present, since the badge binds to it and the icon is set
        // without a null check.
        badgeView = new LiveBadgeView(host.getContext());
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setGravityOffset(1, 1, true);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.bindTarget(btnRight4);
        // The badge starts with number 0.
        badgeView.setBadgeNumber(0);
        btnRight4.setVisibility(View.VISIBLE);
        btnRight4.setImageDrawable(loadDrawable(iconId, isTintRsrc));
    }

    public void setRight4Icon(@DrawableRes int iconId) {
        setRight4Icon(iconId, false);
    }

    public void setRight4Icon(Drawable drawable) {
        badgeView = new LiveBadgeView(host.getContext());
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setGravityOffset(1, 1, true);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.bindTarget(btnRight4);
        badgeView.setBadgeNumber(0);
        btnRight4.setVisibility(View.VISIBLE);
        btnRight4.setImageDrawable(drawable);
    }

    /**
     * Switches the badge between an empty text when visible and the number 0 when not.
     */
    public void setBadgeVisible(boolean visible) {
        if (badgeView != null) {
            if (visible) {
                badgeView.setBadgeText("");
            } else {
                badgeView.setBadgeNumber(0);
            }
        }
    }

    public void hideLeftButton2() {
        btnLeft2.setVisibility(View.GONE);
    }

    public void setLeftButton2Icon(@DrawableRes int iconId, boolean isTintRsrc) {
        btnLeft2.setVisibility(View.VISIBLE);
        btnLeft2.setImageDrawable(loadDrawable(iconId, isTintRsrc));
        textLeft1.setVisibility(View.INVISIBLE);
    }

    public void setLeftButton2Icon(@DrawableRes int iconId) {
        setLeftButton2Icon(iconId, false);
    }

    public void setLeftText(@StringRes int leftTextId) {
        // Resolves the resource through the host Context and then follows the String path, so both
        // overloads hide the left icons the same way.
        String tex = host.getContext().getResources().getString(leftTextId);
        setLeftText(tex);
    }

    /**
     * 设置最左边的文本显示控件的值
     */
    public void setLeftText(@NonNull String leftText) {
        // The left text replaces both left icons, hiding them with GONE so they give up their
        // space.
        textLeft1.setVisibility(View.VISIBLE);
        textLeft1.setText(leftText);
        btnLeft1.setVisibility(View.GONE);
        btnLeft2.setVisibility(View.GONE);
    }

    public void setLeftText(@NonNull String leftText, int color) {
        textLeft1.setVisibility(View.VISIBLE);
        textLeft1.setText(leftText);
        // Same as the one-argument overload, but also sets the text size to 18sp.
        textLeft1.setTextSize(18);
        btnLeft1.setVisibility(View.GONE);
        btnLeft2.setVisibility(View.GONE);
    }

    /**
     * 设置右边的文本显示控件的值
     */
    public void setRightText(@StringRes int rightTextId) {
        // Resolves the string through the host Context; the String overload then hides both right
        // icons.
        String tex = host.getContext().getResources().getString(rightTextId);
        setRightText(tex);
    }

    /**
     * 设置右边按钮文本颜色
     */
    public void setRightTextColor(int color) {
        textRight1.setTextColor(color);
    }

    /**
     * 设置右边按钮样式，包含文字、背景
     *
     * @param isAttention 样式
     */
    public void setRightTextStyle(boolean isAttention) {
        // Attention style uses the themed background, wrap-content height, 11dp horizontal and 4dp
        // vertical padding, and 12sp white text. The other style uses a white background, no padding,
        // 14sp text and the theme text color.
        if (isAttention) {
            textRight1.setBackgroundResource(R.drawable.live_ui_base_visitor_login_bg);
            // Changes only the height of the existing layout params, so the view must already have
            // params from its layout.
            ViewGroup.LayoutParams layoutParams = textRight1.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textRight1.setLayoutParams(layoutParams);
            textRight1.setPadding(DensityUtils.dpToPx(host.getContext(), 11), DensityUtils.dpToPx(host.getContext(), 4), DensityUtils.dpToPx(host.getContext(), 11), DensityUtils.dpToPx(host.getContext(), 4));
            textRight1.setTextSize(12);
            ((GradientDrawable) textRight1.getBackground()).setColor(LiveSdkManager.getInstance().getThemeColor());
            textRight1.setTextColor(Color.WHITE);
        } else {
            // Replaces the background with a plain white color.
            textRight1.setBackgroundColor(Color.parseColor("#ffffff"));
            textRight1.setTextSize(14);
            textRight1.setPadding(0, 0, 0, 0);
            textRight1.setTextColor(LiveSdkManager.getInstance().getThemeColor());
        }
    }

    /**
     * 隐藏右边按钮文本，不会显示图片按钮
     */
    public void hideRightText() {
        textRight1.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧文本显示控件的值
     */
    public void setRightText(@NonNull String rightText) {
        // Right icons are hidden with GONE, while the icon setters hide this text with INVISIBLE,
        // so the text keeps its space.
        textRight1.setVisibility(View.VISIBLE);
        textRight1.setText(rightText);
        btnRight1.setVisibility(View.GONE);
        btnRight2.setVisibility(View.GONE);
    }

    /**
     * 有皮肤抽换功能的加载图片
     *
     * @param isTintRsrc 是否来自皮肤
     */
    public Drawable loadDrawable(int iconId, boolean isTintRsrc) {
        // When isTintRsrc is false the drawable is wrapped, mutated and tinted with the theme
        // color; when true it is returned as loaded. For example, setLeftButtonIcon(id) passes
        // false and gets a themed icon.
        Drawable bitmap = host.getContext().getResources().getDrawable(iconId);
        if (!isTintRsrc) {
            // mutate gives the tint its own state, so other users of the same resource are not
            // recolored.
            Drawable wrappedDrawable = DrawableCompat.wrap(bitmap).mutate();
            DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(LiveSdkManager.getInstance().getThemeColor()));
            return wrappedDrawable;
        } else {
            return bitmap;
        }
    }


    @Override
    public void onClick(View v) {
        // For each known id the host is called first, then the listeners in the order they were
        // added. Taps on views with other ids are ignored.
        if (v.getId() == R.id.banner_btn_left1) {
            host.onBannerElementClick(btnLeft1, ELEMENT_BTN_LEFT1);
            notifyListeners(btnLeft1, ELEMENT_BTN_LEFT1);
        } else if (v.getId() == R.id.banner_btn_left2) {
            host.onBannerElementClick(btnLeft2, ELEMENT_BTN_LEFT2);
            notifyListeners(btnLeft2, ELEMENT_BTN_LEFT2);
        } else if (v.getId() == R.id.banner_title || v.getId() == R.id.banner_text_title_area) {
            host.onBannerElementClick(title, ELEMENT_TITLE);
            notifyListeners(title, ELEMENT_TITLE);
        } else if (v.getId() == R.id.banner_btn_right2) {
            host.onBannerElementClick(btnRight2, ELEMENT_BTN_RIGHT2);
            notifyListeners(btnRight2, ELEMENT_BTN_RIGHT2);
        } else if (v.getId() == R.id.banner_btn_right1) {
            host.onBannerElementClick(btnRight1, ELEMENT_BTN_RIGHT1);
            notifyListeners(btnRight1, ELEMENT_BTN_RIGHT1);
        } else if (v.getId() == R.id.banner_text_left1) {
            host.onBannerElementClick(textLeft1, ELEMENT_TEXT_LEFT1);
            notifyListeners(textLeft1, ELEMENT_TEXT_LEFT1);
        } else if (v.getId() == R.id.banner_text_right1) {
            host.onBannerElementClick(textRight1, ELEMENT_TEXT_RIGHT1);
            notifyListeners(textRight1, ELEMENT_TEXT_RIGHT1);
        } else if (v.getId() == R.id.banner_image_title_area) {
            host.onBannerElementClick(titleImage, ELEMENT_IMAGE_TITLE);
            notifyListeners(titleImage, ELEMENT_IMAGE_TITLE);
        } else if (v.getId() == R.id.banner_btn_right3) {
            host.onBannerElementClick(btnRight3, ELEMENT_BTN_RIGHT3);
            notifyListeners(btnRight3, ELEMENT_BTN_RIGHT3);
        } else if (v.getId() == R.id.banner_btn_right4) {
            host.onBannerElementClick(btnRight4, ELEMENT_BTN_RIGHT4);
            notifyListeners(btnRight4, ELEMENT_BTN_RIGHT4);
        }
    }

    /**
     * Returns early when there are no listeners. Listeners should not add or remove listeners from
     * inside the callback, since the list is walked with its iterator.
     */
    private void notifyListeners(View btn, int element) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (BannerClickListener listener : listeners) {
            listener.onBannerClick(btn, element);
        }
    }

    /**
     * Holds the view bound from magic_indicator unless setMagicIndicator replaces it; neither
     * accessor touches the layout.
     */
    public MagicIndicator getMagicIndicator() {
        return magicIndicator;
    }

    public void setMagicIndicator(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public boolean getFlipEnabled() {
        return flipEnabled;
    }

    /**
     * This is only a flag. flip reads it at the start and end of each pair, and the delayed runnable in
     * startFlipDelayed sets it back to true.
     */
    public void setFlipEnabled(boolean flipEnable) {
        this.flipEnabled = flipEnable;
    }

    /**
     * Shared by the first start, resumeFlip and the end of every pair. It does nothing when
     * btnRight3 or a view is missing; otherwise it cancels any pending flip and posts a new one
     * after delay milliseconds.
     */
    public void startFlipDelayed(final View first, final View second, final long duration, long delay) {
        if(btnRight3 != null && first != null && second != null){
            btnRight3.removeCallbacks(pendingFlip);
            pendingFlip = new Runnable() {
                @Override
                public void run() {
                    // Enabling here lets a posted start override an earlier disable, which is why
                    // hideRight3Button must remove this runnable.
                    setFlipEnabled(true);
                    flip(first, second, duration);
                }
            };
            // Posted on btnRight3, so removeCallbacks on the same view can cancel it.
            btnRight3.postDelayed(pendingFlip, delay);
        }
    }

    public void resumeFlip() {
        // Restarts the loop after a pause, for example when the host comes back to the screen. It
        // does nothing if any of the three views is GONE or a loop is already marked as running.
        if(btnRight3 != null && btnRight3Icon != null && btnRight3Text != null){
            if (btnRight3.getVisibility() == View.GONE
                    || btnRight3Icon.getVisibility() == View.GONE
                    || btnRight3Text.getVisibility() == View.GONE) {
                return;
            }
            if (!flipping) {
                // Whichever child is INVISIBLE turns in next. If the icon is hidden, the text
                // turns out and the icon turns in after 2000 ms.
                if (btnRight3Icon.getVisibility() == View.INVISIBLE) {
                    startFlipDelayed(btnRight3Text, btnRight3Icon, 400, 2000);
                } else if (btnRight3Text.getVisibility() == View.INVISIBLE) {
                    startFlipDelayed(btnRight3Icon, btnRight3Text, 400, 2000);
                }
            }
        }
    }

    /**
     * One pair: first turns from 0 to 90 degrees on the Y axis, then second turns from -90 to 0,
     * each over duration milliseconds. With duration 400, a full swap takes 800 ms and is followed
     * by a 2000 ms pause before the reverse pair.
     */
    public void flip(final View first, final View second, final long duration) {
        // Checked at the start so a posted run after a disable ends the loop and clears flipping.
        if (!getFlipEnabled()) {
            flipping = false;
            return;
        }
        if (first == null || second == null) {
            return;
        }
        final ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(first, "rotationY",
                0f, 90f);
        final ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(second, "rotationY",
                -90f, 0f);
        firstAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // At 90 degrees the first view is edge-on, so hiding it here and starting the
                // second turn gives one continuous turn.
                first.setVisibility(View.INVISIBLE);
                secondAnimator.setDuration(duration).start();
                second.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        secondAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again after each pair, so disabling while a pair animates stops the loop
                // once the pair finishes.
                if (!getFlipEnabled()) {
                    flipping = false;
                    return;
                }
                // Swaps the roles, so the view that just turned in turns out next, after a 2000 ms
                // pause.
                startFlipDelayed(second, first, duration, 2000);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only the first animator is started here; the second starts from the first one's end
        // callback.
        firstAnimator.setDuration(duration).start();
        // Set once the first turn has started. Only the disabled paths and hideRight3Button clear it. resumeFlip
        // checks it so a second loop is not queued.
        flipping = true;
    }
}
