/*
 * Per-request view the engine reads; tokens are looked up by farm name, and SourceProvider skips
 * any farm for which getAccessToken returns null.
 */
package com.pelvaro.wing.core;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.DeviceInfo;
import com.pelvaro.wing.UserEnvironmentAdaptor;
import com.pelvaro.wing.types.AccessConditions;

import java.util.Map;

/**
 * What the engine knows of one request: a token per farm, the client and its preferences.
 */
public interface Context
{
    AccessToken getAccessToken(String farmName);
    AccessConditions getAccessConditions();
    DeviceInfo getClientDeviceInfo();
    AccessPrefs getAccessPrefs();
    UserEnvironmentAdaptor getUserEnvironment();
    /**
     * Takes a CacheType; the operation and screen caches also have their own getters below.
     */
    Map getCache(CacheType type);
    Map getOperationCache();
    Map getScreenCache();
}
