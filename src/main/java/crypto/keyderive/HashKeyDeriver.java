package crypto.keyderive;

import com.cyvaza.live.sdk.faceunity.FaceUnityConfig;

/**
 * Gives the beauty SDK its licence key: the auth pack the app configured for the FaceUnity
 * module. Each call hands out a copy, so the SDK cannot change the configured pack. With none
 * configured the key is empty and the SDK stays unlicensed.
 */
public final class HashKeyDeriver {

    private HashKeyDeriver() {
    }

    public static byte[] deriveKey() {
        byte[] pack = FaceUnityConfig.getDefault().getAuthPack();
        return pack == null ? new byte[0] : pack.clone();
    }
}
