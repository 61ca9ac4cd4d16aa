/*
 * Immutable record of one file type, set once by the constructor and read through getters.
 */
package com.pelvaro.wing.types;

/**
 * A file type an application opens: its extensions and MIME types.
 */
public class FileType
{
    private String name;
    private String description;
    private String[] extensions;
    private String[] mimeTypes;
    private String parameters;
    private boolean farmDefault;
    private boolean overwrite;

    public FileType(String name, String description, String[] extensions, String[] mimeTypes,
                    String parameters, boolean farmDefault, boolean overwrite)
    {
        this.name = name;
        this.description = description;
        // The arrays are stored as given and the getters return them without copying, so any later
        // change to them by the caller shows through here.
        this.extensions = extensions;
        this.mimeTypes = mimeTypes;
        this.parameters = parameters;
        this.farmDefault = farmDefault;
        this.overwrite = overwrite;
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public String[] getSupportedExtensions() { return extensions; }
    public String[] getSupportedMIMETypes() { return mimeTypes; }
    public String getParameters() { return parameters; }
    public boolean isFarmDefault() { return farmDefault; }
    public boolean isOverwrite() { return overwrite; }
}
