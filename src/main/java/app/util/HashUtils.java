package app.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * A stable key for a string: its MD5 as 32 hex digits.
 */
public class HashUtils {
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text);
        }
    }
}
