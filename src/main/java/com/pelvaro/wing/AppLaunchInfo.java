/*
 * Adds nothing to CommonAppLaunchInfo; only its type tells an ICA result apart from
 * StreamedAppLaunchInfo.
 */
package com.pelvaro.wing;

/**
 * The answer to an ICA launch.
 */
public class AppLaunchInfo extends CommonAppLaunchInfo
{
    public AppLaunchInfo(String serverAddress, String application, AccessPrefs accessPrefs, DeviceInfo clientDevice)
    {
        super(serverAddress, application, accessPrefs, clientDevice);
    }
}
