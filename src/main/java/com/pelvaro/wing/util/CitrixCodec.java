/*
 * Static encoders for bytes: a two-letter-per-byte text form, and standard Base64 through
 * java.util.Base64.
 */
package com.pelvaro.wing.util;

import java.util.Base64;

/**
 * Encodings of binary data as text.
 */
public class CitrixCodec
{
    /**
     * Each byte as two letters from 'A' to 'P', high half first.
     */
    public static String encodeAtoP(byte[] data)
    {
        char[] c = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift drops sign extension, so byte 0x3C gives 'D' then 'M', and
            // 0xFF gives "PP".
            c[2 * i] = (char) ('A' + ((data[i] >> 4) & 0xF));
            c[2 * i + 1] = (char) ('A' + (data[i] & 0xF));
        }
        return new String(c);
    }

    public static byte[] base64Encode(byte[] data)
    {
        return Base64.getEncoder().encode(data);
    }
}
