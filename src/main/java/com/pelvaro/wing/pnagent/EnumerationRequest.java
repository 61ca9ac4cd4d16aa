/*
 * One parsed enumeration request: it lists resources, failing on token or availability problems,
 * and exposes its request context.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.ResourceUnavailableException;
import com.pelvaro.wing.webpn.ResourceInfo;

public interface EnumerationRequest
{
    ResourceInfo[] getAllResources() throws AccessTokenException, ResourceUnavailableException;
    RequestContext getContext();
}
