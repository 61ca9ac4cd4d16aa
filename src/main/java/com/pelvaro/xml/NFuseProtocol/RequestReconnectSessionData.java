/*
 * Request message with nested Credentials and with ClientName and SessionType as text children.
 */
package com.pelvaro.xml.NFuseProtocol;

/** Reconnect request. */
public class RequestReconnectSessionData implements com.pelvaro.xml.rt.XmlMessage {
    public Credentials Credentials;
    public String ClientName;
    public String SessionType;
}
