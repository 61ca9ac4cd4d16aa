/*
 * Turns PNAgent request options and engine results into the objects the rest of the program uses.
 * buildEngine hands the configuration's farms to the chain to get the provider, and the query
 * builders make the attribute criteria run against it. makeInfoObject wraps each resulting
 * Resource by its type, while the pna methods map request strings to enum or size values, giving
 * null for anything unknown. convertToICAFile and convertToRADFile write one launch into a file
 * through the shared fill step, and no method keeps state.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.AppLaunchInfo;
import com.pelvaro.wing.CommonAppLaunchInfo;
import com.pelvaro.wing.ICAFile;
import com.pelvaro.wing.RADFile;
import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.StreamedAppLaunchInfo;
import com.pelvaro.wing.config.Configuration;
import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Query;
import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.types.Address;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.KeyPassthroughOption;
import com.pelvaro.wing.webpn.ApplicationInfo;
import com.pelvaro.wing.webpn.DocumentInfo;
import com.pelvaro.wing.webpn.ResourceInfo;
import com.pelvaro.wing.webpn.SessionInfo;
import com.pelvaro.xml.NFuseProtocol.ClientAddress;

import java.util.Map;

/**
 * Builds the engine, the engine's queries and the info objects, maps the PNAgent request options,
 * and writes launch files.
 */
public class Support
{
    public static class BuildEngineRetVal
    {
        public Provider engine;
        public Source[] sources;
    }

    /**
     * The farms of the configuration behind the provider that the chain names. The factory
     * parameter maps may be null.
     */
    public static BuildEngineRetVal buildEngine(Configuration config, StaticEnvironmentAdaptor env,
            ProviderChainBuilder chain, Map aggregatorParams, Map mpsSourceParams, Map globalParams)
    {
        BuildEngineRetVal ret = new BuildEngineRetVal();
        // Each farm config becomes one source; an element that is not a Source makes toArray throw
        // ArrayStoreException. The same array is returned beside the provider built from it.
        ret.sources = (Source[]) config.getMPSFarmConfigs().toArray(new Source[0]);
        ret.engine = chain.buildProvider(ret.sources);
        return ret;
    }

    /**
     * Every query starts with one criterion: the attribute paired with the given list of values.
     */
    private static Query query(String attribute, Object[] oneOf)
    {
        Query q = new Query();
        q.addCriterion(attribute, oneOf);
        return q;
    }

    public static Query buildAllVisibleResourcesQuery()
    {
        return query("Citrix.ResourceType",
                new Object[] { "Citrix.MPS.Application", "Citrix.MPS.Desktop", "Citrix.MPS.Document" });
    }

    public static Query buildResourceIdQuery(String id)
    {
        return query("Citrix.Id", new Object[] { id });
    }

    /**
     * The published name, at the named farm when farmName is not null.
     */
    public static Query buildNameAndFarmQuery(String appName, String farmName)
    {
        Query q = query("Citrix.IdAtSource", new Object[] { appName });
        if (farmName != null)
            q.addCriterion("Citrix.NameOfSource", new Object[] { farmName });
        return q;
    }

    /**
     * The disconnected sessions, and the active ones too when includeActive.
     */
    public static Query buildReconnectableSessionsQuery(boolean includeActive)
    {
        Query q = query("Citrix.ResourceType", new Object[] { "Citrix.MPS.Session" });
        q.addCriterion("Citrix.MPS.SessionState",
                includeActive ? new Object[] { "disconnected", "active" } : new Object[] { "disconnected" });
        return q;
    }

    /**
     * The resource type decides the info class.
     */
    public static ResourceInfo makeInfoObject(Resource resource)
    {
        String type = resource.getAttributeString("Citrix.ResourceType");
        // Desktops get ApplicationInfo too; ApplicationInfo.getAppIsDesktop tells them apart by
        // the same type attribute.
        if ("Citrix.MPS.Application".equals(type) || "Citrix.MPS.Desktop".equals(type))
            return new ApplicationInfo(resource);
        if ("Citrix.MPS.Document".equals(type))
            return new DocumentInfo(resource);
        if ("Citrix.MPS.Session".equals(type))
            return new SessionInfo(resource);
        // A resource with no type attribute lands here too, with "null" in the message.
        throw new IllegalArgumentException("Unknown resource type: " + type);
    }

    public static Address nfuseClientAddressToAddress(ClientAddress address)
    {
        return new Address(address.ClientAddress);
    }

    /**
     * "active" and "all" ask for the active sessions too.
     */
    public static boolean nfuseSessionTypeToIncludeActive(String sessionType)
    {
        // A null session type gives false, since equalsIgnoreCase(null) is false.
        return "active".equalsIgnoreCase(sessionType) || "all".equalsIgnoreCase(sessionType);
    }

