/*
 * Per-resource settings: appisdisabled and appisdesktop become attributes, and every other field
 * becomes a child element. SoundType, VideoType, Encryption and the two flag elements nest, while
 * WinWidth, WinHeight and WinScale are parsed as integers and fail the read if not numeric.
 */
package com.pelvaro.xml.NFuseProtocol;

public class Settings {
    public Boolean appisdisabled;
    public Boolean appisdesktop;
    public String Folder;
    public String Description;
    public Boolean RemoteAccessEnabled;
    public String WinType;
    public Integer WinWidth;
    public Integer WinHeight;
    public Integer WinScale;
    public String WinColor;
    public SoundType SoundType;
    public VideoType VideoType;
    public Encryption Encryption;
    public AppOnDesktop AppOnDesktop;
    public AppInStartmenu AppInStartmenu;
    public String PublisherName;
    public String SSLEnabled;
    public String RadeInitialApp;
    public String RadeExtraCmdLine;
    public String RadeRunSaferLevel;
}
