/*
 * Checks that PNAgentBuilderImpl turns a Configuration and a Fixture environment into a working
 * PNAgentService, and how it treats the provider chain configuration. The enumerate helper builds
 * a one-farm configuration, creates the service and returns how many resources an enumeration
 * request for alice finds. The tests change the fixture's chainConfig and chainError to cover the
 * default chain, an unreadable chain and a given chain. They also check the messages for an empty
 * farm list and for chain XML that can't be parsed.
 */
package com.pelvaro.wing.pnagentimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.config.Configuration;
import com.pelvaro.wing.config.ConfigurationException;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.webpn.ResourceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;

public class PNAgentBuilderImplTest
{
    /**
     * Exceptions from building the service or from parsing the request are not caught here, so
     * aBrokenProviderChainIsASystemError can see the ConfigurationException through this call.
     */
    private static int enumerate(Fixture env) throws Exception
    {
        Configuration config = new Configuration();
        config.getMPSFarmConfigs().add(Fixture.farm("FarmA", "127.0.0.1"));
        PNAgentService service = new PNAgentBuilderImpl().createService(config, env);
        ResourceInfo[] found = service.parseEnumerationRequest(
                Fixture.enumeration("alice", "pw", "<ClientType>ica30</ClientType><DesiredDetails>defaults</DesiredDetails>"), null).getAllResources();
        return found.length;
    }

    @Test
    public void buildsAServiceWhoseEngineAsksTheFarms() throws Exception
    {
        assertEquals(1, enumerate(new Fixture()));
        Fixture failing = new Fixture();
        // An IOException as chainError must still give the same single resource as the default
        // fixture, so a chain that can't be read must not fail the build.
        failing.chainError = new IOException("no such file");
        assertEquals(1, enumerate(failing));
        Fixture given = new Fixture();
        // A chain that names only SourceProvider must give the same count as the default chain.
        given.chainConfig = new ByteArrayInputStream(
                "<ProviderChain><Provider class=\"com.pelvaro.wing.core.SourceProvider\"/></ProviderChain>".getBytes());
        assertEquals(1, enumerate(given));
    }

    @Test
    public void noFarmsIsAConfigurationError() throws Exception
    {
        try {
            // A Configuration with no farm configs must be rejected by createService itself,
            // before any request is parsed.
            new PNAgentBuilderImpl().createService(new Configuration(), new Fixture());
            fail();
        } catch (ConfigurationException e) {
            assertEquals("No server farms are configured.", e.getMessage());
        }
    }

    @Test
    public void aBrokenProviderChainIsASystemError() throws Exception
    {
        Fixture env = new Fixture();
        // The XML is cut off mid-tag. Only the start of the message is compared, because the
        // parser's own text follows in parentheses. The full message is passed as the assertion
        // text so a failure shows it.
        env.chainConfig = new ByteArrayInputStream("<ProviderChain><Provider".getBytes());
        try {
            enumerate(env);
            fail();
        } catch (ConfigurationException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(
                    "System error: The provider chain configuration could not be parsed. (XML document structures"));
        }
    }
}
