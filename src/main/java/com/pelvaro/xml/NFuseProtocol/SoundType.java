/*
 * Element with a boolean minimum attribute and its text held in SoundType.
 */
package com.pelvaro.xml.NFuseProtocol;

public class SoundType {
    public Boolean minimum;
    public String SoundType;
}
