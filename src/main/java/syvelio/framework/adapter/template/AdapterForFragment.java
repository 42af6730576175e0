/*
 * Lays out a RecyclerView for a Fragment as headers, then plain content rows, then footers, each
 * group held by its own helper. getItemCount sums the three helpers' counts. getItemViewType and
 * onBindViewHolder check the header range first, then the footer range, and send any other
 * position to the content group, offset by the header count. onCreateViewHolder chooses the helper
 * that recognizes the view type. The configuration methods return this for chaining. setProvider
 * has to run before a content row is typed or a header or footer is bound, because those branches
 * read itemProvider.
 */
package syvelio.framework.adapter.template;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.MageAdapterForFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import app.base.AbstractBuilder;
import app.adapter.recycler.ItemTypeAdapter;
import app.recycler.types.ItemTypeRegistry;
import app.recycler.mapping.MappedViewHolderFactory;
import app.adapter.item.ItemInfoAlt;
import app.adapter.item.ItemInfoDefault;
import app.recycler.source.ItemProvider;

public class AdapterForFragment extends MageAdapterForFragment
{
    // -----------------------------------------------------------------
    //
    // 关于普通布局条目的信息管理
    //
    // -----------------------------------------------------------------

    /**
     * 普通条目的管理器
     */
    private MappedViewHolderFactory plainItemHelper = new MappedViewHolderFactory();

    // -----------------------------------------------------------------
    //
    // 关于Footer的元信息管理
    //
    // -----------------------------------------------------------------

    private ItemTypeAdapter footerHelper = new ItemTypeAdapter();

    // -----------------------------------------------------------------
    //
    // 关于Header的元信息管理
    //
    // -----------------------------------------------------------------
    private ItemTypeRegistry headerHelper = new ItemTypeRegistry();

    /**
     * 条目信息的提供者，用去提供所有条目的信息
     */
    private ItemProvider itemProvider;

    public AdapterForFragment(@NonNull Fragment fragment)
    {
        super(fragment);
    }

    // -------------------------------------------------------------------------
    //
    // 这一版块是在Header和Footer的随时功能
    //
    // -------------------------------------------------------------------------

    @Override
    public int getItemCount() {

        // Only the three helpers feed the total, so the base class's items list does not change
        // it. For example, 1 header, 4 content rows and 2 footers give 7.
        int headerCount = headerHelper.getItemCount();
        int contentCount = plainItemHelper.getItemCount();
        int footerCount = footerHelper.getItemCount();

        return headerCount + contentCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果是头部条目
        if(headerHelper.isValidPosition(getItemCount(), position)){
            return headerHelper.getItemType(position);
        }

        // 如果是尾部条目
        else if(footerHelper.isFooterPosition(getItemCount(),position)){
            // The footer type is found from the absolute position together with the total count.
            return footerHelper.getItemViewType(getItemCount(),position);
        }

        // Content positions are offset by the header count: with 1 header, position 2 is content
        // index 1. A null itemProvider throws NullPointerException here.
        return itemProvider.getItemType(position - headerHelper.getItemCount());
    }

    public AdapterForFragment addFooter(ItemInfoDefault footerItemInfo){
        // Adds footer information to the footer helper. Like the other configuration calls, it
        // returns this so calls can be chained.
        footerHelper.addItemInfo(footerItemInfo);
        return this;
    }

    public AdapterForFragment addHeader(ItemInfoAlt headerItemInfo){
        headerHelper.addItem(headerItemInfo);
        return this;
    }

    // -------------------------------------------------------------------------
    //
    // 创建ViewHolder的时候用到的方法
    //
    // -------------------------------------------------------------------------
    public AdapterForFragment registerItemType(int position, int layoutID, Class holderClass){
        // Passes position, layout id and holder class together to the content helper's putMapping.
        plainItemHelper.putMapping(position, layoutID, holderClass);
        return this;
    }

    public AdapterForFragment registerSimpleItemType(int layoutID, Class holderClass){
        // Registers only a layout id and a holder class with the content helper, without a
        // position.
        plainItemHelper.mapLayoutViewHolder(layoutID, holderClass);
        return this;
    }

