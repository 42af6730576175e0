package live.camera.util;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Camera questions of the live engine.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Whether the phone has a camera that the camera2 API drives fully (hardware level above
     * LEGACY). No camera, or only legacy ones, gives false.
     */
    public static boolean supportsCamera2(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (manager == null) {
                return false;
            }
            for (String id : manager.getCameraIdList()) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return true;
                }
            }
        } catch (Exception e) {
            // No camera service or no access: treated as no camera2 support.
        }
        return false;
    }
}
