/*
 * Attribute bag and behaviour map of one published item; farms fill it through setAttribute, Query
 * matches it through getAttributeValues, and the typed getters read the first value.
 */
package com.pelvaro.wing.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A published resource: attribute name to values, in the order they were set, and named
 * behaviours.
 */
public class Resource
{
    private Map attributes = new LinkedHashMap();
    private Map behaviors = new HashMap();

    public Resource()
    {
    }

    /**
     * A copy whose attributes can be changed without changing the original.
     */
    public Resource(Resource other)
    {
        // Copies map entries only: value arrays and behaviour objects are shared, so replacing a
        // whole attribute stays separate but editing an array element shows in both.
        attributes.putAll(other.attributes);
        behaviors.putAll(other.behaviors);
    }

    public Object[] getAttributeValues(String name)
    {
        return (Object[]) attributes.get(name);
    }

    public void setAttributeValues(String name, Object[] values)
    {
        // Stores the caller's array itself; setAttribute wraps a single value in a new one-element
        // array.
        attributes.put(name, values);
    }

    public void setAttribute(String name, Object value)
    {
        setAttributeValues(name, new Object[] { value });
    }

    /**
     * The first value as a string; null when there is none.
     */
    public String getAttributeString(String name)
    {
        Object[] v = getAttributeValues(name);
        return v == null || v.length == 0 || v[0] == null ? null : v[0].toString();
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue)
    {
        String s = getAttributeString(name);
        // Boolean.valueOf is true only for "true" in any case, so "yes" gives false; the default
        // applies only when getAttributeString returns null.
        return s == null ? defaultValue : Boolean.valueOf(s).booleanValue();
    }

    public Iterator getAttributeNames()
    {
        return attributes.keySet().iterator();
    }

    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    public Object getBehavior(String name)
    {
        return behaviors.get(name);
    }

    public void setBehavior(String name, Object behavior)
    {
        behaviors.put(name, behavior);
    }
}
