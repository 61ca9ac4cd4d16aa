/*
 * Wraps repeated AppData and ClientCookie elements, together with Scope and RadeLicenseType child
 * elements.
 */
package com.pelvaro.xml.NFuseProtocol;

public class AppDataSet {
    public Scope Scope;
    public ClientCookie[] ClientCookie;
    public String RadeLicenseType;
    public AppData[] AppData;
}
