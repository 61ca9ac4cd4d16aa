package com.pelvaro.wing;

/**
 * The launch file of a streamed application; same format as an ICA file.
 */
public class RADFile extends ICAFile
{
}
