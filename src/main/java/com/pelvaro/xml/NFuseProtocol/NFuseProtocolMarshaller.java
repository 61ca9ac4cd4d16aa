/*
 * Binds the reflective reader and writer to the NFuseProtocol root element and to the message
 * classes of this package.
 */
package com.pelvaro.xml.NFuseProtocol;

import com.pelvaro.xml.rt.XmlMarshall;

/** Reads and writes NFuseProtocol messages. */
public class NFuseProtocolMarshaller extends XmlMarshall {
    /**
     * Messages written by this instance carry no version attribute.
     */
    public NFuseProtocolMarshaller() {
        this(null, null);
    }

    public NFuseProtocolMarshaller(Integer major, Integer minor) {
        super("NFuseProtocol", "com.pelvaro.xml.NFuseProtocol", major, minor);
    }
}
