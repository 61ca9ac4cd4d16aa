/*
 * Checked exception whose message is fixed at construction from LocalizableString.toString.
 */
package com.pelvaro.wing.config;

import com.pelvaro.wing.util.LocalizableString;

/**
 * The configuration cannot build a service; the message is in the default locale.
 */
public class ConfigurationException extends Exception
{
    public ConfigurationException(LocalizableString message)
    {
        super(message.toString());
    }
}
