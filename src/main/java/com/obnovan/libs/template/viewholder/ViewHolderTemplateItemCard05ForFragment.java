/*
 * Builds the Fragment-hosted version of the card 05 item and adds click routing. findViews binds
 * eleven views by id and registers this holder as the click listener on ten of them, every view
 * except the music indicator. onClick maps the clicked view's id to one of ten abstract click
 * callbacks. loadData passes eight views to abstract setters and then applies the current skin.
 * Listeners are attached in findViews, not in loadData, and the host type parameter is bounded by
 * MageFragment.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import syvelio.app.base.skin.BaseCache;
import syvelio.app.base.skin.StatisticalCache;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

/**
 * <p>biref:卡片列表项目模板</p>
 * 1、布局视图：view_holder_template_item_card_05_layout.xml;
 * 2、LAYOUT_ID = R.layout.view_holder_template_item_card_05_layout;
 * 3、这是一个静态列表项目，不负责数据的显示，只负责视图的定义；
 */

public abstract class ViewHolderTemplateItemCard05ForFragment<T1 extends MageFragment, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    /**
     * ViewHolder的类型
     */
    public static final int templateType = 10010;

    /**
     * 当此viewholder被添加到列表后，列表页需要展示此item对应的布局视图
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_05_layout;

    /**
     * 用于代表这个模板
     */
    public static String templateId = "item_card_05";

    /**
     * These fields are written only in findViews, and ten of them are also click sources routed
     * through onClick.
     */
    private ConstraintLayout mItemContainer01;
    private TextView mItemTxt01;

    private CardView mItemContainer02;
    private TextView mItemTxt02;
    private TextView mItemTxt03;
    private TextView mItemTxt04;

    private ConstraintLayout mItemContainer03;
    private ImageView mItemImg01;
    private RoundedImageView mItemRoundedImg01;
    private CircleImageView mItemCircleImg01;
    /**
     * This is the only bound view that this holder does not register for clicks.
     */
    private MusicIndicator mItemMusicIndicator01;

    /**
     * Hands the Fragment and the item view to the base holder; no views are found and no listeners
     * are set until findViews.
     */
    public ViewHolderTemplateItemCard05ForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {

        //容器
        mItemContainer01 = (ConstraintLayout) findViewById(R.id.item_container_01);
        mItemContainer02 = (CardView) findViewById(R.id.item_container_02);
        mItemContainer03 = (ConstraintLayout) findViewById(R.id.item_container_03);

        //文本
        mItemTxt01 = (TextView) findViewById(R.id.item_txt_01);
        mItemTxt02 = (TextView) findViewById(R.id.item_txt_02);
        mItemTxt03 = (TextView) findViewById(R.id.item_txt_03);
        mItemTxt04 = (TextView) findViewById(R.id.item_txt_04);

        mItemMusicIndicator01 =(MusicIndicator) findViewById(R.id.item_music_indicator_01);

        //图片
        mItemCircleImg01 = (CircleImageView) findViewById(R.id.item_circleimage_01);
        mItemImg01 = (ImageView) findViewById(R.id.item_img_01);
        mItemRoundedImg01 = (RoundedImageView) findViewById(R.id.item_roundimage_01);


        //布局模板点击追加
        mItemContainer01.setOnClickListener(this);
        mItemContainer02.setOnClickListener(this);
        mItemContainer03.setOnClickListener(this);

        //布局模板文本追加点击事件
        mItemTxt01.setOnClickListener(this);
        mItemTxt02.setOnClickListener(this);
        mItemTxt03.setOnClickListener(this);
        mItemTxt04.setOnClickListener(this);

        //头像添加点击事件
        mItemCircleImg01.setOnClickListener(this);
        mItemImg01.setOnClickListener(this);
        mItemRoundedImg01.setOnClickListener(this);

    }

    /**
     * The setters run before setSkinScheme, so skin colours win. The containers go to no setter
     * and are reached through their getters.
     */
    @Override
    public void loadData() {

        //设置模板文本1
        setmItemTxt01(mItemTxt01);

        //设置模板文本2
        setmItemTxt02(mItemTxt02);

        //设置模板文本3
        setmItemTxt03(mItemTxt03);

        //设置模板文本4
        setmItemTxt04(mItemTxt04);

        //设置圆形头像
        setmItemCircleImg01(mItemCircleImg01);

        //设置图片
        setmItemImg01(mItemImg01);

        //设置圆角矩形头像
        setmItemRoundedImg01(mItemRoundedImg01);

        //设置音频指示器
        setmItemMusicIndicator01(mItemMusicIndicator01);

        //设置皮肤
        setSkinScheme();

    }

    /**
     * Does nothing when no skin is current. Otherwise it colours the card and the rounded image
     * with the background colour, texts 1 and 2 with the secondary text colour and text 3 with the
     * tertiary one, leaving text 4 untouched.
     */
    protected void setSkinScheme() {
        BaseCache baseCache = StatisticalCache.getInstance().getCurrent();
        if (baseCache != null) {
            mItemContainer02.setCardBackgroundColor(baseCache.getBackgroundColor());

            mItemTxt01.setTextColor(baseCache.getSecondaryTextColor());
            mItemTxt02.setTextColor(baseCache.getSecondaryTextColor());
            mItemTxt03.setTextColor(baseCache.getTertiaryTextColor());

            mItemRoundedImg01.setBackgroundColor(baseCache.getBackgroundColor());
        }
    }

    /**
     * Returns the indicator instance passed to setmItemMusicIndicator01, for use outside loadData.
     */
    public MusicIndicator getmItemMusicIndicator01() {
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

    /**
     * <p>biref:设置模板文本1</p>
     */
    public abstract void setmItemTxt01(TextView itemTxt01);

    /**
     * <p>biref:设置模板文本2</p>
     */
    public abstract void setmItemTxt02(TextView itemTxt02);

    /**
     * <p>biref:设置模板文本3</p>
     */
    public abstract void setmItemTxt03(TextView itemTxt03);

    /**
     * <p>biref:设置模板文本4</p>
     */
    public abstract void setmItemTxt04(TextView itemTxt04);

    /**
     * <p>biref:设置圆形头像</p>
     */
    public abstract void setmItemCircleImg01(CircleImageView mItemCircleImg01);

    /**
     * <p>biref:设置图片</p>
     */
    public abstract void setmItemImg01(ImageView mItemImg01);

    /**
     * <p>biref:设置圆角矩形头像</p>
     */
    public abstract void setmItemRoundedImg01(RoundedImageView mItemRoundedImg01);

    /**
     * <p>biref:设置音频指示器</p>
     */
    public abstract void setmItemMusicIndicator01(MusicIndicator mItemMusicIndicator01);

    /**
     * Routes a click by view id. Comparing ids with == in an if-else chain compiles even though
     * R.id fields of an Android library module are not constants, which a switch would require.
     * For example, a tap on the view with id item_txt_02 fails the first four tests and calls
     * clickTxt02, and an id that matches none of the ten does nothing.
     */
    @Override
    public void onClick(View v) {
        if (R.id.item_container_01 == v.getId()) {
            clickContainer01();
        } else if (R.id.item_container_02 == v.getId()) {
            clickContainer02();
        } else if (R.id.item_container_03 == v.getId()) {
            clickContainer03();
        } else if (R.id.item_txt_01 == v.getId()) {
            clickTxt01();
        } else if (R.id.item_txt_02 == v.getId()) {
            clickTxt02();
        } else if (R.id.item_txt_03 == v.getId()) {
            clickTxt03();
        } else if (R.id.item_txt_04 == v.getId()) {
            clickTxt04();
        } else if (R.id.item_circleimage_01 == v.getId()) {
            clickCircleimage01();
        } else if (R.id.item_img_01 == v.getId()) {
            clickImg01();
        } else if (R.id.item_roundimage_01 == v.getId()) {
            clickRoundimage01();
        }
    }

    /**
     * <p>biref:单击事件</p>
     */
    protected abstract void clickContainer01();

    /**
     * Each callback below is reached only from onClick, one per registered view; for example,
     * clickContainer02 fires for the CardView with id item_container_02.
     */
    protected abstract void clickContainer02();

    protected abstract void clickContainer03();

    protected abstract void clickTxt01();

    protected abstract void clickTxt02();

    protected abstract void clickTxt03();

    protected abstract void clickTxt04();

    protected abstract void clickCircleimage01();

    protected abstract void clickImg01();

    /**
     * Called for the view with id item_roundimage_01, the rounded image that setSkinScheme also
     * recolours.
     */
    protected abstract void clickRoundimage01();


}
