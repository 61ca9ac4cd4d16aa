/*
 * Element with no text, carrying only traverse and type attributes.
 */
package com.pelvaro.xml.NFuseProtocol;

public class Scope {
    public String traverse;
    public String type;
}
