/*
 * Binds the card 08 item layout for a fragment host and hands each bound view to a subclass to
 * fill. findViews looks up eleven views by id, keeps them in fields and registers this holder as
 * click listener on ten of them. loadData then passes eight views to abstract setters and recolors
 * part of the card from the current cache. onClick maps a clicked view's id to one abstract click
 * hook. findViews has to run before loadData, because loadData and setSkinScheme call methods on
 * the fields it fills.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

/**
 * T1 is the host fragment type and T2 goes straight to the base holder. A concrete subclass
 * supplies the content through the abstract setters and the reaction to taps through the click
 * hooks.
 */
public abstract class ViewHolderTemplateItemCard08ForFragment<T1 extends MageFragment, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    /**
     * Type code for this card in a fragment. Each card and host pair in this package has its own
     * code: card 09 uses 10017 for the activity and 10018 for the fragment.
     */
    public final static int templateType = 10016;

    /**
     * Layout that must contain every id findViews looks up. It is static but not final, so
     * reassigning it changes the value for every holder of this class.
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_08_layout;

    /**
     * Card key without a host suffix, so it does not tell the activity and fragment variants
     * apart. It is static and not final, like LAYOUT_ID.
     */
    public static String templateId = "item_card_08";

    // ---------------------------
    // 视图绑定
    // ---------------------------

    private MusicIndicator mItemMusicIndicator01;
    /**
     * Text views one to three are recolored by setSkinScheme when a cache exists; the fourth keeps
     * whatever color the layout or its setter gives it.
     */
    private TextView mItemTxt01;
    private TextView mItemTxt02;
    private TextView mItemTxt03;
    private TextView mItemTxt04;
    private CircleImageView mItemCircleImg01;
    private ImageView mItemImg01;
    private RoundedImageView mItemRoundedImg01;
    /**
     * Three containers, of which only the middle CardView gets a color from the skin. They have
     * getters but no abstract setter, so subclasses read them instead of receiving them in
     * loadData.
     */
    private ConstraintLayout mItemContainer01;
    private CardView mItemContainer02;
    private ConstraintLayout mItemContainer03;


    /**
     * Only forwards host and item view to the base holder; the views are looked up later, in
     * findViews.
     */
    public ViewHolderTemplateItemCard08ForFragment(@NonNull Fragment host, @NonNull View itemView) {
        super(host, itemView);
    }


    // ---------------------------
    // 索引视图
    // ---------------------------
    @Override
    public void findViews() {

        // 指引视图
        mItemContainer01 = (ConstraintLayout) findViewById(R.id.item_container_01);
        // Each cast assumes the layout declares that id with that widget type; a view of another
        // type throws ClassCastException here.
        mItemContainer02 = (CardView) findViewById(R.id.item_container_02);
        mItemContainer03 = (ConstraintLayout) findViewById(R.id.item_container_03);
        mItemTxt01 = (TextView) findViewById(R.id.item_txt_01);
        mItemTxt02 = (TextView) findViewById(R.id.item_txt_02);
        mItemTxt03 = (TextView) findViewById(R.id.item_txt_03);
        mItemTxt04 = (TextView) findViewById(R.id.item_txt_04);
        // The music indicator is looked up but gets no click listener below, so taps on it never
        // reach onClick.
        mItemMusicIndicator01 = (MusicIndicator) findViewById(R.id.item_music_indicator_01);
        mItemCircleImg01 = (CircleImageView) findViewById(R.id.item_circleimage_01);
        mItemImg01 = (ImageView) findViewById(R.id.item_img_01);
        mItemRoundedImg01 = (RoundedImageView) findViewById(R.id.item_roundimage_01);

        // 绑定点击事件
        mItemContainer01.setOnClickListener(this);
        // This holder is the one listener shared by all ten views; onClick tells them apart by id.
        mItemContainer02.setOnClickListener(this);
        mItemContainer03.setOnClickListener(this);
        mItemTxt01.setOnClickListener(this);
        mItemTxt02.setOnClickListener(this);
        mItemTxt03.setOnClickListener(this);
        mItemTxt04.setOnClickListener(this);
        mItemCircleImg01.setOnClickListener(this);
        mItemImg01.setOnClickListener(this);
        mItemRoundedImg01.setOnClickListener(this);

    }


    // ---------------------------
    // 绑定数据需要设置的字段
    // ---------------------------
    @Override
    public void loadData() {

        // 绑定视图回掉
        setmItemTxt01(mItemTxt01);
        // Each setter receives the view found in findViews, and the subclass decides what it
        // shows.
        setmItemTxt02(mItemTxt02);
        setmItemTxt03(mItemTxt03);
        setmItemTxt04(mItemTxt04);
        setmItemCircleImg01(mItemCircleImg01);
        setmItemImg01(mItemImg01);
        setmItemRoundedImg01(mItemRoundedImg01);
        setmItemMusicIndicator01(mItemMusicIndicator01);
        // Runs after every setter, so when a cache exists its colors replace any color a setter
        // gave to text views one to three, the card container or the rounded image.
        setSkinScheme();
    }

    protected void setSkinScheme() {
        // If there is no current cache, the whole block is skipped and every color stays as the
        // layout or the setters left it.
        BaseCache cache = StatisticalCache.getInstance().getCurrentCache();
        if (cache != null) {
            mItemContainer02.setCardBackgroundColor(cache.getCardBackgroundColor());
            mItemTxt01.setTextColor(cache.getPrimaryTextColor());
            mItemTxt02.setTextColor(cache.getPrimaryTextColor());
            // The third text gets the secondary color, while the first two get the primary one.
            mItemTxt03.setTextColor(cache.getSecondaryTextColor());
            // The rounded image gets the card color as its view background, so any area the image
            // does not cover matches the card.
            mItemRoundedImg01.setBackgroundColor(cache.getCardBackgroundColor());

        }

    }

    /**
     * Getters return the views bound in findViews, and null before findViews has run.
     */
    public MusicIndicator getmItemMusicIndicator01() {
        return mItemMusicIndicator01;
    }

    /**
     * Called once per loadData with the bound indicator, before setSkinScheme runs.
     */
    public abstract void setmItemMusicIndicator01(MusicIndicator mItemMusicIndicator01);

    public TextView getmItemTxt01() {
        return mItemTxt01;
    }

    public abstract void setmItemTxt01(TextView mItemTxt01);

    public TextView getmItemTxt02() {
        return mItemTxt02;
    }

    public abstract void setmItemTxt02(TextView mItemTxt02);

    public TextView getmItemTxt03() {
        return mItemTxt03;
    }

    public abstract void setmItemTxt03(TextView mItemTxt03);

    public TextView getmItemTxt04() {
        return mItemTxt04;
    }

    public abstract void setmItemTxt04(TextView mItemTxt04);

    public CircleImageView getmItemCircleImg01() {
        return mItemCircleImg01;
    }

    public abstract void setmItemCircleImg01(CircleImageView mItemCircleImg01);

    public ImageView getmItemImg01() {
        return mItemImg01;
    }

    public abstract void setmItemImg01(ImageView mItemImg01);

    public RoundedImageView getmItemRoundedImg01() {
        return mItemRoundedImg01;
    }

    public abstract void setmItemRoundedImg01(RoundedImageView mItemRoundedImg01);

    /**
     * The container getters have no matching abstract setter.
     */
    public ConstraintLayout getmItemContainer01() {
        return mItemContainer01;
    }

    public CardView getmItemContainer02() {
        return mItemContainer02;
    }

    public ConstraintLayout getmItemContainer03() {
        return mItemContainer03;
    }

    // ---------------------------
    // 控件的点击事件
    // ---------------------------

    @Override
    public void onClick(View view) {
        // Tests the clicked id against each registered id in turn and calls the first match; a
        // view with any other id matches nothing and the click is ignored. Example: a tap on
        // item_txt_02 fails the first four tests and ends in clickTxt02.
        if (R.id.item_container_01 == view.getId()) {
            clickContainer01();
        } else if (R.id.item_container_02 == view.getId()) {
            clickContainer02();
        } else if (R.id.item_container_03 == view.getId()) {
            clickContainer03();
        } else if (R.id.item_txt_01 == view.getId()) {
            clickTxt01();
        } else if (R.id.item_txt_02 == view.getId()) {
            clickTxt02();
        } else if (R.id.item_txt_03 == view.getId()) {
            clickTxt03();
        } else if (R.id.item_txt_04 == view.getId()) {
            clickTxt04();
        } else if (R.id.item_circleimage_01 == view.getId()) {
            clickCircleimage01();
        } else if (R.id.item_img_01 == view.getId()) {
            clickImg01();
        } else if (R.id.item_roundimage_01 == view.getId()) {
            clickRoundimage01();
        }
    }

    /**
     * There is one hook per registered view, and every concrete subclass must implement all ten,
     * even if it leaves some empty.
     */
    protected abstract void clickContainer01();

    protected abstract void clickContainer02();

    protected abstract void clickContainer03();

    protected abstract void clickTxt01();

    protected abstract void clickTxt02();

    protected abstract void clickTxt03();

    protected abstract void clickTxt04();

    protected abstract void clickCircleimage01();

    protected abstract void clickImg01();

    protected abstract void clickRoundimage01();

}
