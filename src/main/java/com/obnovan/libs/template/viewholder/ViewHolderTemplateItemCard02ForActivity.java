/*
 * View-holder base for the item_card_02 layout inside an Activity. findViews caches four views.
 * loadData passes three of them to abstract setters, then calls addClickAction, then
 * setSkinScheme, which colors the outer container and the text from
 * StatisticalCache.getInstance().getCache(). Getters expose all four views, including the outer
 * ConstraintLayout, which has no setter.
 */
package com.obnovan.libs.template.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.obnovan.libs.template.R;

public abstract class ViewHolderTemplateItemCard02ForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2>
{
    /**
     * 10003 here and 10004 in the Fragment variant; both share this layout and templateId.
     */
    public static final int templateType = 10003;
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_02_layout;
    public static String templateId = "item_card_02";

    public ViewHolderTemplateItemCard02ForActivity(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    private ConstraintLayout itemContainer01;
    private RoundedImageView itemImg01;
    private FrameLayout itemContainer02;
    private TextView itemTxt01;

    public ConstraintLayout getItemContainer01()
    {
        return itemContainer01;
    }

    public RoundedImageView getItemImg01()
    {
        return itemImg01;
    }

    public FrameLayout getItemContainer02()
    {
        return itemContainer02;
    }

    public TextView getItemTxt01()
    {
        return itemTxt01;
    }

    public abstract void addClickAction();

    public abstract void setItemContainer02(FrameLayout view);

    public abstract void setItemImg01(RoundedImageView view);

    public abstract void setItemTxt01(TextView view);

    @Override
    public void findViews()
    {
        // All four fields stay null until findViews runs; loadData and the getters return them as
        // they are.
        itemContainer01 = (ConstraintLayout) findViewById(R.id.item_container_01);
        itemImg01 = (RoundedImageView) findViewById(R.id.item_img_01);
        itemContainer02 = (FrameLayout) findViewById(R.id.item_container_02);
        itemTxt01 = (TextView) findViewById(R.id.item_txt_01);
    }

    @Override
    public void loadData()
    {
        // Order matters: setSkinScheme runs after setItemTxt01, so a cached text color replaces
        // any color the subclass set there.
        setItemContainer02(itemContainer02);
        setItemImg01(itemImg01);
        setItemTxt01(itemTxt01);
        addClickAction();
        setSkinScheme();
    }

    /**
     * 外界就算不想使用预设皮肤，也可以用纯代码的方式添加自己项目的皮肤
     */
    protected void setSkinScheme()
    {
        // With no cache, the method returns early and the layout's own background and text colors
        // stay.
        BaseCache cache = StatisticalCache.getInstance().getCache();
        if (cache == null)
        {
            return;
        }

        // 背景
        itemContainer01.setBackgroundColor(cache.getBackgroundColor());
        // 文字
        itemTxt01.setTextColor(cache.getTextColor());
    }
}
