package com.cyvaza.live.sdk.media;

/**
 * The room's media engine as the CS single room names it: the room's beauty engine (one beauty
 * session of the camera picture), whose getBeautyProcessor() takes that room's setters.
 */
public class MediaEngine extends com.cyvaza.live.sdk.engine.BeautyEngine {
}
