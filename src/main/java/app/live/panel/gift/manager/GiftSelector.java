/*
 * Holds a single shared list of gifts and the one that is selected. It works like
 * GiftSelectionManager but has no index, no enable switch and no synchronization. Selection is
 * mirrored into each GiftProp's selected flag by propId.
 */
package app.live.panel.gift.manager;

import app.base.AbstractBuilder;
import app.live.panel.gift.model.GiftProp;

/**
 * 礼物选中状态管理器
 */
public class GiftSelector extends AbstractBuilder<GiftProp,GiftSelector> {

    private static GiftSelector instance;

    public static GiftSelector getInstance(){
        if(instance==null){
            instance=new GiftSelector();
        };
        return instance;
    }

    private GiftProp selectedGift;

    /**
     * Resets the stored gift and every item's flag.
     */
    public void clearSelection(){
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

    /**
     * With null, only the stored gift is cleared; the item flags stay as they were.
     */
    public void selectGift(GiftProp gift){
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


    /** The gifts the list holds. */
    public java.util.List<GiftProp> getGiftList() {
        return getItems();
    }
}
