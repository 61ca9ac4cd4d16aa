package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.DeviceInfo;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.facadesupport.AccessPrefsImpl;
import com.pelvaro.wing.facadesupport.DeviceInfoImpl;
import com.pelvaro.wing.pnagent.RequestContext;
import com.pelvaro.wing.webpn.FarmBinding;

import java.util.HashSet;
import java.util.Set;

/**
 * Basic implementation of the <code>RequestContext</code> interface
 */
class RequestContextImpl implements RequestContext {

    /** A set of the active Farm bindings built from the sources */
    private Set activeFarms = new HashSet(10);

    /** Information about the calling client device */
    private DeviceInfo        deviceInfo;

    // Accessibility preferences!
    private AccessPrefs accessPrefs;

    /**
     * Normal Constructor - takes an access token and an ordered list of sources which are used to find
     * the set of data.
     */
    RequestContextImpl(AccessToken token, Source[] sources) {
        // Each request gets its own device and preference objects.
        deviceInfo =  new DeviceInfoImpl();
        // This instance is not the one ReconnectRequestImpl passes to the core context.
        accessPrefs = new AccessPrefsImpl();

        // Bind each non-null source's farm name to the given token
        for (int i = 0; i < sources.length; i++) {
            // Null entries are skipped, so an empty or all-null array yields an empty set; a null
            // array itself throws.
            if (null != sources[i]) {
                activeFarms.add(new FarmBinding(sources[i].getName(), token));
            }
        }
    }

    /**
     * Retrieves a collection of active Farms, identified by an Active Farm Binding (an encapsulated Farm
     * Name and AccessToken pair)
     */
    public Set getActiveFarms() {
        // The live set is returned, not a copy; changes made through it alter this context and
        // anything sharing it.
        return activeFarms;
    }

    /**
     * Information about the client device can be exposed.
     * At the very least, that includes the client device name, but can include much more.
     */
    public DeviceInfo getClientDevice() {
        return deviceInfo;
    }

    public AccessPrefs getAccessPrefs() {
        return accessPrefs;
    }
}
