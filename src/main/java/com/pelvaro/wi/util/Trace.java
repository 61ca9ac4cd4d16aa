/*
 * trace prints unconditionally, leaving any check of enabled to the caller; the throwable form
 * appends only its toString.
 */
package com.pelvaro.wi.util;

/**
 * Tracing to standard error, per category; the system property pnagent.trace lists the enabled
 * categories, comma separated.
 */
public class Trace
{
    public static boolean enabled(String category)
    {
        String s = System.getProperty("pnagent.trace");
        // Commas on both sides force whole-name matches: "enum,launch" enables launch, but "enum,
        // launch" does not, because of the space.
        return s != null && ("," + s + ",").indexOf("," + category + ",") >= 0;
    }

    public static void trace(Object source, String message)
    {
        System.err.println(source.getClass().getName() + ": " + message);
    }

    public static void trace(Object source, String message, Throwable t)
    {
        trace(source, message + ": " + t);
    }
}
