package app.xml.plist;

import com.cyvaza.live.flowers.framework.plist.bean.Dict;
import com.cyvaza.live.flowers.framework.plist.bean.PListObject;

/**
 * The root of a parsed plist: its top dict (an empty dict until a parse finds one).
 */
public class PListRoot {

    private Dict dict;

    public PListObject getDict() {
        return dict == null ? new Dict() : dict;
    }

    public void setDict(Dict dict) {
        this.dict = dict;
    }
}
