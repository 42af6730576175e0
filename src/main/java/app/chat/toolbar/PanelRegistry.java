/*
 * Keeps the toolbar's panel items in insertion order, with duplicates allowed, plus an accent
 * color resource id defaulting to colorAccent.
 */
package app.chat.toolbar;

import java.util.ArrayList;

import app.R;

public class PanelRegistry
{
    /**
     * 面板默认的强调色
     */
    private int accentColor = R.color.colorAccent;

    /**
     * 面板列表
     */
    private ArrayList<PanelItem> panels = new ArrayList<PanelItem>();

    public void addPanel(PanelItem newPanel)
    {
        panels.add(newPanel);
    }

    public int getAccentColor()
    {
        return accentColor;
    }

    /**
     * Counts the items whose selected flag is set; an empty registry gives 0.
     */
    public int countSelected()
    {
        int count = 0;

        for(int i = 0; i < panels.size(); i++)
        {
            PanelItem panel = panels.get(i);
            if(panel.isSelected())
                count ++;
        }

        return count;
    }

    public int getPanelCount()
    {
        return panels.size();
    }

    /**
     * Returns the live list itself, so changes made through it alter the registry.
     */
    public ArrayList<PanelItem> getPanels()
    {
        return panels;
    }

    public PanelItem getPanel(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to getPanelCount minus one.
        return panels.get(index);
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }
}
