/*
 * Response message with the same repeated AppDataSet content as ResponseAppData.
 */
package com.pelvaro.xml.NFuseProtocol;

/** Reconnect response. */
public class ResponseReconnectSessionData implements com.pelvaro.xml.rt.XmlMessage {
    public AppDataSet[] AppDataSet;
}
