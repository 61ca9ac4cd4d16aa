/*
 * Message whose fields each map to a same-named child element, with Domain read as a nested
 * element.
 */
package com.pelvaro.xml.AdminProtocol;

/** Change-password request. */
public class RequestChangePassword implements com.pelvaro.xml.rt.XmlMessage {
    public String UserName;
    public com.pelvaro.xml.NFuseProtocol.Domain Domain;
    public String OldPassword;
    public String NewPassword;
}
