package com.cyvaza.live.sdk.engine.controller;

/**
 * What drives a room's media engine (the room controller, LiveRoomController): the engine it made
 * (a LiveEngine), and resume/pause with the page.
 */
public interface EngineController {

    Object getEngine();

    void resume();

    void pause();
}
