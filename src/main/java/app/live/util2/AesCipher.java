package app.live.util2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) decryption of the values the server sends encrypted (upload paths, media ids).
 * The key string is turned into a 128-bit key (used as is when it is 16 bytes long, else its MD5).
 * A value that is not cipher text under that key (a plain URL or id) is handed back unchanged.
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesCipher() {
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] raw = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        if (raw.length != 16) {
            raw = MessageDigest.getInstance("MD5").digest(raw);
        }
        return new SecretKeySpec(raw, "AES");
    }

    private static String decryptBytes(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    /** Decrypts hex text (or Base64 text when it is not hex). */
    public static String decrypt(String text, String key) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (text.length() % 2 == 0 && text.matches("[0-9a-fA-F]+")) {
            try {
                byte[] data = new byte[text.length() / 2];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
                }
                return decryptBytes(data, key);
            } catch (Exception ignored) {
                return text;
            }
        }
        return decryptBase64(text, key);
    }

    /** Decrypts Base64 text. */
    public static String decryptBase64(String text, String key) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return decryptBytes(Base64.decode(text, Base64.DEFAULT), key);
        } catch (Exception e) {
            return text;
        }
    }

}
