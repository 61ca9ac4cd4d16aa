/*
 * Engine entry point, built reflectively by ProviderChainBuilder; SourceProvider is the
 * implementation shown.
 */
package com.pelvaro.wing.core;

import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.SourceIOException;

/**
 * The engine: finds the resources that match a query for the farms of a context.
 */
public interface Provider extends Component
{
    QueryResult findResources(Query query, Context context) throws AccessTokenException, SourceIOException;
}
