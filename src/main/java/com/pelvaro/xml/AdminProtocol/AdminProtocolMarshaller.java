/*
 * Binds XmlMarshall to the AdminProtocol message name and package.
 */
package com.pelvaro.xml.AdminProtocol;

import com.pelvaro.xml.rt.XmlMarshall;

/** Reads and writes AdminProtocol messages. */
public class AdminProtocolMarshaller extends XmlMarshall {
    public AdminProtocolMarshaller() {
        // Passes null major and minor versions to the other constructor.
        this(null, null);
    }

    public AdminProtocolMarshaller(Integer major, Integer minor) {
        super("AdminProtocol", "com.pelvaro.xml.AdminProtocol", major, minor);
    }
}
