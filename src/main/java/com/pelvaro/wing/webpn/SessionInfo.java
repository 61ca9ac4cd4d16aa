/*
 * Session view adding the host id, its type and the session id, each read as a string attribute;
 * Support.makeInfoObject builds it for session resources.
 */
package com.pelvaro.wing.webpn;

import com.pelvaro.wing.core.Resource;

/**
 * A user's session on a farm server.
 */
public class SessionInfo extends ResourceInfo
{
    public SessionInfo(Resource resource)
    {
        super(resource);
    }

    public String getHostId() { return getAttribute("Citrix.MPS.HostId"); }
    public String getHostIdType() { return getAttribute("Citrix.MPS.HostId.Type"); }
    public String getSessionId() { return getAttribute("Citrix.MPS.SessionId"); }
}
