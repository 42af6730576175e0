/*
 * Drives a top banner view: it finds the banner's title, two left and two right image buttons,
 * left and right text cells, title arrow, title image and divider line, colours them from
 * LiveSdkManager, and then lets callers switch each slot between text, image or hidden. A click on
 * any slot goes through onClick, which first calls the BannerHost and then each registered
 * BannerClickListener with the slot's view and its cell constant. The host also supplies the
 * Context used to resolve string and drawable resources. Setters keep text and image buttons on
 * one side from showing together: an image hides the text with INVISIBLE, and text hides the
 * buttons with GONE.
 */
package com.cyvaza.live.sdk.base.ui.widget.banner;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Set as the click listener of the clickable slots, so one onClick handles all of them.
 */
public class LiveBannerPresenter implements View.OnClickListener {

    private int duration = 1000;
    private ValueAnimator animator;

    /**
     * Gets every click before the listeners and provides the Context for resources, so it must be
     * non-null.
     */
    private BannerHost host;

    /**
     * 栏目的一层包装
     */
    private View topBanner;

    /**
     * 单文字标题的容器
     */
    private LinearLayout titleTextArea;

    private TextView title;

    private TextView leftText1;
    private TextView rightText1;

    private ImageView titleArrow;
    private ImageView leftButton1;
    private ImageView rightButton1;
    private ImageView rightButton2;
    private ImageView leftButton2;
    private ImageView titleImageArea;

    private View divideLine;

    /**
     * Created by the first setBannerClickListener or addListener call and null until then;
     * removeListener, clearListeners and notifyListeners treat null as empty.
     */
    private ArrayList<BannerClickListener> listeners;

    /**
     * Cell ids from 0 to 8, passed as buttonType to the host and listeners and used as keys by
     * getCellImageView, getImageView and getTextView.
     */
    public static final int LEFT_BUTTON_1 = 0;
    public static final int LEFT_BUTTON_2 = 1;
    public static final int TITLE = 2;
    public static final int RIGHT_BUTTON_2 = 3;
    public static final int RIGHT_BUTTON_1 = 4;
    public static final int LEFT_TEXT_1 = 5;
    public static final int RIGHT_TEXT_1 = 6;
    public static final int TITLE_ARROW = 7;
    public static final int TITLE_IMAGE = 8;

    public LiveBannerPresenter(BannerHost host, View topBanner) {
        this.host = host;
        initViews(topBanner);
    }

    /**
     * 初始化控件
     *
     * @param banner
     */
    private void initViews(View banner) {

        // The wrapper is found inside the passed view and the slots are searched inside the
        // wrapper, while the divider is searched from the passed view itself.
        topBanner = banner.findViewById(R.id.live_ui_base_top_banner);
        topBanner.setBackgroundColor(LiveSdkManager.getInstance().getBannerBackgroundColor());

        titleTextArea = topBanner.findViewById(R.id.live_ui_base_banner_text_title_area);
        titleImageArea = topBanner.findViewById(R.id.live_ui_base_banner_image_title_area);

        leftButton1 = topBanner.findViewById(R.id.live_ui_base_banner_btn_left1);
        leftButton2 = topBanner.findViewById(R.id.live_ui_base_banner_btn_left2);
        rightButton1 = topBanner.findViewById(R.id.live_ui_base_banner_btn_right1);
        rightButton2 = topBanner.findViewById(R.id.live_ui_base_banner_btn_right2);

        title = topBanner.findViewById(R.id.live_ui_base_banner_title);
        titleArrow = topBanner.findViewById(R.id.live_ui_base_banner_title_right_arrow);
        leftText1 = topBanner.findViewById(R.id.live_ui_base_banner_text_left1);
        rightText1 = topBanner.findViewById(R.id.live_ui_base_banner_text_right1);

        divideLine = banner.findViewById(R.id.live_ui_base_divide_line);

        title.setTextColor(LiveSdkManager.getInstance().getBannerTitleColor());
        leftText1.setTextColor(LiveSdkManager.getInstance().getBannerLeftTextColor());

        rightText1.setTextColor(LiveSdkManager.getInstance().getBannerRightTextColor());

        // The arrow starts hidden and never gets this click listener, so onClick never reports
        // TITLE_ARROW.
        titleArrow.setVisibility(View.GONE);

        titleTextArea.setOnClickListener(this);
        leftButton1.setOnClickListener(this);
        leftButton2.setOnClickListener(this);
        titleImageArea.setOnClickListener(this);
        title.setOnClickListener(this);
        rightButton1.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        leftText1.setOnClickListener(this);
        rightText1.setOnClickListener(this);

        // All four image buttons start GONE; the text cells keep the visibility set in the layout.
        leftButton1.setVisibility(View.GONE);
        leftButton2.setVisibility(View.GONE);
        rightButton1.setVisibility(View.GONE);
        rightButton2.setVisibility(View.GONE);

    }

