package com.pelvaro.wing;

/**
 * A part of the engine.
 */
public interface Component
{
}
