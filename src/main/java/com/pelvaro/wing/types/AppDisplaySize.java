/*
 * Encodes the size kind by which field is positive: percentage for a percentage, width for pixels,
 * and both zero for full screen. The private constructor leaves the factories as the only way to
 * build one, and they zero the unused fields.
 */
package com.pelvaro.wing.types;

/**
 * A window size: full screen, a percentage of the screen, or width and height in pixels.
 */
public class AppDisplaySize
{
    private int percentage;
    private int width;
    private int height;

    private AppDisplaySize(int percentage, int width, int height)
    {
        this.percentage = percentage;
        this.width = width;
        this.height = height;
    }

    /**
     * Full screen is all zeros, which isFullScreen reads as percentage and width both zero.
     */
    public static AppDisplaySize fullScreen() { return new AppDisplaySize(0, 0, 0); }
    public static AppDisplaySize percentage(int percent) { return new AppDisplaySize(percent, 0, 0); }
    public static AppDisplaySize pixels(int width, int height) { return new AppDisplaySize(0, width, height); }

    public boolean isFullScreen() { return percentage == 0 && width == 0; }
    public boolean isPercentage() { return percentage > 0; }
    public boolean isPixels() { return width > 0; }
    public int getPercentage() { return percentage; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
