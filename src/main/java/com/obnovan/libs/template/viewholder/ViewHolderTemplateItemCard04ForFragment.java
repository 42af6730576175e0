/*
 * Mirrors the Activity-hosted card 04 item for a Fragment host. It uses the same layout and
 * template id but a different template type, so a list can tell the two holders apart while both
 * inflate one layout. findViews binds eight child views by id into fields. loadData passes seven
 * of them in a fixed order to abstract setters, then calls addClickAction and finally
 * setSkinScheme. Since loadData only reads the fields, findViews must have run before it.
 */
package com.obnovan.libs.template.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import syvelio.app.base.skin.BaseCache;
import syvelio.app.base.skin.StatisticalCache;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.obnovan.libs.template.R;

/**
 * <p>biref:卡片列表项目模板</p>
 * 1、布局视图：view_holder_template_item_card_04_layout.xml;
 * 2、LAYOUT_ID = R.layout.view_holder_template_item_card_04_layout;
 * 3、这是一个静态列表项目，不负责数据的显示，只负责视图的定义；
 */

public abstract class ViewHolderTemplateItemCard04ForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2> {

    /**
     * ViewHolder的类型
     */
    public static final int templateType = 10008;

    /**
     * 当此viewholder被添加到列表后，列表页需要展示此item对应的布局视图
     */
    public static int LAYOUT_ID = R.layout.view_holder_template_item_card_04_layout;

    /**
     * 用于代表这个模板
     */
    public static String templateId = "item_card_04";

    /**
     * These fields are filled only by findViews, and every one is null before that call. A view of
     * the wrong class under one of these ids makes its cast throw ClassCastException.
     */
    private ConstraintLayout itemContainer01;            //条目布局01
    private RoundedImageView itemImg01;                  //图片01
    private FrameLayout itemContainer03;                 //容器03
    private ImageView itemImg02;                         //图片02
    private FrameLayout itemContainer02;                 //容器02
    private TextView itemTxt01;                          //文本01
    private TextView itemTxt02;                          //文本02
    private CardView itemCardView01;                     //卡片背景

    /**
     * The Fragment and the item view go straight to the base holder, and no child view is looked
     * up yet.
     */
    public ViewHolderTemplateItemCard04ForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    /**
     * The lookups do not depend on each other, so their order here has no effect; only the cast
     * types must match the layout.
     */
    @Override
    public void findViews() {
        itemContainer01 = (ConstraintLayout)findViewById(R.id.item_container_01);
        itemImg01 = (RoundedImageView) findViewById(R.id.item_img_01);
        itemContainer03 = (FrameLayout) findViewById(R.id.item_container_03);
        itemImg02 = (ImageView) findViewById(R.id.item_img_02);
        itemContainer02 = (FrameLayout) findViewById(R.id.item_container_02);
        itemTxt01 = (TextView) findViewById(R.id.item_txt_01);
        itemTxt02 = (TextView) findViewById(R.id.item_txt_02);
        itemCardView01 = (CardView) findViewById(R.id.item_cardview_01);
    }

    /**
     * setSkinScheme runs last, so with a current skin it overrides the text and card colours that
     * setItemTxt01, setItemTxt02 or setItemCardView01 assigned. A subclass that wants its own
     * colours has to override the protected setSkinScheme.
     */
    @Override
    public void loadData() {
        setItemCardView01(itemCardView01);
        setItemContainer02(itemContainer02);
        setItemContainer03(itemContainer03);
        setItemImg01(itemImg01);
        setItemImg02(itemImg02);
        setItemTxt01(itemTxt01);
        setItemTxt02(itemTxt02);
        addClickAction();
        setSkinScheme();
    }

    /**
     * When StatisticalCache has no current skin, the method does nothing. Otherwise both texts get
     * the skin's primary text colour and the card gets its background colour.
     */
    protected  void setSkinScheme(){
        BaseCache baseCache = StatisticalCache.getInstance().getCurrent();
        if (baseCache != null) {
            itemTxt01.setTextColor(baseCache.getPrimaryTextColor());
            itemTxt02.setTextColor(baseCache.getPrimaryTextColor());
            itemCardView01.setCardBackgroundColor(baseCache.getBackgroundColor());
        }
    }

    /**
     * itemContainer01 is reachable only through this getter, because loadData hands it to no
     * setter.
     */
    public ConstraintLayout getItemContainer01() {
        return itemContainer01;
    }

    public RoundedImageView getItemImg01() {
        return itemImg01;
    }

    public FrameLayout getItemContainer03() {
        return itemContainer03;
    }

    public ImageView getItemImg02() {
        return itemImg02;
    }

    public FrameLayout getItemContainer02() {
        return itemContainer02;
    }

    public TextView getItemTxt01() {
        return itemTxt01;
    }

    public TextView getItemTxt02() {
        return itemTxt02;
    }

    /**
     * Returns the same CardView instance that setSkinScheme recolours and setItemCardView01
     * receives.
     */
    public CardView getItemCardView01() {
        return itemCardView01;
    }

    /**
     * <p>brief:列表项目卡片容器</p>
     */
    public abstract void setItemCardView01(CardView itemCardView);

    /**
     * <p>biref:设置模板容器2</p>
     */
    public abstract void setItemContainer02(FrameLayout itemContainer02);


    /**
     * <p>biref:设置模板容器3</p>
     */
    public abstract void setItemContainer03(FrameLayout itemContainer03);

    /**
     * <p>biref:设置模板图片1</p>
     */
    public abstract void setItemImg01(RoundedImageView itemImg01);

    /**
     * <p>biref:设置模板图片2</p>
     */
    public abstract void setItemImg02(ImageView itemImg02);


    /**
     * <p>biref:设置模板文本1</p>
     */
    public abstract void setItemTxt01(TextView itemTxt01);

    /**
     * <p>biref:设置模板文本2</p>
     */
    public abstract void setItemTxt02(TextView itemTxt02);

    /**
     * <p>biref:点击事件</p>
     */
    public abstract void addClickAction();


}
