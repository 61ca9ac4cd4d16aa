/*
 * Checked exception, not a ResourceUseException, that keeps the identifier of the resource asked
 * for.
 */
package com.pelvaro.wing;

/**
 * No enabled resource matches the request.
 */
public class NoSuchResourceException extends Exception
{
    private String resourceId;

    public NoSuchResourceException(String message, String resourceId)
    {
        super(message);
        this.resourceId = resourceId;
    }
}
