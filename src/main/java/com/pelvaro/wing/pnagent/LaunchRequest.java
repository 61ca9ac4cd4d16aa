/*
 * One parsed launch request, naming a resource by id and carrying its context, client types and
 * ICA template file name. The resource can be fetched as a ResourceInfo or launched, and a launch
 * result is written out through the two convert methods.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AppLaunchInfo;
import com.pelvaro.wing.AppLaunchParams;
import com.pelvaro.wing.CommonAppLaunchInfo;
import com.pelvaro.wing.ICAFile;
import com.pelvaro.wing.NoSuchResourceException;
import com.pelvaro.wing.RADFile;
import com.pelvaro.wing.ResourceUnavailableException;
import com.pelvaro.wing.ResourceUseException;
import com.pelvaro.wing.StreamedAppLaunchInfo;
import com.pelvaro.wing.webpn.ResourceInfo;

import java.util.Set;

public interface LaunchRequest
{
    ResourceInfo getTarget() throws AccessTokenException, ResourceUnavailableException, NoSuchResourceException;
    AppLaunchInfo launchApp() throws AccessTokenException, ResourceUnavailableException, NoSuchResourceException;
    /**
     * Takes launch parameters, returns the CommonAppLaunchInfo type shared by ICA and streamed
     * launches, and reports failure as ResourceUseException rather than
     * ResourceUnavailableException.
     */
    CommonAppLaunchInfo launchApp(AppLaunchParams params) throws AccessTokenException, ResourceUseException, NoSuchResourceException;
    ICAFile convertToICAFile(AppLaunchInfo launchInfo, ICAFile icaFile, ICAFile template);
    RADFile convertToRADFile(StreamedAppLaunchInfo launchInfo);
    RequestContext getContext();
    String getICATemplateFileName();
    Set getClientTypes();
    String getResourceId();
}
