/*
 * Wraps the array it is given without copying; SourceProvider always passes a non-null, possibly
 * empty array.
 */
package com.pelvaro.wing.core;

/**
 * The resources a query found, in source order.
 */
public class QueryResult
{
    private Resource[] resources;

    public QueryResult(Resource[] resources)
    {
        this.resources = resources;
    }

    public Resource[] getResources()
    {
        return resources;
    }
}
