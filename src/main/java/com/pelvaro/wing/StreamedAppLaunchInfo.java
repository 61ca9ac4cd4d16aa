/*
 * Adds nothing to CommonAppLaunchInfo; the example casts the RADE launchApp result to it before
 * convertToRADFile.
 */
package com.pelvaro.wing;

/**
 * The answer to a streamed (RADE) launch.
 */
public class StreamedAppLaunchInfo extends CommonAppLaunchInfo
{
    public StreamedAppLaunchInfo(String serverAddress, String application, AccessPrefs accessPrefs, DeviceInfo clientDevice)
    {
        super(serverAddress, application, accessPrefs, clientDevice);
    }
}