    /*************************************************************
     * 监听器方法
     *************************************************************/

    /**
     * 添加监听器
     *
     * @param listener
     */
    /** Makes this the only listener (null: none). */
    public void setBannerClickListener(BannerClickListener listener) {
        // Also clears listeners added through addListener, not only one set here before.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Hides the right text. */
    public void resetRightText() {
        // Clears the text as well as hiding it with GONE, while hideRightText keeps the text and
        // uses INVISIBLE.
        if (rightText1 != null) {
            rightText1.setText("");
            rightText1.setVisibility(View.GONE);
        }
    }

    /** Hides the right image buttons. */
    public void resetRightImage() {
        // Drops the drawables too, so showing a button again needs a new image to be set.
        if (rightButton1 != null) {
            rightButton1.setImageDrawable(null);
            rightButton1.setVisibility(View.GONE);
        }
        if (rightButton2 != null) {
            rightButton2.setImageDrawable(null);
            rightButton2.setVisibility(View.GONE);
        }
    }

    /** Hides the left text and the second buttons. */
    public void resetCells() {
        // leftButton1 and rightButton1 are left as they are.
        if (leftText1 != null) {
            leftText1.setVisibility(View.GONE);
        }
        if (leftButton2 != null) {
            leftButton2.setVisibility(View.GONE);
        }
        if (rightButton2 != null) {
            rightButton2.setVisibility(View.GONE);
        }
    }

    /** The image view of a cell (LEFT_BUTTON_1, ..., TITLE_IMAGE); null for a text cell. */
    public ImageView getCellImageView(int cellId) {
        // Same mapping as getImageView; TITLE, LEFT_TEXT_1, RIGHT_TEXT_1 and unknown ids give
        // null.
        switch (cellId) {
            case LEFT_BUTTON_1:
                return leftButton1;
            case LEFT_BUTTON_2:
                return leftButton2;
            case RIGHT_BUTTON_1:
                return rightButton1;
            case RIGHT_BUTTON_2:
                return rightButton2;
            case TITLE_ARROW:
                return titleArrow;
            case TITLE_IMAGE:
                return titleImageArea;
            default:
                return null;
        }
    }

    public void addListener(BannerClickListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Appends without a duplicate check, so a listener added twice is notified twice per
        // click.
        listeners.add(listener);
    }

    /**
     * 删除监听器
     *
     * @param listener
     */
    public void removeListener(BannerClickListener listener) {
        if (listeners != null) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // needs two calls.
            listeners.remove(listener);
        }
    }

    /**
     * 清空监听器
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /*************************************************************
     * 预备提供给外部的方法
     *************************************************************/

    /**
     * 获取到各个图片控件
     *
     * @param element
     * @return
     */
    public ImageView getImageView(@ImageElement int element) {

        // Text cells and unknown ids return null, so callers must check the result.
        switch (element) {
            case TITLE_IMAGE:
                return titleImageArea;
            case TITLE_ARROW:
                return titleArrow;
            case LEFT_BUTTON_1:
                return leftButton1;
            case RIGHT_BUTTON_1:
                return rightButton1;
            case RIGHT_BUTTON_2:
                return rightButton2;
            case LEFT_BUTTON_2:
                return leftButton2;
            default:
                return null;
        }

    }

    /**
     * 获取到各个文本控件
     *
     * @param element
     * @return
     */
    public TextView getTextView(@TextElement int element) {

        // Image cells and unknown ids return null.
        switch (element) {
            case TITLE:
                return title;
            case LEFT_TEXT_1:
                return leftText1;
            case RIGHT_TEXT_1:
                return rightText1;
            default:
                return null;
        }

    }

