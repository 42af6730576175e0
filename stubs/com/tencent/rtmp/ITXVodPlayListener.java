// Stand-in for the Tencent live SDK's video-on-demand listener (com.tencent.rtmp.ITXVodPlayListener).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
