/*
 * Builds two stub farms with resources of different kinds, owners and attributes, then checks the
 * XML that enumeration produces for one user under different ClientType, DesiredDetails and
 * AppName filters. enumerate is the shared path: the request XML is parsed, the resources are
 * collected, and the response is generated from them. Assertions match exact fragments, so they
 * depend on the element and attribute order of the generated XML.
 */
package com.pelvaro.wing.pnagentimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvaro.stubs.StubFarm;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.Icon;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientCookie;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.EncryptionLevel;

import org.junit.Before;
import org.junit.Test;

public class EnumerationTest
{
    private PNAgentService service;

    @Before
    public void setUp() throws Exception
    {
        // Both farms come from Fixture.farm, so each already publishes the shared resource to the
        // two standard users.
        StubFarm a = Fixture.farm("FarmA", "127.0.0.1");
        StubFarm b = Fixture.farm("FarmB", "127.0.0.2");
        Resource paint = Fixture.publish(a, "Citrix.MPS.Application", "Paint", new String[] { "alice" });
        // Leading and trailing backslashes are dropped in the output, so this path comes back as
        // the Folder Tools\Graphics.
        paint.setAttribute("Citrix.DisplayPath", "\\Tools\\Graphics\\");
        // These four values come back as WinType percent with scale 75 and zero width and height,
        // WinColor 4, SoundType none, and Encryption rc5-56.
        paint.setAttribute("Citrix.MPS.AppDisplaySize", AppDisplaySize.percentage(75));
        paint.setAttribute("Citrix.MPS.ColorDepth", ColorDepth.BITS_16);
        paint.setAttribute("Citrix.MPS.AudioQuality", AudioQuality.OFF);
        paint.setAttribute("Citrix.MPS.Encryption", EncryptionLevel.RC5_56);
        paint.setAttribute("Citrix.DisplayIcon", new Icon(32, 8, new byte[] { 0x1F }));
        // Two icons, of sizes 16 and 32; the icon request asks for size 32, and only that one is
        // returned.
        paint.setAttributeValues("Citrix.MultiImageIcon",
                new Object[] { new Icon(16, 4, new byte[] { 1 }), new Icon(32, 8, new byte[] { 2 }) });
        Resource mail = Fixture.publish(b, "Citrix.MPS.Application", "Mail", new String[] { "alice" });
        mail.setAttribute("Citrix.MPS.Cookies", new ClientCookie("lang", "mail", "en"));
        Resource streamed = Fixture.publish(b, "Citrix.MPS.Desktop", "Streamed", new String[] { "alice" });
        // Overrides the access client that Fixture.publish sets, so this desktop is listed only
        // for rade requests.
        streamed.setAttribute("Citrix.MPS.AccessClient", ClientType.RADE);
        // Published only to the other user, so it never appears in this user's lists.
        Fixture.publish(b, "Citrix.MPS.Application", "Payroll", new String[] { "bob" });
        // Disabled with the string false; it is still listed, marked appisdisabled true, as the
        // bare request shows.
        Fixture.publish(b, "Citrix.MPS.Application", "Old", new String[] { "alice" }).setAttribute("Citrix.Enabled", "false");
        // Published directly, without the access client Fixture.publish adds, so it appears only
        // when content is among the client types.
        b.publish("Citrix.MPS.Document", "Guide", "Guide", new String[] { "alice" })
                .setAttribute("Citrix.AccessURL", "file://docs/guide.pdf");
        service = Fixture.service(new StubFarm[] { a, b });
    }

    /**
     * Always uses the valid password, so every call here reaches generateEnumerationResponse.
     */
    private String enumerate(String body) throws Exception
    {
        return service.generateEnumerationResponse(
                service.parseEnumerationRequest(Fixture.enumeration("alice", "pw", body), null).getAllResources());
    }

