/*
 * Wraps another adaptor's session cache once, at construction, in Collections.synchronizedMap and
 * hands out that same view on every call. Iterating the view still needs a lock on the returned
 * map.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.UserEnvironmentAdaptor;

import java.util.Collections;
import java.util.Map;

/**
 * Gives the wrapped adaptor's session cache through a synchronized view.
 */
public class SynchronizedUserEnvironmentAdaptor implements UserEnvironmentAdaptor
{
    private Map sessionCache;

    public SynchronizedUserEnvironmentAdaptor(UserEnvironmentAdaptor adaptor)
    {
        sessionCache = Collections.synchronizedMap(adaptor.getSessionCache());
    }

    public Map getSessionCache()
    {
        return sessionCache;
    }
}
