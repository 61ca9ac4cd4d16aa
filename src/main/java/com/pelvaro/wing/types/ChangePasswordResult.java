/*
 * Outcome of ChangePasswordRequest.changePassword, including when changing is not supported.
 */
package com.pelvaro.wing.types;

public enum ChangePasswordResult
{
    SUCCESS, FAILED, NOT_SUPPORTED
}
