/*
 * Wraps the top navigation banner of the web page screen. It looks up the banner's views once from
 * a given root view, styles them from the shared BrowserSettings instance, and exposes setters
 * that show or hide each slot. Setters keep slots that share a place exclusive: showing an image
 * makes the matching text invisible, and showing the text hides the images. Every click on a wired
 * view becomes one of the int element codes and is reported first to the host given to the
 * constructor, then to each added listener in order. The codes IMAGE_THIRD and IMAGE_FOURTH map
 * crosswise onto the fields fourthImage and thirdImage, and the getters, setters and click
 * handling all follow that same mapping.
 */
package com.cyvaza.common.live.web.banner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.DensityUtils;
import browser.sdk.BrowserSettings;
import browser.click.ItemClickHost;
import browser.click.OnItemClickListener;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 网页导航条封装
 */
public class BrowserBannerPresenter implements View.OnClickListener {

    // 可点击的图片元素，包含：
    // 图片1、图片2、图片3、图片4，正常状态下都是一个图标，可以在需要的时候进行点击
    // (怎么处理：对应到不同的View进行监听即可)
    public static final int IMAGE_FIRST = 0;
    public static final int IMAGE_SECOND = 1;
    /**
     * Reported for clicks on either the title text or firstlayout.
     */
    public static final int TEXT_TITLE = 2;
    /**
     * Reported for clicks on the view held in the field fourthImage, and getImageView returns that
     * field for this code.
     */
    public static final int IMAGE_THIRD = 3;
    /**
     * Reported for clicks on the field thirdImage, the slot that setFourthImage fills.
     */
    public static final int IMAGE_FOURTH = 4;
    // 可点击的文字元素，包含:
    // 文字1、文字2
    // （怎么处理：对应到不同的View进行监听即可）
    public static final int TEXT_FIRST = 5;
    public static final int TEXT_SECOND = 6;
    // 角标
    public static final int IMAGE_BADGE = 7;
    // 最左侧的引导图标
    public static final int IMAGE_LEAD = 8;
    private ValueAnimator animator;
    private int animDuration = 1000;
    // 整个导航条部分
    private View banner;

    // 四张图片部分
    private LinearLayout firstlayout;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;

    // 引导图标和角标图标
    private ImageView leadImage;
    private ImageView badgeImage;

    // 两个说明文字部分
    private TextView titleText;
    private TextView firstText;
    private TextView secondText;

    // 分割线部分
    private View divider;

    // 对应的监听
    private ArrayList<OnItemClickListener> listeners;

    // 对应的父类
    private ItemClickHost hostActy;

    /**
     * The host receives every click before the listeners and supplies the Context for resources
     * and dp conversion. topView must contain all the banner ids, because each lookup result is
     * used without a null check.
     */
    public BrowserBannerPresenter(ItemClickHost actyOrFrag, View topView) {
        hostActy = actyOrFrag;
        initViews(topView);
    }

    /**
     * 派发点击事件
     */
    private void dispatchClick(View clickView, int element) {
        // A null list means addListener was never called, so dispatch is a no-op until then.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Listeners run in the order they were added. One that adds or removes a listener from
        // inside onItemClick makes the ArrayList iterator throw ConcurrentModificationException.
        for (OnItemClickListener listener : listeners) {
            listener.onItemClick(clickView, element);
        }
    }

