/*
 * Binds the item_card_08 layout for a list hosted by an activity. findViews looks up eleven
 * controls: three containers, four texts, three images and a music indicator. loadData passes only
 * the eight non-container controls to abstract setters, so the containers are reachable only
 * through the getters. setSkinScheme then reads the skin scheme from StatisticalCache and, when
 * one exists, colors the middle card, three of the four texts and the rounded image's background.
 * Because it runs after the setters, those colors replace any a subclass set on the same controls.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.app.base.skin.BaseCache;
import syvelio.app.base.skin.StatisticalCache;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard08ForAvtivity<T1 extends MageActivity, T2> extends MageViewHolderForActivity<T1, T2> {

    /**
     * The highest of the sibling card template numbers, which run from 10012 to 10015.
     */
    public static final int templateType = 10015;                            // ViewHolder的模板类型

    /**
     * Not final and reassignable. setSkinScheme dereferences controls from this layout, so any
     * layout it names must contain their ids.
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_08_layout;              // ViewHolder用到的视图

    public static String templateId = "item_card_08";                        // 模板ID

    // UI 控件

    /** 左边文本（顶部）     */
    private TextView mItemTxt01;
    /** 左边文本（中间）     */
    private TextView mItemTxt02;
    /** 文本（右边顶部）     */
    private TextView mItemTxt03;
    /** 文本（右边底部）     */
    private TextView mItemTxt04;

    /** 圆形图片（右边中间）话题封面 */
    private CircleImageView mItemCircleImg01;
    /** 图片（左边底部）字条封面   */
    private ImageView mItemImg01;
    /** 圆角图片（右边顶部）声音封面 */
    private RoundedImageView mItemRoundedImg01;
    /** 动画条（右边中间）    */
    private MusicIndicator mItemMusicIndicator01;

    /** 顶部容器布局     */
    private ConstraintLayout mItemContainer01;
    /** 中间容器布局     */
    private CardView mItemContainer02;
    /** 声音容器布局     */
    private ConstraintLayout mItemContainer03;

    /**
     * @param activity ViewHolder对应的activity实例，当你调用onBindData方法时，将由此activity传出
     * @param view     用于构建成ViewHolder的视图，注意其中的布局必须是LAYOUT_ID的值
     */
    public ViewHolderTemplateItemCard08ForAvtivity(@NonNull Activity activity, @NonNull View view) {
        // Only forwards to the base holder. Every control field stays null until findViews assigns
        // it.
        super(activity, view);
    }

    // ===========================================================================
    //                                  生命周期
    // ===========================================================================

    /**
     * 从视图中查找控件。
     */
    @Override
    public void findViews() {

        // The three containers are looked up but never passed to a setter. A subclass reaches them
        // through getmItemContainer01 to 03.
        mItemContainer01 = findViewById(R.id.item_container_01);

        mItemContainer02 = findViewById(R.id.item_container_02);

        mItemContainer03 = findViewById(R.id.item_container_03);

        mItemTxt01 = findViewById(R.id.item_txt_01);

        mItemTxt02 = findViewById(R.id.item_txt_02);

        mItemTxt03 = findViewById(R.id.item_txt_03);

        mItemTxt04 = findViewById(R.id.item_txt_04);

        mItemCircleImg01 = findViewById(R.id.item_circleimage_01);

        mItemImg01 = findViewById(R.id.item_img_01);

        mItemRoundedImg01 = findViewById(R.id.item_roundimage_01);

        mItemMusicIndicator01 = findViewById(R.id.item_music_indicator_01);
    }

    /**
     * 将控件交给子类填充数据，然后应用皮肤方案。
     */
    @Override
    public void loadData() {

        // The eight setters run once per loadData in this order, each with the control stored by
        // findViews. There is no null check before the call.
        setmItemTxt01(mItemTxt01);

        setmItemTxt02(mItemTxt02);

        setmItemTxt03(mItemTxt03);

        setmItemTxt04(mItemTxt04);

        setmItemCircleImg01(mItemCircleImg01);

        setmItemImg01(mItemImg01);

        setmItemRoundedImg01(mItemRoundedImg01);

        setmItemMusicIndicator01(mItemMusicIndicator01);

        // Runs after the setters, so for the styled controls the scheme colors are what the user
        // finally sees.
        setSkinScheme();
    }

    // ===========================================================================
    //                             设计方案
    // ===========================================================================

    protected void setSkinScheme() {
        // Read on every call rather than kept in a field, so each loadData styles with whatever
        // the cache returns at that moment.
        BaseCache cache = StatisticalCache.getInstance().getSkinScheme();
        // With no scheme, the controls keep the colors given to them by the layout and the
        // setters.
        if (cache != null) {
            // Used without a null check, so the container, the three texts and the rounded image
            // must all have been found by findViews. If any is null when a scheme exists, this
            // throws.
            mItemContainer02.setCardBackgroundColor(cache.getCardColor());//中间容器

            // Both left texts take the primary color and the top-right text the secondary one.
            // mItemTxt04 is not recolored.
            mItemTxt01.setTextColor(cache.getPrimaryTextColor());//左边文本（顶部）
            mItemTxt02.setTextColor(cache.getPrimaryTextColor()); //左边文本（中间）
            mItemTxt03.setTextColor(cache.getSecondaryTextColor());//文本（右边顶部）

            // Gets the same card color as the middle container.
            mItemRoundedImg01.setBackgroundColor(cache.getCardColor());//圆角图片（右边顶部）声音封面


        }
    }

    // ===========================================================================
    //                              Getters 和 Setters
    // ===========================================================================

    public MusicIndicator getmItemMusicIndicator01() {
        // Getters return the fields as findViews set them, null before it runs.
        return mItemMusicIndicator01;
    }

    public TextView getmItemTxt01() {
        return mItemTxt01;
    }

    public TextView getmItemTxt02() {
        return mItemTxt02;
    }

    public TextView getmItemTxt03() {
        return mItemTxt03;
    }

    public TextView getmItemTxt04() {
        return mItemTxt04;
    }

    public CircleImageView getmItemCircleImg01() {
        return mItemCircleImg01;
    }

    public ImageView getmItemImg01() {
        return mItemImg01;
    }

    public RoundedImageView getmItemRoundedImg01() {
        return mItemRoundedImg01;
    }

    public ConstraintLayout getmItemContainer01() {
        return mItemContainer01;
    }

    public CardView getmItemContainer02() {
        return mItemContainer02;
    }

    public ConstraintLayout getmItemContainer03() {
        return mItemContainer03;
    }

    //   ===========================================================================
//                              回调控件的无代码实现，可开放给外部自定义UI


    public abstract void setmItemTxt01(TextView c);

    /**
     * Subclasses bind data in these, each receiving its control once per loadData, possibly null.
     */
    public abstract void setmItemTxt02(TextView c);

    public abstract void setmItemTxt03(TextView c);

    public abstract void setmItemTxt04(TextView c);

    public abstract void setmItemCircleImg01(CircleImageView c);

    public abstract void setmItemImg01(ImageView c);

    public abstract void setmItemRoundedImg01(RoundedImageView c);

    public abstract void setmItemMusicIndicator01(MusicIndicator c);

}
