/*
 * Request message that is itself the root element; Resource, HostId and the client fields are text
 * children, ClientType repeats, and Credentials and ICA_Options nest.
 */
package com.pelvaro.xml.PNAgentProtocol;

/** Launch request, sent without the protocol wrapper. */
public class PNAgentResourceRequest implements com.pelvaro.xml.rt.XmlMessage {
    public String Resource;
    public String HostId;
    public String[] ClientType;
    public com.pelvaro.xml.NFuseProtocol.Credentials Credentials;
    public String ClientName;
    public String ClientAddress;
    public String LogonMethod;
    public ICA_Options ICA_Options;
}
