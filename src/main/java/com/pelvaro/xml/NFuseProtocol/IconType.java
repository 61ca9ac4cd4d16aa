/*
 * Empty element with size, bpp and format attributes, all kept as strings.
 */
package com.pelvaro.xml.NFuseProtocol;

public class IconType {
    public String size;
    public String bpp;
    public String format;
}
