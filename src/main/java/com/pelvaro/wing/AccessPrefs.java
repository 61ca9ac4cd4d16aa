/*
 * Declares the launch settings a caller records and the engine reads back; AccessPrefsImpl holds
 * values and AccessPrefsReadOnlyWrapper exposes them without setters.
 */
package com.pelvaro.wing;

import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.KeyPassthroughOption;

/**
 * The user's preferences for a launch; null means not set.
 */
public interface AccessPrefs
{
    void setClientType(ClientType type);
    void setAppDisplaySize(AppDisplaySize size);
    void setSeamless(Boolean seamless);
    void setAudioQuality(AudioQuality quality);
    void setColorDepth(ColorDepth depth);
    void setKeyPassthroughOption(KeyPassthroughOption option);
    void setSpecialFolderRedirectionEnabled(Boolean enabled);
    void setPassthroughAuth(Boolean passthrough);
    void setSmartCardAuth(Boolean smartCard);

    /**
     * Getters cover seven of the nine settings; client type and special-folder redirection have
     * setters only.
     */
    AppDisplaySize getAppDisplaySize();
    Boolean getSeamless();
    AudioQuality getAudioQuality();
    ColorDepth getColorDepth();
    KeyPassthroughOption getKeyPassthroughOption();
    Boolean getPassthroughAuth();
    Boolean getSmartCardAuth();
}
