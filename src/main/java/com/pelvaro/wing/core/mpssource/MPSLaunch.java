/*
 * Behaviour contract for launching a farm item: takes a parameter map, the request Context and
 * AppLaunchParams, and returns the CommonAppLaunchInfo base type.
 */
package com.pelvaro.wing.core.mpssource;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AppLaunchParams;
import com.pelvaro.wing.CommonAppLaunchInfo;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.core.Context;

import java.util.Map;

/**
 * The launch behaviour of a farm's application, desktop or session.
 */
public interface MPSLaunch
{
    CommonAppLaunchInfo launch(Map parameters, Context context, AppLaunchParams params) throws AccessTokenException, SourceIOException;
}
