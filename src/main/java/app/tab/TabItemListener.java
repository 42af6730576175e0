/*
 * Callback that hands over the clicked bottom navigation item view, with separate methods for a
 * new selection and a repeat click.
 */
package app.tab;

import syvelio.app.base.template.navigation.ABTBottomNavigationItemView;

public interface TabItemListener
{

    /**
     * 当Tab被点击的时候
     */
    void onTabSelected(ABTBottomNavigationItemView tabItemView);

    /**
     * 当Tab重复被点击的时候
     */
    void onTabReselected(ABTBottomNavigationItemView tabItemView);

}
