/*
 * Lets a client veto changes through canSelect and canDeselect, which SelectionManager asks before
 * it touches its list. The client then hears of each change, with isRemove true for removals, and
 * of clears.
 */
package app.photo.callback;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

import java.util.ArrayList;

public  interface SelectionListener  {



    void  onClear();

    boolean canSelect(
            FS_MediaElement paramFS_MediaElement,
            ArrayList<FS_MediaElement> SelectItems);

    void  onSelectionChanged(
            FS_MediaElement paramFS_MediaElement,
            ArrayList<FS_MediaElement> SelectItems,
            boolean isRemove);

    boolean canDeselect(FS_MediaElement paramFS_MediaElement, ArrayList<FS_MediaElement> SelectItems);
}
