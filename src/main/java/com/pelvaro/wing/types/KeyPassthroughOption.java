/*
 * Options whose toString names are written into ICA files and matched, case ignored, when request
 * strings are parsed.
 */
package com.pelvaro.wing.types;

/**
 * Where Windows key combinations go.
 */
public enum KeyPassthroughOption
{
    LOCAL("Local"), REMOTE("Remote"), FULL_SCREEN_ONLY("FullScreenOnly");

    private String name;

    KeyPassthroughOption(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }
}
