/*
 * Abstract factory for the PNAgentService: properties are stored and read back by key, and
 * createService builds the service from the configuration and environment, failing with
 * ConfigurationException.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.config.Configuration;
import com.pelvaro.wing.config.ConfigurationException;

/**
 * Builds the PNAgent service the web site uses for every request.
 */
public abstract class PNAgentBuilder
{
    public abstract PNAgentService createService(Configuration config, StaticEnvironmentAdaptor envAdaptor) throws ConfigurationException;

    public abstract void setProperty(String key, Object prop);

    public abstract Object getProperty(String key);
}
