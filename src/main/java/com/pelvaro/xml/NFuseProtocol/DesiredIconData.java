/*
 * Empty element with size, bpp and format attributes, all kept as strings, so an empty bpp stays
 * empty.
 */
package com.pelvaro.xml.NFuseProtocol;

public class DesiredIconData {
    public String size;
    public String bpp;
    public String format;
}
