package com.cyvaza.beauty.core.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the beauty pages keep their files: photos go to the gallery's camera folder (DCIM/Camera),
 * where the media scanner finds them.
 */
public class StorageDirs {

    public static String photoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath() + File.separator + "Camera" + File.separator;

    private StorageDirs() {
    }
}
