/*
 * A minimal user-environment adaptor whose only working store is a session cache, a plain HashMap
 * created per instance. Every other state map and commitState throw UnsupportedOperationException,
 * isCommitted is always false, and destroy does nothing. The component methods return fixed
 * description, version, revision and vendor values.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.wing.Component;
import com.pelvaro.wing.UserEnvironmentAdaptor;

import java.util.HashMap;
import java.util.Map;

class PNAUserEnvironmentAdaptor implements UserEnvironmentAdaptor
{
  private static final String DESCRIPTION =
    "Program Neighborhood Agent User Environment Adaptor";

  /**
   * The map itself is unsynchronized; PNACoreContextImpl uses this adaptor through a
   * SynchronizedUserEnvironmentAdaptor wrapper.
   */
  private Map sessionCache = null;

  public PNAUserEnvironmentAdaptor()
  {
    sessionCache = new HashMap(5);
  }

  public Map getSessionCache ()
  {
    return sessionCache;
  }

  public Map getSessionState()
  {
    throw new UnsupportedOperationException("PNAUserEnvironmentAdaptor cache not supported");
  }

  public Map getClientSessionState()
  {
    throw new UnsupportedOperationException("PNAUserEnvironmentAdaptor cache not supported");
  }

  public Map getUserState()
  {
    throw new UnsupportedOperationException("PNAUserEnvironmentAdaptor cache not supported");
  }


  public Map getDeviceState()
  {
    throw new UnsupportedOperationException("PNAUserEnvironmentAdaptor cache not supported");
  }

  /**
   * Nothing can be committed, which is why isCommitted below always returns false.
   */
  public void commitState()
  {
    throw new UnsupportedOperationException("PNAUserEnvironmentAdaptor commitState not supported");
  }

  public boolean isCommitted()
  {
    return false;
  }

  /**
   * Nothing to release; the session cache is simply dropped with the instance.
   */
  public void destroy()
  {
  }

  public String getComponentDescription()
  {
    return DESCRIPTION;
  }

  public int getComponentVersionMajor()
  {
    return 3;
  }

  public int getComponentVersionMinor()
  {
    return 0;
  }

  public long getComponentRevision()
  {
    return 79110;
  }

  public String getComponentVendor()
  {
    return "Citrix Systems Inc.";
  }

  /**
   * Child components are currently not supported.
   */
  public Component [] getChildComponents()
  {
    // Throws a plain RuntimeException rather than UnsupportedOperationException, unlike the other
    // methods here that are not supported.
    throw new RuntimeException("PNAUserEnvironmentAdaptor not implemented");
  }
}
