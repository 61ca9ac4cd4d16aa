/*
 * Element with a boolean minimum attribute and its text held in Encryption.
 */
package com.pelvaro.xml.NFuseProtocol;

public class Encryption {
    public Boolean minimum;
    public String Encryption;
}
