package com.cyvaza.courtship.im.util.timer.listener;

/** A task run again and again at its interval; tickCount counts from 1. */
public interface TimerTickListener {

    void onTick(long tickCount);
}
