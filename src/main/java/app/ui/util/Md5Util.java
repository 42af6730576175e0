/*
 * Hashes a string with MD5 and returns the 16-byte digest as a 32-character lowercase hex string,
 * or null if hashing throws.
 */
package app.ui.util;

import java.security.MessageDigest;

/**
 * @desc: MD5工具类
 */
public class Md5Util {

    /**
     * 获取字符串相应的MD5值
     *
     * @param string 字符串
     * @return md5字符串
     */
    public static String md5(String string) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // Encoded with the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成16进制的字符串形式
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The high nibble is written first, then the low one. The & 0xf drops the sign
                // bits that come from widening a negative byte, so byte -1 (0xff) yields "ff".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers that concatenate the result, such as cache file names, would get the text
            // "null".
            return null;
        }
    }

}
