/*
 * Checked, message-only exception declared by Source and Provider methods.
 */
package com.pelvaro.wing;

/**
 * A farm could not be reached or answered wrongly.
 */
public class SourceIOException extends Exception
{
    public SourceIOException(String message)
    {
        super(message);
    }
}
