package media.compress;

import java.io.File;

/** Hears one compression: onStart before it, then onSuccess with the smaller copy or onError. */
public interface CompressListener {

    void onStart();

    void onSuccess(File compressFile);

    void onError(Throwable e);
}
