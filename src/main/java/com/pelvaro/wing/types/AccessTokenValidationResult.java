/*
 * Outcome of validating an access token; isSuccess counts success within the expiry period as
 * success.
 */
package com.pelvaro.wing.types;

public enum AccessTokenValidationResult
{
    SUCCESS, SUCCESS_IN_EXPIRY_PERIOD, FAILED_SECRET_EXPIRED, FAILED;

    /**
     * True for the two kinds of success.
     */
    public boolean isSuccess()
    {
        return this == SUCCESS || this == SUCCESS_IN_EXPIRY_PERIOD;
    }
}
