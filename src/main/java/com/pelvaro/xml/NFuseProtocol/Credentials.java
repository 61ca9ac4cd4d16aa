/*
 * Three child elements, UserName, Password and a nested Domain, that request messages embed.
 */
package com.pelvaro.xml.NFuseProtocol;

public class Credentials {
    public String UserName;
    public String Password;
    public Domain Domain;
}
