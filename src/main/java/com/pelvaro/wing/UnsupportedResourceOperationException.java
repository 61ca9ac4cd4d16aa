/*
 * ResourceUseException subtype with no cause: the constructor always passes null as the cause.
 */
package com.pelvaro.wing;

/**
 * The resource does not support the operation asked of it.
 */
public class UnsupportedResourceOperationException extends ResourceUseException
{
    public UnsupportedResourceOperationException(String message, String resourceId)
    {
        super(message, resourceId, null);
    }
}
