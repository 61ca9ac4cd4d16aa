/*
 * Lets the library load message bundles and resource files through the caller; the example's
 * implementation returns bundles by name and never finds a file.
 */
package com.pelvaro.wing;

import com.pelvaro.wing.util.ResourceBundleFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The caller's environment: its resource bundles and resource files.
 */
public interface StaticEnvironmentAdaptor
{
    ResourceBundleFactory getResourceBundleFactory(String name);

    /**
     * Returns null when there is no such resource.
     */
    InputStream getResourceStream(String category, String path) throws IOException;
}
