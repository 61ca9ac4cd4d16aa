package com.pelvaro.wing.types;

/**
 * Conditions under which a resource is reached; none are known here.
 */
public class AccessConditions
{
}
