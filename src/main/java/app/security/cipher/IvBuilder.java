package app.security.cipher;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/** The IV for a block cipher: the text's bytes, cut or padded with zeros to the cipher's block size. */
public final class IvBuilder {

    private IvBuilder() {
    }

    public static byte[] build(Cipher cipher, String iv) {
        int size = cipher.getBlockSize() > 0 ? cipher.getBlockSize() : 8;
        byte[] out = new byte[size];
        if (iv != null) {
            byte[] src = iv.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(src, 0, out, 0, Math.min(src.length, size));
        }
        return out;
    }
}
