package app.live.panel.gift;

import android.view.View;

import syvelio.framework.fragment.MageFragment;

/**
 * 抽象出的每一个Item切换
 */
public abstract class PanelItem {

    /**
     * 面板显示在什么界面上
     */
    public MageFragment fragment;

    /**
     * Stores the fragment as given, null included; view stays null until a subclass assigns it.
     */
    public PanelItem(MageFragment fragment){
        this.fragment=fragment;
    }

    /**
     * 每个Item独有的View
     */
    public View view;

    /**
     * Tab的标题
     */
    public abstract String getTitle();

    /**
     * Returns null until a subclass sets view.
     */
    public View getView(){
        return this.view;
    }

    /**
     * 让Item在显示的时候去做一些事情
     */
    public void onShow() { }

    /**
     * 让Item在不显示的时候去做一些事情
     */
    public void onHide() { }

    /** The gifts of the panel changed: a page shows them again. */
    public void onItemsChanged() { }

}