    // ---------------------------------------------------------
    //
    // 设置点击事件
    //
    // ---------------------------------------------------------
    public AdapterForFragment setItemListener(AbstractBuilder holderBuilder){
        // The builder goes to the content helper's bindDataCache. Content rows are later read back
        // through plainItemHelper.getDataItem when binding.
        plainItemHelper.bindDataCache(holderBuilder);
        return this;
    }

    // -------------------------------------------------------------------------
    //
    // 重置管理器用的方法
    //
    // -------------------------------------------------------------------------
    public AdapterForFragment reset(){
        // Calls the helpers in a fixed order: the content check, then the footer release, then the
        // header reset.
        plainItemHelper.checkConfigured();
        footerHelper.release();
        headerHelper.reset();
        return this;
    }

    // -------------------------------------------------------------------------
    //
    // 创建ViewHolder的重写方法
    //
    // -------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer data come from itemProvider by absolute position, and only content
        // rows are offset by the header count. Each holder is cast to MageViewHolderForFragment,
        // so a holder class of another type makes binding throw ClassCastException.
        if(headerHelper.isValidPosition(getItemCount(),position)){
            ((MageViewHolderForFragment)holder).setData(itemProvider.getItem(position));
        }else if(footerHelper.isFooterPosition(getItemCount(),position)){
            ((MageViewHolderForFragment)holder).setData(itemProvider.getFooter(position));
        }else {
            ((MageViewHolderForFragment) holder).setData(plainItemHelper.getDataItem(position - headerHelper.getItemCount()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A view type that both the header and footer helpers contain is created by the header
        // helper, because it is checked first.
        if(headerHelper.containsType(viewType)){
            return headerHelper.createViewHolderForFragment(this,parent,viewType);
        }else if(footerHelper.containsViewType(viewType)){
            return footerHelper.createViewHolderForFragment(this,parent,viewType);
        }else {
            // Any type that neither the header nor the footer helper claims falls to the content
            // helper, which gets this adapter and the parent.
            return plainItemHelper.createViewHolderForFragment(this,parent,viewType);
        }

    }

    public void setFooterState(int state)
    {
        // Hands this adapter and the state value to the footer helper's removeItemInfo.
        footerHelper.removeItemInfo(this,state);
    }

    public void setHeaderState(int state)
    {
        // Hands this adapter and the state value to the header helper's removeItem.
        headerHelper.removeItem(this,state);
    }

    public void setProvider(ItemProvider itemProvider){
        // Replaces any earlier provider. Since no notify method is called, rows already bound keep
        // their data until the list refreshes.
        this.itemProvider = itemProvider;
    }

    // ---- builder-style names the FS pages chain after AdapterFactory.create*Adapter: the data
    // source (a list cache, or a List put in one), holders by view type (layout from the holder's
    // LAYOUT_ID), and build() = reset().

    public AdapterForFragment setDataSource(Object data){ return setItemListener(AbstractBuilder.of(data)); }

    /**
     * Same as setDataSource: the data is wrapped by AbstractBuilder.of and bound to the content
     * helper.
     */
    public AdapterForFragment setDataList(Object data){ return setDataSource(data); }

    /**
     * The viewType argument is passed as the layoutID of registerSimpleItemType. The three aliases
     * that follow do the same.
     */
    public AdapterForFragment registerHolder(int viewType, Class holderClass){ return registerSimpleItemType(viewType, holderClass); }

    public AdapterForFragment registerViewHolder(int viewType, Class holderClass){ return registerSimpleItemType(viewType, holderClass); }

    public AdapterForFragment addViewHolder(int viewType, Class holderClass){ return registerSimpleItemType(viewType, holderClass); }

    public AdapterForFragment bindHolder(int viewType, Class holderClass){ return registerSimpleItemType(viewType, holderClass); }

    /**
     * Ends a builder chain by running reset and returning this adapter.
     */
    public AdapterForFragment build(){ return reset(); }
}
