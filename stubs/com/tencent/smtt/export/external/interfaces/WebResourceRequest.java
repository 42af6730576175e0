// Stand-in for the X5 web core's request interface (com.tencent.smtt.export.external.interfaces.WebResourceRequest);
// the X5 WebView stand-in hands on Android's own WebView's requests through it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
