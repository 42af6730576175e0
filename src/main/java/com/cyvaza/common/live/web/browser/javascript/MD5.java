/*
 * Produces the MD5 digest of a string as 32 lowercase hex characters, or null when hashing throws.
 */
package com.cyvaza.common.live.web.browser.javascript;

import java.security.MessageDigest;

public class MD5 {
    // 16进制下数字到字符的映射数组
    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 功能描述：计算字符串的MD5摘要
     *
     * @param inputString 要计算摘要的字符串
     * @return 十六进制摘要字符串，失败时为 null
     */
    public static String md5(String inputString) {
        // This stays null if anything throws, including for a null input, whose getBytes call
        // raises inside the try.
        String outString = null;

        try {
            // 得到MD5消息摘要
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 添加要进行计算摘要的信息
            messageDigest.update(inputString.getBytes());
            // 得到该摘要
            byte[] digest = messageDigest.digest();
            // 将摘要转为字符串
            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = digest[i];
                // The byte widens to a sign-extended int, so the mask is needed after >>> 4. For
                // example, 0xAB (-85) becomes 0xFFFFFFAB; >>> 4 gives 0x0FFFFFFA, and & 0xf gives
                // 10, which is 'a'. The next line gives 0xB, which is 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            outString = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outString;
    }

}
