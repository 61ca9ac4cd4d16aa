/*
 * Holder filled by its constructor; getRawBytes returns the stored array itself, so changes to it
 * show in the Icon.
 */
package com.pelvaro.wing;

/**
 * An icon image: size in pixels, colour depth in bits and the raw image bytes.
 */
public class Icon
{
    private int size;
    private int colorDepth;
    private byte[] rawBytes;

    public Icon(int size, int colorDepth, byte[] rawBytes)
    {
        this.size = size;
        this.colorDepth = colorDepth;
        this.rawBytes = rawBytes;
    }

    public int getSize() { return size; }
    public int getColorDepth() { return colorDepth; }
    public byte[] getRawBytes() { return rawBytes; }
}
