/*
 * Loads class-relative resources through Class.getResourceAsStream; the caller owns and must close
 * the returned stream.
 */
package com.pelvaro.wing.platform;

import java.io.InputStream;

public class Platform
{
    /**
     * Opens a resource next to the class; null when there is none.
     */
    public static InputStream getClassResourceStream(Class c, String path)
    {
        return c.getResourceAsStream(path);
    }
}
