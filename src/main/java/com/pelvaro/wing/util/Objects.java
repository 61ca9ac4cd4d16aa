/*
 * Null-safe equality helper, used by ClientCookie.equals.
 */
package com.pelvaro.wing.util;

public class Objects
{
    /**
     * Null-safe equality.
     */
    public static boolean equals(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
