/*
 * Turns each byte into two hex characters, high nibble first, and turns such text back into bytes.
 * Decoding rejects odd lengths and non-hex characters, and null passes through both ways as null.
 */
package app.security.cipher;

/** Bytes to lower-case hex text and back (the cipher's text form). */
public final class ByteCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteCodec() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Each byte takes two characters, so the text is always twice the array's length.
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops the sign bits: byte 0xAB (-85) shifts to a negative
            // value, and & 0xf keeps 0xa, so the byte becomes "ab".
            out[2 * i] = HEX[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    /** Decodes hex text (either case); odd length or a non-hex character throws IllegalArgumentException. */
    public static byte[] decode(String hex) {
        if (hex == null) {
            return null;
        }
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex.substring(2 * i, 2 * i + 2));
            }
            // For example, "7f" gives hi 7 and lo 15, so (7 << 4) | 15 = 127.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
