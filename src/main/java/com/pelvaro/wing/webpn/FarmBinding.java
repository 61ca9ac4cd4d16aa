/*
 * Immutable pair of a farm name and the access token used at that farm, fixed at construction;
 * neither value is checked.
 */
package com.pelvaro.wing.webpn;

import com.pelvaro.authentication.tokens.AccessToken;

/**
 * A farm name and the access token used at that farm.
 */
public class FarmBinding
{
    private String farmName;
    private AccessToken accessToken;

    public FarmBinding(String farmName, AccessToken accessToken)
    {
        this.farmName = farmName;
        this.accessToken = accessToken;
    }

    public String getFarmName() { return farmName; }
    public AccessToken getAccessToken() { return accessToken; }
}
