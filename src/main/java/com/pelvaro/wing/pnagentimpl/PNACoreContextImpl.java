/*
 * Gives the core engine a per-request view of the active farms, the client device and the access
 * preferences, with the last two wrapped in read-only wrappers. It also owns the operation and
 * screen caches, both synchronized maps, and reaches a session cache through a synchronized
 * user-environment adaptor. getCache picks among these three caches by CacheType.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.DeviceInfo;
import com.pelvaro.wing.UserEnvironmentAdaptor;
import com.pelvaro.wing.core.CacheType;
import com.pelvaro.wing.core.Context;
import com.pelvaro.wing.facadesupport.AccessPrefsReadOnlyWrapper;
import com.pelvaro.wing.facadesupport.DeviceInfoReadOnlyWrapper;
import com.pelvaro.wing.facadesupport.SynchronizedUserEnvironmentAdaptor;
import com.pelvaro.wing.types.AccessConditions;
import com.pelvaro.wing.webpn.FarmBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class PNACoreContextImpl implements Context
{
  private Set               activeFarms       = null;
  private DeviceInfo        clientDeviceInfo  = null;
  private AccessPrefs       accessPrefs       = null;
  /**
   * Each context creates its own adaptor, so the session cache is per context and not shared.
   */
  private UserEnvironmentAdaptor        envAdaptor        =
    new SynchronizedUserEnvironmentAdaptor(new PNAUserEnvironmentAdaptor());
  private Map               operationCache    = null;
  private Map               screenCache       = null;

  public PNACoreContextImpl(Set activeFarms, DeviceInfo clientDevice,
                            AccessPrefs accessPrefs)
  {
    // All three arguments are required; the wrappers and the farm lookup depend on them.
    if (activeFarms == null || clientDevice == null || accessPrefs == null)
      throw new IllegalArgumentException("PNACoreContextImpl ctor cannot take a null param");
    this.activeFarms = activeFarms;
    this.clientDeviceInfo = new DeviceInfoReadOnlyWrapper(clientDevice);
    this.accessPrefs = new AccessPrefsReadOnlyWrapper(accessPrefs);

    operationCache = Collections.synchronizedMap(new HashMap());
    screenCache = Collections.synchronizedMap(new HashMap());
  }

  /**
   * Scans the active farms in iteration order, treating each as a FarmBinding, and returns the
   * token of the first binding whose name equals farmName. It returns null when nothing matches.
   * farmName must be non-null because equals is called on it.
   */
  public AccessToken getAccessToken(String farmName)
  {
    for (Iterator i = activeFarms.iterator();i.hasNext();)
      {
        FarmBinding currentFarmBinding = (FarmBinding) i.next();
        if (farmName.equals(currentFarmBinding.getFarmName()))
          return currentFarmBinding.getAccessToken();
      }
    return null;
  }

  /**
   * Always null; this context supplies no access conditions.
   */
  public AccessConditions getAccessConditions()
  {
    return null;
  }

  public DeviceInfo getClientDeviceInfo()
  {
    return clientDeviceInfo;
  }

  public AccessPrefs getAccessPrefs()
  {
    return accessPrefs;
  }

  public UserEnvironmentAdaptor getUserEnvironment()
  {
    return envAdaptor;
  }

  /**
   * Compares CacheType by identity. Any other value, including null, throws
   * IllegalArgumentException.
   */
  public Map getCache (CacheType type)
  {
    if (CacheType.OPERATION == type)
      {
        return operationCache;
      }
    if (CacheType.SCREEN == type)
      {
        return screenCache;
      }
    if (CacheType.SESSION == type)
      {
        return envAdaptor.getSessionCache();
      }
    throw new IllegalArgumentException ("Unknown cache type: " + type);
  }

  public Map getOperationCache()
  {
    return operationCache;
  }

  public Map getScreenCache()
  {
    return screenCache;
  }
}