    /**
     * 初始化所有的View
     */
    private void initViews(View topView) {
        banner = topView.findViewById(R.id.jy_common_live_web_banner);
        // This is only the initial colour; setBackgroundColor replaces it later, as setThemeColor
        // in the browser does.
        banner.setBackgroundColor(BrowserSettings.getInstance().getBannerBackgroundColor());

        firstlayout = banner.findViewById(R.id.jy_common_live_web_banner_first);
        leadImage = banner.findViewById(R.id.jy_common_live_web_banner_lead_image);
        firstImage = banner.findViewById(R.id.jy_common_live_web_banner_first_image);
        secondImage = banner.findViewById(R.id.jy_common_live_web_banner_second_image);
        thirdImage = banner.findViewById(R.id.jy_common_live_web_banner_third_image);
        fourthImage = banner.findViewById(R.id.jy_common_live_web_banner_fourth_image);
        titleText = banner.findViewById(R.id.jy_common_live_web_banner_title_text);
        badgeImage = banner.findViewById(R.id.jy_common_live_web_banner_badge_image);
        firstText = banner.findViewById(R.id.jy_common_live_web_banner_text_first);
        secondText = banner.findViewById(R.id.jy_common_live_web_banner_text_second);
        // The divider is looked up in topView rather than in banner, so it does not need to lie
        // inside the banner view.
        divider = topView.findViewById(R.id.jy_common_live_web_banner_divider);

        // 文字颜色
        titleText.setTextColor(BrowserSettings.getInstance().getBannerTitleColor());
        // Both action texts take the button colour, the same colour resolveDrawable tints images
        // with, so texts and icons match.
        firstText.setTextColor(BrowserSettings.getInstance().getBannerBtnColor());
        secondText.setTextColor(BrowserSettings.getInstance().getBannerBtnColor());

        // 分割线
        divider.setVisibility(BrowserSettings.getInstance().getDivideVisibility());

        //角标默认隐藏
        badgeImage.setVisibility(View.GONE);
        // All nine clickable views share this presenter as listener, and onClick tells them apart
        // by view id. The badge gets no listener, so onClick never reports IMAGE_BADGE.
        firstlayout.setOnClickListener(this);
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        leadImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
        fourthImage.setOnClickListener(this);
        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        //默认隐藏四张图片
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);
        fourthImage.setVisibility(View.GONE);
    }

    /**
     * IMAGE_THIRD gives fourthImage and IMAGE_FOURTH gives thirdImage, matching onClick. Text
     * codes and unknown values return null, so callers passing anything outside ImageElement must
     * check the result.
     */
    public ImageView getImageView(@ImageElement int element) {
        if (element == IMAGE_FIRST)
            return firstImage;
        if (element == IMAGE_SECOND)
            return secondImage;
        if (element == IMAGE_BADGE)
            return badgeImage;
        if (element == IMAGE_THIRD)
            return fourthImage;
        if (element == IMAGE_FOURTH)
            return thirdImage;
        if (element == IMAGE_LEAD)
            return leadImage;
        return null;
    }

    /**
     * Returns null for any code other than TEXT_TITLE, TEXT_FIRST and TEXT_SECOND.
     */
    public TextView getTextView(@TextElement int element) {
        if (element == TEXT_TITLE)
            return titleText;
        if (element == TEXT_FIRST)
            return firstText;
        if (element == TEXT_SECOND)
            return secondText;
        return null;
    }

    public void setFirstTextRes(@StringRes int resID) {
        setFirstText(hostActy.getContext().getResources().getString(resID));
    }

    /**
     * Hides the first two images with GONE so the text can take their space. setFirstImage and
     * setSecondImage undo this by making the text INVISIBLE.
     */
    public void setFirstText(@NonNull String txt) {
        firstText.setVisibility(View.VISIBLE);
        firstText.setText(txt);
        //隐藏前面两张图片
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
    }

    public void setFourthImageRes(@DrawableRes int resID) {
        setFourthImage(resID, false);
    }

    /**
     * Fills the field thirdImage, the view reported as IMAGE_FOURTH. secondText turns INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    public void setFourthImage(@DrawableRes int resID, boolean doNotTint) {
        thirdImage.setVisibility(View.VISIBLE);
        thirdImage.setImageDrawable(resolveDrawable(resID, doNotTint));
        secondText.setVisibility(View.INVISIBLE);
    }

    @NonNull
    public Drawable resolveDrawable(int resID, boolean doNotTint) {
        // Resources.getDrawable throws Resources.NotFoundException for an unknown id.
        Drawable processDrawable = hostActy.getContext().getResources().getDrawable(resID);
        if (doNotTint) {
            return processDrawable;
        }
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource, which share constant state.
        processDrawable = DrawableCompat.wrap(processDrawable).mutate();
        // A single-colour list means every state shows the button colour.
        DrawableCompat.setTintList(processDrawable,
                ColorStateList.valueOf(BrowserSettings.getInstance().getBannerBtnColor()));
        return processDrawable;
    }

    public void setThirdImageRes(@DrawableRes int resID) {
        setThirdImage(resID, false);
    }

    /**
     * Fills the field fourthImage, the view reported as IMAGE_THIRD, with the same effect on
     * secondText as setFourthImage.
     */
    public void setThirdImage(@DrawableRes int resID, boolean doNotTint) {
        fourthImage.setVisibility(View.VISIBLE);
        fourthImage.setImageDrawable(resolveDrawable(resID, doNotTint));
        secondText.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as setThirdImage, but the resource is set directly, so it is never tinted.
     */
    public void setThirdImageFromId(@DrawableRes int resId) {
        fourthImage.setVisibility(View.VISIBLE);
        fourthImage.setImageResource(resId);
        secondText.setVisibility(View.INVISIBLE);
    }

    public void setSecondTextRes(@StringRes int resID) {
        setSecondText(hostActy.getContext().getResources().getString(resID));
    }

    /**
     * Hides fourthImage and thirdImage with GONE. Their image setters reverse this by making this
     * text INVISIBLE.
     */
    public void setSecondText(@NonNull String txt) {
        secondText.setVisibility(View.VISIBLE);
        secondText.setText(txt);
        //隐藏右侧两张图片
        fourthImage.setVisibility(View.GONE);
        thirdImage.setVisibility(View.GONE);
    }

    public void styleSecondText(boolean blockStyle) {
        // Block style gives a filled button with 11dp side padding, 4dp top and bottom padding and
        // 12sp text. Plain style gives a white background, no padding and 14sp text in the button
        // colour.
        if (blockStyle) {
            secondText.setBackgroundResource(R.drawable.jy_common_browsersdk_bg_banner_actions_button);
            // Needs secondText to have layout params, as it does once it has a parent. Only the
            // height changes; the width stays as the layout set it.
            ViewGroup.LayoutParams param = secondText.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            secondText.setLayoutParams(param);
            secondText.setPadding(
                    DensityUtils.dp2px(hostActy.getContext(), 11),
                    DensityUtils.dp2px(hostActy.getContext(), 4),
                    DensityUtils.dp2px(hostActy.getContext(), 11),
                    DensityUtils.dp2px(hostActy.getContext(), 4));
            secondText.setTextSize(12);
            // The cast needs the background resource to inflate to a GradientDrawable, otherwise
            // it throws ClassCastException.
            GradientDrawable drawable = (GradientDrawable) secondText.getBackground();
            drawable.setColor(BrowserSettings.getInstance().getBannerBtnColor());
        } else {
            // Switching back leaves the height at WRAP_CONTENT if block style ran before.
            secondText.setBackgroundColor(Color.WHITE);
            secondText.setTextSize(14);
            secondText.setPadding(0, 0, 0, 0);
            secondText.setTextColor(BrowserSettings.getInstance().getBannerBtnColor());
        }
    }

    public void setSecondTextColor(@ColorInt int color) {
        secondText.setTextColor(color);
    }

    public void setTitleRes(@StringRes int resID) {
        // Showing a title swaps out the lead image: the lead image goes INVISIBLE and firstlayout
        // goes VISIBLE, the reverse of setLeadImageRes. The checks only skip redundant calls.
        if (leadImage.getVisibility() == View.VISIBLE) {
            leadImage.setVisibility(View.INVISIBLE);
        }
        if (firstlayout.getVisibility() != View.VISIBLE) {
            firstlayout.setVisibility(View.VISIBLE);
        }
        titleText.setText(resID);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * Same switch as setTitleRes. The browser passes each page title it receives here.
     */
    public void setTitle(CharSequence title) {
        if (leadImage.getVisibility() == View.VISIBLE) {
            leadImage.setVisibility(View.INVISIBLE);
        }
        if (firstlayout.getVisibility() != View.VISIBLE) {
            firstlayout.setVisibility(View.VISIBLE);
        }
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * 展示角标，不能进行染色显示
     *
     * @param badgeRes 角标Res
     */
    public void showBadgeRaw(@DrawableRes int badgeRes) {
        showBadge(badgeRes, true);
    }

    /**
     * 展示角标
     *
     * @param doNotTint 是否不能染色
     */
    public void showBadge(@DrawableRes int badgeRes, boolean doNotTint) {
        // Performs the same lead-image to firstlayout switch as setTitle before showing the badge.
        if (leadImage.getVisibility() == View.VISIBLE) {
            leadImage.setVisibility(View.INVISIBLE);
        }
        if (firstlayout.getVisibility() != View.VISIBLE) {
            firstlayout.setVisibility(View.VISIBLE);
        }
        badgeImage.setVisibility(View.VISIBLE);
        // With doNotTint, the drawable comes from resolveDrawable, which returns it as loaded;
        // otherwise the resource id is set directly.
        if (doNotTint) {
            badgeImage.setImageDrawable(resolveDrawable(badgeRes, doNotTint));
        } else {
            badgeImage.setImageResource(badgeRes);
        }
    }

    /** Adds the listener of the banner's items (addListener). */
    public void setItemClickListener(OnItemClickListener l) {
        addListener(l);
    }

    /** The banner's background colour. */
    public void setBackgroundColor(int color) {
        banner.setBackgroundColor(color);
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice per click, and removeListener
     * drops only one of its copies.
     */
    public void addListener(OnItemClickListener l) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(l);
    }

    public void clearListeners() {
        if (listeners != null)
            listeners.clear();
    }

    /**
     * 移除点击监听
     */
    public void removeListener(OnItemClickListener l) {
        // Removing a listener that is not in the list changes nothing. The browser passes its
        // bannerListener here even while that field is still null.
        if (listeners != null)
            listeners.remove(l);
    }

    @Override
    /**
     * 图标点击事件
     */
    public void onClick(View v) {
        // Each branch reports to the host first and to the listeners second, passing the field
        // that matches the code rather than v. A click on an id not listed is ignored.
        if (v.getId() == R.id.jy_common_live_web_banner_first_image) {
            hostActy.onItemClick(firstImage, IMAGE_FIRST);
            dispatchClick(firstImage, IMAGE_FIRST);
        } else if (v.getId() == R.id.jy_common_live_web_banner_second_image) {
            hostActy.onItemClick(secondImage, IMAGE_SECOND);
            dispatchClick(secondImage, IMAGE_SECOND);
        } else if (v.getId() == R.id.jy_common_live_web_banner_title_text
                || v.getId() == R.id.jy_common_live_web_banner_first) {
            hostActy.onItemClick(titleText, TEXT_TITLE);
            dispatchClick(titleText, TEXT_TITLE);
        } else if (v.getId() == R.id.jy_common_live_web_banner_fourth_image) {
            // The view with the fourth_image id reports IMAGE_THIRD and the third_image id reports
            // IMAGE_FOURTH, keeping the crosswise mapping of getImageView.
            hostActy.onItemClick(fourthImage, IMAGE_THIRD);
            dispatchClick(fourthImage, IMAGE_THIRD);
        } else if (v.getId() == R.id.jy_common_live_web_banner_third_image) {
            hostActy.onItemClick(thirdImage, IMAGE_FOURTH);
            dispatchClick(thirdImage, IMAGE_FOURTH);
        } else if (v.getId() == R.id.jy_common_live_web_banner_text_first) {
            hostActy.onItemClick(firstText, TEXT_FIRST);
            dispatchClick(firstText, TEXT_FIRST);
        } else if (v.getId() == R.id.jy_common_live_web_banner_text_second) {
            hostActy.onItemClick(secondText, TEXT_SECOND);
            dispatchClick(secondText, TEXT_SECOND);
        } else if (v.getId() == R.id.jy_common_live_web_banner_lead_image) {
            hostActy.onItemClick(leadImage, IMAGE_LEAD);
            dispatchClick(leadImage, IMAGE_LEAD);
        }
    }

    /**
     * 设置分割线显示or隐藏
     *
     * @param dividerVisibility 参数值，可以为：
     *                          View.Visible
     *                          View.Invisible
     *                          View.GONE
     */
    public void setDividerVisibility(int dividerVisibility) {
        divider.setVisibility(dividerVisibility);
    }

    /**
     * 切换标题的颜色
     *
     * @param color 切换到什么颜色
     */
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Checked by lint only; at run time any int still passes, and getImageView returns null for
     * values outside this set.
     */
    @IntDef({
            IMAGE_FIRST,
            IMAGE_SECOND,
            IMAGE_THIRD,
            IMAGE_FOURTH,
            IMAGE_LEAD,
            IMAGE_BADGE
    })
    public @interface ImageElement {
    }

    /**
     * Lint-only set of the text codes that getTextView accepts.
     */
    @IntDef({
            TEXT_TITLE,
            TEXT_FIRST,
            TEXT_SECOND
    })
    public @interface TextElement {
    }

    public void hideFirstImage() {
        firstImage.setVisibility(View.GONE);
    }

    public void hideSecondImage() {
        secondImage.setVisibility(View.GONE);
    }

    /**
     * Hides the field thirdImage, the IMAGE_FOURTH view, matching setFourthImage.
     */
    public void hideFourthImage() {
        thirdImage.setVisibility(View.GONE);
    }

    /**
     * Hides the field fourthImage, the IMAGE_THIRD view.
     */
    public void hideThirdImage() {
        fourthImage.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the text's space, unlike the images, which the neighbouring methods hide
     * with GONE.
     */
    public void hideSecondText() {
        secondText.setVisibility(View.INVISIBLE);
    }

    public void hideTitle() {
        titleText.setVisibility(View.INVISIBLE);
    }

    public void hideBadge() {
        badgeImage.setVisibility(View.GONE);
    }

    /**
     * 设置第一张张图片：
     * 默认显示为单色图，可以染色
     *
     * @param res 图片资源值
     */
    public void setFirstImageRes(@DrawableRes int res) {
        setFirstImage(res, false);
    }

    /**
     * 设置第一张张图片：
     * 默认显示为单色图，可以染色
     *
     * @param res        图片资源值
     * @param doNotTint  是否不染色，就用它原本的样式展示
     */
    public void setFirstImage(@DrawableRes int res, boolean doNotTint) {
        firstImage.setVisibility(View.VISIBLE);
        firstImage.setImageDrawable(resolveDrawable(res, doNotTint));
        // Showing either of the first two images makes firstText INVISIBLE; setFirstText hides
        // both images again.
        firstText.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置第二张张图片：
     * 默认显示为单色图，可以染色
     *
     * @param res 图片资源值
     */
    public void setSecondImageRes(@DrawableRes int res) {
        setSecondImage(res, false);
    }

    /**
     * 设置第二张张图片：
     * 默认显示为单色图，可以染色
     *
     * @param res        图片资源值
     * @param doNotTint  是否不染色，就用它原本的样式展示
     */
    public void setSecondImage(@DrawableRes int res, boolean doNotTint) {
        secondImage.setVisibility(View.VISIBLE);
        secondImage.setImageDrawable(resolveDrawable(res, doNotTint));
        firstText.setVisibility(View.INVISIBLE);
    }

    public void setLeadImageRes(@DrawableRes int res) {
        if (leadImage.getVisibility() != View.VISIBLE) {//设置图标的时候默认显示
            leadImage.setVisibility(View.VISIBLE);
        }
        // The reverse of setTitle: the lead image is shown and firstlayout goes INVISIBLE. The
        // image is set by resource id, untinted.
        if (firstlayout.getVisibility() == View.VISIBLE) {
            firstlayout.setVisibility(View.INVISIBLE);
        }
        leadImage.setImageResource(res);
    }

    public void setBadge(@DrawableRes int res) {
        // showBadgeRaw passes doNotTint as true.
        showBadgeRaw(res);//默认不换色
    }

    public void applyBadge(@DrawableRes int res, boolean doNotTint) {
        showBadge(res, doNotTint);
    }
}
