package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

/**
 * MD5 digests for the live SDK's pay signatures and JS SDK: the common live MD5 (md5(String)
 * gives the lower-case hex digest).
 */
public class MD5 extends com.cyvaza.common.live.web.browser.javascript.MD5 {
}
