/*
 * Base of AppLaunchInfo and StreamedAppLaunchInfo: filled once by its constructor and only read
 * afterwards.
 */
package com.pelvaro.wing;

/**
 * What a farm answered to a launch: the server address and the published application, with the
 * access prefs and client device of the request.
 */
public class CommonAppLaunchInfo
{
    private String serverAddress;
    private String application;
    /**
     * Stored as given, not copied, so later changes to the passed object show through here unless
     * it is one of the read-only wrappers.
     */
    private AccessPrefs accessPrefs;
    private DeviceInfo clientDevice;

    public CommonAppLaunchInfo(String serverAddress, String application, AccessPrefs accessPrefs, DeviceInfo clientDevice)
    {
        this.serverAddress = serverAddress;
        this.application = application;
        this.accessPrefs = accessPrefs;
        this.clientDevice = clientDevice;
    }

    public String getServerAddress() { return serverAddress; }
    public String getApplication() { return application; }
    public AccessPrefs getAccessPrefs() { return accessPrefs; }
    public DeviceInfo getClientDevice() { return clientDevice; }
}
