/*
 * Encryption levels a published application reports through ApplicationInfo.getEncryptionLevel.
 */
package com.pelvaro.wing.types;

public enum EncryptionLevel
{
    BASIC, RC5_LOGIN, RC5_40, RC5_56, RC5_128
}
