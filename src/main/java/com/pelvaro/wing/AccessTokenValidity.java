/*
 * Pair returned by checkAccessTokenWithExpiry: the verdict and the password's remaining days,
 * fixed at construction.
 */
package com.pelvaro.wing;

import com.pelvaro.wing.types.AccessTokenValidationResult;

/**
 * The result of an access token check and the days until the password expires.
 */
public class AccessTokenValidity
{
    private AccessTokenValidationResult result;
    /**
     * No range is enforced, so zero or negative day counts pass through unchanged.
     */
    private int daysUntilPasswordExpiry;

    public AccessTokenValidity(AccessTokenValidationResult result, int daysUntilPasswordExpiry)
    {
        this.result = result;
        this.daysUntilPasswordExpiry = daysUntilPasswordExpiry;
    }

    public AccessTokenValidationResult getValidationResult() { return result; }
    public int getDaysUntilPasswordExpiry() { return daysUntilPasswordExpiry; }
}
