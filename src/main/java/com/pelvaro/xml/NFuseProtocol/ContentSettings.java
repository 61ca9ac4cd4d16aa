/*
 * appisdisabled is written as an attribute; the other fields, including the two nested flag
 * elements, become child elements.
 */
package com.pelvaro.xml.NFuseProtocol;

public class ContentSettings {
    public Boolean appisdisabled;
    public String Folder;
    public String Description;
    public Boolean RemoteAccessEnabled;
    public String ContentAddress;
    public AppOnDesktop AppOnDesktop;
    public AppInStartmenu AppInStartmenu;
}
