/*
 * Turns request credentials into an AccessToken; the string overload takes password before domain
 * type and reorders them for the AccessToken constructor.
 */
package com.pelvaro.wing.core.xmlclient.util;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.xml.NFuseProtocol.Credentials;

/**
 * Makes access tokens from the credentials a request carries.
 */
public class AccessTokenConverter
{
    public static AccessToken credentialsToAccessToken(Credentials c)
    {
        // A missing Domain leaves both domain and domain type null instead of failing on
        // c.Domain.Domain.
        if (c.Domain == null)
            return credentialsToAccessToken(c.UserName, null, c.Password, null);
        return credentialsToAccessToken(c.UserName, c.Domain.Domain, c.Password, c.Domain.type);
    }

    public static AccessToken credentialsToAccessToken(String user, String domain, String password, String domainType)
    {
        return new AccessToken(user, domain, domainType, password);
    }
}
