/*
 * Launches resources for one user across two stub farms and checks the ICA or RAD file text
 * produced, how request options map to its lines, and which requests are refused. launch is the
 * shared path: it parses the request, launches, converts the result to an ICA file with no
 * template, and returns the text.
 */
package com.pelvaro.wing.pnagentimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.AppLaunchInfo;
import com.pelvaro.wing.AppLaunchParams;
import com.pelvaro.wing.ICAFile;
import com.pelvaro.wing.NoSuchResourceException;
import com.pelvaro.wing.StreamedAppLaunchInfo;
import com.pelvaro.wing.UnsupportedResourceOperationException;
import com.pelvaro.wing.pnagent.LaunchRequest;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.types.ClientType;

import org.junit.Before;
import org.junit.Test;

public class LaunchTest
{
    private StubFarm a;
    private PNAgentService service;

    @Before
    public void setUp() throws Exception
    {
        a = Fixture.farm("FarmA", "127.0.0.1");
        // A document published without an access client, so that launching it can be shown to be
        // refused.
        a.publish("Citrix.MPS.Document", "Guide", "Guide", new String[] { "alice" });
        // Disabled with Boolean FALSE here, where EnumerationTest uses the string false.
        Fixture.publish(a, "Citrix.MPS.Application", "Old", new String[] { "alice" }).setAttribute("Citrix.Enabled", Boolean.FALSE);
        // The second farm comes only from Fixture.farm, so it holds just the shared resource.
        service = Fixture.service(new StubFarm[] { a, Fixture.farm("FarmB", "127.0.0.2") });
    }

    private String launch(String resource, String body) throws Exception
    {
        // The user and password are always the valid pair, so failures come from the resource or
        // the options.
        LaunchRequest request = service.parseLaunchRequest(Fixture.launch("alice", "pw", resource, body), null);
        return request.convertToICAFile(request.launchApp(), null, null).toString();
    }

    @Test
    public void launchGivesTheIcaFileOfTheFarmsServer() throws Exception
    {
        // The farm-qualified name picks the second farm's copy, so the Address line below carries
        // that farm's server.
        LaunchRequest request = service.parseLaunchRequest(Fixture.launch("alice", "pw", "FarmB:Word",
                "<ClientName>laptop1</ClientName><ICA_Options><DisplaySize>800x600</DisplaySize><ColorDepth>8</ColorDepth>"
                + "<Audio>low</Audio><TransparentKeyPassthrough>fullscreenonly</TransparentKeyPassthrough>"
                + "<ICA_TemplateFile>Site.ICA</ICA_TemplateFile></ICA_Options>"), null);
        assertEquals("Site.ICA", request.getICATemplateFileName());
        assertEquals("Word", request.getTarget().getDisplayName());
        // The template passed in is copied to the start of the output, and the launch sections
        // follow it.
        ICAFile ica = request.convertToICAFile(request.launchApp(), null, new ICAFile("[WFClient]\r\nVersion=2\r\n"));
        // ColorDepth 8 maps to DesiredColor 2, 800x600 to DesiredHRES 800 and DesiredVRES 600,
        // Audio low to ClientAudio On, and fullscreenonly to FullScreenOnly; with no LogonMethod,
        // both logon lines are Off.
        assertEquals("[WFClient]\r\nVersion=2\r\n[ApplicationServers]\r\nWord=\r\n[Word]\r\nAddress=127.0.0.2\r\n"
                + "InitialProgram=#Word\r\nClientName=laptop1\r\nDesiredColor=2\r\nDesiredHRES=800\r\nDesiredVRES=600\r\n"
                + "TWIMode=Off\r\nClientAudio=On\r\nTransparentKeyPassthrough=FullScreenOnly\r\n"
                + "UseLocalUserAndPassword=Off\r\nSmartCardAllowed=Off\r\n", ica.toString());
    }

