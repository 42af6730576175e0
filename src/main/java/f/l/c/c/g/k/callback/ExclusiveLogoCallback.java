/*
 * Receives exclusive badge entries as a RegionInfo list, or an error message.
 */
package f.l.c.c.g.k.callback;

import java.util.ArrayList;

import live.userinfo.bean.RegionInfo;

public interface ExclusiveLogoCallback {

    void onLogos(ArrayList<RegionInfo> logos);
    void onError(String errMsg);
}
