/*
 * Element with name and target attributes, and its text held in ClientCookie.
 */
package com.pelvaro.xml.NFuseProtocol;

public class ClientCookie {
    public String name;
    public String target;
    public String ClientCookie;
}
