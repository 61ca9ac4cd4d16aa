package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wi.util.Trace;
import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenInvalidException;
import com.pelvaro.wing.ResourceUnavailableException;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Query;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.core.xmlclient.util.AccessTokenConverter;
import com.pelvaro.wing.facadesupport.AccessPrefsImpl;
import com.pelvaro.wing.facadesupport.Support;
import com.pelvaro.wing.pnagent.ReconnectRequest;
import com.pelvaro.wing.pnagent.RequestContext;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.webpn.SessionInfo;
import com.pelvaro.xml.NFuseProtocol.RequestReconnectSessionData;

import java.util.Map;

/**
 * This is the PN AGENT implementation of an <code>ReconnectRequest</code>.
 */
class ReconnectRequestImpl
        implements ReconnectRequest
    {
    private RequestContext requestContext;
    private Context coreContext;
    private Provider engine;

    private boolean includeActive = false;


    /*
     * The service may be null, in which case the access token is not verified.
     */
    ReconnectRequestImpl(PNAgentServiceImpl service,
                         AccessToken resourceAccessToken,
                         RequestReconnectSessionData requestdata,
                         Provider engine,
                         Source[] sources,
                         Map properties) throws AccessTokenInvalidException
        {
        // Only these three are required; the token can come from resourceAccessToken or from the
        // request's credentials, and the properties map is not read here.
        if((requestdata == null) || (engine == null) || (sources == null))
            throw new IllegalArgumentException("ReconnectRequestImpl cannot take null params");

        this.engine = engine;

        AccessToken accessToken;

        // An explicitly passed token takes priority, so the request's credentials are converted
        // only when no token is given.
        if( resourceAccessToken != null )
        {
            accessToken = resourceAccessToken;
        }
        else 
        {
            if (requestdata.Credentials != null)
            {
                accessToken = AccessTokenConverter.credentialsToAccessToken( requestdata.Credentials );
            }
            else
            {
                // With no token and no credentials the request is rejected before any context is
                // built.
                throw new IllegalArgumentException("AccessToken must not be null");
            }
        }

        // Verification runs before the contexts are built, so an AccessTokenInvalidException
        // leaves no half-built request behind.
        if(service != null)
            service.verifyAccessToken(accessToken);

        requestContext = new RequestContextImpl(accessToken, sources);
        String clientName = requestdata.ClientName;
        requestContext.getClientDevice().setClientName(clientName);
        // This is a separate AccessPrefs from the one inside requestContext; only this one gets
        // the client type and reaches the core context.
        AccessPrefs access = new AccessPrefsImpl();

        // Present the request as coming from a well-known client type.
        access.setClientType(ClientType.ICA_30);
        // This is only the starting value; the query reads the field on each
        // getReconnectableSessions call, so a later setIncludeActiveSessions applies to later
        // lookups.
        includeActive = Support.nfuseSessionTypeToIncludeActive(requestdata.SessionType);
        // The farm set and device object are shared with requestContext, not copied, so later
        // changes to them are seen by the engine.
        coreContext = new PNACoreContextImpl(requestContext.getActiveFarms(), requestContext.getClientDevice(), access);
        }

    /**
     * Returns a list of reconnectable sessions meeting the parameters of this request.
     *
     * @return A list of reconnectable sessions...
     *
     * @exception AccessTokenException If any of the access tokens created are rejected
     * @exception ResourceUnavailableException If the resources could not be looked up
     */
    public SessionInfo[] getReconnectableSessions() throws AccessTokenException, ResourceUnavailableException {
    	// Call the engine to find the resources then convert them to SessionInfo objects
        Query query = Support.buildReconnectableSessionsQuery(includeActive);
        Resource[] resources;
        try
        {
            resources = engine.findResources(query, coreContext).getResources();
        }
        catch (SourceIOException sioe)
        {
            if(Trace.enabled("Launch"))
                Trace.trace(this,"getReconnectableSessions - failed to find resources",sioe);
            // Source I/O failures are reported as ResourceUnavailableException with the cause
            // kept; other exceptions from the engine pass through unchanged.
            throw new ResourceUnavailableException("Failure looking for resources", null, sioe);
        }
        
        // The result has one entry per resource, in the same order; no resources gives an empty
        // array, not null.
        SessionInfo[] infos = new SessionInfo[resources.length];
        for(int i = 0; i < resources.length; i++)
        {
            // The cast assumes every resource found by this query becomes a SessionInfo; any other
            // type throws ClassCastException.
            infos[i] = (SessionInfo) Support.makeInfoObject(resources[i]);
        }
        return infos;
    }

    /**
     * Indicates if 'active' session information should be available.
     * If false, then only disconnected sessions will be returned.
     * @return true if including active session information
     */
    public boolean getIncludeActiveSessions() {
        return includeActive;
    }

    /**
     * Sets flag to indicate if 'active' session information should be available.
     * @param include indicates if including active session information
     */
    public void setIncludeActiveSessions(boolean include) {
        this.includeActive = include;
    }


    /**
     * Returns the context of this request.
     *
     * @return Returns the RequestContext of this request.
     */
    public RequestContext getContext()
        {
        return requestContext;
        }
    }
