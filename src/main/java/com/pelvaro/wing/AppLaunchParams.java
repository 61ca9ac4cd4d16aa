/*
 * Carries one choice, a ClientType, into launchApp; the example passes ClientType.RADE to ask for
 * a streamed launch.
 */
package com.pelvaro.wing;

import com.pelvaro.wing.types.ClientType;

/**
 * How to launch: the client type to launch with.
 */
public class AppLaunchParams
{
    private ClientType launchClientType;

    public AppLaunchParams(ClientType launchClientType)
    {
        this.launchClientType = launchClientType;
    }

    public ClientType getLaunchClientType()
    {
        return launchClientType;
    }
}
