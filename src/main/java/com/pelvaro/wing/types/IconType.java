/*
 * Describes one image of a multi-image icon; ResourceInfo.getMultiImageIconInfo returns these
 * alongside getMultiImageIcon, fixed at construction.
 */
package com.pelvaro.wing.types;

/**
 * One image kind of a multi-image icon: size, bits per pixel and format.
 */
public class IconType
{
    private int size;
    private int bpp;
    private String format;

    public IconType(int size, int bpp, String format)
    {
        this.size = size;
        this.bpp = bpp;
        this.format = format;
    }

    public int getSize() { return size; }
    public int getBpp() { return bpp; }
    public String getFormat() { return format; }
}
