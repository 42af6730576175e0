// Stand-in for OkGo's progress (com.lzy.okgo.model.Progress), with the scrambled field names the code reads:
// B fraction (0..1), C bytes done, D total bytes (-1 unknown), E speed in bytes per second.
package com.lzy.okgo.model;

public class Progress {
    public float B;
    public long C;
    public long D = -1;
    public long E;
    public String url;
    public String fileName;
    public String filePath;

    @Override
    public String toString() {
        return "Progress{" + C + "/" + D + ", fraction=" + B + ", speed=" + E + "}";
    }
}
