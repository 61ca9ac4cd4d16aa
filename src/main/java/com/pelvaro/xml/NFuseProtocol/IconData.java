/*
 * Element with size, bpp and format attributes and its text in IconData; non-numeric size or bpp
 * fails to read.
 */
package com.pelvaro.xml.NFuseProtocol;

public class IconData {
    public Integer size;
    public Integer bpp;
    public String format;
    public String IconData;
}
