/*
 * Computes MD5 digests and renders them as uppercase hexadecimal. md5Hex encodes the string with
 * the platform default charset before hashing and yields 32 characters for the 16-byte digest.
 */
package com.norsadex.remind.common;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5Hex(String message) {
        return Md5Utils.hashBytesHex(message.getBytes());
    }

    private static String hashBytesHex(byte[] message) {
        return Md5Utils.toHex(md5Digest(message));
    }

    public static byte[] md5Digest(byte[] message) {
        byte[] digest;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(message);

            digest = digester.digest();
        } catch (Exception e) {
            // Any failure in getting or running the digester comes out unchecked.
            throw new RuntimeException(e);
        }

        return digest;
    }

    public static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
        char[] chars = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // The byte widens to a sign-extended int. Shifting it and masking with 0xf keeps only
            // the high nibble, so -1 (0xFF) gives F and then F.
            chars[index++] = HEX_DIGITS[b >>> 4 & 0xf]; // Make unsigned
            chars[index++] = HEX_DIGITS[ b & 0xf];
        }
        return new String(chars);
    }
}
