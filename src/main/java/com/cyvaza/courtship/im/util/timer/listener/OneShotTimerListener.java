package com.cyvaza.courtship.im.util.timer.listener;

/** A task run once after its delay. */
public interface OneShotTimerListener {

    void onTimeUp();
}
