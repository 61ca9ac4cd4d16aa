/*
 * Audio levels; Support.pnaAudioToAudioQuality relies on this declaration order.
 */
package com.pelvaro.wing.types;

public enum AudioQuality
{
    OFF, LOW, MEDIUM, HIGH
}
