package com.cyvaza.live.sdk.base.ui.framework.compress;

/**
 * Hears the compression of a picture (ImageCompressor): started, done (the smaller file), failed.
 * The same as live.sdk.common.base.web.util.compress.CompressListener, under the name the live
 * SDK's web pages use.
 */
public interface CompressCallback extends live.sdk.common.base.web.util.compress.CompressListener {
}
