/*
 * Reads application and desktop attributes from the wrapped Resource through ResourceInfo's
 * helpers.
 */
package com.pelvaro.wing.webpn;

import com.pelvaro.wing.core.Resource;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientCookie;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.EncryptionLevel;
import com.pelvaro.wing.types.FileType;

/**
 * A published application or desktop.
 */
public class ApplicationInfo extends ResourceInfo
{
    public ApplicationInfo(Resource resource)
    {
        super(resource);
    }

    public String getInternalAppName() { return getAttribute("Citrix.IdAtSource"); }
    /**
     * Applications and desktops share this class; only the resource type attribute tells them
     * apart.
     */
    public boolean getAppIsDesktop() { return "Citrix.MPS.Desktop".equals(getAttribute("Citrix.ResourceType")); }
    /**
     * The empty array sets the result's element type and is returned itself when the attribute is
     * absent, so callers never get null.
     */
    public ClientType[] getClientTypes() { return (ClientType[]) values("Citrix.MPS.AccessClient", new ClientType[0]); }
    public ClientCookie[] getClientCookies() { return (ClientCookie[]) values("Citrix.MPS.Cookies", new ClientCookie[0]); }
    public FileType[] getFileTypes() { return (FileType[]) values("Citrix.MPS.PlaysFileType", new FileType[0]); }
    /**
     * Single-valued attributes take the first value, or null when absent, and are cast to the
     * expected type.
     */
    public AppDisplaySize getDisplaySize() { return (AppDisplaySize) value("Citrix.MPS.AppDisplaySize"); }
    public ColorDepth getColorDepth() { return (ColorDepth) value("Citrix.MPS.ColorDepth"); }
    public AudioQuality getAudioQuality() { return (AudioQuality) value("Citrix.MPS.AudioQuality"); }
    public EncryptionLevel getEncryptionLevel() { return (EncryptionLevel) value("Citrix.MPS.Encryption"); }
    /**
     * An absent attribute reads as false, through the default passed.
     */
    public boolean getSSLEnabled() { return resource.getBooleanAttribute("Citrix.MPS.SSLEnabled", false); }
}
