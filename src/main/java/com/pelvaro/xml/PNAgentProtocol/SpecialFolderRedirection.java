/*
 * Element with one Enabled child; as a primitive it reads false when the child is absent and is
 * always written.
 */
package com.pelvaro.xml.PNAgentProtocol;

public class SpecialFolderRedirection {
    public boolean Enabled;
}