    /**
     * "fullscreen", "WxH" or "N%"; null for "seamless", which has no size, and for anything else.
     */
    public static AppDisplaySize pnaDisplaySizeToAppDisplaySize(String size)
    {
        if (size == null)
            return null;
        try {
            // The 'x' is sought case-insensitively, so "1024X768" works; the index is taken before
            // the checks but used only in the last one.
            int x = size.toLowerCase().indexOf('x');
            if ("fullscreen".equalsIgnoreCase(size))
                return AppDisplaySize.fullScreen();
            // e.g. "75%" parses "75" and gives percentage(75).
            if (size.endsWith("%"))
                return AppDisplaySize.percentage(Integer.parseInt(size.substring(0, size.length() - 1)));
            // x must be past the start: "800x600" gives x = 3 and pixels(800, 600), while "x600"
            // has x = 0 and falls through to null. A non-number such as "axb" throws
            // NumberFormatException, which is caught below.
            if (x > 0)
                return AppDisplaySize.pixels(Integer.parseInt(size.substring(0, x)), Integer.parseInt(size.substring(x + 1)));
        } catch (NumberFormatException e) {
            // not a size
        }
        return null;
    }

    public static boolean pnaDisplaySizeToSeamlessFlag(String size)
    {
        return "seamless".equalsIgnoreCase(size);
    }

    /**
     * The value whose name matches, case ignored; null when none does.
     */
    private static Object valueNamed(String[] names, Object[] values, String name)
    {
        // Names and values are paired by index, so each name list must follow the enum's
        // declaration order; a null name matches nothing and gives null.
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(name))
                return values[i];
        return null;
    }

    public static AudioQuality pnaAudioToAudioQuality(String audio)
    {
        // "medium" is third, so it maps to AudioQuality.values()[2], MEDIUM.
        return (AudioQuality) valueNamed(new String[] { "off", "low", "medium", "high" }, AudioQuality.values(), audio);
    }

    /**
     * Bits per pixel: "4", "8", "16" or "24".
     */
    public static ColorDepth pnaColorDepthToColorDepth(String depth)
    {
        return (ColorDepth) valueNamed(new String[] { "4", "8", "16", "24" }, ColorDepth.values(), depth);
    }

    public static KeyPassthroughOption pnaKeyPassthroughToKeyPassthroughOption(String option)
    {
        KeyPassthroughOption[] all = KeyPassthroughOption.values();
        // Matches the option's toString name, so "fullscreenonly" gives FULL_SCREEN_ONLY; null or
        // an unknown name gives null.
        for (int i = 0; i < all.length; i++)
            if (all[i].toString().equalsIgnoreCase(option))
                return all[i];
        return null;
    }

    /**
     * Fills icaFile (a new one when null) with the template's values, then the launch.
     */
    public static ICAFile convertToICAFile(AppLaunchInfo info, ICAFile icaFile, ICAFile template)
    {
        if (icaFile == null)
            icaFile = new ICAFile();
        // The template's values go in first and fill runs after, so for any key both set, the
        // launch's value is written last.
        if (template != null)
            icaFile.setValues(template);
        fill(icaFile, info);
        return icaFile;
    }

    public static RADFile convertToRADFile(StreamedAppLaunchInfo info)
    {
        RADFile radFile = new RADFile();
        fill(radFile, info);
        return radFile;
    }

    /**
     * The application's section: its server address and initial program, the client name and each
     * access pref that was set.
     */
    private static void fill(ICAFile f, CommonAppLaunchInfo info)
    {
        String app = info.getApplication();
        // Lists the application as a key of the ApplicationServers section with an empty value;
        // the application's own section, named after it, follows.
        f.setValue("ApplicationServers", app, "");
        f.setValue(app, "Address", info.getServerAddress());
        // e.g. application "Notepad" gets InitialProgram "#Notepad".
        f.setValue(app, "InitialProgram", "#" + app);
        if (info.getClientDevice().getClientName() != null)
            f.setValue(app, "ClientName", info.getClientDevice().getClientName());
        AccessPrefs p = info.getAccessPrefs();
        // Each pref is written only when set, so an unset one leaves any template value for that
        // key untouched.
        if (p.getColorDepth() != null)
            f.setValue(app, "DesiredColor", p.getColorDepth().toICA());
        AppDisplaySize size = p.getAppDisplaySize();
        // A percentage takes precedence; otherwise a pixel size writes width and height, and full
        // screen writes the largest value to both.
        if (size != null && size.isPercentage()) {
            f.setValue(app, "ScreenPercent", "" + size.getPercentage());
        } else if (size != null) {
            // full screen is the largest size
            f.setValue(app, "DesiredHRES", size.isPixels() ? "" + size.getWidth() : "4294967295");
            f.setValue(app, "DesiredVRES", size.isPixels() ? "" + size.getHeight() : "4294967295");
        }
        setOnOff(f, app, "TWIMode", p.getSeamless());
        if (p.getAudioQuality() != null)
            setOnOff(f, app, "ClientAudio", Boolean.valueOf(p.getAudioQuality() != AudioQuality.OFF));
        if (p.getKeyPassthroughOption() != null)
            f.setValue(app, "TransparentKeyPassthrough", p.getKeyPassthroughOption().toString());
        setOnOff(f, app, "UseLocalUserAndPassword", p.getPassthroughAuth());
        setOnOff(f, app, "SmartCardAllowed", p.getSmartCardAuth());
    }

    private static void setOnOff(ICAFile f, String section, String key, Boolean value)
    {
        // Null means unset, so no key is written.
        if (value != null)
            f.setValue(section, key, value.booleanValue() ? "On" : "Off");
    }
}
