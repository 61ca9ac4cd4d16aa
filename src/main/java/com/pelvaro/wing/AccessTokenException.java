/*
 * Checked, message-only exception; AccessTokenInvalidException adds the details.
 */
package com.pelvaro.wing;

/**
 * An access token was refused.
 */
public class AccessTokenException extends Exception
{
    public AccessTokenException(String message)
    {
        super(message);
    }
}
