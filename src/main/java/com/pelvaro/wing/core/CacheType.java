/*
 * Names the three cache scopes that Context.getCache selects between.
 */
package com.pelvaro.wing.core;

public enum CacheType
{
    OPERATION, SCREEN, SESSION
}
