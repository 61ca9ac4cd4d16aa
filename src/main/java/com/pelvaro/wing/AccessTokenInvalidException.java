/*
 * Extends AccessTokenException with the refused token, the farm name, the validator that judged it
 * and that validator's result, so catching the parent type also catches this.
 */
package com.pelvaro.wing;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.types.AccessTokenValidationResult;

/**
 * A validator refused an access token; keeps the token, the validator and its result (null when
 * the check itself failed).
 */
public class AccessTokenInvalidException extends AccessTokenException
{
    private AccessToken token;
    private String farmName;
    private AccessTokenValidator validator;
    private AccessTokenValidationResult result;

    public AccessTokenInvalidException(String message, AccessToken token, String farmName,
                                       AccessTokenValidator validator, AccessTokenValidationResult result)
    {
        super(message);
        this.token = token;
        this.farmName = farmName;
        this.validator = validator;
        this.result = result;
    }
}
