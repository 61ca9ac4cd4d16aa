/*
 * Immutable name, target and value triple; two cookies are equal when all three fields match.
 */
package com.pelvaro.wing.types;

import com.pelvaro.wing.util.Objects;

/**
 * A cookie the client sends to a target; equal when name, target and value are.
 */
public class ClientCookie
{
    private String name;
    private String target;
    private String value;

    public ClientCookie(String name, String target, String value)
    {
        this.name = name;
        this.target = target;
        this.value = value;
    }

    public String getName() { return name; }
    public String getTarget() { return target; }
    public String getValue() { return value; }

    public boolean equals(Object o)
    {
        if (!(o instanceof ClientCookie))
            return false;
        ClientCookie c = (ClientCookie) o;
        // Each field is compared null-safe, so two cookies with null values are equal.
        return Objects.equals(name, c.name) && Objects.equals(target, c.target) && Objects.equals(value, c.value);
    }

    public int hashCode()
    {
        // java.util.Objects is named in full because the imported Objects is this package's own
        // helper; hashing the same three fields keeps hashCode consistent with equals.
        return java.util.Objects.hash(name, target, value);
    }
}
