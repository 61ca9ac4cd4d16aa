/*
 * Element whose only content is a run of IconType child elements.
 */
package com.pelvaro.xml.NFuseProtocol;

public class IconInfo {
    public IconType[] IconType;
}
