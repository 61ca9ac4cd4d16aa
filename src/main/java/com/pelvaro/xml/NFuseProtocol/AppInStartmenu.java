/*
 * Element whose value and root fields are attributes and whose AppInStartmenu field holds its
 * text.
 */
package com.pelvaro.xml.NFuseProtocol;

public class AppInStartmenu {
    public Boolean value;
    public String root;
    public String AppInStartmenu;
}
