/*
 * Implements the environment interface the service builder needs and supplies static helpers that
 * build stub farms, a configured service and request XML strings. Tests call farm and publish to
 * set up resources, service to wrap farms into a PNAgentService, and the string builders to make
 * input for the service's parse methods.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.config.Configuration;
import com.pelvaro.wing.config.ConfigurationException;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.util.ResourceBundleFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The web site's part for the tests: its environment, stand-in farms and request XML.
 */
class Fixture implements StaticEnvironmentAdaptor
{
    InputStream chainConfig;
    IOException chainError;

    /**
     * Each getBundle call looks the bundle up through the standard ResourceBundle lookup, using
     * the captured name and the given locale.
     */
    public ResourceBundleFactory getResourceBundleFactory(final String name)
    {
        return new ResourceBundleFactory() {
            public ResourceBundle getBundle(Locale locale) {
                return ResourceBundle.getBundle(name, locale);
            }
        };
    }

    public InputStream getResourceStream(String category, String path) throws IOException
    {
        // chainError wins over chainConfig; both are null in the instance that service creates, so
        // this returns null there.
        if (chainError != null)
            throw chainError;
        return chainConfig;
    }

    /** A farm whose users alice ("pw") and bob ("pw2") each have the application Word. */
    static StubFarm farm(String name, String server)
    {
        // One server per farm; the tests address resources as the farm name, a colon, and the id.
        StubFarm farm = new StubFarm(name, new String[] { server });
        farm.addUser("alice", "pw", 30);
        farm.addUser("bob", "pw2", 30);
        publish(farm, "Citrix.MPS.Application", "Word", new String[] { "alice", "bob" });
        return farm;
    }

    static Resource publish(StubFarm farm, String type, String id, String[] users)
    {
        // The id is passed for two arguments, and LaunchTest finds the display name equal to the
        // id.
        Resource r = farm.publish(type, id, id, users);
        // Every resource published through here is marked for ICA_30 clients; a test changes this
        // by setting the attribute again.
        r.setAttribute("Citrix.MPS.AccessClient", ClientType.ICA_30);
        return r;
    }

    static PNAgentService service(StubFarm[] farms) throws ConfigurationException
    {
        Configuration config = new Configuration();
        // Farms are added to the configuration in array order.
        for (int i = 0; i < farms.length; i++)
            config.getMPSFarmConfigs().add(farms[i]);
        return new PNAgentBuilderImpl().createService(config, new Fixture());
    }

    static String credentials(String user, String password)
    {
        // Values are inserted without escaping, so they must not contain markup characters such as
        // < or &.
        return "<Credentials><UserName>" + user + "</UserName><Password>" + password + "</Password></Credentials>";
    }

    static String enumeration(String user, String password, String body)
    {
        return "<NFuseProtocol version=\"5.0\"><RequestAppData>" + credentials(user, password) + body
                + "</RequestAppData></NFuseProtocol>";
    }

    static String launch(String user, String password, String resource, String body)
    {
        // No protocol root wraps this request; the message element is the root itself.
        return "<PNAgentResourceRequest><Resource>" + resource + "</Resource>" + credentials(user, password) + body
                + "</PNAgentResourceRequest>";
    }

    static String reconnect(String user, String password, String sessionType)
    {
        return "<NFuseProtocol version=\"5.0\"><RequestReconnectSessionData>" + credentials(user, password)
                + "<SessionType>" + sessionType + "</SessionType></RequestReconnectSessionData></NFuseProtocol>";
    }

    static String changePassword(String user, String oldPassword, String newPassword)
    {
        // The domain goes out as type NT with the text CORP, filling both fields of Domain.
        return "<AdminProtocol version=\"4.2\"><RequestChangePassword><UserName>" + user
                + "</UserName><Domain type=\"NT\">CORP</Domain><OldPassword>" + oldPassword + "</OldPassword><NewPassword>"
                + newPassword + "</NewPassword></RequestChangePassword></AdminProtocol>";
    }
}
