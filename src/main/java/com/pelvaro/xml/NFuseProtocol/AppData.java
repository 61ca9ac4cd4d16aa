/*
 * One listed resource: type is written as an attribute, every other field as a child element, and
 * arrays as repeated elements.
 */
package com.pelvaro.xml.NFuseProtocol;

public class AppData {
    public String type;
    public String InName;
    public String FName;
    public DataType DataType;
    public Details[] Details;
    public IconData[] IconData;
    public String[] ClientType;
    public String RadeOfflineMode;
    public String SeqNo;
    public String ServerType;
    public HostId HostId;
    public String SessionId;
}
