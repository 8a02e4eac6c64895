/*
 * Hashes UTF-8 text with MD5 and returns it as lowercase hex.
 */
package com.fenronix.wirelessdongguan.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util
{
    /**
     * 32位小写MD5
     */
    public static String encodeByMD5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest)
            {
                // Masking with 0xff turns signed bytes into 0 to 255, so -1 prints as "ff".
                // Sixteen bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
        {
            // Java requires every platform to support MD5 and UTF-8, so these are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
