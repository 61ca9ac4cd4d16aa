/*
 * Element with a type attribute and its text in Domain; for example, type NT with the text CORP.
 */
package com.pelvaro.xml.NFuseProtocol;

public class Domain {
    public String type;
    public String Domain;
}
