/*
 * Checked exception the PNAgentService parse methods throw, carrying only a message.
 */
package com.pelvaro.wing.pnagent;

/**
 * The request XML is not a message of the expected kind.
 */
public class InvalidProtocolException extends Exception
{
    public InvalidProtocolException(String message)
    {
        super(message);
    }
}
