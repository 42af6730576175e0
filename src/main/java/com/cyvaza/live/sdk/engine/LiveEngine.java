package com.cyvaza.live.sdk.engine;

/**
 * The room's media engine as the seven-person fun room names it: the same beauty session as
 * BeautyEngine (the room controller makes one of these), whose getBeautyManager() takes the
 * room's beauty settings (setSmoothLevel, setFilter, setEffect, ...).
 */
public class LiveEngine extends BeautyEngine {
}
