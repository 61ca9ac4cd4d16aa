/*
 * One parsed reconnect request: it lists reconnectable sessions, and its include-active flag can
 * be read or changed.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.ResourceUnavailableException;
import com.pelvaro.wing.webpn.SessionInfo;

public interface ReconnectRequest
{
    SessionInfo[] getReconnectableSessions() throws AccessTokenException, ResourceUnavailableException;
    boolean getIncludeActiveSessions();
    void setIncludeActiveSessions(boolean include);
    RequestContext getContext();
}
