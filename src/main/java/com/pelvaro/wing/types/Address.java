/*
 * Holds the client-given address string unchanged; toString returns it, null included.
 */
package com.pelvaro.wing.types;

/**
 * A network address as the client gave it.
 */
public class Address
{
    private String address;

    public Address(String address)
    {
        this.address = address;
    }

    public String toString()
    {
        return address;
    }
}
