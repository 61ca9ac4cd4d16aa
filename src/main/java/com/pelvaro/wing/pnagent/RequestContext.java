/*
 * Per-request data that the enumeration, reconnect and launch requests each expose through
 * getContext.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.DeviceInfo;

import java.util.Set;

/**
 * The farms, client device and preferences of one request.
 */
public interface RequestContext
{
    Set getActiveFarms();
    DeviceInfo getClientDevice();
    AccessPrefs getAccessPrefs();
}
