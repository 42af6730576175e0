// Stand-in for OkGo's progress (com.lzy.okgo.model.Progress): fraction (0..1), currentSize bytes done, totalSize
// total bytes (-1 unknown), speed in bytes per second.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
    public long currentSize;
    public long totalSize = -1;
    public long speed;
    public String url;
    public String fileName;
    public String filePath;

    @Override
    public String toString() {
        return "Progress{" + currentSize + "/" + totalSize + ", fraction=" + fraction + ", speed=" + speed + "}";
    }
}
