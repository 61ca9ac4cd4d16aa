/*
 * Hands out AccessPrefs that can be read but not changed through this object; getters delegate to
 * the wrapped instance on every call, so later changes made through the original still show.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.AccessPrefs;
import com.pelvaro.wing.types.AppDisplaySize;
import com.pelvaro.wing.types.AudioQuality;
import com.pelvaro.wing.types.ClientType;
import com.pelvaro.wing.types.ColorDepth;
import com.pelvaro.wing.types.KeyPassthroughOption;

/**
 * Reads through to the wrapped prefs; every setter throws UnsupportedOperationException.
 */
public class AccessPrefsReadOnlyWrapper implements AccessPrefs
{
    /**
     * Not null-checked; a null here makes every getter throw NullPointerException.
     */
    private AccessPrefs prefs;

    public AccessPrefsReadOnlyWrapper(AccessPrefs prefs)
    {
        this.prefs = prefs;
    }

    /**
     * Shared by all nine setters so they fail alike; the exception is unchecked, so the
     * interface's setter signatures need no throws clause.
     */
    private static void refuse()
    {
        throw new UnsupportedOperationException("Access prefs are read-only");
    }

    /**
     * Even a null argument is refused, so the wrapper cannot clear a setting either.
     */
    public void setClientType(ClientType type) { refuse(); }
    public void setAppDisplaySize(AppDisplaySize size) { refuse(); }
    public void setSeamless(Boolean seamless) { refuse(); }
    public void setAudioQuality(AudioQuality quality) { refuse(); }
    public void setColorDepth(ColorDepth depth) { refuse(); }
    public void setKeyPassthroughOption(KeyPassthroughOption option) { refuse(); }
    public void setSpecialFolderRedirectionEnabled(Boolean enabled) { refuse(); }
    public void setPassthroughAuth(Boolean passthrough) { refuse(); }
    public void setSmartCardAuth(Boolean smartCard) { refuse(); }

    /**
     * Nothing is cached: each call reads the wrapped prefs at that moment.
     */
    public AppDisplaySize getAppDisplaySize() { return prefs.getAppDisplaySize(); }
    public Boolean getSeamless() { return prefs.getSeamless(); }
    public AudioQuality getAudioQuality() { return prefs.getAudioQuality(); }
    public ColorDepth getColorDepth() { return prefs.getColorDepth(); }
    public KeyPassthroughOption getKeyPassthroughOption() { return prefs.getKeyPassthroughOption(); }
    public Boolean getPassthroughAuth() { return prefs.getPassthroughAuth(); }
    public Boolean getSmartCardAuth() { return prefs.getSmartCardAuth(); }
}
