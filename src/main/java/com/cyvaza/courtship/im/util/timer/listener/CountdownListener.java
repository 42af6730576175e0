package com.cyvaza.courtship.im.util.timer.listener;

/** A countdown: each step with the time left and the number of steps so far, then its end. */
public interface CountdownListener {

    void onTick(long remainingTime, long totalTickCount);

    void onFinish();
}
