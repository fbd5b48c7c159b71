/*
 * Hashes a byte array with MD5 and writes the 16-byte digest as 32 lower-case hex characters, two
 * per byte with the high nibble first; any failure returns null.
 */
package cn.syvitra.driver.utils;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * MD5 of the bytes as 32 lower-case hex characters; null if the digest is unavailable.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte byte0 : md) {
                // Shifting by 4 and masking with 0xf gives the high nibble and drops the sign bits
                // of a negative byte, so 0xAB gives 'a' and then 'b'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
