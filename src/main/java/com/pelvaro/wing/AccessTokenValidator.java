/*
 * Single-method contract that Source extends, so every farm also validates tokens.
 */
package com.pelvaro.wing;

import com.pelvaro.authentication.tokens.AccessToken;

/**
 * Checks an access token and tells how long its password has left.
 */
public interface AccessTokenValidator
{
    AccessTokenValidity checkAccessTokenWithExpiry(AccessToken token) throws SourceIOException;
}
