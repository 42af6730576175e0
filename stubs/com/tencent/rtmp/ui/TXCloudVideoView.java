// Stand-in for the Tencent live SDK's video surface (com.tencent.rtmp.ui.TXCloudVideoView): a plain FrameLayout;
// no video is drawn here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showLog(boolean show) {
    }

    public void clearLog() {
    }
}
