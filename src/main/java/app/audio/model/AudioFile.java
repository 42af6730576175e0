/*
 * Mutable record of one recording: file path, start and end timestamps, and an active or idle
 * status. Durations are not stored; each call works them out from the timestamps, so endTime must
 * be set after startTime to get a positive result.
 */
package app.audio.model;

import app.core.log.Logger2;

public class AudioFile {
    public static final int STATUS_ACTIVE = 0;
    public static final int STATUS_IDLE = 1;
    private String path = "";
    private long startTime = 0;
    private long endTime = 0;
    /**
     * A new AudioFile counts as active until setStatus changes it.
     */
    private int status = STATUS_ACTIVE;


    public long getDuringSecond() {
        // Integer division truncates: startTime 1000 and endTime 3999 give 2999 ms, so 2 seconds;
        // while endTime is still 0 the result is zero or negative.
        long len = (endTime - startTime) / 1000;
        Logger2.log("AudioFile", "startTime = " + startTime + " , endTime = " + endTime + " , len = " + len);
        return len;
    }

    public long getDuringMilliSecond() {
        return (endTime - startTime);
    }


    public long getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isActive() {
        return status == STATUS_ACTIVE;
    }

    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("path = " + path + "\n");
        sb.append("startTime = " + startTime + "\n");
        sb.append("endTime = " + endTime + "\n");
        sb.append("status = " + status + "\n");
        // Because this calls getDuringSecond, each toString also writes a log line.
        sb.append("duringBySecond = " + this.getDuringSecond() + "\n");
        sb.append("duringByMilliSecond = " + this.getDuringMilliSecond() + "\n");

        return sb.toString();
    }
}
