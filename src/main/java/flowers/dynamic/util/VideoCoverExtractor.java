/*
 * Grabs a cover frame from a local video and saves it as a JPEG in an app-private folder,
 * returning the file's absolute path, or an empty string when no duration or frame is found.
 * Starting at second 1, extractVideoCover probes one frame per whole second of the duration and
 * keeps the first frame that is not null. The static paths are built once at class load, so the
 * application context must exist by then. clearTempFiles deletes a fixed temp folder on external
 * storage.
 */
package flowers.dynamic.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import syvelio.framework.MageApplication;

import app.live.util2.FileUtils;
import app.core.log.Logger2;
import app.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Description：视频封面帧提取工具类
 */
public class VideoCoverExtractor {
    public static String cacheDirPath = MageApplication.getContext().getFilesDir().getAbsolutePath() + "/FlowerDynamic";
    public static String externalDirPath = Environment.getExternalStorageDirectory() + "/Flowers/FlowerDynamic";

    public static void clearTempFiles() {
        String filePath = Environment.getExternalStorageDirectory() + "/sampleco/temp";
        FileUtils.deleteDirectory(filePath);
    }

    public static String extractVideoCover(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        Bitmap frame = null;
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Missing duration metadata means there is nothing to probe, so an empty path is returned.
        if (StringUtils.isEmptyOrNull(time)) return "";
        Logger2.debug("LLL", "time = " + time);
        // The duration is in milliseconds and is truncated, e.g. 3500 gives 3, so probes run at
        // 1s, 2s and 3s; a clip under one second gives 0, no probe, and an empty result.
        int seconds = Integer.valueOf(time) / 1000;
        Logger2.debug("LLL", "seconds = " + seconds);
        for (int i = 1; i <= seconds; i++) {
            // getFrameAtTime takes microseconds, hence i * 1000 * 1000; OPTION_CLOSEST_SYNC
            // returns the sync frame nearest that time.
            frame = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                Logger2.debug("LLL", "i = " + i);
                Logger2.debug("LLL", "bitmap = " + frame);
                break;
            }
        }
        if (frame != null) {
            File dirFile = new File(cacheDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The current time in milliseconds names the file, so each call writes a new JPEG at
            // full quality 100.
            File file = new File(dirFile, System.currentTimeMillis() + ".jpg");
            Logger2.debug("LLL", "coverpath = " + file.getAbsolutePath());
            try {
                FileOutputStream out = new FileOutputStream(file);
                frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                retriever.release();
                return file.getAbsolutePath();
            } catch (Exception e) {
                // The retriever is also released on the failure paths, with any error from release
                // ignored.
                try { retriever.release(); } catch (Exception ignored) { }
                return "";
            }
        } else {
            try { retriever.release(); } catch (Exception ignored) { }
            return "";
        }
    }
}
