/*
 * Keeps one process-wide list of gift props, held by the AbstractBuilder base, and records which
 * of them is selected. The selection is mirrored onto each item's selected flag, matched by prop
 * id.
 */
package app.live.gift.selection;

import app.base.AbstractBuilder;

import app.live.panel.gift.model.GiftProp;

/**
 * 管理礼物列表的选中状态
 */
public class GiftSelector extends AbstractBuilder<GiftProp,GiftSelector> {

    private static GiftSelector instance;

    private GiftProp selectedGift;

    /**
     * Created lazily on the first call; every later call returns that same object.
     */
    public static GiftSelector getInstance(){
        if(instance==null){
            instance = new GiftSelector();
        }
        return instance;
    }

    public void clearSelection(){
        selectedGift = null;
        for (int i=0; i<size(); i++) {
            get(i).setSelected(false);
        }
    }

    public GiftProp getSelectedGift() {
        return selectedGift;
    }

    /**
     * 选中礼物
     */
    public void setSelectedGift(GiftProp gift) {
        // A null gift only clears the stored selection, and the items keep whatever flags they
        // had. Otherwise each item whose prop id equals the gift's is flagged, so several items
        // sharing one id are all selected.
        selectedGift = gift;
        if (selectedGift != null) {
            for (int i=0; i<size(); i++) {
                if (!get(i).getPropId().equals(gift.getPropId())) {
                    get(i).setSelected(false);
                }else {
                    get(i).setSelected(true);
                }
            }
        }
    }

    /** The gifts the list holds. */
    public java.util.List<GiftProp> getGiftList() {
        return getItems();
    }

    public int getGiftCount() {
        return getItems().size();
    }
}
