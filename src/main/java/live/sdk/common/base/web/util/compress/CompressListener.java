package live.sdk.common.base.web.util.compress;

import java.io.File;

/**
 * Hears one image compression: it starts, then either gives the compressed file or fails.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