    @Test
    public void listsWhatTheFarmsPublishToTheUser() throws Exception
    {
        String xml = enumerate("<ClientType>ica30</ClientType><ClientType>content</ClientType>"
                + "<DesiredDetails>defaults</DesiredDetails>");
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><NFuseProtocol version=\"5.0\"><ResponseAppData>"));
        assertTrue(xml.contains("<InName>FarmA:Word</InName>"));
        assertTrue(xml.contains("<InName>FarmB:Word</InName>"));
        assertFalse(xml.contains("Payroll"));
        assertFalse(xml.contains("Streamed"));
        assertTrue(xml.contains("<Folder>Tools\\Graphics</Folder>"));
        assertTrue(xml.contains("<WinType>percent</WinType><WinWidth>0</WinWidth><WinHeight>0</WinHeight><WinScale>75</WinScale>"
                + "<WinColor>4</WinColor><SoundType minimum=\"false\">none</SoundType>"));
        assertTrue(xml.contains("<Encryption minimum=\"false\">rc5-56</Encryption>"));
        assertTrue(xml.contains("<ContentSettings appisdisabled=\"false\"><RemoteAccessEnabled>false</RemoteAccessEnabled>"
                + "<ContentAddress>file://docs/guide.pdf</ContentAddress>"));
        // The document's own ClientType child, content, comes right after its Details.
        assertTrue(xml.contains("</Details><ClientType>content</ClientType>"));
        // Mail's cookie puts it in a set of its own
        assertEquals(3, xml.split("<AppDataSet>").length);
        // Within the set, ClientCookie elements are written before the AppData they come with.
        assertTrue(xml.contains("<ClientCookie name=\"lang\" target=\"mail\">en</ClientCookie><AppData type=\"app\"><InName>FarmB:Mail"));
    }

    @Test
    public void requestFiltersChooseResourcesAndDetails() throws Exception
    {
        String named = enumerate("<ClientType>all</ClientType><DesiredDetails>defaults</DesiredDetails>"
                + "<AppName>FarmB:Word</AppName><AppName>Paint</AppName>");
        // A farm-qualified name selects only that farm's copy; an unqualified name matches in any
        // farm, and only FarmA has Paint.
        assertTrue(named.contains("FarmB:Word") && named.contains("FarmA:Paint"));
        // ClientType all does not override the AppName list: the document is left out because it
        // is not named.
        assertFalse(named.contains("FarmA:Word") || named.contains("Guide"));

        String rade = enumerate("<ClientType>rade</ClientType><DesiredDetails>defaults</DesiredDetails>");
        assertTrue(rade.contains("<InName>FarmB:Streamed</InName>"));
        // Splitting on AppData followed by a space skips AppDataSet; 2 pieces mean exactly one
        // AppData element.
        assertEquals(2, rade.split("<AppData ").length);

        String content = enumerate("<ClientType>content</ClientType><DesiredDetails>defaults</DesiredDetails>");
        assertTrue(content.contains("FarmB:Guide"));
        assertEquals(2, content.split("<AppData ").length);

        String plain = enumerate("<ClientType>ica30</ClientType><DesiredDetails>defaults</DesiredDetails>"
                + "<AppName>Paint</AppName>");
        // defaults alone brings no icon elements.
        assertFalse(plain.contains("<Icon>") || plain.contains("<IconData"));

        String icons = enumerate("<ClientType>ica30</ClientType><DesiredDetails>icon</DesiredDetails>"
                + "<DesiredIconData size=\"32\" bpp=\"\" format=\"raw\"/><AppName>Paint</AppName>");
        assertTrue(icons.contains("<Icon>BP</Icon>"));
        assertTrue(icons.contains("<IconData size=\"32\" bpp=\"8\" format=\"raw\">Ag==</IconData>"));
        // Asking only for icon details leaves out the settings, so no Folder appears, and the
        // size-16 icon is filtered out.
        assertFalse(icons.contains("size=\"16\"") || icons.contains("<Folder>"));

        // with no details asked for, the resources still come, without their details
        String bare = enumerate("<ClientType>ica30</ClientType><AppName>Paint</AppName><AppName>Old</AppName>");
        assertTrue(bare.contains("<InName>FarmA:Paint</InName>") && !bare.contains("<Folder>"));
        // The disabled resource is still written with Details and a Settings element marked
        // appisdisabled true.
        assertTrue(bare.contains("<InName>FarmB:Old</InName><FName>Old</FName><Details><Settings appisdisabled=\"true\""));
    }

    @Test
    public void aWrongPasswordGetsNoResponse() throws Exception
    {
        // The try covers both parseEnumerationRequest and getAllResources, so the test passes
        // whichever of them raises AccessTokenException.
        try {
            service.parseEnumerationRequest(Fixture.enumeration("alice", "guess", "<ClientType>ica30</ClientType>"), null)
                    .getAllResources();
            fail();
        } catch (AccessTokenException e) {
            // refused by the farm
        }
    }
}
