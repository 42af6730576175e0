/*
 * Tracks which gift in a single shared list is selected. The choice is mirrored into each
 * GiftProp's selected flag by matching propId. It also keeps a selected index and an on/off switch
 * for selection. The list itself comes from the base builder through size, get and getItems.
 * selectGift and clearSelection are synchronized on the instance; updateSelectedIndex and the
 * getters are not.
 */
package app.live.panel.gift.manager;

import android.util.Log;

import app.base.AbstractBuilder;
import app.live.panel.gift.model.GiftProp;

/**
 * 礼物选中状态管理器
 */
public class GiftSelectionManager extends AbstractBuilder<GiftProp,GiftSelectionManager> {

    private static GiftSelectionManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GiftSelectionManager getInstance(){
        if(instance==null){
            instance=new GiftSelectionManager();
        };
        return instance;
    }

    /**
     * Stays 0 until updateSelectedIndex finds a match. Neither clearSelection nor selectGift
     * resets it.
     */
    private int selectedIndex = 0;

    private boolean selectionEnabled=true;

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    private GiftProp selectedGift;

    /**
     * Clears both the remembered gift and every item's flag, so afterwards no item in the list
     * reports selected.
     */
    public synchronized void clearSelection(){
        Log.d("hhy","clearSelectedGifts");
        this.selectedGift = null;

        for (int i = 0; i < this.size(); i++) {
            get(i).setSelected(false);
        }
    }

    /** How many gifts the list holds. */
    public int getGiftCount() {
        return getItems().size();
    }

    public GiftProp getSelectedGift() {
        return selectedGift;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    /**
     * Items are matched by propId rather than by reference, so every item sharing the gift's id is
     * flagged and all others are cleared. A null gift only clears selectedGift and leaves the item
     * flags as they were.
     */
    public synchronized void selectGift(GiftProp gift){
        this.selectedGift = gift;
         if(gift!=null){
            for (int i=0;i<this.size();i++){
                if(!get(i).getPropId().equals(gift.getPropId())){
                    get(i).setSelected(false);
                }else{
                    get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * Stores the position of the first item whose propId equals the gift's. With a null gift or no
     * match, the previous index is kept.
     */
    public void updateSelectedIndex(GiftProp gift){
        if(gift!=null){
            for (int i=0;i<this.size();i++){
                if(get(i).getPropId().equals(gift.getPropId())){
                    selectedIndex = i;
                    return;
                }
            }
        }
    }

    /** The gifts the list holds. */
    public java.util.List<GiftProp> getGiftList() {
        return getItems();
    }
}
