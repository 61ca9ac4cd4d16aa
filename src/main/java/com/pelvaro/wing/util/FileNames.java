/*
 * A single check on a file name string.
 */
package com.pelvaro.wing.util;

public class FileNames
{
    /**
     * True for a bare file name (no path separator, no "..") ending in the extension, case ignored.
     */
    public static boolean isSafe(String name, String extension)
    {
        // e.g. "default.ica" with ".ica" passes, while "../x.ica" and "a/b.ica" fail; a null name
        // fails, and a null extension throws.
        return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf("..") < 0
                && name.toLowerCase().endsWith(extension.toLowerCase());
    }
}
