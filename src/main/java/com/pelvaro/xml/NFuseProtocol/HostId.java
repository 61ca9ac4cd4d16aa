/*
 * Element with a type attribute and its text held in HostId.
 */
package com.pelvaro.xml.NFuseProtocol;

public class HostId {
    public String type;
    public String HostId;
}
