/*
 * Describes one tab of a bottom navigation bar: title, text sizes, normal and selected colors,
 * icons, badge offset and visibility, and the fragments behind it. Fragments are added either as
 * instances or as class names. getFragment works only with the instances: it returns the single
 * one, asks the FragmentSelector when there are several, and throws MageRuntimeException when
 * there are none. Class names are only collected and handed back through their getter.
 */
package app.tab;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.mage.exceptions.MageRuntimeException;

import app.util.StringUtils;

import java.util.ArrayList;

public class TabItem
{

    /**
     * Both colors default to gray, so selected and unselected look the same until setSelectedColor
     * is called.
     */
    private int normalColor = Color.GRAY;

    private int selectedColor = Color.GRAY;

    private String title;

    private int textSize = 12;

    private int badgeOffsetX = 0;

    private int badgeOffsetY = 0;

    private int selectedTextSize = 12;

    /**
     * -1 marks that no icon has been set; the same holds for selectedIconRes.
     */
    private int iconRes = -1;

    private int selectedIconRes = -1;

    /**
     * Text starts hidden and badges start hidden, while the tab itself starts visible.
     */
    private boolean textVisible = false;

    private boolean badgeVisible = false;

    private boolean visible = true;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * addFragmentClass stores Class.getName(), the binary name, so a nested class is stored as
     * Outer$Inner.
     */
    private ArrayList<String> fragmentClassNames = new ArrayList<>();

    // 一个Tab绑定多个Fragment时用于选出当前的Fragment
    private FragmentSelector selector;

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setSelector(FragmentSelector selector)
    {
        this.selector = selector;
    }

    public void setTitle(@NonNull String title)
    {
        this.title = title;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    public void setSelectedIconRes(int selectedIconRes)
    {
        this.selectedIconRes = selectedIconRes;
    }

    public void setSelectedColor(@ColorInt int selectedColor)
    {
        this.selectedColor = selectedColor;
    }

    public void addFragment(Fragment fragment)
    {
        // Null fragments are dropped silently, so they never reach the size checks in getFragment.
        if (fragment != null)
            fragments.add(fragment);
    }

    public void addFragmentClass(Class<? extends Fragment> fragment_cls)
    {
        if (fragment_cls != null)
            fragmentClassNames.add(fragment_cls.getName());
    }

    public void addFragmentClassName(String fragment_cls_name)
    {
        // Null or empty names are skipped, using the same null handling as addFragmentClass.
        if (!StringUtils.isEmptyOrNull(fragment_cls_name))
            fragmentClassNames.add(fragment_cls_name);
    }


    /* ------ Getter&Setter ------ */


    public int getBadgeOffsetX()
    {
        return badgeOffsetX;
    }

    public int getBadgeOffsetY()
    {
        return badgeOffsetY;
    }

    public int getSelectedTextSize()
    {
        return selectedTextSize;
    }

    /**
     * Returns the live list, so changes made by the caller change what getFragment sees.
     */
    public ArrayList<Fragment> getFragments()
    {
        return fragments;
    }

    public ArrayList<String> getFragmentClassNames()
    {
        return fragmentClassNames;
    }

    public Fragment getFragment()
    {
        // A missing selector is only found here, at lookup time, not when the second fragment is
        // added.
        if (fragments.size() > 1)
        {
            if (selector == null)
                throw new MageRuntimeException("当一个Tab绑定两个Fragment的时候必须设置FragmentSwitcher!");

            // The selector gets the whole list and its result is returned unchecked, null
            // included.
            return selector.selectFragment(fragments);
        }
        else if (fragments.size() == 1)
            return fragments.get(0);
        else
        {
            // Thrown when only class names were added, since this method never reads
            // fragmentClassNames.
            throw new MageRuntimeException("每一个Tab必须对应至少1个Fragment!");
        }
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public int getNormalColor()
    {
        return normalColor;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public int getSelectedIconRes()
    {
        return selectedIconRes;
    }

    public int getSelectedColor()
    {
        return selectedColor;
    }

    public boolean isBadgeVisible()
    {
        return badgeVisible;
    }

    public boolean isTextVisible()
    {
        return textVisible;
    }

    public boolean isVisible()
    {
        return visible;
    }



    public void setBadgeOffset(int badgeOffsetX, int badgeOffsetY)
    {
        this.badgeOffsetX = badgeOffsetX;
        this.badgeOffsetY = badgeOffsetY;
    }

    public void setBadgeOffsetX(int badgeOffsetX)
    {
        this.badgeOffsetX = badgeOffsetX;
    }

    public void setBadgeOffsetY(int badgeOffsetY)
    {
        this.badgeOffsetY = badgeOffsetY;
    }

    public void setSelectedTextSize(int selectedTextSize)
    {
        this.selectedTextSize = selectedTextSize;
    }

    public void setBadgeVisible(boolean showTips)
    {
        this.badgeVisible = showTips;
    }

    public void setTextVisible(boolean showText)
    {
        this.textVisible = showText;
    }

    public void setIconRes(@DrawableRes int iconRes)
    {
        this.iconRes = iconRes;
    }

    public void setNormalColor(@ColorInt int normalColor)
    {
        this.normalColor = normalColor;
    }

    /**
     * Called on every getFragment call while the tab holds more than one fragment instance.
     */
    public interface FragmentSelector
    {

        Fragment selectFragment(ArrayList<Fragment> fragments);

    }

}
