/*
 * One parsed change-password request: the token checks and the change itself may throw
 * SourceIOException, while getChangePasswordResponse throws no checked exception.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.types.ChangePasswordResult;

public interface ChangePasswordRequest
{
    AccessToken getAccessToken() throws SourceIOException;
    boolean isAccessTokenExpired() throws SourceIOException;
    boolean isAccessTokenValid() throws SourceIOException;
    ChangePasswordResult changePassword() throws SourceIOException;
    String getChangePasswordResponse();
}
