/*
 * Checks reconnect handling in a PNAgentService built over StubFarms. The reconnect helper parses
 * a reconnect request for a user and session type, then feeds the sessions it finds to
 * generateReconnectResponse and returns the XML. The first test follows one session through
 * launch, disconnect and reconnect, and checks which sessions each query lists. The second test
 * checks which session types make the request include active sessions.
 */
package com.pelvaro.wing.pnagentimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.pnagent.ReconnectRequest;

import org.junit.Test;

public class ReconnectTest
{
    private static String reconnect(PNAgentService service, String user, String password, String sessionType) throws Exception
    {
        return service.generateReconnectResponse(
                service.parseReconnectRequest(Fixture.reconnect(user, password, sessionType), null).getReconnectableSessions());
    }

    @Test
    public void aLaunchedSessionCanBeReconnectedTo() throws Exception
    {
        StubFarm farm = new StubFarm("FarmA", new String[] { "127.0.0.1", "127.0.0.2" });
        farm.addUser("alice", "pw", 30);
        farm.addUser("bob", "pw2", 30);
        Fixture.publish(farm, "Citrix.MPS.Application", "Word", new String[] { "alice", "bob" });
        PNAgentService service = Fixture.service(new StubFarm[] { farm });
        service.parseLaunchRequest(Fixture.launch("bob", "pw2", "Word", ""), null).launchApp();
        service.parseLaunchRequest(Fixture.launch("alice", "pw", "Word", ""), null).launchApp();

        String all = reconnect(service, "alice", "pw", "all");
        assertTrue(all.contains("<ResponseReconnectSessionData><AppDataSet><AppData type=\"session\">"
                + "<InName>FarmA:session:2</InName><DataType value=\"session\"></DataType><ClientType>ica30</ClientType>"
                + "<ServerType>win32</ServerType><HostId type=\"address\">127.0.0.2</HostId><SessionId>2</SessionId></AppData>"
                + "</AppDataSet>"));
        // Splitting on "<AppData " gives one piece before the first element plus one per element.
        // So 2 means exactly one session is listed, and bob's session is not shown to alice.
        assertEquals(2, all.split("<AppData ").length);
        // Alice's session is active right after launch, so asking only for disconnected sessions
        // lists nothing.
        assertFalse(reconnect(service, "alice", "pw", "disconnected").contains("<AppData "));

        // Once the session is disconnected, the disconnected query finds it. Launching its id
        // reconnects through the session's own Launch behaviour, which marks it active again and
        // returns its host. That is why the last query is empty again.
        farm.disconnectSessions("alice");
        assertTrue(reconnect(service, "alice", "pw", "disconnected").contains("<InName>FarmA:session:2</InName>"));
        String ica = service.parseLaunchRequest(Fixture.launch("alice", "pw", "FarmA:session:2", "<HostId>127.0.0.2</HostId>"), null)
                .launchApp().getServerAddress();
        assertEquals("127.0.0.2", ica);
        assertFalse(reconnect(service, "alice", "pw", "disconnected").contains("<AppData "));
    }

    @Test
    public void onlyActiveOrAllAskForActiveSessions() throws Exception
    {
        PNAgentService service = Fixture.service(new StubFarm[] { Fixture.farm("FarmA", "127.0.0.1") });
        // The types are paired by index with the expected flag. Active sessions are included for
        // "active" and for "All" with a capital letter, but not for "disconnected" or an empty
        // type. The type is the assertion message, so a failure names it.
        String[] types = { "active", "All", "disconnected", "" };
        boolean[] includeActive = { true, true, false, false };
        for (int i = 0; i < types.length; i++) {
            ReconnectRequest request = service.parseReconnectRequest(Fixture.reconnect("alice", "pw", types[i]), null);
            assertEquals(types[i], includeActive[i], request.getIncludeActiveSessions());
        }
    }
}
