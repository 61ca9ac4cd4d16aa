/*
 * ResourceUseException subtype for lookup or reach failures, passing message, resource id and
 * cause straight through.
 */
package com.pelvaro.wing;

/**
 * A resource could not be looked up or reached.
 */
public class ResourceUnavailableException extends ResourceUseException
{
    public ResourceUnavailableException(String message, String resourceId, Throwable cause)
    {
        super(message, resourceId, cause);
    }
}
