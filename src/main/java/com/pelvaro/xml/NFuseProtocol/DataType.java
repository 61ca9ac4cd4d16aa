/*
 * Element that carries only a value attribute and no text.
 */
package com.pelvaro.xml.NFuseProtocol;

public class DataType {
    public String value;
}
