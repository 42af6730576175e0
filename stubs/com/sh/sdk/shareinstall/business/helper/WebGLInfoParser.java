// Stand-in for ShareInstall's WebGL answer parser (com.sh.sdk.shareinstall.business.helper.WebGLInfoParser): reads
// the page's JSON answer ({"gv": version, "gr": renderer}; "glVersion"/"glRenderer" are read too).
package com.sh.sdk.shareinstall.business.helper;

import com.sh.sdk.shareinstall.model.WebGLInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WebGLInfoParser {
    public static void init() {
    }

    public static WebGLInfo parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        WebGLInfo info = new WebGLInfo();
        info.setGlVersion(o.has("gv") ? o.optString("gv") : o.optString("glVersion"));
        info.setGlRenderer(o.has("gr") ? o.optString("gr") : o.optString("glRenderer"));
        return info;
    }
}
