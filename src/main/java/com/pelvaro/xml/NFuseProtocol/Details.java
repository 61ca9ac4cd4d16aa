/*
 * Groups repeated Settings, ContentSettings, FileType and Icon children with one IconInfo.
 */
package com.pelvaro.xml.NFuseProtocol;

public class Details {
    public Settings[] Settings;
    public ContentSettings[] ContentSettings;
    public FileType[] FileType;
    public String[] Icon;
    public IconInfo IconInfo;
}
