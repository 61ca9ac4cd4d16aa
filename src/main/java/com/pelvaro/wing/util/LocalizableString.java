/*
 * Defers lookup: each toString fetches the bundle and formats the message, in the default locale
 * at that moment.
 */
package com.pelvaro.wing.util;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A message from a resource bundle, formatted with its arguments when shown.
 */
public class LocalizableString
{
    private ResourceBundleFactory factory;
    private String key;
    private Object[] args;

    public LocalizableString(ResourceBundleFactory factory, String key)
    {
        this(factory, key, new Object[0]);
    }

    public LocalizableString(ResourceBundleFactory factory, String key, Object[] args)
    {
        this.factory = factory;
        this.key = key;
        this.args = args;
    }

    public String toString()
    {
        // A missing key throws MissingResourceException; MessageFormat treats quotes and braces in
        // the pattern specially even when there are no arguments.
        return MessageFormat.format(factory.getBundle(Locale.getDefault()).getString(key), args);
    }
}
