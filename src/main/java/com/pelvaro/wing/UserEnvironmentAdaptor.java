/*
 * Component exposing a Map cache, reached through Context.getUserEnvironment.
 */
package com.pelvaro.wing;

import java.util.Map;

/**
 * The user's environment; holds the session cache.
 */
public interface UserEnvironmentAdaptor extends Component
{
    Map getSessionCache();
}
