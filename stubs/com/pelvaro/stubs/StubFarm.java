/*
 * Imitates a farm source entirely in memory: users, passwords and days left sit in plain maps, and
 * a token is accepted only when its user name and password match a stored pair. Resource lists are
 * copies of what was published to the user plus that user's recorded sessions, each stamped with
 * the farm name. Launching picks a server address in turn by launch count and records a new
 * session resource, whose own launch behavior reconnects to it and marks it active. A password
 * change only stores the new password with a fresh day count and places no rules on it.
 */
package com.pelvaro.stubs;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenValidity;
import com.pelvaro.wing.AppLaunchInfo;
import com.pelvaro.wing.AppLaunchParams;
import com.pelvaro.wing.CommonAppLaunchInfo;
import com.pelvaro.wing.StreamedAppLaunchInfo;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.core.mpssource.MPSLaunch;
import com.pelvaro.wing.types.AccessTokenValidationResult;
import com.pelvaro.wing.types.ChangePasswordResult;
import com.pelvaro.wing.types.ClientType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server farm, which can't be had here. It holds users with their passwords and
 * days until expiry, and resources published to named users; a launch picks one of its server
 * addresses and records an active session for the user, and launching a session reconnects to it.
 */
public class StubFarm implements Source
{
    /** Passwords with this many days left or fewer are in their expiry period. */
    public static final int EXPIRY_PERIOD_DAYS = 5;
    /** Days a new password lasts. */
    public static final int NEW_PASSWORD_DAYS = 90;

    private String name;
    private String[] servers;
    private int launches = 0;
    private Map passwords = new HashMap();
    private Map daysLeft = new HashMap();
    private Map published = new LinkedHashMap();
    private Map sessions = new LinkedHashMap();

    public StubFarm(String name, String[] servers)
    {
        this.name = name;
        this.servers = servers;
    }

    public String getName()
    {
        return name;
    }

    public void addUser(String user, String password, int daysUntilExpiry)
    {
        passwords.put(user, password);
        daysLeft.put(user, Integer.valueOf(daysUntilExpiry));
    }

    /**
     * Publishes a resource of the given type (application, desktop or document) to the users; the
     * caller sets its other attributes on the returned resource.
     */
    public Resource publish(String type, String id, String displayName, String[] users)
    {
        Resource r = new Resource();
        r.setAttribute("Citrix.Id", name + ":" + id);
        r.setAttribute("Citrix.IdAtSource", id);
        r.setAttribute("Citrix.DisplayName", displayName);
        r.setAttribute("Citrix.ResourceType", type);
        if (!"Citrix.MPS.Document".equals(type))
            r.setBehavior("Citrix.MPS.Launch", new Launch(id, null));
        published.put(r, Arrays.asList(users));
        return r;
    }

    /**
     * Marks the user's sessions disconnected.
     */
    public void disconnectSessions(String user)
    {
        for (Iterator i = sessions.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (user.equals(e.getValue()))
                ((Resource) e.getKey()).setAttribute("Citrix.MPS.SessionState", "disconnected");
        }
    }

    private boolean hasPassword(String user, String password)
    {
        return passwords.get(user) != null && passwords.get(user).equals(password);
    }

    private boolean knows(AccessToken token)
    {
        return token != null && hasPassword(token.getUserName(), token.getPassword());
    }

    public AccessTokenValidity checkAccessTokenWithExpiry(AccessToken token)
    {
        if (!knows(token))
            return new AccessTokenValidity(AccessTokenValidationResult.FAILED, -1);
        int days = ((Integer) daysLeft.get(token.getUserName())).intValue();
        if (days <= 0)
            return new AccessTokenValidity(AccessTokenValidationResult.FAILED_SECRET_EXPIRED, 0);
        return new AccessTokenValidity(days <= EXPIRY_PERIOD_DAYS ? AccessTokenValidationResult.SUCCESS_IN_EXPIRY_PERIOD
                : AccessTokenValidationResult.SUCCESS, days);
    }

    public ChangePasswordResult changePassword(AccessToken token, String oldPassword, String newPassword)
    {
        if (!hasPassword(token.getUserName(), oldPassword))
            return ChangePasswordResult.FAILED;
        addUser(token.getUserName(), newPassword, NEW_PASSWORD_DAYS);
        return ChangePasswordResult.SUCCESS;
    }

    public Resource[] getResources(AccessToken token) throws AccessTokenException
    {
        if (!knows(token))
            throw new AccessTokenException("Unknown user or wrong password at " + name);
        List result = new ArrayList();
        for (Iterator i = published.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (((List) e.getValue()).contains(token.getUserName()))
                result.add(copy((Resource) e.getKey()));
        }
        for (Iterator i = sessions.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (token.getUserName().equals(e.getValue()))
                result.add(copy((Resource) e.getKey()));
        }
        return (Resource[]) result.toArray(new Resource[0]);
    }

    private Resource copy(Resource r)
    {
        Resource c = new Resource(r);
        c.setAttribute("Citrix.NameOfSource", name);
        return c;
    }

    /**
     * Launches a published application (session null) or reconnects to a session.
     */
    private class Launch implements MPSLaunch
    {
        private String app;
        private Resource session;

        Launch(String app, Resource session)
        {
            this.app = app;
            this.session = session;
        }

        public CommonAppLaunchInfo launch(Map parameters, Context context, AppLaunchParams params)
        {
            Resource s = session;
            if (s == null) {
                launches++;
                s = new Resource();
                s.setAttribute("Citrix.Id", name + ":session:" + launches);
                s.setAttribute("Citrix.ResourceType", "Citrix.MPS.Session");
                s.setAttribute("Citrix.DisplayName", app);
                s.setAttribute("Citrix.MPS.ServerType", "win32");
                s.setAttribute("Citrix.MPS.HostId", servers[(launches - 1) % servers.length]);
                s.setAttribute("Citrix.MPS.HostId.Type", "address");
                s.setAttribute("Citrix.MPS.SessionId", "" + launches);
                s.setBehavior("Citrix.MPS.Launch", new Launch(app, s));
                sessions.put(s, context.getAccessToken(name).getUserName());
            }
            s.setAttribute("Citrix.MPS.SessionState", "active");
            String server = s.getAttributeString("Citrix.MPS.HostId");
            if (params.getLaunchClientType() == ClientType.RADE)
                return new StreamedAppLaunchInfo(server, app, context.getAccessPrefs(), context.getClientDeviceInfo());
            return new AppLaunchInfo(server, app, context.getAccessPrefs(), context.getClientDeviceInfo());
        }
    }
}
