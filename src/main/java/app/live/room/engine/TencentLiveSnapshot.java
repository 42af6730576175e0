/*
 * Takes snapshots and saves them as JPEG files in a cache subfolder. startRecord captures the
 * local pusher and stopRecord captures the remote player whose id is crop. Each callback builds a
 * timestamped path, writes the bitmap with ImageUtils.saveJpeg and passes the path to the
 * listener's onFail; an IOException is only printed. The camera, state and engine pause and resume
 * overrides do nothing.
 */
package app.live.room.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import app.util.ImageUtils;

import live.listener.ConnectionListener;

import java.io.File;
import java.io.IOException;

public class TencentLiveSnapshot extends TencentLiveEngineBase {
    public TencentLiveSnapshot(Context ctx) {
        super(ctx);
    }

    private String createSnapshotDir() {
        // Runs on every save and creates the folder only if it is absent. mkdir makes one level,
        // so the external cache folder itself must already exist.
        String snapshotDir = getContext().getExternalCacheDir().getAbsolutePath() + "/live_snapshote";
        File file1 = new File(snapshotDir);
        if (!file1.exists()) file1.mkdir();
        return snapshotDir;
    }

    @Override
    public void flipCamera() {

    }

    @Override
    public void onSaveState(Bundle state) {

    }

    @Override
    public void onRestore(Bundle state) {

    }

    @Override
    public void resumeEngine() {

    }

    @Override
    public void pauseEngine() {

    }

    @Override
    public void switchCamera2() {

    }

    @Override
    public void startRecord(String label, ConnectionListener listener) {
        // With no pusher, no snapshot is taken and the listener is never called.
        if (getPusher2() != null)
            getPusher2().snapshot(new TXLivePusher.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bitmap) {
                    try {
                        long timestamp = System.currentTimeMillis();
                        // The name uses the millisecond time, as in local_<ms>.jpg, so two shots
                        // in the same millisecond write to the same path.
                        String path = createSnapshotDir() + "/local_" + timestamp + ".jpg";
                        ImageUtils.saveJpeg(bitmap, path);
                        listener.onFail(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void stopRecord(String crop, ConnectionListener listener) {
        // crop is used as the player's uid; an unknown uid means no snapshot and no callback.
        if (getPlayer(crop) != null)
            getPlayer(crop).snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bitmap) {
                    try {
                        long timestamp = System.currentTimeMillis();
                        String path = createSnapshotDir() + "/remote_" + timestamp + ".jpg";
                        ImageUtils.saveJpeg(bitmap, path);
                        listener.onFail(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
    }
}// end class
