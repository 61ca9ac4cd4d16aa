/*
 * Response message made of repeated AppDataSet elements; null entries are skipped when it is
 * written.
 */
package com.pelvaro.xml.NFuseProtocol;

/** Enumeration response. */
public class ResponseAppData implements com.pelvaro.xml.rt.XmlMessage {
    public AppDataSet[] AppDataSet;
}
