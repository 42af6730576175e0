/*
 * Hashes a string to the MD5 digest of its bytes, written as a base-36 number.
 */
package app.util.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements StringHasher {
    private static final String algorithm = "MD5";

    //产生digest时所采用的字符串基数，越高产生的摘要越短
    private static final int radix = 36;

    private byte[] digest(byte[] data) {
        byte[] digest = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
            md.update(data);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    @Override
    public String hash(String string) {
        // getBytes uses the platform default charset, so non-ASCII text can give different bytes,
        // and therefore different hashes, on different platforms.
        byte[] digest = digest(string.getBytes());
        // The digest is read as a signed big-endian integer and its absolute value is taken, so
        // the text carries no sign, and leading zero bytes make it shorter.
        return new BigInteger(digest).abs().toString(radix);
    }
}