    public void setTitle(CharSequence text) {
        // Switches the title slot to text mode: the image area goes INVISIBLE, so it still takes
        // its space, and the text area is made visible.
        if (titleImageArea.getVisibility() == View.VISIBLE) {
            titleImageArea.setVisibility(View.INVISIBLE);
        }
        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }

        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Same text-mode switch as setTitle(CharSequence), with the string taken from a resource id.
     */
    public void setTitle(@StringRes int textRes) {
        if (titleImageArea.getVisibility() == View.VISIBLE) {
            titleImageArea.setVisibility(View.INVISIBLE);
        }
        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }

        title.setText(textRes);
        title.setVisibility(View.VISIBLE);
    }

    public void setTitleImage(@DrawableRes int imageRes) {
        // Reverse of setTitle: the image area is shown and the text area goes INVISIBLE.
        if (titleImageArea.getVisibility() != View.VISIBLE) {
            titleImageArea.setVisibility(View.VISIBLE);
        }
        if (titleTextArea.getVisibility() == View.VISIBLE) {
            titleTextArea.setVisibility(View.INVISIBLE);
        }

        titleImageArea.setImageResource(imageRes);
    }

    //设置title后面的箭头图片，不做着色
    public void setTitleArrowImage(@DrawableRes int imageRes) {
        // Passes true, which makes loadDrawable return the drawable without the banner tint.
        setTitleArrowImage2(imageRes, true);
    }

    //隐藏title后面的箭头按钮
    public void hideTitleArrow() {
        titleArrow.setVisibility(View.GONE);
    }

    public void setTitleArrowImage2(@DrawableRes int imageRes) {
        // Chains through setTitleArrowImage(int) to setTitleArrowImage2(int, true), so both
        // single-argument overloads act the same.
        setTitleArrowImage(imageRes);
    }

    public void setTitleArrowImage(@DrawableRes int imageRes, boolean defaultTint) {
        setTitleArrowImage2(imageRes, defaultTint);
    }

    public void setTitleArrowImage2(@DrawableRes int imageRes, boolean defaultTint) {
        // Forces text mode as setTitle does, then shows the arrow.
        if (titleImageArea.getVisibility() == View.VISIBLE) {
            titleImageArea.setVisibility(View.INVISIBLE);
        }
        if (titleTextArea.getVisibility() != View.VISIBLE) {
            titleTextArea.setVisibility(View.VISIBLE);
        }

        titleArrow.setVisibility(View.VISIBLE);
        // True goes through loadDrawable, which returns the drawable as loaded for true; false
        // sets the resource directly, so neither path applies the banner tint.
        if (defaultTint) {
            titleArrow.setImageDrawable(loadDrawable(imageRes, defaultTint));
        } else {
            titleArrow.setImageResource(imageRes);
        }
    }


    //设置分割线的可见性
    public void setDivideLineVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE as given.
        divideLine.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮为图片
     *
     * @param imageRes
     */
    public void setLeftButtonImage(@DrawableRes int imageRes, boolean defaultTint) {
        // Image and text share the left slot: the text goes INVISIBLE and keeps its space, while
        // setLeftText hides the buttons with GONE.
        leftButton1.setVisibility(View.VISIBLE);
        leftButton1.setImageDrawable(loadDrawable(imageRes, defaultTint));
        leftText1.setVisibility(View.INVISIBLE);
    }

    public void setLeftButtonImage(@DrawableRes int imageRes) {
        // False makes loadDrawable tint the image with the banner left-text colour.
        setLeftButtonImage(imageRes, false);
    }

    public void hideLeftButton() {
        leftButton1.setVisibility(View.GONE);
    }

    /**
     * 设置右侧按钮为图片
     *
     * @param imageRes
     */
    public void setRightButtonImage(@DrawableRes int imageRes, boolean defaultTint) {
        // Shows rightButton1 and hides the right text with INVISIBLE; rightButton2 is not touched.
        rightButton1.setVisibility(View.VISIBLE);
        rightButton1.setImageDrawable(loadDrawable(imageRes, defaultTint));
        rightText1.setVisibility(View.INVISIBLE);
    }

    public void setRightButtonImage(@DrawableRes int imageRes) {
        // False makes loadDrawable apply the banner left-text tint.
        setRightButtonImage(imageRes, false);
    }

    //隐藏右侧按钮
    public void hideRightButton() {
        rightButton1.setVisibility(View.GONE);
    }

    //隐藏标题
    public void hideTitle() {
        title.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧按钮2为图片
     * 右侧按钮2处于最右侧
     *
     * @param imageRes
     */
    public void setRightButton2Image(@DrawableRes int imageRes, boolean defaultTint) {
        // Also hides the right text; rightButton1 is not touched.
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2.setImageDrawable(loadDrawable(imageRes, defaultTint));
        rightText1.setVisibility(View.INVISIBLE);
    }

    public void setRightButton2Image(@DrawableRes int imageRes) {
        setRightButton2Image(imageRes, false);
    }

    public void setRightButton2Image2(@DrawableRes int imageRes) {
        // Same as setRightButton2Image, but the resource is set directly, without loadDrawable or
        // its tint.
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2.setImageResource(imageRes);
        rightText1.setVisibility(View.INVISIBLE);
    }

    public void hideRightButton2() {
        rightButton2.setVisibility(View.GONE);
    }

    /**
     * 设置左侧按钮2为图片
     * 左侧按钮2处于左侧按钮1的右侧
     *
     * @param imageRes
     */

    public void setLeftButton2Image(@DrawableRes int imageRes, boolean defaultTint) {
        // Shows leftButton2 and hides the left text with INVISIBLE; leftButton1 keeps its state.
        leftButton2.setVisibility(View.VISIBLE);
        leftButton2.setImageDrawable(loadDrawable(imageRes, defaultTint));
        leftText1.setVisibility(View.INVISIBLE);
    }

    public void setLeftButton2Image(@DrawableRes int imageRes) {
        setLeftButton2Image(imageRes, false);
    }

    public void hideLeftButton2() {
        leftButton2.setVisibility(View.GONE);
    }

    /**
     * 设置左侧文字按钮1为文字，并占据最左两个位置
     * 左侧按钮
     *
     * @param textRes
     */
    public void setLeftText(@StringRes int textRes) {
        // The string is resolved through host.getContext(), which must be non-null here.
        setLeftText(host.getContext().getResources().getString(textRes));
    }


    /**
     * 设置左侧文字按钮1为文字，并占据最左两个位置
     * 左侧按钮
     *
     * @param text
     */
    public void setLeftText(@NonNull String text) {
        // Text takes the left side: both left buttons go GONE and free their space.
        leftText1.setVisibility(View.VISIBLE);
        leftText1.setText(text);
        leftButton1.setVisibility(View.GONE);
        leftButton2.setVisibility(View.GONE);
    }

    /**
     * 设置右侧文字按钮1为文字，并占据最右两个位置
     *
     * @param textRes
     */
    public void setRightText(@StringRes int textRes) {
        // Resolves the string through the host's Context, then applies it as setRightText(String)
        // does.
        setRightText(host.getContext().getResources().getString(textRes));
    }

    //修改右侧文字的文字颜色
    public void setRightTextColor(int color) {
        rightText1.setTextColor(color);
    }

    //修改设置游客的样式
    public void setRightTextVisitorStyle(boolean isVisitor) {
        if (isVisitor) {
            // Visitor style: background from a drawable resource, height wrapping the text, 11dp
            // horizontal and 4dp vertical padding converted to pixels, and 12sp text.
            rightText1.setBackgroundResource(R.drawable.live_ui_base_visitor_login_bg);
            ViewGroup.LayoutParams lp = rightText1.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightText1.setLayoutParams(lp);
            rightText1.setPadding(DensityUtils.dp2px(host.getContext(), 11), DensityUtils.dp2px(host.getContext(), 4), DensityUtils.dp2px(host.getContext(), 11), DensityUtils.dp2px(host.getContext(), 4));
            rightText1.setTextSize(12);
            // The cast needs the background just set to be a GradientDrawable, or a
            // ClassCastException is thrown; its fill takes the banner left-text colour.
            GradientDrawable btnBg = (GradientDrawable) rightText1.getBackground();
            btnBg.setColor(LiveSdkManager.getInstance().getBannerLeftTextColor());
        } else {
            // Plain style: white background, 14sp text, no padding and the left-text colour; the
            // WRAP_CONTENT height set by the visitor branch stays.
            rightText1.setBackgroundColor(Color.WHITE);
            rightText1.setTextSize(14);
            rightText1.setPadding(0, 0, 0, 0);
            rightText1.setTextColor(LiveSdkManager.getInstance().getBannerLeftTextColor());
        }
    }

    //隐藏右侧文字
    public void hideRightText() {
        // INVISIBLE keeps the text and its space; resetRightText clears the text and uses GONE.
        rightText1.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置右侧文字按钮1为文字，并占据最右两个位置
     *
     * @param text
     */
    public void setRightText(@NonNull String text) {
        rightText1.setVisibility(View.VISIBLE);
        rightText1.setText(text);
        rightButton1.setVisibility(View.GONE);
        rightButton2.setVisibility(View.GONE);
    }

    public Drawable loadDrawable(int imageRes, boolean defaultTint) {
        // Loaded with Resources.getDrawable(int), without a theme; true returns it as loaded,
        // false wraps, mutates and tints it.
        Drawable d = host.getContext().getResources().getDrawable(imageRes);
        if (defaultTint) {
            return d;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        d = DrawableCompat.wrap(d).mutate();
        // A single-colour ColorStateList, so the banner left-text colour applies in every state.
        DrawableCompat.setTintList(d, ColorStateList.valueOf(LiveSdkManager.getInstance().getBannerLeftTextColor()));
        return d;
    }

    /**
     * 点击事件统一进入
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // 左侧按钮1
        if (v.getId() == R.id.live_ui_base_banner_btn_left1) {
            // For each slot the host is called before the listeners.
            host.onBannerClick(leftButton1, LEFT_BUTTON_1);
            notifyListeners(leftButton1, LEFT_BUTTON_1);
        }

        // 左侧按钮2
        else if (v.getId() == R.id.live_ui_base_banner_btn_left2) {
            host.onBannerClick(leftButton2, LEFT_BUTTON_2);
            notifyListeners(leftButton2, LEFT_BUTTON_2);
        }

        // 标题
        else if (v.getId() == R.id.live_ui_base_banner_title || v.getId() == R.id.live_ui_base_banner_text_title_area) {
            // Clicks on the title and on its text area both report TITLE with the title view.
            host.onBannerClick(title, TITLE);
            notifyListeners(title, TITLE);
        }

        else if (v.getId() == R.id.live_ui_base_banner_btn_right2) {
            host.onBannerClick(rightButton2, RIGHT_BUTTON_2);
            notifyListeners(rightButton2, RIGHT_BUTTON_2);
        }

        // 右侧按钮1
        else if (v.getId() == R.id.live_ui_base_banner_btn_right1) {
            host.onBannerClick(rightButton1, RIGHT_BUTTON_1);
            notifyListeners(rightButton1, RIGHT_BUTTON_1);
        }

        // 左侧文字
        else if (v.getId() == R.id.live_ui_base_banner_text_left1) {
            host.onBannerClick(leftText1, LEFT_TEXT_1);
            notifyListeners(leftText1, LEFT_TEXT_1);
        }

        // 右侧文字
        else if (v.getId() == R.id.live_ui_base_banner_text_right1) {
            host.onBannerClick(rightText1, RIGHT_TEXT_1);
            notifyListeners(rightText1, RIGHT_TEXT_1);
        }


        // 标题图片
        else if (v.getId() == R.id.live_ui_base_banner_image_title_area) {
            host.onBannerClick(titleImageArea, TITLE_IMAGE);
            notifyListeners(titleImageArea, TITLE_IMAGE);
        }

    }

    private void notifyListeners(View v, int buttonType) {
        // Null or empty means no listener is registered, so only the host got the click.
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        // Listeners run in the order added; one that adds or removes listeners inside its callback
        // makes this for-each throw ConcurrentModificationException.
        for (BannerClickListener listener : listeners) {
            listener.onBannerClick(v, buttonType);
        }
    }

    /*************************************************************
     *  内部标注
     *************************************************************/
    /**
     * 图片控件类型
     */
    public @interface ImageElement {
    }

    /**
     * 文本控件类型
     */
    public @interface TextElement {
    }


}
