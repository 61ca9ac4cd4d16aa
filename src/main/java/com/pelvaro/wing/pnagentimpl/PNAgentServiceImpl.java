/*
 * Parses client XML requests into request objects and turns enumeration, reconnect and
 * change-password results back into XML. Each parse method encodes the string as UTF-8, hands the
 * bytes to a protocol marshaller and checks the message type. It then wraps the message in a
 * request implementation together with this service and the shared engine, farm sources and
 * properties. The generate methods build protocol message objects from resource or session info
 * and marshal them to UTF-8 strings. For enumeration, resources are first grouped by a key of
 * client cookies and license type held in the inner key class, and each group becomes one app data
 * set.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wi.util.Trace;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenInvalidException;
import com.pelvaro.wing.AccessTokenValidator;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.Icon;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.pnagent.ChangePasswordRequest;
import com.pelvaro.wing.pnagent.EnumerationRequest;
import com.pelvaro.wing.pnagent.InvalidProtocolException;
import com.pelvaro.wing.pnagent.LaunchRequest;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.pnagent.ReconnectRequest;
import com.pelvaro.wing.types.AccessTokenValidationResult;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientCookie;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.EncryptionLevel;
import com.pelvaro.wing.types.FileType;
import com.pelvaro.wing.types.IconType;
import com.pelvaro.wing.util.CitrixCodec;
import com.pelvaro.wing.util.Objects;
import com.pelvaro.wing.webpn.ApplicationInfo;
import com.pelvaro.wing.webpn.DocumentInfo;
import com.pelvaro.wing.webpn.ResourceInfo;
import com.pelvaro.wing.webpn.SessionInfo;
import com.pelvaro.xml.AdminProtocol.AdminProtocolMarshaller;
import com.pelvaro.xml.AdminProtocol.RequestChangePassword;
import com.pelvaro.xml.AdminProtocol.ResponseChangePassword;
import com.pelvaro.xml.NFuseProtocol.AppData;
import com.pelvaro.xml.NFuseProtocol.AppDataSet;
import com.pelvaro.xml.NFuseProtocol.AppInStartmenu;
import com.pelvaro.xml.NFuseProtocol.AppOnDesktop;
import com.pelvaro.xml.NFuseProtocol.ContentSettings;
import com.pelvaro.xml.NFuseProtocol.DataType;
import com.pelvaro.xml.NFuseProtocol.Details;
import com.pelvaro.xml.NFuseProtocol.Encryption;
import com.pelvaro.xml.NFuseProtocol.HostId;
import com.pelvaro.xml.NFuseProtocol.IconData;
import com.pelvaro.xml.NFuseProtocol.IconInfo;
import com.pelvaro.xml.NFuseProtocol.NFuseProtocolMarshaller;
import com.pelvaro.xml.NFuseProtocol.RequestAppData;
import com.pelvaro.xml.NFuseProtocol.RequestReconnectSessionData;
import com.pelvaro.xml.NFuseProtocol.ResponseAppData;
import com.pelvaro.xml.NFuseProtocol.ResponseReconnectSessionData;
import com.pelvaro.xml.NFuseProtocol.Scope;
import com.pelvaro.xml.NFuseProtocol.Settings;
import com.pelvaro.xml.NFuseProtocol.SoundType;
import com.pelvaro.xml.NFuseProtocol.VideoType;
import com.pelvaro.xml.PNAgentProtocol.PNAgentProtocolMarshaller;
import com.pelvaro.xml.PNAgentProtocol.PNAgentResourceRequest;
import com.pelvaro.xml.rt.XmlMarshall;
import com.pelvaro.xml.rt.XmlMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PNAgentServiceImpl implements PNAgentService {

    /**
     * Environment handed only to enumeration requests; reconnect, launch and change-password
     * requests are built without it.
     */
    StaticEnvironmentAdaptor env = null;
    private Provider engine = null;
    private Map properties = null;
    /**
     * Farm sources shared with every request; convertResourceInfoToAppData uses their count to
     * decide whether internal names get a source prefix.
     */
    private Source[] farms = null;

    /**
     * Stays null until setAccessTokenValidator is called, and while it is null verifyAccessToken
     * accepts every token.
     */
    private AccessTokenValidator tokenValidator = null;

    /**
     * Each of the four arguments is required; a null one fails construction with
     * IllegalArgumentException before any field is set.
     */
    public PNAgentServiceImpl(
        StaticEnvironmentAdaptor env,
        Provider engine,
        Source[] farms,
        Map properties) {

        if (env == null) {
            throw new IllegalArgumentException("The environment must be non-null");
        }
        if (engine == null) {
            throw new IllegalArgumentException("Engine must be non-null");
        }
        if (properties == null) {
            throw new IllegalArgumentException("properties must be non-null");
        }
        if (farms == null) {
            throw new IllegalArgumentException("famrs must be non-null");
        }

        this.env = env;
        this.engine = engine;
        this.properties = properties;
        this.farms = farms;
    }

    /**
     * Only an NFuse-protocol app data request is accepted; any other parsed message type, or XML
     * the marshaller cannot read, ends in InvalidProtocolException.
     */
    public EnumerationRequest parseEnumerationRequest(String xml, AccessToken at)
        throws AccessTokenException, InvalidProtocolException {
            XmlMessage m = unmarshallNFuseProtocol(xml);
            if (!(m instanceof RequestAppData))
                throw new InvalidProtocolException("parseEnumerationRequest error");
            RequestAppData ad = (RequestAppData) m;
            return new EnumerationRequestImpl(this, at, ad, this.env, this.engine, this.farms, this.properties);
        }

    /**
     * Parsed with the same NFuse-protocol marshaller as enumeration, but only a reconnect session
     * data request is accepted.
     */
    public ReconnectRequest parseReconnectRequest(String xml, AccessToken at)
        throws AccessTokenException, InvalidProtocolException {
            XmlMessage m = unmarshallNFuseProtocol(xml);
            if (!(m instanceof RequestReconnectSessionData))
                throw new InvalidProtocolException("parseEnumerationRequest error");
            RequestReconnectSessionData rrsd = (RequestReconnectSessionData) m;
            return new ReconnectRequestImpl(this, at, rrsd, this.engine, this.farms, this.properties);
        }

    /**
     * Launch requests use the agent protocol marshaller instead, parsed without a protocol
     * wrapper.
     */
    public LaunchRequest parseLaunchRequest(String xml, AccessToken at)
        throws AccessTokenException, InvalidProtocolException {
            XmlMessage m = unmarshallPnaProtocol(xml);
            if (!(m instanceof PNAgentResourceRequest))
                throw new InvalidProtocolException("parseEnumerationRequest error");
            PNAgentResourceRequest rr = (PNAgentResourceRequest) m;
            return new LaunchRequestImpl(this, at, rr, this.engine, this.farms, this.properties);
        }

    /**
     * Takes no access token; the admin-protocol message is wrapped with this service and the farms
     * only.
     */
    public ChangePasswordRequest parseChangePasswordRequest(String xml)
        throws AccessTokenException, InvalidProtocolException {
            XmlMessage m = unmarshallAdminProtocol(xml);
            if (!(m instanceof RequestChangePassword))
                throw new InvalidProtocolException("parseChangePasswordRequest error");
            RequestChangePassword rcp = (RequestChangePassword) m;
            return new ChangePasswordRequestImpl(this, rcp, this.farms);
        }

    /**
     * Shared by enumeration and reconnect parsing. Null input and an unparseable message both
     * become InvalidProtocolException, so callers never get a null message.
     */
    private XmlMessage unmarshallNFuseProtocol(String xml) throws InvalidProtocolException {
        // The full XML text is traced, unlike the admin variant below.
        if (Trace.enabled("Launch"))
            Trace.trace(this, "unmarshallNFuseProtocol: xml=" + xml);
        if (xml == null)
            throw new InvalidProtocolException("null XML message");
        byte[] xmlb;
        try {
            // If the runtime rejected the "UTF8" charset name, the platform default encoding is
            // used instead of failing.
            xmlb = xml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            xmlb = xml.getBytes();
        }
        NFuseProtocolMarshaller marshaller =
            new NFuseProtocolMarshaller();
        XmlMessage m = marshaller.MessageDataReceived(xmlb);
        if (m == null) throw new InvalidProtocolException("parseEnumerationRequest error");
        return m;
    }

    /**
     * Same steps as unmarshallNFuseProtocol but with the agent protocol marshaller, which reads
     * the bytes as a bare message without the protocol wrapper.
     */
    private XmlMessage unmarshallPnaProtocol(String xml) throws InvalidProtocolException {
        if (Trace.enabled("Launch"))
            Trace.trace(this, "unmarshallPnaProtocol: xml=" + xml);
        byte[] xmlb;
        try {
            xmlb = xml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            xmlb = xml.getBytes();
        }
        PNAgentProtocolMarshaller m = new PNAgentProtocolMarshaller();
        XmlMessage retv = m.MessageDataReceivedNoProtocolWrapper(xmlb);
        if (retv == null) throw new InvalidProtocolException("invalid xml");
        return retv;
    }

    /**
     * Admin-protocol counterpart used for change-password requests; it rejects null input and
     * unparseable XML with InvalidProtocolException.
     */
    private XmlMessage unmarshallAdminProtocol(String xml) throws InvalidProtocolException {
        // The message carries passwords, so its content is not traced
        if (Trace.enabled("Launch"))
            Trace.trace(this, "unmarshallAdminProtocol");
        if (xml == null)
            throw new InvalidProtocolException("null XML message");
        byte[] xmlb;
        try {
            xmlb = xml.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            xmlb = xml.getBytes();
        }
        AdminProtocolMarshaller m = new AdminProtocolMarshaller();
        XmlMessage retv = m.MessageDataReceived(xmlb);
        if (retv == null) throw new InvalidProtocolException("invalid xml");
        return retv;
    }

    public Component getEngine() {
        return engine;
    }

    /**
     * Builds one AppDataSet per distinct pair of cookie set and license type. For example, apps A
     * and B with cookie x and license L, plus a document D with license null, give two sets, {A,
     * B} and {D}. The sets come out in HashMap iteration order, not input order, while resources
     * inside a set keep their input order.
     */
    private ResponseAppData buildResponseAppData(ResourceInfo[] resources) {
        ResponseAppData rad = new ResponseAppData();

        /* Resources sharing the same set of client cookies and the same
            RADE license type are grouped into one AppDataSet.
        */
        Map map = new HashMap();
        for (int i = 0; i < resources.length; i++) {
            ResourceInfo r = resources[i];

            // May be null; a null license type is a valid part of the grouping key.
            String licenseType = r.getAttribute("Citrix.MPS.RadeLicenseType");

            ClientCookie[] cc;
            if (r instanceof ApplicationInfo) {
                ApplicationInfo a = (ApplicationInfo) r;
                cc = a.getClientCookies();
            } else if (r instanceof DocumentInfo) {
                // Documents count as having no cookies, so they share a group with cookie-less
                // apps of the same license type.
                cc = new ClientCookie[0];
            } else {
                // Only applications and documents are allowed; any other ResourceInfo aborts the
                // whole response.
                throw new IllegalArgumentException("Resources can be only apps or docs");
            }
            // A fresh key is built for each resource; the lookup below finds an existing group
            // through the key's equals and hashCode.
            AppDataSetCommonElements adsce = new AppDataSetCommonElements(cc, licenseType);
            List resources_for_cookies = (List) map.get(adsce);
            if (null == resources_for_cookies) {
                List resources_list = new ArrayList();
                resources_list.add(r);
                map.put(adsce, resources_list);
            } else {
                resources_for_cookies.add(r);
            }
        }

        List appdataslist = new ArrayList();
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            AppDataSetCommonElements adsce = (AppDataSetCommonElements) iter.next();
            // The cookies come from the key's set, so duplicates have been collapsed and their
            // order is the set's iteration order.
            ClientCookie[] cc = adsce.getCookies();
            AppDataSet ads = new AppDataSet();
            ads.ClientCookie = new com.pelvaro.xml.NFuseProtocol.ClientCookie[cc.length];
            for (int i = 0; i < cc.length; i++) {
                ads.ClientCookie[i] = new com.pelvaro.xml.NFuseProtocol.ClientCookie();
                ads.ClientCookie[i].name = cc[i].getName();
                ads.ClientCookie[i].target = cc[i].getTarget();
                ads.ClientCookie[i].ClientCookie = cc[i].getValue();
            }
            ads.RadeLicenseType = adsce.getRadeLicenseType();

            // Looked up again by key to get the resources collected for this group in the first
            // loop.
            List grouped_resources = (List) map.get(adsce);
            ads.AppData = new AppData[grouped_resources.size()];
            Iterator resource_iter = grouped_resources.iterator();
            int i = 0;
            while (resource_iter.hasNext()) {
                ResourceInfo r = (ResourceInfo) resource_iter.next();
                ads.AppData[i] = convertResourceInfoToAppData(r);
                i ++;
            }
            // Every set gets the same scope: one level of type PNFolder.
            ads.Scope = new Scope();
            ads.Scope.traverse = "onelevel";
            ads.Scope.type = "PNFolder";
            appdataslist.add(ads);
        }
        rad.AppDataSet = (AppDataSet[]) appdataslist.toArray(new AppDataSet[0]);

        return rad;
    }

    /**
     * Converts the resources with buildResponseAppData and marshals the result to a UTF-8 string
     * with a new NFuse-protocol marshaller.
     */
    public String generateEnumerationResponse(ResourceInfo[] resources) {
        ResponseAppData rad = buildResponseAppData(resources);
        XmlMarshall xmlMarshall = new NFuseProtocolMarshaller(new Integer(5), new Integer(0));
        return xmlMarshall.MarshallMessageUTF8(rad);
    }

    /**
     * Applications get a Settings block and documents a ContentSettings block inside the single
     * Details element. Any other resource type throws IllegalArgumentException.
     */
    private AppData convertResourceInfoToAppData(ResourceInfo resource) {
        AppData a = new AppData();
        boolean is_app = true;
        if (resource instanceof ApplicationInfo) {
            is_app = true;
        } else if (resource instanceof DocumentInfo) {
            is_app = false;
        } else {
            throw new IllegalArgumentException("Resource must be a published app or doc");
        }

        a.FName = resource.getDisplayName();

        // The type attribute is "app" for documents as well; documents are marked instead by the
        // "content" client type set further down.
        a.type = "app";

        Details d = new Details();
        a.Details = new Details[] { d }; // We only ever generate one Details element

        Icon icon = resource.getIcon();

        // The single icon is encoded with encodeAtoP, while the multi-image icons below are
        // base64-encoded and labelled "raw".
        if (null != icon) {
            d.Icon = new String[1]; // We only ever generate 1 icon
            d.Icon[0] = CitrixCodec.encodeAtoP(icon.getRawBytes());
        }

        IconType[] icon_types = resource.getMultiImageIconInfo();
        // IconInfo is left unset when there are no icon types, so an empty array produces no
        // element.
        if (null != icon_types && 0 < icon_types.length) {
            d.IconInfo = new IconInfo();
            d.IconInfo.IconType = new com.pelvaro.xml.NFuseProtocol.IconType[icon_types.length];
            for (int i = 0; i < icon_types.length; i++) {
                d.IconInfo.IconType[i] = new com.pelvaro.xml.NFuseProtocol.IconType();
                // Size and bit depth are sent as decimal strings, e.g. 32 becomes "32".
                d.IconInfo.IconType[i].size = Integer.toString(icon_types[i].getSize());
                d.IconInfo.IconType[i].bpp = Integer.toString(icon_types[i].getBpp());
                d.IconInfo.IconType[i].format = icon_types[i].getFormat();
            }
        }

        // Also set multi image icons

        Icon[] multi_image_icons = resource.getMultiImageIcon();
        if (null != multi_image_icons && 0 < multi_image_icons.length) {
            a.IconData = new IconData[multi_image_icons.length];
            for (int i = 0; i < multi_image_icons.length; i++) {
                a.IconData[i] = new IconData();
                a.IconData[i].size = multi_image_icons[i].getSize();
                a.IconData[i].bpp = multi_image_icons[i].getColorDepth();
                a.IconData[i].format = "raw";
                a.IconData[i].IconData = new String(CitrixCodec.base64Encode(multi_image_icons[i].getRawBytes()));
            }
        }

        if (is_app) {
            ApplicationInfo ai = (ApplicationInfo) resource;

            // Only ICA_30 and RADE client types are kept. An application with neither gets an
            // empty ClientType array, not null.
            ClientType[] ctype = ai.getClientTypes();
            List cl = new ArrayList(2);
            for (int i = 0; i < ctype.length; i++) {
                if (ctype[i] == ClientType.ICA_30 || ctype[i] == ClientType.RADE) {
                    cl.add(ctype[i].toString());
                }
            }
            a.ClientType = (String[]) cl.toArray(new String[0]);

            a.RadeOfflineMode = resource.getAttribute("Citrix.MPS.RadeOfflineMode");

            FileType[] fileTypes = ai.getFileTypes();
            // One protocol FileType is created per application file type, with boolean flags
            // written as the strings "true" and "false".
            d.FileType = new com.pelvaro.xml.NFuseProtocol.FileType[fileTypes.length];
            for (int i = 0; i < fileTypes.length; i++) {
                FileType fileType = fileTypes[i];
                com.pelvaro.xml.NFuseProtocol.FileType ft = new com.pelvaro.xml.NFuseProtocol.FileType();
                d.FileType[i] = ft;
                ft.Description = fileType.getDescription();
                ft.FileExtension = fileType.getSupportedExtensions();
                ft.isdefault = (fileType.isFarmDefault() ? "true" : "false");
                ft.MimeType = fileType.getSupportedMIMETypes();
                ft.name = fileType.getName();
                ft.overwrite = (fileType.isOverwrite() ? "true" : "false");
                ft.Parameters = fileType.getParameters();
            }

            Settings s = new Settings();
            d.Settings = new Settings[] { s }; // only generate one Settings in the Details

            a.SeqNo = ai.getSequenceNumber();
            a.ServerType = ai.getServerType();
            // With more than one farm the name is prefixed by its source: source "FarmA" and
            // internal name "Notepad" give "FarmA:Notepad". With a single farm it stays "Notepad".
            a.InName =
                (farms.length > 1) ? (ai.getNameOfSource() +
                ":" + ai.getInternalAppName()) : ai.getInternalAppName();

            s.RemoteAccessEnabled = ai.getRemoteAccessEnabled();
            // Leading and trailing backslashes are stripped, and a root path becomes null; see
            // trimFolder.
            s.Folder = this.trimFolder(ai.getDisplayPath());
            s.appisdisabled = ! ai.isEnabled();

            s.AppOnDesktop = new AppOnDesktop();
            s.AppOnDesktop.value = ai.getShowOnDesktop();

            s.AppInStartmenu = new AppInStartmenu();
            s.AppInStartmenu.value = ai.getShowOnStartMenu();
            s.AppInStartmenu.AppInStartmenu = ai.getStartMenuPath();
            s.AppInStartmenu.root = ai.getStartMenuRoot();

            s.appisdesktop = ai.getAppIsDesktop();

            s.Description = ai.getDescription();
            s.RadeInitialApp = resource.getAttribute("Citrix.MPS.RadeInitialApp");
            s.RadeExtraCmdLine = resource.getAttribute("Citrix.MPS.RadeExtraCmdLine");
            s.RadeRunSaferLevel = resource.getAttribute("Citrix.MPS.RadeRunSaferLevel");

            // An empty description is sent as null
            if ("".equals(s.Description)) {
                s.Description = null;
            }

            // A null size leaves the window fields unset. Full screen zeroes width, height and
            // scale, percent sets only the scale, and pixels sets width and height cast to int. A
            // size that is none of these throws.
            AppDisplaySize appsize = ai.getDisplaySize();
            if (null != appsize) {
                if (appsize.isFullScreen()) {
                    s.WinType = "fullscreen";
                    s.WinWidth = 0;
                    s.WinHeight = 0;
                    s.WinScale = 0;
                } else if (appsize.isPercentage()) {
                    s.WinType = "percent";
                    s.WinScale = appsize.getPercentage();
                    s.WinWidth = 0;
                    s.WinHeight = 0;
                } else if (appsize.isPixels()) {
                    s.WinType = "pixels";
                    s.WinWidth = (int) appsize.getWidth();
                    s.WinHeight = (int) appsize.getHeight();
                    s.WinScale = 0;
                } else {
                    throw new IllegalArgumentException("Invalid AppDisplaySize");
                }
            }

            ColorDepth cd = ai.getColorDepth();
            if (null != cd) {
                // A null color depth leaves WinColor unset.
                s.WinColor = cd.toICA();
            }

            s.PublisherName = resource.getAttribute("Citrix.MPS.PublisherName");
            s.SSLEnabled = (ai.getSSLEnabled() ? "true" : "false");

            AudioQuality audio_quality = ai.getAudioQuality();
            if (null != audio_quality) {
                s.SoundType = new SoundType();
                s.SoundType.minimum = false;
                // AudioQuality.OFF maps to "none" and every other level to "basic".
                s.SoundType.SoundType = (audio_quality == AudioQuality.OFF) ? "none" : "basic";
            }

            // No video support
            s.VideoType = new VideoType();
            s.VideoType.minimum = false;
            s.VideoType.VideoType = "none";

            // A null level leaves Encryption unset. Each known level maps to its lower-case
            // protocol string, e.g. RC5_128 to "rc5-128"; any other level throws
            // IllegalArgumentException.
            EncryptionLevel e = ai.getEncryptionLevel();
            if (null != e) {
                s.Encryption = new Encryption();
                s.Encryption.minimum = false;
                if (e == EncryptionLevel.BASIC) {
                    s.Encryption.Encryption = "basic";
                } else if (e == EncryptionLevel.RC5_128) {
                    s.Encryption.Encryption = "rc5-128";
                } else if (e == EncryptionLevel.RC5_40) {
                    s.Encryption.Encryption = "rc5-40";
                } else if (e == EncryptionLevel.RC5_56) {
                    s.Encryption.Encryption = "rc5-56";
                } else if (e == EncryptionLevel.RC5_LOGIN) {
                    s.Encryption.Encryption = "rc5-login";
                } else {
                    throw new IllegalArgumentException("Invalid encryption level");
                }
            }
        } else { // Not an application
            // Documents are marked by the single client type "content".
            a.ClientType = new String[] { "content" };
            DocumentInfo di = (DocumentInfo) resource;

            ContentSettings c = new ContentSettings();
            d.ContentSettings = new ContentSettings[] { c }; // only generate one Settings in the Details

            a.SeqNo = di.getSequenceNumber();
            a.ServerType = di.getServerType();

            // With several farms, the farm name prefixes the internal name
            a.InName = (farms.length > 1) ?
                (di.getNameOfSource() + ":" + di.getInternalDocName()) :
                di.getInternalDocName();

            c.RemoteAccessEnabled = di.getRemoteAccessEnabled();
            c.Folder = this.trimFolder(di.getDisplayPath());
            // Documents carry their URL as the content address in place of the application
            // settings.
            c.ContentAddress = di.getDocumentURL();
            c.appisdisabled = ! di.isEnabled();

            c.AppOnDesktop = new AppOnDesktop();
            c.AppOnDesktop.value = di.getShowOnDesktop();

            c.AppInStartmenu = new AppInStartmenu();
            c.AppInStartmenu.value = di.getShowOnStartMenu();
            c.AppInStartmenu.AppInStartmenu = di.getStartMenuPath();
            c.AppInStartmenu.root = di.getStartMenuRoot();

            c.Description = di.getDescription();

            // An empty description is sent as null
            if ("".equals(c.Description)) {
                c.Description = null;
            }
        } // if !is_app

        return a;
    }

    /**
     * Removes at most one backslash from each end and turns an empty result into null.
     * "\Office\Tools\" becomes "Office\Tools", and the root "\" becomes null because stripping the
     * leading backslash leaves "".
     */
    private String trimFolder(String f) {
        if (f == null) {
            return null;
        }
        if (f.startsWith("\\")) {
            f = f.substring(1);
        }
        if (f.endsWith("\\")) {
            f = f.substring(0, f.length()-1);
        }
        if ("".equals(f)) {
            f = null;
        }
        return f;
    }

    /**
     * Builds the session list with buildResponseReconnectSessionData and marshals it to a UTF-8
     * string with an NFuse-protocol marshaller.
     */
    public String generateReconnectResponse(SessionInfo[] resources) {
        ResponseReconnectSessionData rrsd =
            buildResponseReconnectSessionData(resources);
        XmlMarshall xmlMarshall = new NFuseProtocolMarshaller(new Integer(5), new Integer(0));
        return xmlMarshall.MarshallMessageUTF8(rrsd);
    }

    /**
     * All sessions go into a single AppDataSet, one AppData per session in input order. An empty
     * array still yields one AppDataSet, with an empty AppData array.
     */
    private ResponseReconnectSessionData buildResponseReconnectSessionData(SessionInfo[] resources) {
        ResponseReconnectSessionData rrsd = new ResponseReconnectSessionData();
        rrsd.AppDataSet = new AppDataSet[] { new AppDataSet() };
        AppDataSet ads = rrsd.AppDataSet[0];
        ads.AppData = new AppData[resources.length];

        for (int i = 0; i < resources.length; i++) {
            SessionInfo resource = resources[i];
            ads.AppData[i] = new AppData();
            AppData apd = ads.AppData[i];
            // Each entry is typed "session", with client type "ica30", and is named by the session
            // info's id; host id, host id type and session id are copied across.
            apd.type = "session";
            apd.InName = resource.getId();
            apd.DataType = new DataType();
            apd.DataType.value = "session";
            apd.ClientType = new String[] { "ica30" };
            apd.ServerType = resource.getServerType();
            apd.HostId = new HostId();
            apd.HostId.HostId = resource.getHostId();
            apd.HostId.type = resource.getHostIdType();
            apd.SessionId = resource.getSessionId();
        }
        return rrsd;
    }

    /**
     * Wraps the given error id in a change-password response and marshals it to UTF-8 with an
     * admin-protocol marshaller.
     */
    public String generateChangePasswordResponse(String errorId) {
        ResponseChangePassword rcp = buildResponseChangePassword(errorId);
        XmlMarshall xmlMarshall = new AdminProtocolMarshaller(new Integer(4), new Integer(2));
        return xmlMarshall.MarshallMessageUTF8(rcp);
    }

    private ResponseChangePassword buildResponseChangePassword(String errorId) {
        ResponseChangePassword rcp = new ResponseChangePassword();
        rcp.ErrorId = errorId;
        return rcp;
    }

    public void setAccessTokenValidator(AccessTokenValidator vlt) {
        tokenValidator = vlt;
    }

    /**
     * Returns without checking when no validator is set. A failed validation result, or a
     * SourceIOException from the validator, becomes AccessTokenInvalidException; only the first
     * case carries the validation result.
     */
    public void verifyAccessToken(AccessToken at) throws AccessTokenInvalidException {
        if (tokenValidator != null) {
            try {
                AccessTokenValidationResult res =
                    tokenValidator.checkAccessTokenWithExpiry(at).getValidationResult();
                if (!res.isSuccess()) {
                    throw new AccessTokenInvalidException("Access token verification failed",
                        at, "", tokenValidator, res);
                }
            } catch (SourceIOException e) {
                // The source error message is kept, but no validation result exists, so null is
                // passed in its place.
                throw new AccessTokenInvalidException(e.getMessage(),
                        at, "", tokenValidator, null);
            }
        }
    }

    /**
     * A non-static inner class, so each key is tied to the service instance that builds it in
     * buildResponseAppData.
     */
    public class AppDataSetCommonElements {
        /* Key used to group resources by their client cookies and RADE license type */

        private Set cookies = null;
        private String radeLicenseType = null;

        private Integer hashCode = null;

        /**
         * The cookies go into a HashSet, so order and duplicates are ignored: keys built from [x,
         * y] and [y, x, y] are equal. A null license type is allowed, but a null cookie array
         * throws.
         */
        public AppDataSetCommonElements(ClientCookie[] cookies, String radeLicenseType) {
            if (null == cookies) {
                throw new IllegalArgumentException("cookies param cannot be null");
            }
            this.cookies = new HashSet(Arrays.asList(cookies));
            this.radeLicenseType = radeLicenseType;
        }

        public boolean equals(Object o) {
            /* Two AppDataSetCommonElements are equal iff all the cookies and radeLicenseType in each are equal */
            if (! (o instanceof AppDataSetCommonElements)) {
                return false;
            }

            AppDataSetCommonElements other = (AppDataSetCommonElements) o;

            // Unequal cached hash codes settle inequality quickly. Equal hash codes still need the
            // full comparison, since XOR hashes can collide.
            if (this.hashCode() != other.hashCode()) {
                return false;
            }

            return (Objects.equals(this.radeLicenseType, other.radeLicenseType) &&
                this.cookies.equals(other.cookies));
        }

        /**
         * Cached on first use; this holds because the cookies and license type are set only in the
         * constructor. XOR is independent of order, matching the set semantics of equals. A null
         * license type contributes nothing to the hash.
         */
        public int hashCode() {
            // Computed once: XOR of the cookie hashes and the license type hash
            if (null == this.hashCode) {
                int retval = 0;
                Iterator iter = cookies.iterator();
                while (iter.hasNext()) {
                    ClientCookie cookie = (ClientCookie) iter.next();
                    retval ^= cookie.hashCode();
                }
                if (null != this.radeLicenseType) {
                    retval ^= this.radeLicenseType.hashCode();
                }
                this.hashCode = new Integer(retval);
            }
            return this.hashCode.intValue();
        }

        /**
         * Returns a new array in the set's iteration order, with duplicate cookies already
         * removed.
         */
        public ClientCookie[] getCookies() {
            return (ClientCookie[]) cookies.toArray(new ClientCookie[0]);
        }
        public String getRadeLicenseType() {
            return radeLicenseType;
        }
    }
}
