/*
 * Checks the XML side of PNAgentService. A reconnect response must read back through
 * NFuseProtocolMarshaller with the values it was written with. Requests that are malformed,
 * unknown or the wrong message for the parser must be refused with InvalidProtocolException. A
 * DOCTYPE naming an external DTD must not stop an enumeration request from parsing.
 */
package com.pelvaro.wing.pnagentimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.pnagent.InvalidProtocolException;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.webpn.SessionInfo;
import com.pelvaro.xml.NFuseProtocol.AppData;
import com.pelvaro.xml.NFuseProtocol.NFuseProtocolMarshaller;
import com.pelvaro.xml.NFuseProtocol.ResponseReconnectSessionData;

import org.junit.Test;

public class XmlProtocolTest
{
    @Test
    public void aResponseReadsBackAsWritten() throws Exception
    {
        // The farm name holds < and &, and it ends up in the session's InName. The round trip only
        // matches if these are escaped when written and unescaped when read; written raw, they
        // would break the XML.
        StubFarm farm = Fixture.farm("Farm<&>", "127.0.0.1");
        PNAgentService service = Fixture.service(new StubFarm[] { farm });
        service.parseLaunchRequest(Fixture.launch("alice", "pw", "Word", ""), null).launchApp();
        SessionInfo[] sessions = service.parseReconnectRequest(Fixture.reconnect("alice", "pw", "all"), null)
                .getReconnectableSessions();
        String xml = service.generateReconnectResponse(sessions);

        // The response string is encoded as UTF-8 bytes for the marshaller. The cast fails the
        // test with a ClassCastException if the XML reads back as any other message type.
        ResponseReconnectSessionData read = (ResponseReconnectSessionData)
                new NFuseProtocolMarshaller().MessageDataReceived(xml.getBytes("UTF-8"));
        // Only one session exists, launch 1 on the farm's single server, so the first AppData of
        // the first set is that session: InName Farm<&>:session:1, host 127.0.0.1.
        AppData session = read.AppDataSet[0].AppData[0];
        assertEquals("Farm<&>:session:1", session.InName);
        assertEquals("session", session.DataType.value);
        assertEquals("127.0.0.1", session.HostId.HostId);
        assertEquals("address", session.HostId.type);
        assertEquals("ica30", session.ClientType[0]);
    }

    /**
     * The job number picks the parser: 0 enumeration, 1 launch, anything else change password. The
     * request counts as refused only if InvalidProtocolException is thrown. A normal return fails
     * with the XML as the message, and any other exception propagates as a test error.
     */
    private static void refused(PNAgentService service, String xml, int job) throws Exception
    {
        try {
            if (job == 0)
                service.parseEnumerationRequest(xml, null);
            else if (job == 1)
                service.parseLaunchRequest(xml, null);
            else
                service.parseChangePasswordRequest(xml);
            fail(xml);
        } catch (InvalidProtocolException e) {
            // refused
        }
    }

    @Test
    public void requestsThatAreNotTheirMessageAreRefused() throws Exception
    {
        PNAgentService service = Fixture.service(new StubFarm[] { Fixture.farm("FarmA", "127.0.0.1") });
        String enumeration = Fixture.enumeration("alice", "pw", "<ClientType>ica30</ClientType><DesiredDetails>defaults</DesiredDetails>");
        // The cases are, in order: an unterminated document, an unknown message element, a
        // well-formed reconnect request given to the enumeration parser, and an enumeration
        // request given to the launch and change-password parsers.
        refused(service, "<NFuseProtocol version=\"5.0\"><RequestAppData>", 0);
        refused(service, "<NFuseProtocol version=\"5.0\"><NoSuchMessage/></NFuseProtocol>", 0);
        refused(service, Fixture.reconnect("alice", "pw", "all"), 0);
        refused(service, enumeration, 1);
        refused(service, enumeration, 2);
    }

    @Test
    public void anExternalDtdIsNotFetched() throws Exception
    {
        // The DTD is named by a loopback URL. The test passes only if parsing completes and finds
        // the one resource, so parsing must not depend on loading that DTD.
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE NFuseProtocol SYSTEM \"http://127.0.0.1:9/nfuse.dtd\">"
                + Fixture.enumeration("alice", "pw", "<ClientType>ica30</ClientType><DesiredDetails>defaults</DesiredDetails>");
        assertEquals(1, Fixture.service(new StubFarm[] { Fixture.farm("FarmA", "127.0.0.1") })
                .parseEnumerationRequest(xml, null).getAllResources().length);
    }
}
