/*
 * Reply message; a null ErrorId is left out, so the element is written empty.
 */
package com.pelvaro.xml.AdminProtocol;

/** Change-password response. */
public class ResponseChangePassword implements com.pelvaro.xml.rt.XmlMessage {
    public String ErrorId;
}
