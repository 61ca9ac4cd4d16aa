/*
 * Checks and changes a user's password against a list of farm sources, using the request's old
 * password to build the access token. The token and its validity are computed on first use and
 * cached. The validity checks and the change itself walk the farms in order and stop at the first
 * farm that gives an answer.
 */
package com.pelvaro.wing.pnagentimpl;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.wing.AccessTokenValidity;
import com.pelvaro.wing.SourceIOException;
import com.pelvaro.wing.core.Source;
import com.pelvaro.wing.core.xmlclient.util.AccessTokenConverter;
import com.pelvaro.wing.pnagent.ChangePasswordRequest;
import com.pelvaro.wing.types.AccessTokenValidationResult;
import com.pelvaro.wing.types.ChangePasswordResult;
import com.pelvaro.xml.AdminProtocol.RequestChangePassword;

class ChangePasswordRequestImpl implements ChangePasswordRequest {

	private RequestChangePassword rcp;
	private AccessToken token;
	private AccessTokenValidity tokenValidity;
	private Source[] farms;
	private PNAgentServiceImpl service;


	ChangePasswordRequestImpl(PNAgentServiceImpl service, RequestChangePassword rcp, Source[] farms) throws IllegalArgumentException {
		if(rcp == null || service == null || farms == null)
			throw new IllegalArgumentException("ChangePasswordRequestImpl cannot take a null parameter");

		this.farms = farms;
		this.rcp = rcp;
		this.service = service;
	}



	/**
	 * Built from the request's user name, domain, domain type and old password on the first call;
	 * later calls return the cached token.
	 */
	public AccessToken getAccessToken() throws SourceIOException {
		if (token == null) {
			token = AccessTokenConverter.credentialsToAccessToken(this.rcp.UserName, this.rcp.Domain.Domain , this.rcp.OldPassword, this.rcp.Domain.type);
		}

		return token;
	}


	/**
	 * The first farm that returns a non-null validity wins and the rest are not asked. If the
	 * token is null or every farm returns null, null is stored, so the farms are asked again on
	 * the next call.
	 */
	private AccessTokenValidity getAccessTokenValidity() throws SourceIOException {
		if (tokenValidity == null) {
			AccessTokenValidity tv = null;
			AccessToken ct = getAccessToken();
			if (ct != null) {
				for (int i= 0; i < farms.length && tv == null; i++) {
					tv = farms[i].checkAccessTokenWithExpiry(ct);
				}
			}
			tokenValidity = tv;
		}
		return tokenValidity;
	}


	public boolean isAccessTokenExpired() throws SourceIOException {
		AccessTokenValidity tv = getAccessTokenValidity();
		boolean expired = false;

		// Counts as expired when zero days remain before password expiry, or when the result is
		// FAILED_SECRET_EXPIRED or SUCCESS_IN_EXPIRY_PERIOD; a null validity gives false.
		if (tv != null && (tv.getDaysUntilPasswordExpiry() == 0 || tv.getValidationResult() == AccessTokenValidationResult.FAILED_SECRET_EXPIRED|| tv.getValidationResult() == AccessTokenValidationResult.SUCCESS_IN_EXPIRY_PERIOD)) {
			expired = true;
		}

		return expired;
	}

	
	public boolean isAccessTokenValid() throws SourceIOException {
		AccessTokenValidity tv = getAccessTokenValidity();
		boolean isvalid = false;

		if (tv != null) {
			AccessTokenValidationResult res = tv.getValidationResult();
			if(res.isSuccess())
				isvalid = true;
			//if the password is expired only, then consider the token as valid
			else if (this.isAccessTokenExpired())
				isvalid = true;
		}

		return isvalid;
	}


	public ChangePasswordResult changePassword() throws SourceIOException {
		ChangePasswordResult result = ChangePasswordResult.NOT_SUPPORTED;
		AccessToken ct = getAccessToken(); // need to get the token

		// Farms are tried in order until one returns something other than NOT_SUPPORTED, so an
		// empty farm array yields NOT_SUPPORTED.
		for(int i = 0; i < farms.length && result == ChangePasswordResult.NOT_SUPPORTED; i++)
			result = farms[i].changePassword(ct, this.rcp.OldPassword, this.rcp.NewPassword);

		return result;		
	}


	public  String getChangePasswordResponse(){
		return service.generateChangePasswordResponse(null);
	}

}
