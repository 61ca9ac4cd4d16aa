/*
 * Options of a launch request, read as string text children, plus one nested
 * SpecialFolderRedirection element.
 */
package com.pelvaro.xml.PNAgentProtocol;

public class ICA_Options {
    public String DisplaySize;
    public String ColorDepth;
    public String Audio;
    public String TransparentKeyPassthrough;
    public String ICA_TemplateFile;
    public SpecialFolderRedirection SpecialFolderRedirection;
}
