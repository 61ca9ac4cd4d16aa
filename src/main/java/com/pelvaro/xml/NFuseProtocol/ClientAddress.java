/*
 * Element whose only content is its text, held in the field of the same name.
 */
package com.pelvaro.xml.NFuseProtocol;

public class ClientAddress {
    public String ClientAddress;
}
