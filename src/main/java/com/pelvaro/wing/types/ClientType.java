/*
 * Client kinds paired with a wire name; toString gives that name and fromString maps it back.
 */
package com.pelvaro.wing.types;

/**
 * The kinds of client a resource can be reached with.
 */
public enum ClientType
{
    ICA_30("ica30"), RADE("rade");

    private String name;

    ClientType(String name)
    {
        this.name = name;
    }

    /**
     * Returns null for an unknown name.
     */
    public static ClientType fromString(String name)
    {
        ClientType[] all = values();
        for (int i = 0; i < all.length; i++)
            if (all[i].name.equals(name))
                return all[i];
        return null;
    }

    public String toString()
    {
        return name;
    }
}
