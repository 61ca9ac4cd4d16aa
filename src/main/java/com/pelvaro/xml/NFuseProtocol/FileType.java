/*
 * name, isdefault and overwrite become attributes; the other fields become child elements, and
 * FileExtension and MimeType repeat.
 */
package com.pelvaro.xml.NFuseProtocol;

public class FileType {
    public String name;
    public String isdefault;
    public String overwrite;
    public String Description;
    public String[] FileExtension;
    public String[] MimeType;
    public String Parameters;
}
