/*
 * Credential holder whose four strings are set once by the constructor and only read afterwards.
 */
package com.pelvaro.authentication.tokens;

/**
 * A user's credentials: user name, domain, domain type and password.
 */
public class AccessToken
{
    private String userName;
    private String domain;
    private String domainType;
    private String password;

    /**
     * Argument order is domain type then password, unlike AccessTokenConverter's four-string
     * overload.
     */
    public AccessToken(String userName, String domain, String domainType, String password)
    {
        this.userName = userName;
        this.domain = domain;
        this.domainType = domainType;
        this.password = password;
    }

    public String getUserName() { return userName; }
    public String getDomain() { return domain; }
    public String getDomainType() { return domainType; }
    public String getPassword() { return password; }
}
