/*
 * Turns text into an MD5 hex digest, upper-case by default, using the platform's default charset
 * for the text's bytes.
 */
package com.norvanex.modulefunc.cachewebviewlib.utils;

import java.security.MessageDigest;

public class MD5Utils {
    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i];
            // Java bytes are signed, so -1 becomes 255 here; with the zero pad below, 255 gives
            // "ff" and 10 gives "0a", keeping two digits per byte.
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(value));
        }
        return upperCase ? stringBuffer.toString().toUpperCase() : stringBuffer.toString().toLowerCase();
    }

    public static String getMD5(String text, boolean upperCase) {
        String md5;
        try {
            md5 = bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes()), upperCase);
        } catch (Exception e) {
            e.printStackTrace();
            md5 = "";
        }
        return md5;
    }

    public static String getMD5(String text) {
        return getMD5(text, true);
    }
}
