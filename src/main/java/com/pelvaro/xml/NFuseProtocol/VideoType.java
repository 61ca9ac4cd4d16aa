/*
 * Element with a boolean minimum attribute and its text held in VideoType.
 */
package com.pelvaro.xml.NFuseProtocol;

public class VideoType {
    public Boolean minimum;
    public String VideoType;
}
