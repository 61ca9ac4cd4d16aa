/*
 * Element with no text, carrying only a boolean value attribute.
 */
package com.pelvaro.xml.NFuseProtocol;

public class AppOnDesktop {
    public Boolean value;
}
