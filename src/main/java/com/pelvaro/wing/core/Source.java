/*
 * A farm as the engine sees it: named for token lookup in Context, able to validate tokens through
 * AccessTokenValidator, change passwords and list a user's resources.
 */
package com.pelvaro.wing.core;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenValidator;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.types.ChangePasswordResult;

/**
 * One server farm.
 */
public interface Source extends AccessTokenValidator
{
    String getName();

    ChangePasswordResult changePassword(AccessToken token, String oldPassword, String newPassword) throws SourceIOException;

    /**
     * The resources the farm publishes to the token's user, as new objects on every call.
     */
    Resource[] getResources(AccessToken token) throws AccessTokenException, SourceIOException;
}