    @Test
    public void requestOptionsAndLogonMethodsReachTheFile() throws Exception
    {
        // Seamless turns TWIMode on and writes no size lines, while Audio OFF gives ClientAudio
        // Off.
        String seamless = launch("Word", "<ICA_Options><DisplaySize>Seamless</DisplaySize><Audio>OFF</Audio></ICA_Options>");
        assertTrue(seamless.contains("TWIMode=On\r\nClientAudio=Off"));
        assertFalse(seamless.contains("RES=") || seamless.contains("ScreenPercent"));
        // A percentage size gives ScreenPercent, with TWIMode Off.
        assertTrue(launch("Word", "<ICA_Options><DisplaySize>90%</DisplaySize></ICA_Options>").contains("ScreenPercent=90\r\nTWIMode=Off"));
        assertTrue(launch("Word", "<ICA_Options><DisplaySize>fullscreen</DisplaySize></ICA_Options>")
                .contains("DesiredHRES=4294967295\r\nDesiredVRES=4294967295"));
        // Unrecognised values for all four options leave out their lines instead of failing.
        String unknown = launch("Word", "<ICA_Options><DisplaySize>huge</DisplaySize><ColorDepth>32</ColorDepth>"
                + "<Audio>loud</Audio><TransparentKeyPassthrough>Both</TransparentKeyPassthrough></ICA_Options>");
        assertFalse(unknown.contains("RES=") || unknown.contains("Desired") || unknown.contains("Audio") || unknown.contains("Key"));

        // SSON turns on UseLocalUserAndPassword, smartcard_prompt turns on SmartCardAllowed, and
        // smartcard_sson turns on both.
        assertTrue(launch("Word", "<LogonMethod>SSON</LogonMethod>").contains("UseLocalUserAndPassword=On\r\nSmartCardAllowed=Off"));
        assertTrue(launch("Word", "<LogonMethod>smartcard_prompt</LogonMethod>").contains("UseLocalUserAndPassword=Off\r\nSmartCardAllowed=On"));
        assertTrue(launch("Word", "<LogonMethod>smartcard_sson</LogonMethod>").contains("UseLocalUserAndPassword=On\r\nSmartCardAllowed=On"));
        // With an empty body, the file ends with the two logon lines, both Off, right after
        // InitialProgram.
        assertTrue(launch("Word", "").endsWith("InitialProgram=#Word\r\nUseLocalUserAndPassword=Off\r\nSmartCardAllowed=Off\r\n"));
    }

    @Test
    public void streamingGivesTheRadFile() throws Exception
    {
        LaunchRequest request = service.parseLaunchRequest(
                Fixture.launch("alice", "pw", "FarmA:Word", "<ClientType>rade</ClientType>"), null);
        assertFalse(request.getClientTypes().contains(ClientType.ICA_30));
        // launchApp with RADE parameters returns the streamed form that convertToRADFile takes;
        // the cast fails if another type comes back.
        StreamedAppLaunchInfo info = (StreamedAppLaunchInfo) request.launchApp(new AppLaunchParams(ClientType.RADE));
        assertTrue(request.convertToRADFile(info).toString().contains("[Word]\r\nAddress=127.0.0.1\r\nInitialProgram=#Word"));
    }

    @Test
    public void whatCannotBeLaunchedIsRefused() throws Exception
    {
        // The launch helper spans parsing, launching and conversion, so the exception may come
        // from any of them.
        String[] missing = { "Excel", "Old", "FarmC:Word" };
        for (int i = 0; i < missing.length; i++) {
            try {
                launch(missing[i], "");
                fail(missing[i]);
            } catch (NoSuchResourceException e) {
                // not published, disabled, or no such farm
            }
        }
        // The document is found, but launching it raises a different exception from a missing
        // resource.
        try {
            service.parseLaunchRequest(Fixture.launch("alice", "pw", "FarmA:Guide", ""), null)
                    .launchApp(new AppLaunchParams(ClientType.ICA_30));
            fail();
        } catch (UnsupportedResourceOperationException e) {
            // a document has no launch behaviour
        }
        try {
            // A template name with a parent-directory segment is rejected with
            // IllegalArgumentException.
            launch("Word", "<ICA_Options><ICA_TemplateFile>../site.ica</ICA_TemplateFile></ICA_Options>");
            fail();
        } catch (IllegalArgumentException e) {
            // unsafe template name
        }
        AppLaunchInfo info = service.parseLaunchRequest(Fixture.launch("alice", "pw", "FarmA:Word", ""), null).launchApp();
        try {
            info.getAccessPrefs().setSeamless(Boolean.TRUE);
            fail();
        } catch (UnsupportedOperationException e) {
            // the engine sees the prefs read-only
        }
    }
}
