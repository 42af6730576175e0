package com.cyvaza.live.protocol.model;

import org.json.JSONObject;

/**
 * One service (privilege) entry of a live-room user, as the HN live SDK names it: the same entry
 * as com.cyvaza.common.live.protocol.model.LiveUserServices (serviceId, serviceIcon, desc, type).
 */
public class LiveUserServices extends com.cyvaza.common.live.protocol.model.LiveUserServices {

    public LiveUserServices() {
    }

    public LiveUserServices(JSONObject jobj) {
        super(jobj);
    }
}
