/*
 * Builds the agent service from a configuration and an environment adaptor. createService checks
 * both arguments and that at least one MPS farm is configured, then loads the provider-chain
 * configuration. It passes that configuration, with three factory-parameter maps taken from the
 * builder's properties, to Support.buildEngine. The resulting engine and sources are wrapped in a
 * PNAgentServiceImpl. Properties must be set with setProperty before createService is called for
 * them to reach the engine; the same map is also passed to the service.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.wing.StaticEnvironmentAdaptor;
import com.pelvaro.wing.config.Configuration;
import com.pelvaro.wing.config.ConfigurationException;
import com.pelvaro.wing.facadesupport.ProviderChainBuilder;
import com.pelvaro.wing.facadesupport.Support;
import com.pelvaro.wing.platform.Platform;
import com.pelvaro.wing.pnagent.PNAgentBuilder;
import com.pelvaro.wing.pnagent.PNAgentService;
import com.pelvaro.wing.util.LocalizableString;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PNAgentBuilderImpl extends PNAgentBuilder
{
    /**
     * Holds properties set by the caller. The three factory-parameter keys are read back as Maps,
     * and an unset key yields null.
     */
    private Map properties = new HashMap (10);

    private static final String RESBUNDLE = "pnagentimpl_strings";
    private static final String STR_MSGKEY_NO_FARMS_CONFIGURED = "PNAgentBuilder.Config.Log.NoFarms";
    private static final String STR_MSGKEY_CONFIG_PARSE_ERROR = "PNAgentBuilder.Config.Log.ConfigParseError";
    private static final String STR_MSGKEY_SYSTEM_ERROR = "PNAgentBuilder.Config.Log.SystemError";

    public PNAgentService createService(Configuration config, StaticEnvironmentAdaptor envAdaptor) throws ConfigurationException
    {
        if(config == null)
        {
            throw new IllegalArgumentException("Configuration must be non-null");
        }

        if(envAdaptor == null)
        {
            throw new IllegalArgumentException("Environment Adaptor must be non-null");
        }

        // With no MPS farms configured, a localized ConfigurationException is thrown before any
        // engine is built.
        if (config.getMPSFarmConfigs().size() < 1)
        {
            throw new ConfigurationException(new LocalizableString(
                    envAdaptor.getResourceBundleFactory(RESBUNDLE),
                    STR_MSGKEY_NO_FARMS_CONFIGURED));
        }

        // A factory-parameter map whose property was never set reaches buildEngine as null.
        Support.BuildEngineRetVal ret = Support.buildEngine(config, // configuration
                                                    envAdaptor, // env adaptor
                                                    getProviderChainBuilder(envAdaptor), // provider chain builder
                                                    getAggregatorFactoryParams(), // aggregator factory paramaters
                                                    getMPSSourceFactoryParams(), // mps factory paramaters
                                                    this.getGlobalFactoryParams()); // global factory paramaters

        return new PNAgentServiceImpl(envAdaptor, ret.engine, ret.sources, properties);
    }

    private ProviderChainBuilder getProviderChainBuilder(StaticEnvironmentAdaptor envAdaptor) throws ConfigurationException
    {
        // Lookup order: first the environment's "/WINGProviderChainConfig.xml" in the "Config"
        // group. If that throws IOException or returns null, the bundled default config on the
        // class path is used instead.
        InputStream is = null;
        try
        {
            is = envAdaptor.getResourceStream("Config", "/WINGProviderChainConfig.xml");
        }
        catch(IOException e) { /*ignore - may not have been passed in*/ }
        if (is == null)
        {
            is = Platform.getClassResourceStream(PNAgentBuilderImpl.class, "/DefaultWINGProviderChainConfig.xml");
        }

        ProviderChainBuilder provChainBuilder = null;

        // An IOException while parsing becomes a ConfigurationException. Its system-error message
        // embeds the localized parse-error message and the exception's own localized message.
        try
        {
            provChainBuilder = new ProviderChainBuilder(is);
        }
        catch (IOException e)
        {
            throw new ConfigurationException(new LocalizableString(
                    envAdaptor.getResourceBundleFactory(RESBUNDLE),
                    STR_MSGKEY_SYSTEM_ERROR,
                    new Object[] {
                            new LocalizableString(
                                    envAdaptor.getResourceBundleFactory(RESBUNDLE),
                                    STR_MSGKEY_CONFIG_PARSE_ERROR),
                            e.getLocalizedMessage() }));
        }

        return provChainBuilder;
    }

    private Map getAggregatorFactoryParams()
    {
        // Returns null when the property is unset; a value stored under this key that is not a Map
        // throws ClassCastException here.
        return (Map)getProperty("Citrix.AggregatorFactoryParams");
    }

    private Map getMPSSourceFactoryParams()
    {
        return (Map)getProperty("Citrix.MPSSourceFactoryParams");
    }

    private Map getGlobalFactoryParams()
    {
        return (Map)getProperty("Citrix.GlobalFactoryParams");
    }

    /**
     * A later call with the same key replaces the earlier value, because this is a plain HashMap
     * put.
     */
    public void setProperty(String key, Object prop)
    {
        properties.put(key, prop);
    }

    public Object getProperty(String key)
    {
        return properties.get(key);
    }
}
