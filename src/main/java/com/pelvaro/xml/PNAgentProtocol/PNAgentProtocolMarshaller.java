/*
 * Binds the reflective reader and writer to the PNAgentProtocol root element and to the message
 * classes of this package.
 */
package com.pelvaro.xml.PNAgentProtocol;

import com.pelvaro.xml.rt.XmlMarshall;

/** Reads and writes PNAgentProtocol messages. */
public class PNAgentProtocolMarshaller extends XmlMarshall {
    /**
     * Messages written by this instance carry no version attribute.
     */
    public PNAgentProtocolMarshaller() {
        this(null, null);
    }

    public PNAgentProtocolMarshaller(Integer major, Integer minor) {
        super("PNAgentProtocol", "com.pelvaro.xml.PNAgentProtocol", major, minor);
    }
}
