/*
 * getMPSFarmConfigs returns the live field, so callers fill the farm list by adding to it, as the
 * example does.
 */
package com.pelvaro.wing.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's configuration: the farms, each given as the Source that reaches it.
 */
public class Configuration
{
    private List farms = new ArrayList();

    public List getMPSFarmConfigs()
    {
        return farms;
    }
}
