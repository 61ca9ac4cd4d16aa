/*
 * Front of the PNAgent protocol: each parse method reads one kind of client XML into a request
 * object, and the generate methods turn results back into XML. Malformed messages raise
 * InvalidProtocolException, and token problems raise AccessTokenException.
 */
package com.pelvaro.wing.pnagent;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessTokenException;
import com.pelvaro.wing.AccessTokenInvalidException;
import com.pelvaro.wing.AccessTokenValidator;
import com.pelvaro.wing.Component;
import com.pelvaro.wing.webpn.ResourceInfo;
import com.pelvaro.wing.webpn.SessionInfo;

/**
 * Turns client XML into requests and writes their XML answers.
 */
public interface PNAgentService
{
    EnumerationRequest parseEnumerationRequest(String xml, AccessToken at) throws AccessTokenException, InvalidProtocolException;
    ReconnectRequest parseReconnectRequest(String xml, AccessToken at) throws AccessTokenException, InvalidProtocolException;
    LaunchRequest parseLaunchRequest(String xml, AccessToken at) throws AccessTokenException, InvalidProtocolException;
    /**
     * Takes no token argument, unlike the other parse methods; the token is read later from the
     * request's getAccessToken.
     */
    ChangePasswordRequest parseChangePasswordRequest(String xml) throws AccessTokenException, InvalidProtocolException;
    Component getEngine();
    String generateEnumerationResponse(ResourceInfo[] resources);
    String generateReconnectResponse(SessionInfo[] resources);
    String generateChangePasswordResponse(String errorId);
    void setAccessTokenValidator(AccessTokenValidator vlt);
    /**
     * Reports a rejected token by throwing AccessTokenInvalidException rather than returning a
     * result.
     */
    void verifyAccessToken(AccessToken at) throws AccessTokenInvalidException;
}
