/*
 * Bit depths with their ICA codes; Support.pnaColorDepthToColorDepth relies on this declaration
 * order.
 */
package com.pelvaro.wing.types;

/**
 * Colour depth in bits, with the code an ICA file gives it.
 */
public enum ColorDepth
{
    BITS_4("1"), BITS_8("2"), BITS_16("4"), BITS_24("8");

    private String ica;

    ColorDepth(String ica)
    {
        this.ica = ica;
    }

    public String toICA()
    {
        return ica;
    }
}
