/*
 * Source of bundles for LocalizableString, which asks for the default locale.
 */
package com.pelvaro.wing.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives one named bundle of localized strings in a locale.
 */
public interface ResourceBundleFactory
{
    ResourceBundle getBundle(Locale locale);
}
