/*
 * Base of ResourceUnavailableException and UnsupportedResourceOperationException; records which
 * resource failed and, optionally, the underlying cause.
 */
package com.pelvaro.wing;

/**
 * A resource could not be used.
 */
public class ResourceUseException extends Exception
{
    private String resourceId;

    public ResourceUseException(String message, String resourceId, Throwable cause)
    {
        super(message, cause);
        this.resourceId = resourceId;
    }

    public String getResourceId()
    {
        return resourceId;
    }
}
