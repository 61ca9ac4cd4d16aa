/*
 * Mutable AccessPrefs backed by one field per setting; each setter simply overwrites, and passing
 * null returns a setting to unset, with no validation or copying.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.KeyPassthroughOption;

/**
 * Access prefs held in fields; all start unset.
 */
public class AccessPrefsImpl implements AccessPrefs
{
    /**
     * Client type and special-folder redirection are stored but returned by no method of this
     * class.
     */
    private ClientType clientType;
    /**
     * AppDisplaySize, AudioQuality, ColorDepth and KeyPassthroughOption objects are kept by
     * reference, as given.
     */
    private AppDisplaySize appDisplaySize;
    /**
     * Boxed so the three flags can be null as well as true or false; unboxing a getter's result
     * without a null check throws NullPointerException.
     */
    private Boolean seamless;
    private AudioQuality audioQuality;
    private ColorDepth colorDepth;
    private KeyPassthroughOption keyPassthroughOption;
    private Boolean specialFolderRedirectionEnabled;
    private Boolean passthroughAuth;
    private Boolean smartCardAuth;

    public void setClientType(ClientType type) { clientType = type; }
    public void setAppDisplaySize(AppDisplaySize size) { appDisplaySize = size; }
    public void setSeamless(Boolean seamless) { this.seamless = seamless; }
    public void setAudioQuality(AudioQuality quality) { audioQuality = quality; }
    public void setColorDepth(ColorDepth depth) { colorDepth = depth; }
    public void setKeyPassthroughOption(KeyPassthroughOption option) { keyPassthroughOption = option; }
    public void setSpecialFolderRedirectionEnabled(Boolean enabled) { specialFolderRedirectionEnabled = enabled; }
    public void setPassthroughAuth(Boolean passthrough) { passthroughAuth = passthrough; }
    public void setSmartCardAuth(Boolean smartCard) { smartCardAuth = smartCard; }

    /**
     * Each getter returns exactly what was last set, or null when nothing was.
     */
    public AppDisplaySize getAppDisplaySize() { return appDisplaySize; }
    public Boolean getSeamless() { return seamless; }
    public AudioQuality getAudioQuality() { return audioQuality; }
    public ColorDepth getColorDepth() { return colorDepth; }
    public KeyPassthroughOption getKeyPassthroughOption() { return keyPassthroughOption; }
    public Boolean getPassthroughAuth() { return passthroughAuth; }
    public Boolean getSmartCardAuth() { return smartCardAuth; }
}
