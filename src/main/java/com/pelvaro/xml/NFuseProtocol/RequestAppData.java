/*
 * Request message whose repeated ClientType, DesiredDetails, DesiredIconData and AppName children
 * are collected into arrays in document order.
 */
package com.pelvaro.xml.NFuseProtocol;

/** Enumeration request. */
public class RequestAppData implements com.pelvaro.xml.rt.XmlMessage {
    public Credentials Credentials;
    public String ClientName;
    public ClientAddress ClientAddress;
    public String[] ClientType;
    public String[] DesiredDetails;
    public DesiredIconData[] DesiredIconData;
    public String[] AppName;
}
