// Stand-in for Umeng share's image media (com.umeng.socialize.media.UMImage): an image by URL, file or resource.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public final String url;
    public final File file;
    public final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
        this.resId = 0;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.file = null;
        this.resId = resId;
    }
}
