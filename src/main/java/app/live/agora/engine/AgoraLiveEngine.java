/*
 * Concrete Agora live engine built on AgoraMediaEngine2. It adds token renewal on the underlying
 * RtcEngine and a helper that prepares a snapshot folder in the external cache directory; its
 * other lifecycle, camera and state hooks here have empty bodies.
 */
package app.live.agora.engine;

import android.content.Context;
import android.os.Bundle;

import io.agora.rtc.RtcEngine;

import java.io.File;

import live.listener.ConnectionListener;

public class AgoraLiveEngine extends AgoraMediaEngine2 {
    public AgoraLiveEngine(Context context) {
        super(context);
    }

    /**
     * Creates the live_snapshote folder under the external cache directory on first use and
     * returns its absolute path whether or not mkdir succeeded.
     */
    private String getSnapshotDir() {
        String path = getContext().getExternalCacheDir().getAbsolutePath() + "/live_snapshote";
        File f = new File(path);

        if (!f.exists()) {
            f.mkdir();
        }

        return path;
    }

    /**
     * 更新token
     *
     * @param token 新token
     */
    public void updateToken(String token) {
        RtcEngine rtcEngine = getRtcEngine();

        // Renewal is skipped when getRtcEngine returns null.
        if (rtcEngine != null) {
            rtcEngine.renewToken(token);
        }
    }

    @Override
    public void stopRecord(String uuid, final ConnectionListener callback) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric uuid, so callers
        // must pass a decimal id.
        int result = Integer.valueOf(uuid);
        if (result == 0) {

        }
    }

    @Override
    public void startRecord(String uuid, final ConnectionListener callback) {

    }

    @Override
    public void onRestore(Bundle outState) {

    }

    @Override
    public void pauseEngine() {
    }

    @Override
    public void resumeEngine() {
    }

    @Override
    public void switchCamera2() {
    }

    @Override
    public void flipCamera() {
    }

    @Override
    public void onSaveState(Bundle outState) {
    }
}
